package com.zaltavik.analysis.dbconst;

import com.zaltavik.analysis.strings.ValueLoader;

/**
 * SQL fragments and column names of the event table, as DbEventSession puts them together.
 */
public class DbConstants {

    // the event table created by DatabaseHelper
    public static final String TABLE_NAME = ValueLoader.TABLE_NAME;

    // columns read back for a batch
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    // statement heads; SELECT_FROM counts the matching rows
    public static final String DELETE_FROM = "DELETE FROM ";
    public static final String SELECT_FROM = "SELECT COUNT(*) FROM ";

    // rows ready to send whose last failure is old enough; the caller appends "<now>-failtime>20*1000)"
    public static final String WHERE_FAILED_BEFORE = " WHERE sendState=1 AND (";
    public static final String LIMIT_CLAUSE = " LIMIT ";

    // a failed batch goes back to ready with one more failure counted; the caller appends the time and the WHERE
    public static final String SET_SEND_STATE = " SET sendState=1, extra_int=extra_int+1, failtime=";
}
