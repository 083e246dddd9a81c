package com.zaltavik.analysis.database.manager;

import android.content.Context;

import com.zaltavik.analysis.database.callback.TableChangeListener;
import com.zaltavik.analysis.database.order.DbOrder;

/**
 * 数据库操作接口类
 * 1. 异步串行执行
 * 2. 添加数据变化监听
 */
public interface DbManager {

    /**
     * 初始化接口
     *
     * @param context   应用上下文
     * @param dbName    数据库名
     * @param dbVersion 数据库版本
     */
    void init(Context context, String dbName, int dbVersion);

    /**
     * 添加任务
     *
     * @param order 任务
     */
    void enqueue(DbOrder order);

    /**
     * 添加数据变化监听
     *
     * @param tableName 表名
     * @param listener  监听对象
     */
    void addListener(String tableName, TableChangeListener listener);
}
