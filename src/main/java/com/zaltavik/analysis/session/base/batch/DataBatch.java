package com.zaltavik.analysis.session.base.batch;

import static com.zaltavik.analysis.dbconst.DbConstants.COLUMN_ID;
import static com.zaltavik.analysis.dbconst.DbConstants.COLUMN_VALUE;

import com.zaltavik.analysis.network.report.InstallReporter;

import java.util.List;
import java.util.Map;

/**
 * Rows polled from the event table (id, key, value), sent together as one report.
 */
public class DataBatch {
    private List<Map<String, Object>> rows;
    private String ids;

    public DataBatch(List<Map<String, Object>> rows) {
        this.rows = rows;
        this.ids = buildBatch();
    }

    /**
     * The row ids joined with commas, with a trailing comma: "1,2,3,".
     */
    public String buildBatch() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> row : rows) {
            sb.append(row.get(COLUMN_ID)).append(',');
        }
        return sb.toString();
    }

    /**
     * The ids taken when the batch was made, handed to the finishing order.
     */
    public Object getOperationArg() {
        return ids;
    }

    /**
     * Posts the rows' values, each already ending with ';', as one body to the log URL.
     */
    public boolean send() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> row : rows) {
            sb.append(row.get(COLUMN_VALUE));
        }
        return InstallReporter.sendReport(sb.toString());
    }
}
