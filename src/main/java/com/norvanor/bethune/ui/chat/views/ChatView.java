/*
 * Declares the chat screen's view contract over RsMessage: inserting a message at a position,
 * replacing one message with another, showing a whole list, and showing question-and-answer or
 * positioned text.
 */
package com.norvanor.bethune.ui.chat.views;

import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

public interface ChatView extends MVPBaseView<RsMessage> {

    public void insertMessage(RsMessage message, int position);

    public void replaceMessage(RsMessage oldMessage, RsMessage newMessage);

    public void showMessages(List<RsMessage> messages);

    void showTextPair(String question, String answer);

    void showTextAt(String text, int position);
}
