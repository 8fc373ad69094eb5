/*
 * Displays one diagnosis record together with its to-do items and treatment courses, and lets the
 * user toggle to-dos, edit the record or delete it. The record arrives through the launching
 * intent either as a whole model or as an id; an id is looked up in the local database and then
 * fetched from the server if absent. Once the record is known, showRecord marks it read locally
 * and remotely and starts two independent requests whose results fill the to-do and course
 * layouts. Two maps keyed by item id keep each row shown once and let later server replies find
 * their row. currentCourse is what the edit screen receives, and that screen's result replaces the
 * course list.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.DiagnosisReadStatus;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.TodoStatusEnum;
import com.norvanor.bethune.common.view.CourseItemView;
import com.norvanor.bethune.common.view.TodoItemView;
import com.norvanor.bethune.data.dao.CourseDao;
import com.norvanor.bethune.data.dao.DiagnosisHistoryDao;
import com.norvanor.bethune.data.dao.TodoDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.Todo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.NetUploadImageActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsDialog;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.util.Ln;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiagnosisDetailActivity extends MVPBaseActivity {


    private static final String TAG = DiagnosisDetailActivity.class.getSimpleName();

    /**
     * Null until loadRecordArguments resolves a record. The menu and showRecord check for it, but
     * the loaders and the delete path read it directly, so they may only run afterwards.
     */
    private DiagnosisHistoryModel history;

    /**
     * Set from the DATA_ID extra, or by showRecord from the loaded model; deleteRecord2 uses it to
     * remove the local row.
     */
    private long historyId;


    /**
     * This and the other injected views are assigned by the generated injector and cleared by its
     * reset.
     */
    @InjectView(R.id.todo_layout)
    LinearLayout todoLayout;

    @InjectView(R.id.course_layout)
    LinearLayout courseLayout;

    @InjectView(R.id.todoLoadingTv)
    TextView todoLoadingTv;

    @InjectView(R.id.courseLoadingTv)
    TextView courseLoadingTv;

    @InjectView(R.id.resource_norvanor)
    TextView resourceNorvanorTv;

    @InjectView(R.id.health_type)
    TextView healthTypeTv;


    /**
     * Rows keyed by to-do id: showTodos skips ids already present, and changeTodoStatus2 uses the
     * id of the server reply to find the row to update.
     */
    private Map<Integer, TodoItemView> todoViews = new HashMap<>();

    /**
     * Rows keyed by course id; onActivityResult clears this together with the layout, otherwise an
     * edited course with a known id would be skipped.
     */
    private Map<Integer, CourseItemView> courseViews = new HashMap<>();

    @InjectView(R.id.tv_subject)
    TextView tvSubject;

    /**
     * The three DAOs are created in onCreate; if that throws, the exception is only printed and
     * they remain null.
     */
    private CourseDao courseDao;

    private TodoDao todoDao;

    private DiagnosisHistoryDao historyDao;

    /**
     * Course handed to the edit screen; the edit menu refuses to open while it is still null.
     */
    private Course currentCourse;



    /**
     * A recordType of 1 selects the health label and uses the record type as subject; any other
     * value selects the disease label and the disease name.
     */
    private boolean isHealthType() {
        boolean isHealth = (history.getRecordType() == 1);

        return isHealth;

    }


    /**
     * Reads the row's time text in the MM-dd HH:mm pattern and reports whether that moment, placed
     * in the current year, lies after now.
     */
    private boolean isTodoTimeInFuture(CharSequence content) {
        Date t = DateUtils.parseDate(content.toString(), "MM-dd HH:mm");

        Calendar current = Calendar.getInstance();
        Calendar todoTime = Calendar.getInstance();
        todoTime.setTime(t);
        // 这个出来的时间是1970 1 1 打印的，没办法，只这样了。
        todoTime.set(Calendar.YEAR, current.get(Calendar.YEAR));

        // For example, at 09:00 on 15 March a to-do reading 03-15 08:30 resolves to an earlier
        // instant, so this returns false and the tap is allowed.
        if(todoTime.getTime().getTime() > current.getTime().getTime()) {
            return true; // 未到规定时间
        }
        return false;
    }


    private View.OnClickListener todoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final TodoItemView currentView = (TodoItemView)v;
            TextView todoTimeTv = (TextView)v.findViewById(R.id.todoTimeTv);


            // A to-do whose time has not come yet only gets a warning toast. Otherwise a progress
            // message is shown, and changeTodoStatus2 hides it when its request ends.
            if(isTodoTimeInFuture(todoTimeTv.getText())) {
                UIUtils.showToast(getApplicationContext(),
                        getResources().getString(R.string.not_reach_todo_time_warning));
            } else {
                showLoadingWithMessage(false, "正在提交...");
                changeTodoStatus2(currentView.getTodo());
            }


        }
    };

    /**
     * The model goes in under DATA, which loadRecordArguments checks before DATA_ID, so the record
     * is shown without any lookup.
     */
    public static void startWithRecord(Context context, DiagnosisHistoryModel record) {
        Intent intent = new Intent(context, DiagnosisDetailActivity.class);
        intent.putExtra("DATA", record);
        context.startActivity(intent);
    }

    /**
     * Only the id travels; the detail screen then resolves it from the local database or the
     * server.
     */
    public static void startWithId(Context context, long recordId) {
        Intent intent = new Intent(context, DiagnosisDetailActivity.class);
        intent.putExtra("DATA_ID", recordId);
        context.startActivity(intent);
    }

    /**
     * Request code 2201 is the one the edit item uses, so only a successful edit lands here. The
     * returned course becomes the only course shown, and its title replaces the subject text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2201 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                Course course = (Course)extras.get("course");
                if(course != null) {
                    List<Course> courses = new ArrayList<>();
                    tvSubject.setText(course.getDiagnoseTitle());
                    courses.add(course);
                    // Map and layout are cleared together: with the old entry still in the map,
                    // showCourses would skip the edited course because its id is already known.
                    courseViews.clear();
                    courseLayout.removeAllViews();
                    // The edited course is shown with needEdit set, matching loadCourseList, which
                    // enables editing for the same channel 1 records that offer the edit item.
                    showCourses(courses, true);
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The layout and the DAOs must exist before loadRecordArguments, because showRecord writes
        // to the views and the id path queries historyDao.
        setContentView(R.layout.activity_diagnosis_detail);
        setTitle("诊疗详情");


        try {
            historyDao = new DiagnosisHistoryDao(RsSqliteOpenHelper.uniqueInstance());
            todoDao = new TodoDao(RsSqliteOpenHelper.uniqueInstance());
            courseDao = new CourseDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        loadRecordArguments();


    }


    /**
     * Only channel 1 records get the edit item. Every record can be deleted. While the record is
     * still being fetched the menu stays empty; it is built again once the record arrives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(history == null) {
            return super.onCreateOptionsMenu(menu);
        }
        if(history.getChannel() == 1) {
            MenuItem editMenu = menu.add("编辑");

            editMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            editMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    MobclickAgent.onEvent(DiagnosisDetailActivity.this, MobileEvent.RECORD_DIAGNOSIS_EDIT.name());

                    Intent intent = new Intent(DiagnosisDetailActivity.this, NetUploadImageActivity.class);
                    // currentCourse is set only after the course list has arrived, so an early tap
                    // gets an error message instead of launching the edit screen.
                    if(history == null || currentCourse == null) {
                        UIUtils.showMessage(DiagnosisDetailActivity.this, "", "不好意思，出错了。");
                        return true;
                    } else {
                        intent.putExtra("extra_course", currentCourse);
                    }
                    // The result comes back to onActivityResult under the same request code.
                    startActivityForResult(intent, 2201);
                    return true;
                }
            });
        }


        MenuItem deleteMenu = menu.add("删除");

        deleteMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        deleteMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                MobclickAgent.onEvent(DiagnosisDetailActivity.this, MobileEvent.RECORD_DIAGNOSIS_DELETE.name());

                new RsDialog(DiagnosisDetailActivity.this)
                        .setTitleText("删除病历")
                        .setContentText(history.getChannel() == 1 ? "您确定要删除记录么?" : "您确定要删除医生辛辛苦苦添加的病历吗?")
                        .setPositiveListener(new RsDialog.OnClickListener(){
                            @Override
                            public void onClick(RsDialog dialog) {
                                deleteRecord2();
                            }
                        })
                        .setNegativeListener(new RsDialog.OnClickListener(){

                            @Override
                            public void onClick(RsDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The server delete goes first; only on success is the local row removed by historyId and the
     * screen finished. A local SQLException is passed to onError, and finish still follows.
     */
    private void deleteRecord2() {
        BaseSubscriber s = new BaseSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                UIUtils.showToast(DiagnosisDetailActivity.this, "删除成功");

                try {
                    historyDao.deleteById(historyId);
                } catch (SQLException e) {
                    onError(e);
                }

                finish();
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);

                hideProgress(false);
            }
        };


        // Work runs on the AsyncTask thread pool and results are delivered on the main thread, so
        // the callbacks can touch views; the other requests in this class use the same chain.
        RestClientFactory.getApi().deleteRecord((int)history.getId())
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(s);

    }

    /**
     * Does nothing while history is null. Channel 1 records hide the source and health type views.
     * The record is then marked read in memory, in the local database and on the server, and the
     * two lists load independently.
     */
    private void showRecord() {
        if(history != null) {
            historyId = history.getId();

            if(history.getChannel() == 1) {
                resourceNorvanorTv.setVisibility(View.GONE);
                healthTypeTv.setVisibility(View.GONE);
            }

            if(isHealthType()) {
                healthTypeTv.setText("保健");
                tvSubject.setText(history.getType());
            } else {
                healthTypeTv.setText("疾病");
                tvSubject.setText(history.getDisease());
            }

            // The in-memory model is updated as well, so it agrees with the local row written
            // next.
            history.setIsRead(DiagnosisReadStatus.hasRead.ordinal());

            historyDao.updateReadStatus(history.getId(), DiagnosisReadStatus.hasRead.ordinal());

            markRecordRead(history.getId());


            loadTodoList();

            loadCourseList();
        }
    }

    /**
     * Tells the server the record was read; nothing in the reply is used here beyond the base
     * subscriber's handling.
     */
    private void markRecordRead(long recordId) {
        RestClientFactory.getApi().readMedicalRecord(recordId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }
                });
    }

    /**
     * A null or empty list hides the layout. Only courses whose id is not yet in courseViews get a
     * row, and currentCourse follows each added row. Adding courses with ids 3 and 5 leaves it on
     * 5, while a list whose ids are all present changes nothing.
     */
    private void showCourses(List<Course> courses, boolean needEdit) {
        if(courses != null && courses.size() > 0) {
            courseLayout.setVisibility(View.VISIBLE);

            for(Course course : courses) {
                if(!courseViews.containsKey(course.getId())) {
                    CourseItemView itemView = new CourseItemView(this, course, needEdit);

                    courseLayout.addView(itemView);

                    currentCourse = course;

                    courseViews.put(course.getId(), itemView);
                }
            }

        } else {
            courseLayout.setVisibility(View.GONE);
        }

    }

    private void showTodos(List<Todo> todos) {
        if(todos != null && todos.size() > 0) {
            todoLayout.setVisibility(View.VISIBLE);

            for(Todo todo : todos) {


                if(!todoViews.containsKey(todo.getId())) {
                    TodoItemView todoView = new TodoItemView(this, todo);

                    todoLayout.addView(todoView);

                    todoView.setOnClickListener(todoClickListener);

                    todoViews.put(todo.getId(), todoView);
                }


            }

        } else {
            todoLayout.setVisibility(View.GONE);
        }

    }


    /**
     * The loading text is hidden in onFinally rather than in onSuccess.
     */
    private void loadTodoList() {
        RestClientFactory.getApi().getTodoList((int)history.getId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Todo>>(this) {
                    @Override
                    public void onSuccess(List<Todo> todos) {
                        showTodos(todos);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                        todoLoadingTv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The first course becomes currentCourse, then showCourses reassigns it for each new row, so a
     * fresh list of two courses ends on the second. Rows get edit controls only for channel 1
     * records.
     */
    private void loadCourseList() {
        RestClientFactory.getApi().getCourseList((int)history.getId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Course>>(this) {
                    @Override
                    public void onSuccess(List<Course> courses) {

                        if(courses.size() > 0) {
                            currentCourse = courses.get(0);
                        }
                        showCourses(courses, history.getChannel() == 1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                        courseLoadingTv.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * The DATA extra wins over DATA_ID, and with neither nothing is loaded. An id is first looked
     * up in the local database. Only when that yields no record is the server asked, with the
     * current person id, and a non-null reply is cached with createIfNotExists before being shown.
     */
    private void loadRecordArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("DATA")) {
            history = (DiagnosisHistoryModel)bundle.get("DATA");

            showRecord();

        } else if(bundle != null && bundle.containsKey("DATA_ID")) {
            historyId = bundle.getLong("DATA_ID");
            try {
                history = historyDao.queryForId(historyId);
            } catch (SQLException e) {
                Ln.e(e);
            }

            if(history == null) {
                showProgress(false);

                RestClientFactory.getApi().getRecord(historyId, ArchiveUserGlobalInfo.getCurrentPersonId())
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<DiagnosisHistoryModel>(this) {
                            @Override
                            public void onSuccess(DiagnosisHistoryModel historyModel) {
                                if(historyModel != null) {
                                    history = historyModel;
                                    // The menu was built while history was null and so left empty;
                                    // invalidating it makes onCreateOptionsMenu run again with the
                                    // record.
                                    invalidateOptionsMenu();
                                    try {
                                        historyDao.createIfNotExists(historyModel);
                                    } catch (SQLException e) {
                                        Ln.e(e);
                                    }
                                    showRecord();
                                }
                            }


                            @Override
                            public void onFinally(Throwable e) {
                                super.onFinally(e);
                                // Pairs with the showProgress call made before the request.
                                hideProgress(false);
                            }
                        });
            } else {
                showRecord();
            }
        }
    }


    /**
     * Analytics session tracking; onPause closes what this opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * A plain base presenter; setData and loadData stay empty because this screen calls the API
     * directly.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * A DEFAULT to-do becomes FINISH and any other status becomes DEFAULT, so tapping twice
     * toggles back. The server's returned to-do, not the argument, drives the update: its id picks
     * the row, finished to-dos are saved locally with createOrUpdate, and the row's check mark
     * follows the returned status.
     */
    private void changeTodoStatus2(final Todo currentTodo) {
        int newStatus = 0;

        if(currentTodo.getStatus() == TodoStatusEnum.DEFAULT.ordinal()) {
            newStatus = TodoStatusEnum.FINISH.ordinal();
        } else {
            newStatus = TodoStatusEnum.DEFAULT.ordinal();
        }

        RestClientFactory.getApi().changeTodoStatus(currentTodo.getId(), newStatus)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Todo>(this) {
                    @Override
                    public void onSuccess(Todo todo) {
                        Log.i(TAG, todo.toString());
                        TodoItemView currentTodoView = todoViews.get(todo.getId());
                        currentTodoView.setTodo(todo);
                        if(todo.getStatus() == TodoStatusEnum.FINISH.ordinal()) {
                            try {
                                todoDao.createOrUpdate(todo);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            currentTodoView.setCheck(true);

                        } else {
                            currentTodoView.setCheck(false);
                        }

                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        hideProgress(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
