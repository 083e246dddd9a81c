package com.zaltavik.zflog;

/**
 * Told about each step of a log report (request, result, give up) with a tag and a text.
 */
public interface ZFReportListener {

    void onReport(String tag, String info);
}
