/*
 * Shows a doctor's comments as plain text rows, each written as username and content, in a simple
 * list. The rows are filled straight from a local database query, with no presenter logic.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.dao.CommentDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Comment;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists the comments users left for a doctor (first page, through CommentDao).
 */
public class CommentListNewActivity extends MVPBaseActivity {

    /**
     * Intent extra key shared by start and onCreate; both must use the same key for the doctor id
     * to arrive.
     */
    private static final String DOCTOR_ID_KEY = "DOCTOR_ID";

    public static void start(Context ctx, long doctorId) {
        Intent intent = new Intent(ctx, CommentListNewActivity.class);
        intent.putExtra(DOCTOR_ID_KEY, doctorId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list_new);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        try {
            // A missing extra reads as doctor id 0. The adapter starts empty and gains one row for
            // each comment the subscriber receives.
            new CommentDao(RsSqliteOpenHelper.uniqueInstance()).loadComments(getIntent().getLongExtra(DOCTOR_ID_KEY, 0),
                    new BaseSubscriber<List<Comment>>(this) {
                        @Override
                        public void onSuccess(List<Comment> comments) {
                            for (Comment comment : comments) {
                                adapter.add(comment.getUsername() + "：" + comment.getContent());
                            }
                        }
                    }, new Page());
        } catch (SQLException e) {
            // Only a SQLException thrown while the query is being set up lands here; it is logged,
            // and the user sees a short toast.
            e.printStackTrace();
            Toast.makeText(this, "加载评论失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter satisfies MVPBaseActivity, since this screen does its loading
        // itself.
        return new MVPBasePresenter();
    }
}
