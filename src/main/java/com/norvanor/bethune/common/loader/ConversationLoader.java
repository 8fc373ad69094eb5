/*
 * Loads one page of a session's message list on a background thread through the message DAO, and
 * starts a load only when content has been marked changed.
 */
package com.norvanor.bethune.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.norvanor.bethune.data.dao.RsMessageDao;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.data.model.RsMessage;

import java.util.List;

public class ConversationLoader extends AsyncTaskLoader {

    public ConversationLoader(Context context, RsMessageDao dao, Page page, long sessionId) {
        super(context);
        this.messageDao = dao;
        this.page = page;
        this.sessionId = sessionId;
        // Marks content as changed so the first onStartLoading takes the flag and forces a load;
        // later starts with no new change skip loading.
        onContentChanged();
    }

    @Override
    public Object loadInBackground() {
        return loadConversations();
    }

    private RsMessageDao messageDao;

    private Page page;

    private long sessionId;

    public List<RsMessage> loadConversations() {
        List<RsMessage> rsMessages = messageDao.getConversationList(page, sessionId);
        return rsMessages;
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged()) {
            forceLoad();
        }
    }

}
