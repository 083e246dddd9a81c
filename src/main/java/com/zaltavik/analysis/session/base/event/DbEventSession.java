/*
 * Pulls stored event rows out of an SQLite table in batches and hands them to a BatchQueue.
 * dispatch adds a QueuedEvent and posts flushTask to the handler thread. flushTask drains that
 * queue and, once the executor reports a user id, asks the executor to run loadPendingEvents
 * against the database. loadPendingEvents trims the table, updates up to 200 eligible rows,
 * enqueues them in store, and schedules dispatch again while eligible rows remain.
 * onBatchFinished, the BatchListener callback registered with store, deletes sent rows or stamps
 * failed ones, then may dispatch again.
 */
package com.zaltavik.analysis.session.base.event;

import static com.zaltavik.analysis.dbconst.DbConstants.COLUMN_ID;
import static com.zaltavik.analysis.dbconst.DbConstants.COLUMN_KEY;
import static com.zaltavik.analysis.dbconst.DbConstants.COLUMN_VALUE;
import static com.zaltavik.analysis.dbconst.DbConstants.DELETE_FROM;
import static com.zaltavik.analysis.dbconst.DbConstants.LIMIT_CLAUSE;
import static com.zaltavik.analysis.dbconst.DbConstants.SELECT_FROM;
import static com.zaltavik.analysis.dbconst.DbConstants.SET_SEND_STATE;
import static com.zaltavik.analysis.dbconst.DbConstants.TABLE_NAME;
import static com.zaltavik.analysis.dbconst.DbConstants.WHERE_FAILED_BEFORE;

import android.database.sqlite.SQLiteDatabase;

