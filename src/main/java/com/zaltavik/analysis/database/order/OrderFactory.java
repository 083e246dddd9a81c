/*
 * Builds DbOrder objects for queries, void calls and plain SQL, setting only the fields that
 * DbManagerImpl reads for each type.
 */
package com.zaltavik.analysis.database.order;

/**
 * 创建任务
 */
public class OrderFactory {

    /**
     * 创建查询任务
     *
     * @param table    表名
     * @param sql      sql语句
     * @param callback 结果返回
     */
    public static DbOrder newQueryOrder(String sql, String table, OrderCallback callback) {
        DbOrder order = new DbOrder();
        order.table = table;
        order.sql = sql;
        order.type = OrderType.ALYDBOrderTypeQueryData;
        order.callback = callback;

        return order;
    }

    /**
     * 创建执行操作任务
     *
     * @param orderCallback 回调
     * @param obj           参数
     */
    public static DbOrder newVoidCallOrder(OrderCallback orderCallback, Object obj) {
        // No SQL is set; flushTask hands the callback the database together with this order, so
        // the callback can read obj from it.
        DbOrder order = new DbOrder();
        order.type = OrderType.ALYDBOrderTypeExeVoidCall;
        order.callback = orderCallback;
        order.obj = obj;

        return order;
    }

    /**
     * The order has no table and no callback, so insert orders built here notify no listener, and
     * exec orders report no result.
     */
    public static DbOrder newOrder(String sql, OrderType type) {
        DbOrder order = new DbOrder();
        order.sql = sql;
        order.type = type;
        return order;
    }
}
