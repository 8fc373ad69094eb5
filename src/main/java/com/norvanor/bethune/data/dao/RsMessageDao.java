/*
 * Stores chat messages through ORMLite and serves paged conversation lists, unread counts and id
 * lists, single-message lookups, read marking and deletion. Queries that return full messages also
 * parse the JSON payload, sender and receiver strings into objects with fastjson. Doctor id 1 is a
 * separate bucket: with doctorId 1, the paging and id-list queries match only doctor_id 1. Any
 * other value matches every row whose doctor_id is not 1. SQL errors are logged and turned into
 * empty, zero, false or null results.
 */
package com.norvanor.bethune.data.dao;

import com.alibaba.fastjson.JSON;
import com.google.inject.Inject;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsPayload;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.utils.RsPayloadUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class RsMessageDao extends AndroidBaseDaoImpl<RsMessage, String> {
    private RsLogger logger = RsLoggerManager.getLogger();
    public static final String TAG = RsMessageDao.class.getSimpleName();

    @Inject
    public RsMessageDao(RsSqliteOpenHelper sqLiteOpenHelper) throws SQLException {
        super(sqLiteOpenHelper.getConnectionSource(), RsMessage.class);
    }

    /**
     * Parses in place and returns the same list. A payload that fails to parse is logged and
     * leaves that message's payload object unset; later messages are still parsed.
     */
    private List<RsMessage> convertJsonPayloadToObj(List<RsMessage> rsMessages){

        if (!CollectionUtils.isEmpty(rsMessages)) {
            for (RsMessage message : rsMessages) {
                // The payload class is looked up from the message type converted to a string. A
                // type with no class leaves the payload object unset.
                Class clz = RsPayloadUtils.getPayloadClass(""+message.getType());
                if (clz != null) {
                    try {
                        RsPayload rsPayload = (RsPayload) JSON.parseObject(
                                message.getPayload(), clz);
                        message.setPayloadObj(rsPayload);
                    } catch (Exception e) {
                        logger.debug(TAG, e.getMessage(), e);
                    }
                }

                // Sender and receiver parsing sits outside the try, so an exception from it
                // reaches the caller.
                message.setReceiverObj(
                        JSON.parseObject(message.getReceiver(), RsRole.class));
                message.setSenderObj(
                        JSON.parseObject(message.getSender(), RsRole.class));
            }
        }

        return rsMessages;
    }
    /**
     * Returns one page of messages, newest create_time first. It skips page.getStart() rows and
     * takes at most page.getPageSize(); an SQLException yields an empty list.
     */
    public List<RsMessage> getConversationList(Page page, long doctorId) {
        QueryBuilder<RsMessage, String> qb = queryBuilder();
        List<RsMessage> result;
        try {
            Where<RsMessage, String> where = qb.where();
            if(doctorId == 1L){
                where.eq("doctor_id", 1);
            }else{
                where.ne("doctor_id", 1);
            }
            qb.setWhere(where);
            qb.orderBy("create_time", false);
            qb.offset(page.getStart());
            qb.limit(page.getPageSize());
            List<RsMessage> rsMessages = qb.query();
            result = convertJsonPayloadToObj(rsMessages);
        } catch (SQLException e) {
            logger.info(TAG, e.getMessage());
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Counts unviewed inbox messages across all doctors. The long count is narrowed to int, and
     * SQL errors give 0.
     */
    public int getTotalUnreadMsgsCount() {
        int result = 0;
        try {
            QueryBuilder<RsMessage, String> qb = queryBuilder();
            Where<RsMessage, String> where = qb.where();
            long count = where.eq("viewed", false).and().eq("is_inbox_msg", true).countOf();
            result = Long.valueOf(count).intValue();
        } catch (SQLException e) {
            logger.info(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Unlike the paging and id-list queries, this matches doctor_id exactly, so any doctorId
     * counts only its own unviewed inbox messages.
     */
    public int getUnReadCount(long doctorId) {
        int result = 0;
        try {
            QueryBuilder<RsMessage, String> qb = queryBuilder();
            Where<RsMessage, String> where = qb.where();
            long count = where.eq("viewed", false).and().eq("is_inbox_msg", true).and().eq("doctor_id", doctorId).countOf();
            result = Long.valueOf(count).intValue();
        } catch (SQLException e) {
            logger.info(TAG, e.getMessage());
        }
        return result;
    }

    public List<Long> getUnReadMessageIdList(long doctorId) {
        QueryBuilder<RsMessage, String> qb = queryBuilder();
        try {
            // Only id is selected, so each raw row is a one-element String array whose first entry
            // is parsed as a Long. Null entries are skipped.
            qb.selectColumns("id");
            Where<RsMessage, String> where = qb.where();
            where.eq("viewed", false).and().eq("is_inbox_msg", true);
            if(doctorId == 1L){
                where.and().eq("doctor_id", 1);
            }else{
                where.and().ne("doctor_id", 1);
            }
            GenericRawResults<String[]> rawResults = qb.queryRaw();
            List<String[]> results = rawResults.getResults();
            // No matching rows give null rather than an empty list, and so does an SQLException,
            // so callers must check for null.
            if (CollectionUtils.isEmpty(results)) {
                return null;
            } else {
                List<Long> result = new ArrayList<Long>();
                for (String[] rs : results) {
                    if (rs[0] != null) {
                        result.add(Long.valueOf(rs[0]));
                    }
                }
                return result;
            }
        } catch (SQLException e) {
            logger.info(TAG, e.getMessage());
        }
        return null;
    }

    public RsMessage getMessageById(long id) {
        RsMessage message = null;
        QueryBuilder<RsMessage, String> qb = queryBuilder();
        try {
            Where<RsMessage, String> where = qb.where();
            where.eq("id", id);
            qb.setWhere(where);
            message = qb.queryForFirst();
            if (message == null) {
                return null;
            }
            // Applies the same parsing as convertJsonPayloadToObj to a single message. Returns
            // null when no row has this id or the query fails.
            Class clz = RsPayloadUtils.getPayloadClass("" + message.getType());
            if (clz != null) {
                try {
                    RsPayload rsPayload = (RsPayload) JSON.parseObject(
                            message.getPayload(), clz);
                    message.setPayloadObj(rsPayload);
                } catch (Exception e) {
                    logger.debug(TAG, e.getMessage(), e);
                }
            }
            message.setReceiverObj(JSON.parseObject(message.getReceiver(), RsRole.class));
            message.setSenderObj(JSON.parseObject(message.getSender(), RsRole.class));
            message = (message == null) ? null : message;
        } catch (SQLException e) {
            logger.info(TAG, e.getMessage());
        }
        return message;
    }

    public boolean isMessageExist(Long id) {
        QueryBuilder<RsMessage, String> qb = queryBuilder();
        Where<RsMessage, String> where = qb.where();
        try {
            where.eq("id", id);
            qb.setWhere(where);
            // Only id and uuid are fetched, because existence is the only thing checked.
            qb.selectColumns("id", "uuid");
            RsMessage message = qb.queryForFirst();
            if (message != null) {
                return true;
            }
        } catch (SQLException e) {
            logger.debug(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Sets viewed to true on every listed id in one UPDATE with an IN clause. A null or empty list
     * skips the database, and failures are only logged.
     */
    public void readMessage(List<Long> messageIds) {
        if (!CollectionUtils.isEmpty(messageIds)) {
            try {
                UpdateBuilder<RsMessage, String> ub = updateBuilder();
                ub.updateColumnValue("viewed", true);
                Where<RsMessage, String> where = ub.where();

                where.in("id", messageIds);

                ub.update();

            } catch (SQLException e) {
                logger.debug(TAG, e.getMessage(), e);
            }
        }
    }

    public boolean removeMessage(long id) {
        boolean result = false;
        DeleteBuilder<RsMessage, String> db = deleteBuilder();
        Where<RsMessage, String> where = db.where();
        try {
            where.eq("id", id);
            db.setWhere(where);
            int deleteCount = db.delete();
            // True when at least one row was deleted. False when the id is absent or the delete
            // throws.
            result = (deleteCount != 0) ? true : false;
        } catch (SQLException e) {
            logger.debug(TAG, e.getMessage(), e);
        }
        return result;
    }

}
