/*
 * Shows the current person's diagnosis records in a pull-to-refresh list, newest first, or an
 * empty-state hint when there are none. Each resume and each pull calls onRefresh, which picks a
 * person id and calls loadMedicalRecords. A successful response goes to saveAndShowRecords, which
 * fills the list through showHistory on the main thread and then writes each record to the local
 * dao on a background thread. The three view fields must be bound before onViewCreated sets up the
 * adapter and row clicks. Tapping a row opens that record's detail screen, and a guide overlay
 * appears on the first visit only.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.DiagnosisHistoryAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.data.converter.DiagnosisResultTypeConverter;
import com.norvanor.bethune.data.dao.DiagnosisHistoryDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import roboguice.util.Ln;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 浏览诊断记录
 */
public class DiagnosisHistoryFragment extends MVPBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used as the analytics page name in onResume and onPause.
     */
    private final static String TAG = DiagnosisHistoryFragment.class.getSimpleName();

    @InjectView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv_medical_history)
    ListView lvMedicalHistory;
    @InjectView(R.id.tv_empty_hint)
    TextView tvEmptyDiagnosisHint;


    /**
     * Kept from onCreateView as the anchor the guide popup is shown on.
     */
    private View rootView;
    private DiagnosisHistoryAdapter adapter;
    /**
     * Page size sent with each records request. It doubles after every full page and lives as long
     * as this fragment instance, so the larger size carries across refreshes.
     */
    private int pageSize = 60;

    /**
     * Created in onViewCreated, and package-private so LoadRecordsOnSubscribe can read it.
     */
    DiagnosisHistoryDao dao;
    public static Fragment newInstance() {
        return new DiagnosisHistoryFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter, since this fragment loads its records directly and leaves
        // onDataLoaded empty.
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataLoaded(Object data) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_medical_history, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Shows the guide overlay only the first time
    private void showNewArchiveGuide() {


        // The flag lives in a private preferences file, and a missing key reads as 0, so a fresh
        // install counts as not yet shown.
        SharedPreferences settings = getActivity().getSharedPreferences("com.norvanor.bethune.config", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        if (settings.getInt("KEY_NEW_ARCHIVE_GUIDE", 0) == 0) {
            // The flag is written before the popup is shown, so a failed show is not retried on a
            // later visit.
            editor.putInt("KEY_NEW_ARCHIVE_GUIDE", 1);
            editor.apply();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.new_archive_guide,
                    null);
            final PopupWindow popupWindow = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets the focusable popup be dismissed by outside touches and
            // the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);

            try {
                // Showing waits 100 ms on this thread's Handler. showAtLocation runs later,
                // inside run(), so it has its own catch there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }

                }, 100L);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }


            // Tapping anywhere on the full-screen guide dismisses it.
            layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();


                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        try {
            // On SQLException the error is only printed, and dao is left unset.
            dao = new DiagnosisHistoryDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();  
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_bar_bg_color);
        adapter = new DiagnosisHistoryAdapter(getActivity());
        lvMedicalHistory.setAdapter(adapter);

        // The adapter holds the sorted list, so the clicked position maps straight to the tapped
        // record.
        lvMedicalHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiagnosisHistoryModel item = (DiagnosisHistoryModel) parent.getAdapter().getItem(position);
                DiagnosisDetailActivity.startWithRecord(getActivity(), item);
            }
        });

        // This call comes after inflation because the delayed show anchors on rootView.
        showNewArchiveGuide();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Records are reloaded from the server on every resume, not only on a pull.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    private void loadMedicalRecords(long personId) {
        // Only the page size goes into the parameter map, because the person id is passed as its
        // own argument.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        RsAPI api = new RestAdapterBuilder(true).setConverter(DiagnosisResultTypeConverter.getGsonConverter()).build().create(RsAPI.class);
        // The request runs on the AsyncTask thread pool and delivers its results on the main
        // thread, where the adapter and views may be touched.
        api.getMedicalRecords(personId, params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                // The cast relies on the converter returning a list of DiagnosisHistoryModel.
                handleRecords((List<DiagnosisHistoryModel>) o);
            }

            public void handleRecords(List<DiagnosisHistoryModel> s) {
                Ln.d(s);
                // Every response is shown and saved. With pageSize 60, a response of exactly 60
                // also sets pageSize to 120 for the next load.
                if (s.size() < pageSize) {
                    saveAndShowRecords(s);
                } else {
                    saveAndShowRecords(s);
                    // a full page came back: double the page size for the next load
                    pageSize = pageSize + pageSize;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // No toast is shown when the error or its message is null.
                if (e != null && e.getMessage() != null) {
                    UIUtils.showToast(DiagnosisHistoryFragment.this.getActivity(), e.getMessage());
                }
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
                DiagnosisHistoryFragment.this.showLoading(false);
                // The view field can be null here, because the injector's reset clears it.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    void showHistory(List<DiagnosisHistoryModel> list) {
        // A null list leaves the adapter unchanged, and only the visibility below is updated.
        if (list != null) {
            adapter.clear();
            // The caller's list is sorted in place before it is added. For updatedAt values 100
            // and 200, Long.compare(200, 100) is positive, so the record at 200 comes first.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByUpdatedAt((DiagnosisHistoryModel) lhs, (DiagnosisHistoryModel) rhs);
                }

                // newest first
                public int compareByUpdatedAt(DiagnosisHistoryModel lhs, DiagnosisHistoryModel rhs) {
                    return Long.compare(rhs.getUpdatedAt(), lhs.getUpdatedAt());
                }
            });
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Visibility follows the adapter's contents rather than the argument, so a null call shows
        // whatever the adapter already holds.
        if (adapter.getItems().size() > 0) {
            lvMedicalHistory.setVisibility(View.VISIBLE);
            tvEmptyDiagnosisHint.setVisibility(View.GONE);
        } else {
            lvMedicalHistory.setVisibility(View.GONE);
            tvEmptyDiagnosisHint.setVisibility(View.VISIBLE);
        }
    }

    private void saveAndShowRecords(final List<DiagnosisHistoryModel> records) {
        // CollectionUtils.isEmpty is true for both null and an empty list, so neither case reaches
        // the save step.
        if (CollectionUtils.isEmpty(records)) {
            // Here the adapter is emptied and showHistory(null) sets the visibility of the
            // list and the empty hint from the now empty adapter.
            adapter.clear();
            adapter.notifyDataSetChanged();
            showHistory(null);
            return;
        }
        // The list is shown before saving, so the user does not wait for the database writes.
        showHistory(records);
        Observable s = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                saveRecords((Subscriber) o);
            }

            public void saveRecords(Subscriber<? super Object> subscriber) {
                // A record that fails to save is logged and skipped, and the loop goes on with the
                // rest.
                for (DiagnosisHistoryModel record : records) {
                    try {
                        dao.createOrUpdate(record);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Ln.e(e);
                    }
                }
                // The emitted 1 only signals that the loop has finished.
                subscriber.onNext(1);
                subscriber.onCompleted();
            }
        });
        // Subscribing starts the save on the AsyncTask pool, and no observer is passed because no
        // result is used.
        s.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onRefresh() {
        // -1 means no current person is set, so the cached PersonInfo is used instead.
        long currentPersonId = ArchiveUserGlobalInfo.getCurrentPersonId();
        if (currentPersonId != -1L) {
            loadMedicalRecords(currentPersonId);
        } else {
            PersonInfo personInfo = CacheUtils.uniqueInstance().get(PersonInfo.class);
            // With no cached person either, no request is made.
            if (personInfo != null) {
                loadMedicalRecords(personInfo.getId());
            }
        }
    }
}
