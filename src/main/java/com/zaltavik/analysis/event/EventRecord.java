package com.zaltavik.analysis.event;

/**
 * Plain mutable holder filled by EventFormatter before it becomes an SQL insert.
 */
public class EventRecord {

    /**
     * session id
     */
    public String sessionId;

    /**
     * event name
     */
    public String eventName;

    /**
     * event data
     */
    public String value;

    /**
     * event status
     */
    public int status;

    /**
     * event level
     */
    public int level;

    /**
     * timestamp
     */
    public long timestamp;

    /**
     * retry count
     */
    public int retryCount;
}
