package com.zaltavik.analysis.event;

import android.text.TextUtils;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.database.order.DbOrder;
import com.zaltavik.analysis.database.order.OrderType;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.base64.CryptoUtils;

import java.util.List;
import java.util.Map;

public class EventFormatter {

    /**
     * encrypt if its length is at most 32768, otherwise return null
     * @param raw
     */
    public static String encryptWithLimit(String raw) {
        // 当数据大于32K时，放弃
        if (raw.length() > 32 * 1024) {
            return null;
        }

        return CryptoUtils.encrypt(raw);
    }

    /**
     * escape a single value like a map value, then pass it to encryptWithLimit
     * @param value
     */
    public static String escapeValue(String value) {
        return encryptWithLimit(escapeField(value, 2));
    }

    public static String encode(String raw) {
        return CryptoUtils.encode(raw);
    }

    /**
     * convert data in map, entries split by `, then pass it to encryptWithLimit
     * @param data
     */
    public static String formatMap(Map<String, String> data) {
        if (data == null) {
            return null;
        }

        StringBuilder json = null;
        try {
            json = new StringBuilder();
            json.append('[');
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String k = entry.getKey();
                String v = escapeField(entry.getValue(), 2);
                json.append(k);
                json.append(':');
                json.append(v);
                json.append('`');
            }
            if (!data.isEmpty()) {
                json.deleteCharAt(json.length() - 1); // 去除最后一个分割符
            }
            json.append(']');
            return encryptWithLimit(json.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * convert data in List, entries split by `, records split by ^, then pass it to encryptWithLimit
     * @param data
     */
    public static String formatList(List<Map<String, String>> data) {
        StringBuilder json = new StringBuilder();

        json.append('[');
        for (Map<String, String> record : data) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : record.entrySet()) {
                String k = entry.getKey();
                String v = escapeField(entry.getValue(), 2);
                sb.append(k);
                sb.append(':');
                sb.append(v);
                sb.append('`');
            }
            if (!record.isEmpty()) {
                sb.deleteCharAt(sb.length() - 1); // 去除最后一个分割符
            }
            json.append(sb.toString());
            json.append('^');
        }
        json.append(']');

        return encryptWithLimit(json.toString().trim());
    }


    /**
     * 把录入的字符串做转义，避免引起传输时的格式混乱
     *
     * @param str
     * @param type 1和4只做少量转义，其他值做完整转义
     */
    private static String escapeField(String str, int type) {
        // 防止空字符串和null报空指针
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            // type 1和4只做如下字符转义
            if (type == 1 || type == 4) {
                return str.replace(' ', '_')// 空格
                        .replace(',', '_')// 逗号
                        .replace('\'', '_')// 单引号
                        .replace('\"', '_');// 双引号
            }
            // 其他字段做如下的转义
            // 空格、^、`、[、]、,、:、;、单引号、双引号 转为下划线
            return str.replace(' ', '_')// 空格
                    .replace('^', '_')// ^
                    .replace('`', '_')// `
                    .replace('[', '_')// [
                    .replace(']', '_')// ]
                    .replace(',', '_')// 逗号
                    .replace(':', '_')// 冒号
                    .replace(';', '_')// 分号
                    .replace('\'', '_')// 单引号
                    .replace('\"', '_');// 双引号
        } catch (Throwable tr) {
            // 一旦发生exception，返回空字符串
            return "";
        }
    }

    private static int levelCode(EventLevel level){
        int lev = 3;
        if (level == EventLevel.ALYEventLevel_Low_Prority) {
            lev = 1;
        } else if (level == EventLevel.ALYEventLevel_Mid_Prority) {
            lev = 2;
        }
        return lev;
    }

    private static String buildRecordValue( int networkType, int status, long timestamp, String event, String data, String globalState, String sessionId){
        StringBuilder builder = new StringBuilder();

        if (null == data) {
            data = "";
        }

        if (null == globalState) {
            globalState = "";
        }

        builder.append(String.valueOf(networkType));
        builder.append("\u0001");
        builder.append(String.valueOf(status));
        builder.append("\u0001");
        builder.append(String.valueOf(timestamp));
        builder.append("\u0001");
        builder.append(event);
        builder.append("\u0001");
        builder.append(data);
        builder.append("\u0001");
        builder.append(globalState);

        if (sessionId != null) {
            builder.append("\u0001");
            builder.append(sessionId);
        }
        builder.append(';');

        return builder.toString();
    }

    /**
     * create an EventRecord
     * @param eventName the event name
     * @param status the status code written into the record value
     * @param priority the event priority
     * @param data the event data
     */
    public static EventRecord createRecord(String eventName,
                                           int status,
                                           EventLevel priority,
                                           String data){
        EventRecord record = new EventRecord();

        // get network type
        int networkType = DeviceUtils.getNetworkType(AnalysisController.getInstance().getContext());

        // global params, sent as the record's global state
        String globalState = "";
        if(null != AnalysisController.getInstance().getConfig()){
            globalState = formatMap(AnalysisController.getInstance().getConfig().extraParams);
        }

        // get session id
        record.sessionId = DeviceUtils.getSessionId();

        record.eventName = eventName;

        record.value = buildRecordValue(networkType, status, System.currentTimeMillis(), eventName, null == data ? "" : data, globalState,record.sessionId);

        // set default status
        record.status = 1;

        // set priority level
        record.level = levelCode(priority);

        // set timestamp
        record.timestamp = System.currentTimeMillis();

        return record;
    }

    /**
     * covert an EventRecord to DbOrder
     * @param record EventRecord object
     * @return DbOrder object
     */
    public static DbOrder toOrder(EventRecord record) {
        DbOrder order = new DbOrder();
        order.type = OrderType.ALYDBOrderTypeInsertData;
        if (record.sessionId == null) {
            record.sessionId = "";
        }

        if (record.status != 1) {
            record.status = 1;
        }

        if (record.timestamp == 0) {
            record.timestamp = System.currentTimeMillis();
        }


        StringBuilder sb = new StringBuilder();
        sb.append(ValueLoader.SQL_INSERT_PREFIX)
                .append(ValueLoader.TABLE_NAME)
                .append(ValueLoader.SQL_VALUES_PREFIX)
                .append(escapeQuote(record.eventName)).append("'").append(",")
                .append(record.status).append(",")
                .append("'").append(escapeQuote(record.value)).append("'").append(",")
                .append("'").append(escapeQuote(record.sessionId)).append("'").append(",")
                .append(record.level).append(",")
                .append(record.timestamp)
                .append(")");
        order.sql = sb.toString();
        order.table = ValueLoader.TABLE_NAME;

        return order;
    }

    // 单引号转义为两个单引号，避免破坏SQL语句
    private static String escapeQuote(String str) {
        return str == null ? null : str.replace("'", "''");
    }
}
