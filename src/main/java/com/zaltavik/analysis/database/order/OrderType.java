/*
 * Lists the kinds of queued tasks: DbManagerImpl batches runs of insert orders and dispatches
 * every other order by its constant.
 */
package com.zaltavik.analysis.database.order;

/**
 * 队列任务类型
 */
public enum OrderType {

    /**
     * 插入事件
     */
    ALYDBOrderTypeInsertData,

    /**
     * 查询事件
     */
    ALYDBOrderTypeQueryData,

    /**
     * 执行事件
     */
    ALYDBOrderTypeExeSql,

    /**
     * 删除事件
     */
    ALYDBOrderTypeDeleteData,

    /**
     * 执行调用事件
     */
    ALYDBOrderTypeExeVoidCall,

    ALYDBOrderTypeResetSendState;

    public static OrderType fromName(String name) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return Enum.valueOf(OrderType.class, name);
    }

    public static OrderType[] copyValues() {
        // values() already returns a new array on each call; the clone makes a second copy.
        return OrderType.values().clone();
    }

}
