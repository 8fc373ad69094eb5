/*
 * Lets the user pick one of four satisfaction levels, write a comment of 10 to 300 characters and
 * post it to the server. The radio group listener keeps the chosen level in a field. The menu's
 * publish item calls submitComment, which checks the text, builds a Comment, turns its declared
 * fields into a parameter map by reflection and sends it off the main thread. On a true reply the
 * comment is also saved through the local DAO. The activity then opens the thanks page for the two
 * highest levels, or simply closes.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.CommentSatisfactionEnum;
import com.norvanor.bethune.data.dao.CommentDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostCommentActivity extends MVPBaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String KEY_COMMENT
            = PostCommentActivity.class.getSimpleName() + ".key_comment";
    /**
     * The same name goes to onPageStart in onResume and to onPageEnd in onPause.
     */
    private static final String pageName = PostCommentActivity.class.getSimpleName();

    @InjectView(R.id.rg_satisfaction_container)
    RadioGroup rgSatisfaction;
    @InjectView(R.id.et_comment_content)
    EditText etContent;

    private UserManager userManager = UserManager.getInstance();
    /**
     * Until the user touches the radio group, a submission carries VERY_SATISFIED, which leads to
     * the thanks page.
     */
    private CommentSatisfactionEnum satisfaction = CommentSatisfactionEnum.VERY_SATISFIED;
    /**
     * Stays null if creating the DAO in onCreate throws.
     */
    private CommentDao commentDao;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PostCommentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        // A SQLException here only prints a stack trace, and the screen still opens.
        try {
            commentDao = new CommentDao(
                    RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        rgSatisfaction.setOnCheckedChangeListener(this);
        // The hint shows the same 10 and 300 bounds that submitComment enforces.
        etContent.setHint(getResources().getString(R.string.err_invalid_text_length, 10, 300));

        setTitle("评价");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item added, and returning true from its click handler consumes the
        // event.
        MenuItem item = menu.add("发布");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitComment();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void submitComment() {
        // The text is trimmed before it is measured, so "  hello  " counts as 5 characters.
        String trim = etContent.getText().toString().trim();
        // A 9-character comment is rejected, 10 and 300 characters are accepted, and 301 is
        // rejected with the same message as the hint.
        if (StringUtils.isEmpty(trim)
                || trim.length() < 10
                || trim.length() > 300) {
            UIUtils.showToast(
                    this,
                    getResources().getString(R.string.err_invalid_text_length, 10, 300));
            return;
        }

        final Comment comment = new Comment();
        comment.setContent(trim);
        comment.setUuid(UUID.randomUUID().toString());
        comment.setSatisfaction(satisfaction.getValue());
        comment.setCreateTime(DateUtils.currentTime());
        // With no user from UserManager, a fixed anonymous name is stored instead.
        User user = userManager.getUser();
        if (user == null) {
            comment.setUsername("匿名用户");
        } else {
            comment.setUsername(user.getName());
        }

        Map<String, Object> params = new HashMap<>();
        // Every declared field of Comment, including private ones made accessible, becomes a map
        // entry keyed by its field name, so renaming a field in Comment changes the request. A
        // field that cannot be read is left out after printing a stack trace.
        Field[] fields = comment.getClass().getDeclaredFields();   // 使用反射
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                params.put(f.getName(), f.get(comment));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // showLoading is empty in this class, so this call shows nothing itself; dismissLoading in
        // onFinally is its counterpart.
        showLoading(false);

        // The request runs on AsyncTask's thread pool, and results are observed on the main thread
        // so that the toast, DAO write and navigation run on the UI thread.
        RestClientFactory
                .getRestClient()
                .postComment(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // The reply is cast to Boolean, so any other type throws
                        // ClassCastException.
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean result) {
                        // On false nothing is saved or shown and the screen stays open for another
                        // try.
                        if (result) {
                            try {
                                // The comment is stored locally only after the server has accepted
                                // it.
                                commentDao.createOrUpdate(comment);
                                UIUtils.showToast(PostCommentActivity.this, "发布成功");
                                // For example, checking rb_very_satisfied ends on the thanks page,
                                // while rb_satisfied just closes this screen.
                                if (satisfaction == CommentSatisfactionEnum.VERY_SATISFIED
                                        || satisfaction == CommentSatisfactionEnum.VERY_VERY_SATISFIED) {
                                    openThanksPage();
                                } else {
                                    finish();
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        dismissLoading(false);
                    }
                });
    }

    private void openThanksPage() {
        // Finishing after starting the thanks page means going back from it skips this screen.
        ThanksForCommentActivity.start(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves the previous level in place.
        switch (checkedId) {
            case R.id.rb_unsatisfied:
                satisfaction = CommentSatisfactionEnum.UNSATISFIED;
                break;
            case R.id.rb_satisfied:
                satisfaction = CommentSatisfactionEnum.SATISFIED;
                break;
            case R.id.rb_very_satisfied:
                satisfaction = CommentSatisfactionEnum.VERY_SATISFIED;
                break;
            case R.id.rb_very_very_satisfied:
                satisfaction = CommentSatisfactionEnum.VERY_VERY_SATISFIED;
                break;
        }
    }
}
