package com.zaltavik.analysis.database.order;

import android.database.sqlite.SQLiteDatabase;

import com.zaltavik.analysis.database.manager.CursorWrapper;

/**
 * 执行结果反馈
 */
public interface OrderCallback {

    /**
     * 执行结果反馈
     *
     * @param order 请求类型
     * @param ret   结果
     */
    void onExecResult(DbOrder order, boolean ret);

    /**
     * 执行查询结果反馈
     *
     * @param order  请求类型
     * @param result 结果
     */
    void onQueryResult(DbOrder order, CursorWrapper result);

    /**
     * 执行回调任务
     *
     * @param order    请求类型
     * @param database 数据库
     */
    void onVoidCall(DbOrder order, SQLiteDatabase database);
}
