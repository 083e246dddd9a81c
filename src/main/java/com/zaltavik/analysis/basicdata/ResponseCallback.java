/*
 * Receives a request's outcome: either a body with its status code, or an error message with a
 * code.
 */
package com.zaltavik.analysis.basicdata;

public interface ResponseCallback {
    void onResponse(String body, int statusCode);

    void onError(String error, int errorCode);
}
