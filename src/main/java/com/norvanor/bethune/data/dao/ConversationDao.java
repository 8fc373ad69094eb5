/*
 * Queries and updates stored conversation messages. An unread message has viewed false and type 1.
 * Companion id 1 is always split from the rest: the value 1 selects that companion, and any other
 * value selects every companion except 1. The count methods return 0 on SQL failure.
 */
package com.norvanor.bethune.data.dao;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Conversation;
import com.norvanor.bethune.data.model.Page;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import roboguice.util.Ln;

@Singleton
public class ConversationDao extends AndroidBaseDaoImpl<Conversation, String> {

  @Inject
  public ConversationDao(RsSqliteOpenHelper helper) throws SQLException {
    super(helper.getConnectionSource(), Conversation.class);
  }

  /**
   * Unlike the list queries, this count matches companion_id exactly for any value.
   */
  public int getUnReadCount(long companionId) {
    int count = 0;
    try {
      Where<Conversation, String> where = queryBuilder().where();
      where.eq("viewed", false).and().eq("type", 1).and().eq("companion_id", companionId);
      // countOf returns a long that is boxed and then narrowed to int.
      count = ((Long) where.countOf()).intValue();
    } catch (SQLException e) {
      Ln.e(e);
    }
    return count;
  }

  /**
   * 所有未读消息的数量
   */
  public int getTotalUnreadMsgsCount() {
    int count = 0;
    try {
      Where<Conversation, String> where = queryBuilder().where();
      where.eq("viewed", false).and().eq("type", 1);
      count = ((Long) where.countOf()).intValue();
    } catch (SQLException e) {
      Ln.e(e);
    }
    return count;
  }

  /**
   * Returns ids of unread messages, or null when no rows match or the query fails. For example,
   * companionId 5 returns unread ids for companions 2, 5 and any other id except 1.
   */
  public List<Long> getUnReadMessageIdList(long companionId) {
    List<Long> idList = null;
    try {
      QueryBuilder<Conversation, String> queryBuilder = queryBuilder();
      queryBuilder.selectColumns("id");
      Where<Conversation, String> where = queryBuilder.where();
      where.eq("viewed", false).and().eq("type", 1);
      // companion_id 为 1 时只查该伙伴，否则查其余所有伙伴
      if (companionId == 1){
        where.and().eq("companion_id",1);
      }else{
        where.and().ne("companion_id",1);
      }
      // Only the id column is selected, so each raw row's first element is the id text, which
      // Long.valueOf parses.
      GenericRawResults<String[]> result = queryBuilder.queryRaw();
      List<String[]> ids = result.getResults();
      if (CollectionUtils.isEmpty(ids)) {
        return idList;
      } else {
        idList = new ArrayList<>();
        for (String[] _id : ids) {
          idList.add(Long.valueOf(_id[0]));
        }
        return idList;
      }
    } catch (SQLException e) {
      Ln.e(e);
    }
    return idList;
  }


  /**
   * Newest time first, one page per call; page must not be null. A failed query yields an empty
   * list.
   */
  public List<Conversation> getConversationList(Page page, long companionId) {

    List<Conversation> conversations;
    QueryBuilder<Conversation, String> queryBuilder = queryBuilder();
    try {
      Where<Conversation, String> where = queryBuilder.where();
      if (companionId == 1){
        where.eq("companion_id",1);
      }else{
        where.ne("companion_id",1);
      }
      queryBuilder.setWhere(where);
      queryBuilder.orderBy("time", false);
      queryBuilder.offset((long) page.getStart());
      queryBuilder.limit((long) page.getPageSize());
      conversations = queryBuilder.query();
    } catch (SQLException e) {
      Ln.e(e);
      conversations = new ArrayList<>();
    }
    return conversations;
  }

  /**
   * Marks the listed ids as viewed without checking type; a null or empty list does nothing.
   */
  public void readMessage(final List<Long> messageId) {
    if (!CollectionUtils.isEmpty(messageId)) {
      try {
        UpdateBuilder<Conversation, String> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue("viewed", true);
        updateBuilder.where().in("id", messageId);
        updateBuilder.update();
      } catch (SQLException e) {
        Ln.e(e);
      }
    }
  }
}
