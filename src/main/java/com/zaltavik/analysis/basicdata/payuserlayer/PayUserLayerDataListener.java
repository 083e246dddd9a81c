package com.zaltavik.analysis.basicdata.payuserlayer;

/**
 * Receives the result of a pay user layer request as a message string.
 */
public interface PayUserLayerDataListener {
    public void onSuccess(String message);

    public void onFail(String message);
}