import com.zaltavik.analysis.database.manager.CursorWrapper;
import com.zaltavik.analysis.database.order.DbOrder;
import com.zaltavik.analysis.database.order.OrderCallback;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.session.DbExecutor;
import com.zaltavik.analysis.session.EventDispatcher;
import com.zaltavik.analysis.session.base.LockedQueue;
import com.zaltavik.analysis.session.base.batch.BatchListener;
import com.zaltavik.analysis.session.base.batch.BatchQueue;
import com.zaltavik.analysis.session.base.batch.DataBatch;
import com.zaltavik.analysis.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbEventSession extends LockedQueue<QueuedEvent> implements BatchListener, EventDispatcher {
    /**
     * Supplied by setExecutor; loadPendingEvents and isIdle call it without a null check, so it
     * must be set before they run.
     */
    private DbExecutor executor;
    private BatchQueue store;
    private boolean userIdReady;
    /**
     * Counts loadPendingEvents calls that reached the count query; its value before the increment
     * picks the runs that purge and trim.
     */
    private int runCount;
    /**
     * True when the last load left eligible rows behind; onBatchFinished reads it to decide
     * whether to dispatch again.
     */
    private boolean hasPending;
    /**
     * Raised when a flush stops for a missing user id, so resume knows to dispatch.
     */
    private boolean userIdPending;
    /**
     * Wall-clock time of the last load request; events stamped within 20 ms of it are skipped.
     */
    private long lastRunTime;

    public DbEventSession() {
        store = new BatchQueue();
        store.setListener(this);
    }

    @Override
    public void dispatch() {
        //存储的数据超过一定数量，不在进行事件派发
        if (store != null && store.pendingCount() > 16) {
            // The event is dropped, not queued: with 17 pending in store nothing is added, with 16
            // the event goes through.
            return;
        }
        // The flags are read and set under the lock. A flush that is running or already posted
        // will drain this event, so at most one task gets posted.
        lockWrite();
        queue.add(QueuedEvent.create());
        boolean wasRunning = running;
        boolean wasScheduled = scheduled;
        if (!wasRunning && !wasScheduled) {
            scheduled = true;
        }
        unlockWrite();
        if (!wasRunning && !wasScheduled) {
            // The flush runs 10 ms later on the handler thread, not on the caller's thread.
            handler.postDelayed(flushTask, 10);
        }
    }

    /**
     * Runs on the database handed to onVoidCall by the executor; a null database means nothing is
     * done.
     */
    void loadPendingEvents(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Both checks use runCount before it is incremented, so the first call (runCount 0) trims
        // and purges; purges repeat on runs 5, 10, 15 and trims on runs 10, 20.
        boolean drain = runCount % 10 == 0;
        if (runCount % 5 == 0) {
            db.execSQL(DELETE_FROM + TABLE_NAME + " WHERE extra_int > 16");
        }
        long systemTime = System.currentTimeMillis();
        // The appended part keeps rows whose failtime is more than 20,000 ms before now.
        String where = WHERE_FAILED_BEFORE + systemTime + "-failtime>20*1000)";
        String query = SELECT_FROM + TABLE_NAME + where;
        int count = 0;

        CursorWrapper cursor = new CursorWrapper();
        cursor.setCursor(db.rawQuery(query, null));

        // The first column of the first row is taken as the number of eligible rows, or 0 if there
        // is none.
        if (cursor.hasNext()) {
            cursor.moveToFirst();
            count = cursor.getIntAtOr(0, 0);
        }
        cursor.close();
        runCount++;

        //数据超过6000条时，按级别和日期删除多余的数据
        if (drain && count > 6000) {
            // Deletes the surplus starting from the lowest level and oldest date: with 6500
            // eligible rows, 500 are removed, leaving 6000.
            String whereCount = where + " ORDER  BY level ASC, date ASC LIMIT " + (count - 6000) + " OFFSET 0 ";
            String fetch = "SELECT id FROM " + TABLE_NAME + whereCount;
            db.execSQL(DELETE_FROM + TABLE_NAME + " WHERE ID in (" + fetch + ")");
            // The recount has no failtime filter, so count now covers the whole table.
            query = SELECT_FROM + TABLE_NAME;

            cursor = new CursorWrapper();
            cursor.setCursor(db.rawQuery(query, null));
            if (cursor.hasNext()) {
                cursor.moveToFirst();
                count = cursor.getIntAtOr(0, 0);
                cursor.close();
            }
        }

        // At most 200 rows are read per call; later dispatches pick up the rest.
        if (count > 0) {
            where = where + LIMIT_CLAUSE + "200  OFFSET 0 ";
            query = "SELECT ID,key,value FROM " + TABLE_NAME + where;

            cursor = new CursorWrapper();
            cursor.setCursor(db.rawQuery(query, null));

            if (cursor.hasNext()) {
                cursor.moveToFirst();

                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = null;
                cursor.moveToFirst();

                // Builds an SQL id list alongside the maps, e.g. ids 3 and 7 give " ( 3,7," before
                // the trailing comma is dropped and " ) " appended.
                StringBuilder batch = new StringBuilder();
                batch.append(" ( ");
                while (cursor.hasNext()) {
                    map = new HashMap<String, Object>();
                    map.put(COLUMN_ID, cursor.getStringByName(COLUMN_ID));
                    map.put(COLUMN_KEY, cursor.getStringByName(COLUMN_KEY));
                    map.put(COLUMN_VALUE, cursor.getStringByName(COLUMN_VALUE));
                    list.add(map);
                    batch.append(cursor.getStringByName(COLUMN_ID)).append(",");
                    cursor.moveToNext();
                }
                cursor.close();

                if (list.size() > 0) {
                    batch.deleteCharAt(batch.length() - 1);
                    batch.append(" ) ");
                    // The update runs before store.enqueue, on exactly the ids just read.
                    db.execSQL("UPDATE " + TABLE_NAME + " set sendState='2' WHERE ID IN " + batch.toString());
                    // count becomes what remains: 450 eligible minus 200 read leaves 250, so
                    // hasPending is set and another round may be scheduled.
                    count -= list.size();
                    store.enqueue(list);
                } else if (ALYSDKConstant.sDebugLog) {
                    Logger.logError("doQueryEventInDBGcd, 当前表中没有符合条件的数据: ");
                }

                if (count > 0) {
                    hasPending = true;
                    // A busy store or a lost network schedules nothing here; onBatchFinished reads
                    // hasPending to dispatch later.
                    if (!store.isBusy()) {
                        if (executor.isNetworkConnected()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dispatch();
                                }
                            }, 10);
                        } else if (ALYSDKConstant.sVerboseLog) {
                            Logger.logError("网络未连接，放弃本次数据库轮循");
                        }
                    }
                } else {
                    hasPending = false;
                }
            }
        }
    }

    @Override
    public void resume() {
        // Dispatches only if an earlier flush stopped for lack of a user id, and clears the flag
        // so repeated resumes queue only one event.
        if (userIdPending) {
            userIdPending = false;
            dispatch();
        }
    }

    @Override
    public void setExecutor(DbExecutor db) {
        this.executor = db;
    }

    @Override
    public void onBatchFinished(final DataBatch batch, final boolean success) {
        if (executor != null) {
            executor.executeOperation(new OrderCallback() {
                @Override
                public void onQueryResult(DbOrder order, CursorWrapper cw) {
                }

                @Override
                public void onExecResult(DbOrder order, boolean result) {
                }

                @Override
                public void onVoidCall(DbOrder order, SQLiteDatabase db) {
                    // The callback casts order.obj to a comma-separated String of ids.
                    String ids = (String) order.obj;
                    if (batch != null && ids != null) {
                        // On failure the ids come from batch.buildBatch() instead; either way a
                        // trailing comma is trimmed, so "3,7," becomes "3,7".
                        ids = (!success ? batch.buildBatch() : ids);
                        ids = (ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids);
                        String where = " WHERE ID IN (" + ids + ")";
                        // Failed rows stay in the table and get the current time through
                        // SET_SEND_STATE; sent rows are deleted.
                        if (!success) {
                            markFailed(db, where);
                        } else {
                            deleteEvents(db, where);
                        }
                    }
                    // Starts another round when rows were left over and store is not busy, or when
                    // store holds no batches; this runs even if batch or ids were null.
                    if ((hasPending && !store.isBusy()) || store.batchCount() == 0) {
                        dispatch();
                    }
                }
            }, batch.getOperationArg());
        }
    }

    private void markFailed(SQLiteDatabase db, String where) {
        // A missing or near-empty clause, such as "", returns early, since an UPDATE without a
        // WHERE would touch every row.
        if (where == null || where.length() < 3) {
            return;
        }

        long systemTime = System.currentTimeMillis();
        db.execSQL("UPDATE  " + TABLE_NAME + SET_SEND_STATE + systemTime + where);
    }

    private void deleteEvents(SQLiteDatabase db, String where) {
        db.execSQL(DELETE_FROM + TABLE_NAME + where);
    }

    @Override
    public boolean isIdle() {
        // Idle here means only that the executor reports a network connection.
        return executor.isNetworkConnected();
    }

    /**
     * Clears scheduled first so a dispatch arriving during the drain can post again once running
     * is cleared.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            lockRead();
            scheduled = false;
            running = true;
            boolean readyToRun = true;
            unlockRead();

            // userIdReady is kept once true. Until then hasUserId is asked on every flush: a user
            // id set while this check runs calls resume before userIdPending is raised, so resume
            // alone would not bring the queued events back.
            if (executor != null && !userIdReady) {
                userIdReady = executor.hasUserId();
                if (!userIdReady) {
                    userIdPending = true;
                    // Skips the loop; queued events wait in queue until resume or the next
                    // dispatch runs another flush.
                    readyToRun = false;
                    if (ALYSDKConstant.sVerboseLog) {
                        Logger.logError("tryExeQueryRequest, userid，未获取");
                    }
                }
            }
            while (readyToRun) {

                //加入读锁
                lockRead();
                // Events are taken one at a time so the lock is not held while the executor works.
                QueuedEvent event = null;
                if (queue.size() > 0) {
                    event = queue.remove(0);
                } else {
                    readyToRun = false;
                    // Cleared while the lock is held, so a dispatch that finds it set has queued
                    // its event before this check.
                    running = false;
                }
                unlockRead();

                // Reached only on the empty-queue path, where readyToRun is now false and the loop
                // ends.
                if (event == null) {
                    continue;
                }
                //当前数据处理是否可以执行
                boolean exeCurrentData = true;
                // Requests close together collapse: with lastRunTime 1000, an event stamped 1015
                // is skipped and one at 1025 starts a load; since the gap is absolute, an event
                // stamped 985 is skipped too.
                if (lastRunTime > 0 && event.timestamp > 0) {
                    long diff = Math.abs(event.timestamp - lastRunTime);
                    if (diff < 20) {
                        exeCurrentData = false;
                    }
                }
                if (exeCurrentData) {
                    if (executor != null) {
                        // Set when the request is made, not when the load finishes.
                        lastRunTime = System.currentTimeMillis();
                        executor.executeOperation(new OrderCallback() {
                            @Override
                            public void onQueryResult(DbOrder order, CursorWrapper cw) {
                            }

                            @Override
                            public void onExecResult(DbOrder order, boolean result) {
                            }

                            @Override
                            public void onVoidCall(DbOrder order, SQLiteDatabase db) {
                                try {
                                    // Any error from the load is printed and caught here, so it
                                    // does not propagate out of onVoidCall.
                                    loadPendingEvents(db);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    } else {
                        if (ALYSDKConstant.sVerboseLog) {
                            Logger.logError("tryExeQueryRequest, 未设置_dbSessionCallback，无法查询发送数据");

                        }
                    }
                }
            }
            lockRead();
            // Also covers the path where the loop never ran because the user id was missing.
            running = false;
            unlockRead();
        }
    };


}
