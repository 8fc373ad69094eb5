/*
 * Runs a prepared ORMLite query on the loader's worker thread and hands the resulting row list to
 * the loader callbacks.
 */
package com.norvanor.bethune.data.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

import roboguice.util.Ln;

/**
 * Loads the rows of a prepared query off the main thread; a failing query gives null.
 */
public class OrmliteListLoader<T> extends AsyncTaskLoader<List<T>> {
  private final Dao<T, ?> dao;
  private final PreparedQuery<T> query;

  public OrmliteListLoader(Context context, Dao<T, ?> dao, PreparedQuery<T> query) {
    super(context);
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<T> loadInBackground() {
    try {
      // All matching rows are read into memory at once.
      return dao.query(query);
    } catch (SQLException e) {
      Ln.e(e);
      // null rather than an empty list, so the receiver can tell a failed query from one with no
      // rows.
      return null;
    }
  }

  @Override
  protected void onStartLoading() {
    // No result is cached, so every start runs the query again.
    forceLoad();
  }
}
