/*
 * Carries one queued database task: target table, SQL text, type, extra argument and callback.
 */
package com.zaltavik.analysis.database.order;

/**
 * 数据库任务对象
 */
public class DbOrder {
    public String table;
    public String sql;
    public OrderType type;
    public Object obj;
    public OrderCallback callback;
}
