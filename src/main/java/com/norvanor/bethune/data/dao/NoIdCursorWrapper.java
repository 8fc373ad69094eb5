/*
 * Lets code that asks for an "_id" column work with cursors that lack one, by answering that one
 * lookup with a chosen index. Every other call passes straight through to the wrapped cursor.
 */
package com.norvanor.bethune.data.dao;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 用来适配没有_id列的Cursor。如果_id列查询不到，就查询column名叫"column"的列。
 * <p/>
 * 所有关于_id的操作都将变为对"column"的操作，比如:
 * <ul>
 * <li>getColumnIndex("_id"), 将返回getColumnIndex("column")的结果。
 * <li>getColumnIndexOrThrow("_id"), 将返回getColumnIndexOrThrow("column")的结果。
 * <li>get***(getColumnIndex("_id"))，将返回get***(getColumnIndex("column"))的结果。
 * </ul>
 */
public class NoIdCursorWrapper extends CursorWrapper {
	private int idColumnIndex;

	public NoIdCursorWrapper(Cursor cursor, int idColumnIndex) {
		super(cursor);
		this.idColumnIndex = idColumnIndex;
	}

	/**
	 * If idName is not in the cursor, the stored index is -1. Then "_id" lookups still miss and
	 * getColumnIndexOrThrow throws.
	 */
	public NoIdCursorWrapper(Cursor cursor, String idName) {
		super(cursor);
		this.idColumnIndex = cursor.getColumnIndex(idName);
	}

	@Override
	public int getColumnIndex(String columnName) {
		int columnIdx = super.getColumnIndex(columnName);
		if (columnIdx < 0 && "_id".equals(columnName)) {
			return this.idColumnIndex;
		}
		return columnIdx;
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
		int idx = getColumnIndex(columnName);
		if (idx < 0) {
			return super.getColumnIndexOrThrow(columnName);
		}
		return idx;
	}
}
