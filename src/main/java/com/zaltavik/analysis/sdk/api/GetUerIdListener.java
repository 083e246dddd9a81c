package com.zaltavik.analysis.sdk.api;

/**
 * Told the user id once it is known, and again whenever it changes.
 */
public interface GetUerIdListener {

    void onSuccess(String userId);
}
