package com.zaltavik.analysis.session.base.batch;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads batches one at a time, in arrival order, on its own looper thread, and tells the
 * listener how each ended.
 */
public class BatchQueue {
    private BatchListener listener;
    private List<DataBatch> batches = new ArrayList<DataBatch>();
    private boolean busy;
    private Handler handler;

    public BatchQueue() {
        HandlerThread ht = new HandlerThread("alybatch");
        ht.start();
        handler = new Handler(ht.getLooper());
    }

    public void setListener(BatchListener listener) {
        this.listener = listener;
    }

    public void enqueue(List<Map<String, Object>> rows) {
        synchronized (batches) {
            batches.add(new DataBatch(rows));
        }
        // One post per batch; each run sends the oldest waiting batch.
        handler.post(sendTask);
    }

    /**
     * Batches waiting to be sent.
     */
    public int pendingCount() {
        synchronized (batches) {
            return batches.size();
        }
    }

    /**
     * Batches waiting plus the one being sent.
     */
    public int batchCount() {
        synchronized (batches) {
            return batches.size() + (busy ? 1 : 0);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            DataBatch batch;
            synchronized (batches) {
                if (batches.isEmpty()) {
                    return;
                }
                batch = batches.remove(0);
                busy = true;
            }
            boolean success = false;
            try {
                success = (listener == null || listener.isIdle()) && batch.send();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            synchronized (batches) {
                busy = false;
            }
            if (listener != null) {
                listener.onBatchFinished(batch, success);
            }
        }
    };
}
