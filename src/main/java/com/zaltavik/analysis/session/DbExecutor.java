/*
 * Lets a session check network and user id, and run database operations.
 */
package com.zaltavik.analysis.session;

import com.zaltavik.analysis.database.order.OrderCallback;

public interface DbExecutor {

    boolean isNetworkConnected();

    void executeOperation(OrderCallback cb, Object obj);

    boolean hasUserId();
}
