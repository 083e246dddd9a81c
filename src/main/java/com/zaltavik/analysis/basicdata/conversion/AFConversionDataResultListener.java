package com.zaltavik.analysis.basicdata.conversion;

/**
 * Receives the result of a conversion data request as a message string.
 */
public interface AFConversionDataResultListener {
    public void onSuccess(String message);

    public void onFail(String message);
}
