// Stand-in for OneAPM's instrumentation wrapper (com.blueware.agent.android.instrumentation, not served by any
// registry): hands on to android.database.sqlite.SQLiteDatabase.
package com.blueware.agent.android.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteInstrumentation {

    public static Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
