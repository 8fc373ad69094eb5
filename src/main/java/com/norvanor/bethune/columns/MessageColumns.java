/*
 * Inherits the _ID and _COUNT column names from BaseColumns and declares none of its own.
 */
package com.norvanor.bethune.columns;

import android.provider.BaseColumns;

public class MessageColumns implements BaseColumns {
}
