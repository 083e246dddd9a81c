/*
 * Callback that receives a message string through onSuccess or onFail.
 */
package com.zaltavik.analysis.basicdata.useradlayer;

public interface UserAdLayerDataListener {
    public void onSuccess(String message);

    public void onFail(String message);
}
