/*
 * Shows a two-section list of symptoms from the rest service, in either night or noon mode as
 * chosen by the DIAGNOSE_TYPE intent extra. onCreate binds the views, wires the adapter, the close
 * image and the retry button, subscribes to the RxBus and applies the mode's colours. onResume
 * empties the previous sections and calls loadSymptoms, which pairs consecutive symptoms into
 * rows, appends a pediatrics section and a gynecology section to extraLists, and moves the
 * MultiStateView through four numeric states. The adapter holds extraLists by reference, and the
 * screen finishes when the close image is tapped or any SympToms arrives on the bus, which the
 * adapter posts after opening a detail screen.
 */
package com.norvanor.bethune.ui.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NightDiagnoseSurfaceActivity extends MVPBaseActivity
        implements View.OnClickListener {

    @InjectView(R.id.img_close)
    ImageView imgClose;

    @InjectView(R.id.nightdiagnoseview)
    LinearLayout nightdiagnoseview;

    @InjectView(R.id.listview_record)
    OverScrollListView listviewRecord;

    @InjectView(R.id.main_container)
    MultiStateView mainContainer;

    @InjectView(R.id.main_view)
    RelativeLayout mainView;

    @InjectView(R.id.suggestion_text)
    TextView suggestionText;

    /**
     * Created in onCreate; setData later hands it the same extraLists instance, so emptying that
     * list here also empties what the adapter shows.
     */
    public NightDiagnoseSurfaceAdapter adapter;

    /**
     * Filled by loadSymptoms with a type 0 pediatrics section followed by a type 1 gynecology
     * section; onResume empties it first so a reload does not stack more sections.
     */
    public ArrayList<NightDiagnoseExtraList> extraLists = new ArrayList<NightDiagnoseExtraList>();

    // 0 = night service, anything else = noon service
    public int diagnoseType = 0;

    /**
     * The request in flight, kept apart from the inherited subscriptions so loadSymptoms can
     * cancel just this one before starting another.
     */
    private Subscription symptomsSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightselfdiagnose);
        // Must follow setContentView, because injection looks the views up in the inflated layout,
        // and every later step in onCreate uses an injected field.
        ButterKnife.inject(this);
        // Read before applyDiagnoseTheme, which branches on it; a missing extra gives 0.
        diagnoseType = getIntent().getIntExtra("DIAGNOSE_TYPE", 0);
        // The adapter keeps its own mode at 0 until setData passes this value in.
        adapter = new NightDiagnoseSurfaceAdapter(this);
        listviewRecord.setAdapter(adapter);
        imgClose.setOnClickListener(this);
        registerRxBus();
        initRetryButton();
        applyDiagnoseTheme();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onModelUpdate(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void onDestroy() {
        // This request is not in the inherited subscriptions, so it is cancelled here on its own.
        if (symptomsSubscription != null) {
            symptomsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void registerRxBus() {

        // Any SympToms object on the bus closes this screen; the adapter posts one right after
        // starting the detail activity, so choosing a symptom replaces this screen with the detail
        // screen.
        subscriptions.add(RxBus.getInstance()
                .getSubject()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {

                        if (object instanceof SympToms) {
                            SympToms sympToms = (SympToms) object;
                            if (sympToms != null) {
                                finish();
                            }

                        }

                    }
                }));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // removeAll with the list itself empties it; since the adapter shares this instance, it is
        // told to redraw before loadSymptoms appends fresh sections, and without this each resume
        // would add another pair of sections.
        if (extraLists.size() > 0) {
            extraLists.removeAll(extraLists);
            adapter.setData(extraLists, diagnoseType);
            adapter.notifyDataSetChanged();
        }
        loadSymptoms();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;

        }
    }

    /**
     * Needs mainContainer to be injected already; the retry_container lives in the view for state
     * 1, which is the state loadSymptoms shows on an error or a null result.
     */
    public void initRetryButton() {
        mainContainer.getViewForState(1)
                .findViewById(R.id.retry_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to state 3 as soon as the button is tapped; loadSymptoms sets
                        // the same state again before it sends the request.
                        mainContainer.setViewState(3);
                        loadSymptoms();
                    }
                });
    }

    public void loadSymptoms() {
        // State 3 stays up while the request runs; the callbacks below replace it with 1, 2 or 0.
        mainContainer.setViewState(3);
        // Cancels any earlier request so two responses cannot both append sections to extraLists.
        if (symptomsSubscription != null) {
            symptomsSubscription.unsubscribe();
        }
        // The call runs on the AsyncTask pool and its results are observed on the main thread, so
        // the callbacks can touch views directly; unsubscribing happens on the io scheduler.
        symptomsSubscription = RestClientFactory.getRestService()
                .getNightServesTyps()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NightSymptoms>() {
                    @Override
                    public void onSuccess(NightSymptoms nightSymptoms) {
                        handleSymptoms(nightSymptoms);
                    }

                    public void handleSymptoms(NightSymptoms nightSymptoms) {
                        // Hands the result to the inherited onSuccess before any view is changed.
                        super.onSuccess(nightSymptoms);

                        // A null body is handled like a failure and shows state 1 with its retry
                        // button.
                        if (nightSymptoms == null) {
                            mainContainer.setViewState(1);
                        } else if ((nightSymptoms.getGYNECOLOGY() == null
                                || nightSymptoms.getGYNECOLOGY().size() == 0)
                                && (nightSymptoms.getPEDIATRICS() == null
                                || nightSymptoms.getPEDIATRICS().size() == 0)) {
                            // State 2 is used only when both lists are null or empty; if just one
                            // is, the else branch still builds both sections and the empty one
                            // gets no rows.
                            mainContainer.setViewState(2);
                        } else {
                            // pair up consecutive symptoms, two per row
                            ArrayList<SympTomsExtra> lists = new ArrayList<SympTomsExtra>();
                            // Example: five pediatrics symptoms a to e give rows (a,b), (c,d) and
                            // (e). Each paired row moves i on twice, once inside the if and once
                            // in the loop header, and the last odd symptom gets a row whose extra
                            // fields are never set, which the adapter shows as a single button.
                            for (int i = 0; nightSymptoms.getPEDIATRICS() != null && i < nightSymptoms.getPEDIATRICS().size(); i++) {
                                SympTomsExtra sympTomsExtra = new SympTomsExtra();
                                sympTomsExtra.setIndex(nightSymptoms.getPEDIATRICS().get(i).getIndex());
                                sympTomsExtra.setSymptomCategory(nightSymptoms.getPEDIATRICS().get(i).getSymptomCategory());
                                sympTomsExtra.setSymptom(nightSymptoms.getPEDIATRICS().get(i).getSymptom());
                                // This bound check stops the pairing from reading past the end
                                // when the count is odd.
                                if ((i + 1) < nightSymptoms.getPEDIATRICS().size()) {
                                    sympTomsExtra.setIndexExtra(nightSymptoms.getPEDIATRICS().get(i + 1).getIndex());
                                    sympTomsExtra.setSymptomCategoryExtra(nightSymptoms.getPEDIATRICS().get(i + 1).getSymptomCategory());
                                    sympTomsExtra.setSymptomExtra(nightSymptoms.getPEDIATRICS().get(i + 1).getSymptom());
                                    i++;

                                }
                                lists.add(sympTomsExtra);

                            }
                            NightDiagnoseExtraList extraList = new NightDiagnoseExtraList();
                            extraList.setPEDIATRICS(lists);
                            // Type 0 sends the adapter's header code down its else branch, which
                            // uses that branch's label and shows the header bar.
                            extraList.setType(0);
                            extraLists.add(extraList);

                            ArrayList<SympTomsExtra> listsGyn = new ArrayList<SympTomsExtra>();
                            // Same pairing as above for gynecology; only the order of the setter
                            // calls differs.
                            for (int i = 0; nightSymptoms.getGYNECOLOGY() != null && i < nightSymptoms.getGYNECOLOGY().size(); i++) {
                                SympTomsExtra sympTomsExtra = new SympTomsExtra();
                                sympTomsExtra.setIndex(nightSymptoms.getGYNECOLOGY().get(i).getIndex());
                                sympTomsExtra.setSymptom(nightSymptoms.getGYNECOLOGY().get(i).getSymptom());
                                sympTomsExtra.setSymptomCategory(nightSymptoms.getGYNECOLOGY().get(i).getSymptomCategory());
                                if ((i + 1) < nightSymptoms.getGYNECOLOGY().size()) {
                                    sympTomsExtra.setIndexExtra(nightSymptoms.getGYNECOLOGY().get(i + 1).getIndex());
                                    sympTomsExtra.setSymptomCategoryExtra(nightSymptoms.getGYNECOLOGY().get(i + 1).getSymptomCategory());
                                    sympTomsExtra.setSymptomExtra(nightSymptoms.getGYNECOLOGY().get(i + 1).getSymptom());
                                    i++;
                                }

                                listsGyn.add(sympTomsExtra);

                            }

                            NightDiagnoseExtraList extraListGyn = new NightDiagnoseExtraList();
                            // Stored through setPEDIATRICS just like the first section; the
                            // section type, not the setter, tells the adapter which one it is.
                            extraListGyn.setPEDIATRICS(listsGyn);
                            // Type 1 selects the other header label and hides the header bar.
                            extraListGyn.setType(1);
                            extraLists.add(extraListGyn);


                            // Passes the mode along so the rows and headers follow the activity's
                            // theme; the list passed in is the shared instance.
                            adapter.setData(extraLists, diagnoseType);
                            adapter.notifyDataSetChanged();
                            // State 0 shows the list once both sections are bound.
                            mainContainer.setViewState(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error, after the inherited handling, shows state 1 so the user can
                        // retry.
                        mainContainer.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);

                    }
                });

    }

    /**
     * Left empty, so the back key does nothing; in this class the screen closes through the close
     * image or a SympToms posted on the bus.
     */
    @Override
    public void onBackPressed() {
    }

    public void applyDiagnoseTheme() {
        // Mode 0 uses a brown translucent background with white suggestion text, and any other
        // value uses a white background with lighter text; the close icon is the same in both
        // branches.
        if (diagnoseType == 0) {
            mainView.setBackgroundColor(getResources().getColor(R.color.brown_transparentb));
            imgClose.setImageDrawable(getResources().getDrawable(R.drawable.popup_close));
            suggestionText.setTextColor(getResources().getColor(R.color.white));
        } else {
            mainView.setBackgroundColor(getResources().getColor(R.color.white));
            imgClose.setImageDrawable(getResources().getDrawable(R.drawable.popup_close));
            suggestionText.setTextColor(getResources().getColor(R.color.light_text));
        }
    }
}
