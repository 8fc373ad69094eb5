/*
 * Gives Guice one shared DAO for User rows with Long keys, built on the helper's connection
 * source.
 */
package com.norvanor.bethune.data.dao;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.User;

import java.sql.SQLException;

@Singleton
public class UserDao extends AndroidBaseDaoImpl<User, Long> {

  @Inject
  public UserDao(RsSqliteOpenHelper helper) throws SQLException {
    // A SQLException from DAO setup here makes the injection fail.
    super(helper.getConnectionSource(), User.class);
  }
}
