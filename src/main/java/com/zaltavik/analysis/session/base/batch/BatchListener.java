package com.zaltavik.analysis.session.base.batch;

/**
 * Hears from the BatchQueue, on its thread, how each batch ended.
 */
public interface BatchListener {

    /**
     * @param batch   the batch that was sent
     * @param success true when the server took it
     */
    void onBatchFinished(DataBatch batch, boolean success);

    /**
     * Asked before each upload; false fails the batch without sending it.
     */
    boolean isIdle();
}
