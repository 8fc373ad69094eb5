/*
 * Extends ORMLite's base DAO with Android-specific access. Prepared queries can come back as a
 * wrapped Cursor, or be wrapped in a list Loader or a cursor Loader. The three constructors pass
 * straight to BaseDaoImpl; the one without a connection source needs ORMLite's setConnectionSource
 * and initialize before use.
 */
package com.norvanor.bethune.data.dao;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.norvanor.bethune.data.loader.OrmliteCursorLoader;
import com.norvanor.bethune.data.loader.OrmliteListLoader;

import java.sql.SQLException;
import java.util.List;

public class AndroidBaseDaoImpl<T,ID> extends BaseDaoImpl<T,ID>{
  public AndroidBaseDaoImpl(Class<T> dataClass) throws SQLException {
    super(dataClass);
  }

  public AndroidBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
    super(connectionSource, dataClass);
  }

  public AndroidBaseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
    super(connectionSource, tableConfig);
  }

  /**
   * Compiles the query as a SELECT on the read-only connection and takes the raw Cursor from it.
   * The cast assumes an Android ORMLite connection source. The id column index comes from the
   * table's id field name and is -1 if the query does not select that column.
   */
  public Cursor getCursor(PreparedQuery<T> query) throws SQLException {
    AndroidCompiledStatement compiledStatement = (AndroidCompiledStatement) query
        .compile(this.connectionSource.getReadOnlyConnection(), StatementBuilder.StatementType.SELECT);
    Cursor originalCursor = compiledStatement.getCursor();
    int id_index = originalCursor.getColumnIndex(this.getTableInfo().getIdField().getColumnName());
    return new NoIdCursorWrapper(originalCursor,id_index);
  }


  /**
   * 获取结果集列表的Loader
   */
  public Loader<List<T>> getResultSetLoader(Context context, PreparedQuery<T> sql) throws SQLException{
    return new OrmliteListLoader<T>(context,this,sql);
  }

  /**
   * 获取带结果集cursorloader
   */
  public OrmliteCursorLoader<T> getSQLCursorLoader(Context context, PreparedQuery<T> sql) throws SQLException{
    return new OrmliteCursorLoader<T>(context,this,sql);
  }
}
