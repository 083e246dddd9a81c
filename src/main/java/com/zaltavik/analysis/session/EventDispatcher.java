/*
 * Queue-driven event dispatch, bound to a DbExecutor and resumable after waiting.
 */
package com.zaltavik.analysis.session;

public interface EventDispatcher {

    void setExecutor(DbExecutor db);

    void dispatch();

    void resume();
}
