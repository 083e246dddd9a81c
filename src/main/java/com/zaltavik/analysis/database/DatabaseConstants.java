/*
 * Holds the fixed numbers for the database layer: DbManagerImpl waits FLUSH_DELAY_MS before
 * draining its queue, and DatabaseHelper runs its table statements again for stores below
 * DB_VERSION.
 */
package com.zaltavik.analysis.database;

/**
 * 数据库配置常量
 */
public class DatabaseConstants {
    public static final int POOL_SIZE = 16;

    public static final boolean ENABLE_LOGGING = false;

    public static final int BATCH_SIZE = 100;

    public static final int MIN_ROWS = 16;

    public static final int MAX_BLOB_SIZE = 16 * 1024; // 16KB

    public static final int DB_VERSION = 4;

    /**
     * Three 16 KB blocks, that is 3 * 16384 = 49152 bytes.
     */
    public static final int MAX_CURSOR_BYTES = 3 * 16 * 1024; // 48KB

    public static final int MAX_RETRIES = 3;

    public static final int RETRY_DELAY_MS = 200;

    public static final int FLUSH_DELAY_MS = 50;

    public static final int QUERY_TIMEOUT_MS = 6000;

    public static final int MAX_ERRORS = 10;
}
