/*
 * Keeps companions in the database and in an in-memory map keyed by id. The map is filled lazily
 * on first access, rebuilt by refreshCache, and updated by addCompanion.
 */
package com.norvanor.bethune.data.dao;

import com.google.inject.Singleton;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import roboguice.util.Ln;

@Singleton
public class CompanionDao extends AndroidBaseDaoImpl<Companion, Long> {

  private Map<Long, Companion> cache = new HashMap<>();

  @Inject
  public CompanionDao(RsSqliteOpenHelper helper) throws SQLException {
    super(helper.getConnectionSource(), Companion.class);
  }

  /**
   * An empty map triggers a reload, so an empty table or a failed query means every call queries
   * again. Callers get the live map, not a copy.
   */
  public Map<Long, Companion> getCache() {
    if (cache.isEmpty()) {
      refreshCache();
    }
    return cache;
  }

  /**
   * Returns null, not an empty list, when the query fails.
   */
  public List<Companion> getAllCompanions() {
    List<Companion> companions = null;
    try {
      companions = queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return companions;
  }

  public void refreshCache() {
    cache.clear();
    try {
      List<Companion> companions = queryForAll();
      for (Companion companion : companions) {
        cache.put(companion.getId(), companion);
      }
    } catch (SQLException e) {
      Ln.e(e);
    }
  }

  /**
   * The cache entry is put even when createOrUpdate throws, so the map can hold a companion the
   * database does not.
   */
  public void addCompanion(Companion companion) {
    if (companion != null) {
      try {
        createOrUpdate(companion);
      } catch (SQLException e) {
        Ln.e(e);
      }
      cache.put(companion.getId(), companion);
    }
  }
}
