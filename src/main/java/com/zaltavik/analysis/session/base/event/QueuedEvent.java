/*
 * Marks one dispatch request, stamped with its creation time in milliseconds.
 */
package com.zaltavik.analysis.session.base.event;

public class QueuedEvent {

    public long timestamp;

    public static QueuedEvent create() {
        QueuedEvent event = new QueuedEvent();
        event.timestamp = System.currentTimeMillis();
        return event;
    }
}
