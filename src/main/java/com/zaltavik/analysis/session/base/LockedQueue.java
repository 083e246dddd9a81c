/*
 * Base for queues drained on their own background thread: each instance starts a HandlerThread and
 * posts work to it through handler. Subclasses guard queue and the running and scheduled flags
 * with one read-write lock, taken through the four lock helpers.
 */
package com.zaltavik.analysis.session.base;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockedQueue<T> {
    /**
     * Fair mode grants the lock to waiting threads in arrival order.
     */
    private ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    public boolean running;
    public boolean scheduled;

    protected List<T> queue = new ArrayList<T>();
    protected Handler handler;

    public LockedQueue() {
        HandlerThread ht = new HandlerThread("alydbsession");
        ht.start();
        handler = new Handler(ht.getLooper());
    }

    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    protected void lockRead() {
        readLock.lock();
    }

    protected void unlockRead() {
        readLock.unlock();
    }

    protected void lockWrite() {
        writeLock.lock();
    }

    protected void unlockWrite() {
        writeLock.unlock();
    }

}
