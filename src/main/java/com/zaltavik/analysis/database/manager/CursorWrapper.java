/*
 * Wraps one Cursor so that callers can read query rows without checking for null themselves. A
 * caller sets the cursor, calls moveToFirst, loops while hasNext is true and calls moveToNext
 * after each row, reads columns by index or by name, and finally calls close. Reads that cannot be
 * served give null, -1 or the caller's default instead of throwing.
 */
package com.zaltavik.analysis.database.manager;

import android.database.Cursor;

/**
 * 指针功能增强
 */

public class CursorWrapper {

    /**
     * Every accessor treats null as no data; close sets the field back to null.
     */
    private Cursor cursor;

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        if (cursor != null) {
            if (cursor.isClosed()) {
                // A closed cursor counts as empty, so the count is read only from a live cursor.
                return 0;
            }
            return cursor.getCount();
        }

        return 0;
    }

    public int getColumnCount() {
        if (cursor != null) {
            // Unlike getCount, this does not check whether the cursor is closed.
            return cursor.getColumnCount();
        }

        return 0;
    }

    /**
     * 是否有下一条数据
     */
    public boolean hasNext() {
        // Returns false for a null or closed cursor, and true while a row remains ahead.
        boolean ret = false;
        try {
            ret = (cursor != null && !cursor.isClosed() && !cursor.isAfterLast());
        } catch (Throwable e) {
            // The cursor is released before the failure is rethrown, so a caller that stops
            // iterating on the exception does not leave it open.
            close();

            throw new RuntimeException(e);
        }

        return ret;
    }

    /**
     * 移动到首位
     */
    public void moveToFirst() {
        if (cursor != null) {
            cursor.moveToFirst();
        }
    }

    /**
     * 下一条
     */
    public void moveToNext() {
        if (cursor != null) {
            cursor.moveToNext();
        }
    }

    /**
     * 按位置获取字符串
     */
    public String getStringAt(int position) {
        String ret = null;
        // An index outside 0 to columnCount-1 gives null instead of an exception; for example,
        // position 3 on a two-column cursor returns null.
        if (cursor != null && (position >= 0 && position < cursor.getColumnCount())) {
            ret = cursor.getString(position);
        }

        return ret;
    }

    /**
     * 按列名获取字符串
     */
    public String getStringByName(String columnName) {
        String ret = null;
        if (cursor != null && columnName != null) {
            // Cursor.getColumnIndex returns -1 for an unknown name, which the check below turns
            // into a null result.
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                ret = cursor.getString(columnIndex);
            }
        }
        return ret;
    }

    /**
     * 按位置获取整型
     */
    public int getIntAt(int position) {
        // Uses -1 as the default, so a stored -1 cannot be told apart from a missing column.
        return getIntAtOr(position, -1);
    }

    /**
     * 按位置获取整型，不存在时返回默认值
     */
    public int getIntAtOr(int columnIndex, int ifNull) {
        int ret = ifNull;
        if (cursor != null && (columnIndex >= 0 && columnIndex < cursor.getColumnCount())) {
            // A SQL NULL in this column is read by getInt and not replaced by ifNull; the default
            // applies only to a null cursor or a bad index.
            ret = cursor.getInt(columnIndex);
        }

        return ret;
    }

    /**
     * 按字段名获取整型
     */
    public int getIntByName(String columnName) {
        return getIntByNameOr(columnName, -1);
    }

    /**
     * 按字段名获取整型，不存在时返回默认值
     */
    public int getIntByNameOr(String columnName, int ifNull) {
        int ret = ifNull;
        if (cursor != null && columnName != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                ret = cursor.getInt(columnIndex);
            }
        }
        return ret;
    }

    /**
     * 按字段名获取长整型
     */
    public long getLongByName(String columnName, long ifNull) {
        long ret = ifNull;
        if (cursor != null && columnName != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                ret = cursor.getLong(columnIndex);
            }
        }
        return ret;
    }

    /**
     * 关闭指针
     */
    public void close() {
        if (cursor != null) {
            try {
                if (cursor.isClosed()) {
                    return;
                }
                cursor.close();
            } catch (Exception e) {

            } finally {
                // This runs even after the early return for an already closed cursor and after a
                // failed close, so the wrapper always ends with no cursor.
                cursor = null;
            }
        }
    }
}
