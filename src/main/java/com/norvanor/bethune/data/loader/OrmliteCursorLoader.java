package com.norvanor.bethune.data.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.stmt.PreparedQuery;
import com.norvanor.bethune.data.dao.AndroidBaseDaoImpl;

import java.sql.SQLException;

import roboguice.util.Ln;

/**
 * Loads the cursor of a prepared query off the main thread; a failing query gives null.
 */
public class OrmliteCursorLoader<T> extends AsyncTaskLoader<Cursor> {
  private final AndroidBaseDaoImpl<T, ?> dao;
  private final PreparedQuery<T> query;
  private Cursor cursor;

  public OrmliteCursorLoader(Context context, AndroidBaseDaoImpl<T, ?> dao, PreparedQuery<T> query) {
    super(context);
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Cursor loadInBackground() {
    try {
      return dao.getCursor(query);
    } catch (SQLException e) {
      Ln.e(e);
      return null;
    }
  }

  @Override
  protected void onStartLoading() {
    forceLoad();
  }

  /** The cursor a new one replaces is closed, as is one loaded for a cancelled or reset load. */
  @Override
  public void deliverResult(Cursor data) {
    Cursor old = cursor;
    cursor = data;
    super.deliverResult(data);
    if (old != data) {
      close(old);
    }
  }

  @Override
  public void onCanceled(Cursor data) {
    close(data);
  }

  @Override
  protected void onReset() {
    super.onReset();
    cancelLoad();
    close(cursor);
    cursor = null;
  }

  private static void close(Cursor c) {
    if (c != null && !c.isClosed()) {
      c.close();
    }
  }
}
