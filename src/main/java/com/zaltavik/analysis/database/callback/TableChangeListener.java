package com.zaltavik.analysis.database.callback;

/**
 * 表变化监听
 */
public interface TableChangeListener {

    /**
     * 表数据变化回调
     *
     * @param tableName 表名
     */
    void onTableChanged(String tableName);
}
