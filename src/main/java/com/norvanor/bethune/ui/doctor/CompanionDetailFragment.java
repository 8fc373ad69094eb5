/*
 * Shows the current user's companion profile and offers entries to chat and to the comment list.
 * onViewCreated reads the companion from UserManager. If the user or the companion is null, the
 * views stay empty and no click listeners are attached. Otherwise it fills the views and requests
 * comments through CommentDao with a CommentsCallback built around this fragment. Page analytics
 * start and end with resume and pause, under the class's simple name.
 */
package com.norvanor.bethune.ui.doctor;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.util.AvatarUtils;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.data.dao.CommentDao;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.base.BaseFragment;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

public class CompanionDetailFragment extends BaseFragment implements View.OnClickListener
{

    public static Fragment newInstance()
    {
        Fragment fragment = new CompanionDetailFragment();
        return fragment;
    }

    /**
     * These view fields are filled by RoboGuice view injection, and onViewCreated reads them only
     * after its super call. The Inject fields below are supplied by the same injector.
     */
    @InjectView(R.id.avatar_iv)
    private ImageView avatarView;
    @InjectView(R.id.name_tv)
    private TextView nameView;
    @InjectView(R.id.major_tv)
    private TextView majorView;
    @InjectView(R.id.team_tv)
    private TextView teamView;
    @InjectView(R.id.detail_tv)
    private TextView detailView;
    @Inject
    private UserManager userManager;
    @Inject
    private CommentDao commentDao;
    @InjectView(R.id.chat_button)
    private Button chatButton;
    @InjectView(R.id.comment_btn)
    TextView commentView;

    public CompanionDetailFragment()
    {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        User user = userManager.getUser();
        if (user != null)
        {
            Companion companion = user.getCompanion();
            if (companion != null)
            {
                // The placeholder is chosen by AvatarUtils from the same avatar value that is
                // being displayed.
                ImageUtils.displayImage(avatarView, companion.getAvatar(), AvatarUtils.getPlaceholder(companion.getAvatar()));
                nameView.setText(companion.getName());
                majorView.setText(companion.getMajor());
                teamView.setText(companion.getTeam());
                detailView.setText(companion.getDetail());
                // Listeners are attached only on this path. onClick can therefore run only after a
                // non-null companion was seen, and it repeats the getUser().getCompanion() lookup
                // on that basis.
                commentView.setOnClickListener(this);
                chatButton.setOnClickListener(this);
                loadComments(companion.getId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_companion, container, false);
    }

    /**
     * 获取评论
     */
    private void loadComments(long companionId)
    {
        // The companion's id and the Page arguments shown define the request, and results go to a
        // CommentsCallback that holds this fragment.
        commentDao.loadComments(companionId, new CommentsCallback(this), new Page(1, 1));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.chat_button:
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // getId() is a Long narrowed with intValue, so the extra is stored as an int and
                // must be read with getIntExtra. The two flags reuse an existing ChatActivity in
                // the task, clear anything above it and deliver this intent through onNewIntent.
                intent.putExtra("key_companion_id", userManager.getUser().getCompanion().getId().intValue());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.comment_btn:
                // Unlike the chat case, the id is passed to CommentListNewActivity without
                // narrowing.
                CommentListNewActivity.start(getActivity(), userManager.getUser().getCompanion().getId());
                break;
        }
    }


    /**
     * Page name passed to the analytics page start and end calls.
     */
    private static final String tag = CompanionDetailFragment.class.getSimpleName();

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }
}
