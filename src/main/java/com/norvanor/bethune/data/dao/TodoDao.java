package com.norvanor.bethune.data.dao;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Todo;

import java.sql.SQLException;

@Singleton
public class TodoDao extends AndroidBaseDaoImpl<Todo, Long> {

  @Inject
  public TodoDao(RsSqliteOpenHelper helper) throws SQLException {
    // A SQLException from DAO setup here makes the injection fail.
    super(helper.getConnectionSource(), Todo.class);
  }
}
