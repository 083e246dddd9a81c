/*
 * Runs all database work one task at a time on a single HandlerThread. enqueue appends an order to
 * pendingOrders under the write lock and posts flushTask after FLUSH_DELAY_MS, unless a flush is
 * already posted or running. flushTask opens the database lazily, then repeatedly takes work from
 * the head of the queue. It gathers consecutive insert orders into one transaction and tells table
 * listeners after the commit, and it runs every other order alone according to its type. init must
 * run before enqueue, because enqueue uses the lock and the handler that init creates.
 */
package com.zaltavik.analysis.database.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zaltavik.analysis.database.DatabaseConstants;
import com.zaltavik.analysis.database.callback.DatabaseHelper;
import com.zaltavik.analysis.database.callback.TableChangeListener;
import com.zaltavik.analysis.database.order.DbOrder;
import com.zaltavik.analysis.database.order.OrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库操作实现类
 * 1. 异步串行执行
 * 2. 添加数据变化监听
 */

public class DbManagerImpl implements DbManager {

    private Lock readLock;
    private Lock writeLock;
    private ReadWriteLock rwLock;
    /**
     * Set only inside flushTask; once true, later runs skip the open step.
     */
    private boolean dbOpened;
    /**
     * True while flushTask's loop runs; enqueue reads it to avoid posting a second flush.
     */
    private boolean processing;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Created on the first addListener call; it holds one listener per table name, and a later
     * registration for the same table replaces the earlier one.
     */
    private Map<String, TableChangeListener> listeners;
    /**
     * First in, first out; the contains check in enqueue uses DbOrder's default identity equality,
     * so the same object enqueued twice is kept only once.
     */
    private List<DbOrder> pendingOrders;
    /**
     * Set by enqueue when it posts flushTask and cleared when flushTask starts, so at most one
     * flush waits on the handler.
     */
    private boolean flushScheduled;
    private Handler handler;

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // 检索命令队列内容
            flushScheduled = false;
            // 数据库未打开时尝试打开, 失败则直接返回
            if (!dbOpened) {
                try {
                    database = dbHelper.getWritableDatabase();
                    dbOpened = (database != null && database.isOpen());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If opening fails, the orders stay queued and nothing is dropped; the next enqueue
            // posts another attempt.
            if (!dbOpened) {
                return;
            }
            boolean draining = true;
            final ArrayList<DbOrder> ordersTemp = new ArrayList<>();
            DbOrder currentOrder;
            processing = true;
            while (draining) {
                ordersTemp.clear();
                readLock.lock();
                // Example: with a queue of insert A, insert B, query Q and insert C, the first
                // pass takes A and B as one batch and leaves Q at the head, the second pass runs Q
                // alone, and the third pass takes C.
                if (pendingOrders.size() > 0) {
                    // 取出队列首个任务
                    currentOrder = pendingOrders.get(0);
                    // 连续的插入任务收集到临时列表中
                    while (currentOrder.type == OrderType.ALYDBOrderTypeInsertData) {
                        ordersTemp.add(currentOrder);
                        pendingOrders.remove(currentOrder);

                        if (pendingOrders.size() > 0) {
                            currentOrder = pendingOrders.get(0);
                        } else {
                            currentOrder = null;
                            break;
                        }
                    }
                    // 没有插入任务时, 从等待队列中移除当前任务
                    if (ordersTemp.size() == 0) {
                        // Only a non-insert head is removed here; the inserts were already removed
                        // one by one inside the loop above.
                        pendingOrders.remove(currentOrder);
                    }
                } else {
                    currentOrder = null;
                    draining = false;
                    // Cleared while the lock is held, so an enqueue that finds it set has added
                    // its order before this check.
                    processing = false;
                }
                readLock.unlock();
                if (!draining) {
                    // With draining false, continue leaves the while loop, so an empty queue ends
                    // this run.
                    continue;
                }
                try {
                    // 插入数据
                    if (ordersTemp.size() > 0) {
                        boolean transSuccessful = false;
                        // 创建每次插入影响的表集合
                        ArrayList<String> updateTables = null;
                        // The set of changed tables is built only after some listener has been
                        // registered.
                        if (listeners != null) {
                            updateTables = new ArrayList<>();
                        }
                        // 开启一个事务
                        database.beginTransaction();
                        // If setTransactionSuccessful is never reached, endTransaction rolls back.
                        // A failing statement drops only its own order; the rest of the run is
                        // still committed.
                        try {
                            for (DbOrder orderTmp : ordersTemp) {
                                if (!TextUtils.isEmpty(orderTmp.sql)) {
                                    try {
                                        database.execSQL(orderTmp.sql);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 添加插入影响的表到集合中
                                if (listeners != null && (!TextUtils.isEmpty(orderTmp.table)) && updateTables != null && !updateTables.contains
                                        (orderTmp.table)) {
                                    updateTables.add(orderTmp.table);
                                }
                            }
                            database.setTransactionSuccessful();
                            // 落库结束
                            database.endTransaction();
                            transSuccessful = true;
                            // 通知表变化
                            if (listeners != null && updateTables.size() > 0) {
                                for (String table : updateTables) {
                                    TableChangeListener listener = listeners.get(table);
                                    if (listener != null) {
                                        listener.onTableChanged(table);
                                    }
                                }
                            }
                        } catch (Throwable tr) {
                            if (!transSuccessful) {
                                try {
                                    database.endTransaction();
                                } catch (Throwable ignored) {
                                }
                            }
                            tr.printStackTrace();
                        } finally {
                            ordersTemp.clear();
                        }
                        // 执行其他操作类型任务
                    } else {
                        if (currentOrder == null) {
                            continue;
                        }
                        // 带SQL的查询任务
                        if (!TextUtils.isEmpty(currentOrder.sql) && currentOrder.type == OrderType.ALYDBOrderTypeQueryData) {
                            Cursor cursor = null;
                            try {
                                // 执行查询
                                cursor = database.rawQuery(currentOrder.sql, null);
                                // 包装查询指针
                                CursorWrapper cursorWrapper = new CursorWrapper();
                                cursorWrapper.setCursor(cursor);
                                // 如果指定回调方法则执行
                                if (currentOrder.callback != null) {
                                    currentOrder.callback.onQueryResult(currentOrder, cursorWrapper);
                                } else {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            // 执行回调任务
                        } else if (currentOrder.type == OrderType.ALYDBOrderTypeExeVoidCall) {
                            if (currentOrder.callback != null) {
                                // A void call is dispatched by type alone and hands the callback
                                // the raw database, so the callback can run any work on this
                                // thread.
                                currentOrder.callback.onVoidCall(currentOrder, database);
                            }
                        } else if (!TextUtils.isEmpty(currentOrder.sql) && (currentOrder.type == OrderType.ALYDBOrderTypeExeSql || currentOrder.type ==
                                OrderType.ALYDBOrderTypeResetSendState || currentOrder.type == OrderType.ALYDBOrderTypeDeleteData)) {
                            // An order whose SQL is empty, or whose type matches none of these
                            // branches, is dropped without any callback; onExecResult reports
                            // false when execSQL throws.
                            boolean exeResult = false;
                            try {
                                // 执行SQL操作类型任务, 然后通知执行结果
                                database.execSQL(currentOrder.sql);
                                exeResult = true;
                            } catch (Exception e1) {
                            }
                            if (currentOrder.callback != null) {
                                currentOrder.callback.onExecResult(currentOrder, exeResult);
                            }
                        }
                    }
                } catch (Throwable tr) {
                    // Catching here keeps a single failing order from stopping the loop, so the
                    // rest of the queue still drains.
                    tr.printStackTrace();
                }
            }
            processing = false;
        }
    };

    @Override
    public void init(Context context, String dbName, int dbVersion) {
        // The version is passed on to DatabaseHelper, and the database itself is opened later by
        // flushTask.
        this.dbHelper = new DatabaseHelper(context, dbName, null, dbVersion);
        // 锁和任务队列初始化
        this.rwLock = new ReentrantReadWriteLock(true);
        this.readLock = rwLock.readLock();
        this.writeLock = rwLock.writeLock();
        this.pendingOrders = new ArrayList<>();
        //创建数据库操作线程
        HandlerThread dbThread = new HandlerThread("channelSDK");
        dbThread.start();
        // Each call to init starts a new thread; flushTask always runs on this thread's looper.
        this.handler = new Handler(dbThread.getLooper());
    }

    @Override
    public void enqueue(DbOrder order) {
        writeLock.lock();
        // 将任务添加到队列中
        if (!pendingOrders.contains(order)) {
            pendingOrders.add(order);
        }
        // Both flags are copied while the lock is held; if processing is true, the running loop is
        // certain to see the order just added.
        boolean isProcessing = processing;
        boolean isFlushScheduled = flushScheduled;
        writeLock.unlock();
        // 如果队列中有任务在执行, 新进的任务需排队等待
        if (isProcessing || isFlushScheduled) {
            return;
        }
        // 延迟执行队列任务
        flushScheduled = true;
        handler.postDelayed(flushTask, DatabaseConstants.FLUSH_DELAY_MS);
    }

    @Override
    public void addListener(String name, TableChangeListener listener) {
        // A null table name or a null listener is ignored without any error.
        if (name == null || listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>();
        }
        // 添加表数据变化监听
        listeners.put(name, listener);
    }
}
