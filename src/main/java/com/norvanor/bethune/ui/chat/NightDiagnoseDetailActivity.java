/*
 * Shows a paged list of treatments for one service type, split into an urgent section and a normal
 * section, next to the assigned companion's avatar, name and details. onResume clears the
 * sections, resets page to 1 and calls loadTreatments. Scrolling to the end of the list calls
 * onLoadMore, which raises the shared page counter before it loads the next page. A response for
 * page 1 replaces the two sections and a later page extends them; the sections then go to the
 * adapter along with diagnoseType. onPause cancels the pending request, and applyTheme chooses the
 * colours from diagnoseType.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NightDiagnoseDetailActivity extends MVPBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OverScrollListView.OnLoadMoreListener {

    @InjectView(R.id.todayrecord)
    OverScrollListView todayrecord;
    @InjectView(R.id.main_container)
    MultiStateView mainContainer;

    /**
     * Receives the sections and diagnoseType after each successful load, and receives the emptied
     * sections in onResume.
     */
    public NightDiagnoseAdapter adapter;
    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.close_img)
    ImageView closeImg;
    @InjectView(R.id.main_view)
    RelativeLayout mainView;

    /**
     * Number of the page last requested, starting at 1. The response callbacks read this field,
     * not the method parameter, so it must already be updated before loadTreatments is called.
     */
    public int page = 1;
    /**
     * Service type sent with every treatments request; read from the intent under typeExtraKey,
     * defaulting to 0.
     */
    public int nightDiagnoseType = 0;
    /**
     * Read from the DIAGNOSE_TYPE extra (default 0); it selects the theme, goes to the adapter,
     * and is passed back to NightDiagnoseSurfaceActivity when the user navigates back.
     */
    public int diagnoseType = 0;
    @InjectView(R.id.ll_nurse_info_container)
    LinearLayout llNurseInfoContainer;
    @InjectView(R.id.iv_doc_avatar)
    RoundedImageView ivDocAvatar;
    @InjectView(R.id.doctor_name)
    TextView doctorName;
    @InjectView(R.id.doctor_detail)
    TextView doctorDetail;
    @InjectView(R.id.img_quick_selfdiagnose)
    ImageView imgQuickSelfDiagnose;
    /**
     * When diagnoseType equals this value, applyTheme uses white text on a brown background.
     */
    private static int NIGHT_TYPE = 0;
    private static int DAY_TYPE = 1;
    private String diagnoseName;
    /**
     * After a successful load this holds two sections: index 0 holds the urgent entries (priority
     * 0) and index 1 the normal entries (priority 1).
     */
    public ArrayList<NightTreatMentsExtra> sections = new ArrayList<NightTreatMentsExtra>();
    /**
     * Each call to loadTreatments overwrites this, so onPause cancels only the latest request.
     */
    private Subscription treatmentsSubscription;
    public final String typeExtraKey = "NIGHTDIAGNOSE_TYPE";

    /**
     * Reads the extras, then sets up the list's load-more footer, listener and adapter, the click
     * listeners, the title, the retry view and the theme. No data is requested here; the first
     * load starts in onResume, which runs after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightdiagnosedetail);
        ButterKnife.inject(this);
        nightDiagnoseType = getIntent().getIntExtra(typeExtraKey, 0);
        diagnoseType = getIntent().getIntExtra("DIAGNOSE_TYPE",0);
        diagnoseName = getIntent().getStringExtra("NIGHTDIAGNOSE_NAME");
        adapter = new NightDiagnoseAdapter(NightDiagnoseDetailActivity.this);
        PullToLoadMoreFooterView footer = (PullToLoadMoreFooterView) getLayoutInflater().inflate(R.layout.overscroll_list_footer, null);
        todayrecord.setPullToLoadMoreFooterView(footer);
        todayrecord.setOnLoadMoreListener(this);
        todayrecord.setAdapter(adapter);

        backImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        imgQuickSelfDiagnose.setOnClickListener(this);
        setTitle(diagnoseName);
        setTitleColor(getResources().getColor(R.color.dark_text));

        // Both calls use views bound by ButterKnife.inject, and applyTheme also needs
        // diagnoseType, so they have to come after the extras are read.
        initRetryView();
        applyTheme();
    }

    /**
     * Wires the retry control inside the view for state 1, which the load paths show when a first
     * page fails or returns nothing. Tapping it shows state 3 and requests the current page again.
     */
    public void initRetryView() {
        mainContainer.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainContainer.setViewState(3);
                loadTreatments(nightDiagnoseType, page);

            }
        });
    }


    /**
     * Shows state 3, then requests 20 items for the given type and page. The request runs on the
     * AsyncTask thread pool and results come back on the main thread, so the callbacks can touch
     * views directly.
     */
    public void loadTreatments(int nightServesType, int page) {
        mainContainer.setViewState(3);
        treatmentsSubscription = RestClientFactory.getRestService().getTreatMents(nightServesType, page, 20)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                         onTreatmentsReceived((NightServesTreatments) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sets the error view, or shows the list again after a failed load-more,
                        // before the base subscriber's own error handling runs.
                        if (NightDiagnoseDetailActivity.this.page > 1) {
                            // Example: if the request for page 3 fails, page goes back to 2, so
                            // the next load-more asks for page 3 again while the entries from
                            // pages 1 and 2 stay on screen.
                            NightDiagnoseDetailActivity.this.page--;
                            mainContainer.setViewState(0);
                        } else {
                            mainContainer.setViewState(1);
                        }
                        todayrecord.onLoadMoreComplete();
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    // Called from onSuccess with the response cast to NightServesTreatments, and
                    // calls the base onSuccess first. A null response shows state 1 and a missing
                    // list shows state 2; both turn off load-more. In every branch
                    // onLoadMoreComplete is called, so the footer stops loading.
                    public void onTreatmentsReceived(final NightServesTreatments nightServesTreatments) {
                        super.onSuccess(nightServesTreatments);
                        // The first page replaces the sections; later pages are appended to
                        // them.
                        if (NightDiagnoseDetailActivity.this.page == 1) {
                            sections.removeAll(sections);
                        }
                        if (nightServesTreatments == null) {
                            mainContainer.setViewState(1);
                            todayrecord.setLoadMoreEnabled(false);
                            todayrecord.onLoadMoreComplete();

                        } else if (nightServesTreatments.getNightTreatMentsList() == null) {
                            mainContainer.setViewState(2);
                            todayrecord.setLoadMoreEnabled(false);
                            todayrecord.onLoadMoreComplete();
                        } else {

                            // Below, only the name, major, team and avatar of this copy are read,
                            // to fill the companion header.
                            CompanionVO companionVO;
                            companionVO = new CompanionVO();
                            companionVO.setAvatar(nightServesTreatments.getCompanionVO().getAvatar());
                            companionVO.setDetail(nightServesTreatments.getCompanionVO().getDetail());
                            companionVO.setMajor(nightServesTreatments.getCompanionVO().getMajor());
                            companionVO.setName(nightServesTreatments.getCompanionVO().getName());
                            companionVO.setSex(nightServesTreatments.getCompanionVO().getSex());
                            companionVO.setTeam(nightServesTreatments.getCompanionVO().getTeam());
                            // The quick self-diagnose button is visible only when the response
                            // includes a self-service entry; that entry's url and type decide
                            // which page opens.
                            if (nightServesTreatments.getSelfService() != null) {
                                imgQuickSelfDiagnose.setVisibility(View.VISIBLE);
                                // This replaces the listener set in onCreate, so it runs the
                                // analytics case in onClick itself.
                                imgQuickSelfDiagnose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NightDiagnoseDetailActivity.this.onClick(v);
                                        PageViewActivity.startWithCache(NightDiagnoseDetailActivity.this, nightServesTreatments.getSelfService().getUrl(), nightServesTreatments.getSelfService().getNightServesType(), false);
                                    }
                                });
                            } else {
                                imgQuickSelfDiagnose.setVisibility(View.GONE);
                            }
                            // Copies each URGENT entry field by field into a new NightTreatMents;
                            // these copies form the priority-0 section.
                            List<NightTreatMents> nightTreatMentsesp = new ArrayList<NightTreatMents>();
                            for (int i = 0; i < nightServesTreatments.getNightTreatMentsList().getURGENT().size(); i++) {
                                NightTreatMents nightTreatMents = new NightTreatMents();
                                nightTreatMents.setDeal(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getDeal());
                                nightTreatMents.setDesc(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getDesc());
                                nightTreatMents.setId(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getId());
                                nightTreatMents.setNightServesType(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getNightServesType());
                                nightTreatMents.setPriority(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getPriority());
                                nightTreatMents.setSymptom(nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getSymptom());
                                nightTreatMents.symptoms = nightServesTreatments.getNightTreatMentsList().getURGENT().get(i).getSymptoms();
                                nightTreatMentsesp.add(nightTreatMents);

                            }

                            final NightTreatMentsExtra nightTreatMentsExtraYes = new NightTreatMentsExtra();
                            nightTreatMentsExtraYes.setPriority(0);
                            nightTreatMentsExtraYes.setNightTreatMentsList(nightTreatMentsesp);


                            // Copies the NORMAL entries the same way; these copies form the
                            // priority-1 section.
                            List<NightTreatMents> nightTreatMentsno = new ArrayList<NightTreatMents>();
                            for (int i = 0; i < nightServesTreatments.getNightTreatMentsList().getNORMAL().size(); i++) {
                                NightTreatMents nightTreatMents = new NightTreatMents();
                                nightTreatMents.setDeal(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getDeal());
                                nightTreatMents.setDesc(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getDesc());
                                nightTreatMents.setId(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getId());
                                nightTreatMents.setNightServesType(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getNightServesType());
                                nightTreatMents.setPriority(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getPriority());
                                nightTreatMents.setSymptom(nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getSymptom());
                                nightTreatMents.symptoms = nightServesTreatments.getNightTreatMentsList().getNORMAL().get(i).getSymptoms();
                                nightTreatMentsno.add(nightTreatMents);

                            }

                            final NightTreatMentsExtra nightTreatMentsExtraNo = new NightTreatMentsExtra();
                            nightTreatMentsExtraNo.setPriority(1);
                            nightTreatMentsExtraNo.setNightTreatMentsList(nightTreatMentsno);

                            // Load-more stays on only when this page came back full, meaning
                            // urgent plus normal equals the page size of 20. Example: 12 urgent
                            // and 8 normal keeps it on, while 9 and 6 make 15, which marks the
                            // last page and turns it off.
                            todayrecord.setLoadMoreEnabled(
                                    nightServesTreatments.getNightTreatMentsList().getNORMAL().size() + nightServesTreatments.getNightTreatMentsList().getURGENT().size() == 20);
                            mainContainer.setViewState(0);
                            doctorName.setText(companionVO.getName().toString());
                            doctorDetail.setText(companionVO.getMajor() + " | " + companionVO.getTeam());

                            ImageUtils.displayImageDefault(ivDocAvatar, companionVO.getAvatar());

                            // On a later page both sections already exist, so the new entries are
                            // appended to them and urgent entries from page 2 join the urgent
                            // section. On page 1 the list was just emptied, so the two new
                            // sections are added.
                            if (sections.size() == 2) {
                                sections.get(0).getNightTreatMentsList().addAll(nightTreatMentsesp);
                                sections.get(1).getNightTreatMentsList().addAll(nightTreatMentsno);
                            } else {
                                sections.add(nightTreatMentsExtraYes);
                                sections.add(nightTreatMentsExtraNo);
                            }

                            adapter.setData(sections,diagnoseType);
                            adapter.notifyDataSetChanged();
                            todayrecord.onLoadMoreComplete();

                        }
                    }
                });
    }

    /**
     * Uses the base presenter; this screen does its loading itself in loadTreatments.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object object) {

    }

    @Override
    public void showLoading(boolean ptrMode) {

    }

    /**
     * Cancels the request in flight so its callbacks do not update the views while the screen is
     * paused; onResume then reloads from page 1 anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (treatmentsSubscription != null) {
            treatmentsSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empties each section's entry list and then the list of sections, passes the empty data to
     * the adapter, and reloads page 1. Every return to the screen therefore starts again from a
     * fresh first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(sections.size()>0){
        for(int i=0;i<sections.size();i++){
            sections.get(i).getNightTreatMentsList().removeAll(sections.get(i).getNightTreatMentsList());
        }
        sections.removeAll(sections);
        adapter.setData(sections,diagnoseType);
        adapter.notifyDataSetChanged();}
        page = 1;
        loadTreatments(nightDiagnoseType, page);
    }

    /**
     * The page number is raised before the request; if the request fails, onError lowers it again.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadTreatments(nightDiagnoseType, page);

    }

    @Override
    public void onRefresh() {
    }

    /**
     * After the default back handling, opens NightDiagnoseSurfaceActivity with the same
     * diagnoseType and finishes, which matches what the back image does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NightDiagnoseSurfaceActivity.class);
        intent.putExtra("DIAGNOSE_TYPE", diagnoseType);
        this.startActivity(intent);
        NightDiagnoseDetailActivity.this.finish();
    }


    /**
     * The back image goes back to the surface screen and the close image only finishes. For the
     * quick self-diagnose button this method only logs the analytics event; the navigation comes
     * from the listener set in onTreatmentsReceived, which calls this method first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                Intent intent = new Intent(this, NightDiagnoseSurfaceActivity.class);
                intent.putExtra("DIAGNOSE_TYPE", diagnoseType);
                this.startActivity(intent);
                NightDiagnoseDetailActivity.this.finish();
                break;
            case R.id.close_img:
                NightDiagnoseDetailActivity.this.finish();
                break;
            case R.id.img_quick_selfdiagnose:
                MobclickAgent.onEvent(this, MobileEvent.QUICK_SELFDIAGNOSE_FLAGDETAIL.name());
                break;
        }
    }

    /**
     * Any diagnoseType other than NIGHT_TYPE gets dark text on white with the plain back icon;
     * NIGHT_TYPE gets white text on a translucent brown background. Both branches use the same
     * close icon.
     */
    public void applyTheme() {
        if (diagnoseType != NIGHT_TYPE) {
            doctorName.setTextColor(getResources().getColor(R.color.dark_text));
            doctorDetail.setTextColor(getResources().getColor(R.color.dark_text));
            mainView.setBackgroundColor(getResources().getColor(R.color.white));
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.back));
            closeImg.setImageDrawable(getResources().getDrawable(R.drawable.popup_close));
        } else {
            doctorName.setTextColor(getResources().getColor(R.color.white));
            doctorDetail.setTextColor(getResources().getColor(R.color.white));
            mainView.setBackgroundColor(getResources().getColor(R.color.brown_transparentb));
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_back));
            closeImg.setImageDrawable(getResources().getDrawable(R.drawable.popup_close));
        }
    }
}
