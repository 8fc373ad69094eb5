/*
 * Drives a registration screen on which the user picks a stage (pregnant, preparing or has baby),
 * fills in that stage's dates and numbers, and then moves on to a doctor chooser. Tapping a stage
 * image runs setCurrentStatus, which starts a new medicalPregnant and clears statusParams;
 * updateStatusViews then shows that stage's input panel. Date dialogs, wheel dialogs and the
 * spinner write each answer twice: once into medicalPregnant and once into statusParams. The
 * next-step button calls validateInput and caches medicalPregnant. A user whose id equals
 * UserManager.userId then goes to ChooseDoctorActivity, with companions fetched first if none
 * match locally. Any other user has statusParams posted to the server and is routed by the stage
 * of the returned user. Companions are held in a local ORMLite table, which onCreate fills for
 * both majors and which every date-dialog opening empties.
 */
package com.norvanor.bethune.ui.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.j256.ormlite.table.TableUtils;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.DefaultArrayAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.Constants;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.bootup.QuickLoginActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.RsUmengAgent;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.WheelView;
import com.transitionseverywhere.Scene;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener, so a single onClick dispatches on view id for the panel
 * inputs and the next-step button.
 */
public class ChoosePregnantStatusActivity extends MVPBaseActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener {
    //选择注册怀孕阶段的activity


    public static final String[] menstruationDays = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * Lists the cycle-length choices, 15 to 50 as strings (36 entries), while the array above
     * lists period lengths 1 to 15. Whichever entry is chosen is turned back into an int with
     * Integer.parseInt before it is stored.
     */
    public static final String[] menstruationCycleDays = {"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50"};
    /**
     * Stays null until a stage is chosen. validateInput and onDateChosen switch on this value, and
     * switching on a null enum throws NullPointerException, so a stage has to be chosen before
     * either of them runs.
     */
    PregnantStatusEnum currentStatus;
    View prepareStatusView;
    View menstruationView;
    TextView menstruationTv;
    View menstruationCycleView;
    TextView menstruationCycleTv;
    @InjectView(R.id.baby_status)
    ImageView imgBaby;
    @InjectView(R.id.pregnant_status)
    ImageView imgPregnancy;
    @InjectView(R.id.prepare_status)
    ImageView imgPrepare;
    @InjectView(R.id.btn_login)
    TextView btnLogin;
    @InjectView(R.id.content_choose_pregnant)
    RelativeLayout chooseContent;
    @InjectView(R.id.tv_prepare)
    TextView tvPrepare;
    @InjectView(R.id.tv_pregnant)
    TextView tvPregnant;
    @InjectView(R.id.tv_baby)
    TextView tvBaby;
    @InjectView(R.id.tvDescSelet)
    TextView tvDescSelet;
    @InjectView(R.id.view_place_holder)
    View placeHolder;

    /**
     * showDatePicker sets this to the picker of the dialog it just built, and the confirm button
     * of that dialog reads year, month and day from it when pressed.
     */
    DatePicker datePicker;
    TextView pregnantExpectTv;
    View calcPregdayView;
    TextView calcPregdayTv;
    /**
     * Only setCurrentStatus creates this object, and every input handler writes into it, so a
     * stage must be selected before any panel input is used.
     */
    MedicalPregnant medicalPregnant;

    View hasBabyView;
    Spinner hasBabySexSpinner;
    /**
     * Holds the most recently formatted date as year-month-day with a one-based month and no zero
     * padding.
     */
    String dateString;
    View hasBabyBirthdayView;
    TextView hasBabyBirthdayTv;

    View lastMenstruationDayView;
    TextView lastMenstruationDayTv;
    View pregnantPeriodView;
    TextView nextStepTv;
    TextView pregnantExpectText;

    ImageView arrowFirst;
    ImageView arrowSecond;
    ImageView arrowThird;

    @InjectView(R.id.scene_root)
    ViewGroup mSceneRoot;
    Scene scene;
    /**
     * Serves as the request body for initUserStatusTime. The keys written into it are status,
     * duration, cycle, lastMenstruation, expectChildBirthTime, babyBirth and sex.
     */
    public Map<String, Object> statusParams = new HashMap<String, Object>();

    /**
     * showDatePicker reads this value to pick the date window, and onDateChosen reads it to decide
     * whether the picked day is stored as it is or shifted first.
     */
    int calcMode = 0;//1帮我计算 0 我知道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pregnant_status);
        // bindViews, at the end of onCreate, replaces these three listeners with its own.
        imgPregnancy.setOnClickListener(this);
        imgBaby.setOnClickListener(this);
        imgPrepare.setOnClickListener(this);
        setTitle("选择孕育状态");
        mSceneRoot = (ViewGroup) findViewById(R.id.scene_root);
        scene = Scene.getSceneForLayout(mSceneRoot, R.layout.choose_status_scene2, this);
        // The login entry appears for a user whose id equals UserManager.userId or whose stage is
        // 5. Each branch also logs a different analytics event for how the screen was entered.
        if (UserManager.getInstance().getUser().getId().longValue() == UserManager.userId || UserManager.getInstance().getUser().getStage() == 5) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChoosePregnantStatusActivity.this, QuickLoginActivity.class);
                    startActivity(intent);
                    RsUmengAgent.onEvent(ChoosePregnantStatusActivity.this, MobileEvent.REG_BUTTON_LOGIN.name());

                }
            });
            RsUmengAgent.onEvent(ChoosePregnantStatusActivity.this, MobileEvent.REG_ANONYMOUS_ENTER_CHOOSE_PREGNANT
                    .name());
        } else {
            RsUmengAgent.onEvent(ChoosePregnantStatusActivity.this, MobileEvent.REG_LOGIN_ENTER_CHOOSE_PREGNANT.name());
            btnLogin.setVisibility(View.GONE);
        }
        // Prefetches companions for majors 1 and 2 without opening the chooser. When the fetch
        // succeeds, a later hasCompanionsForMajor check can be answered from the local table.
        fetchCompanions(1, false);
        fetchCompanions(2, false);
        MobclickAgent.onEvent(this, MobileEvent.REGISTER_PROFILE_BEGIN.name());
        tvPregnant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.light_bule));
            }
        });

        // This call must come before any stage is selected, because updateStatusViews and the
        // input handlers use the panel views that bindViews looks up.
        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key-down, and onBackPressed is empty, so pressing back does
        // nothing on this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent
                .ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Builds and shows a date dialog that cannot be cancelled; its allowed range depends on pse
     * and, for PREGNANT, on calcMode. The chosen date goes to onDateChosen, which switches on
     * currentStatus rather than on pse.
     */
    private void showDatePicker(final PregnantStatusEnum pse) {
        // On every opening the local Companion table is emptied, and refreshCompanions refetches
        // the major that matches this stage.
        refreshCompanions(pse == PregnantStatusEnum.HAS_BABY ? 1 : 2); //1儿科 2 妇产科
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        // The dialog is built with a null OnDateSetListener. This positive button, which is set
        // further down, is the one that reads the picker and forwards the date.
        DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RsUmengAgent.onEvent(ChoosePregnantStatusActivity.this, MobileEvent.REG_CHOOSE_TIME.name());
                ChoosePregnantStatusActivity.this.onDateChosen(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        };
        DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, null,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } else {
            datePickerDialog = new DatePickerDialog(this, null,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        // Every branch, including default, assigns datePicker, so onConfirm always reads the
        // picker of the dialog it belongs to.
        switch (pse) {
            case PREGNANT:
                // The two modes ask for different dates: mode 0 stores the picked day as the birth
                // date, and mode 1 adds 280 days to it. Each mode therefore gets its own DateUtils
                // bounds.
                if (calcMode == 0) {
                    c.add(Calendar.DATE, 0);
                    datePicker = datePickerDialog.getDatePicker();
                    datePicker.setMinDate(DateUtils.minDateMillis(0));
                    datePicker.setMaxDate(DateUtils.maxDateMillis(259));
                } else {
                    c.add(Calendar.DATE, 0);
                    datePicker = datePickerDialog.getDatePicker();
                    datePicker.setMinDate(DateUtils.minDateMillis(-279));
                    datePicker.setMaxDate(DateUtils.maxDateMillis(-21));
                }
                break;
            case HAS_BABY:
            // The baby-birthday picker and the last-menstruation picker share one window, whose
            // upper bound is maxDateMillis(0).
            case PREPARE:
                datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(DateUtils.defaultMinDateMillis());
                datePicker.setMaxDate(DateUtils.maxDateMillis(0));
                break;
            default:
                c.add(Calendar.DATE, -21);
                datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(DateUtils.minDateMillis(-279));
                datePicker.setMaxDate(DateUtils.maxDateMillis(-21));
                break;
        }
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", onConfirm);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", onCancel);
        // Neither the back key nor a tap outside dismisses the dialog, so it closes only through
        // one of the two buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }

    /**
     * Stage switch used by the image taps. It starts a fresh MedicalPregnant, so values already
     * typed for any stage are dropped from it. Keys already put in statusParams are dropped too.
     */
    private void setCurrentStatus(PregnantStatusEnum pse) {
        currentStatus = pse;
        imgBaby.setSelected(false);
        imgPregnancy.setSelected(false);
        imgPrepare.setSelected(false);
        switch (pse) {
            case PREGNANT:
                imgPregnancy.setSelected(true);
                break;
            case PREPARE:
                imgPrepare.setSelected(true);
                break;
            case HAS_BABY:
                imgBaby.setSelected(true);
                break;
        }
        // Only views are changed here, so it does not matter that medicalPregnant is replaced
        // after this call.
        updateStatusViews(pse);
        medicalPregnant = new MedicalPregnant();
        medicalPregnant.setStatus(pse.ordinal());
        // The cached MedicalPregnant is replaced with the new object, which so far carries only
        // the stage ordinal.
        cacheUtils.put(MedicalPregnant.class, medicalPregnant);
        statusParams.clear();
        // The status is stored as an ordinal string. validateInput later overwrites it with the
        // Integer 1, 2 or 3 that matches the stage.
        statusParams.put("status", String.valueOf(pse.ordinal()));
    }

    /**
     * Shows the chosen stage's panel and hides the other two panels. It swaps each of the three
     * images to its selected or plain drawable and attaches this activity as the click listener on
     * that panel's inputs, so that onClick can route them. Each call sets the listeners again;
     * setting a listener replaces the previous one, so nothing is duplicated.
     */
    private void updateStatusViews(PregnantStatusEnum pse) {
        tvPregnant.setSelected(false);
        tvBaby.setSelected(false);
        tvPrepare.setSelected(false);
        switch (pse) {
            case PREGNANT:
                tvPregnant.setSelected(true);
                imgBaby.setImageDrawable(getResources().getDrawable(R.drawable.img_state_baby));
                imgPregnancy.setImageDrawable(getResources().getDrawable(R.drawable.img_state_pregnancy_selected));
                imgPrepare.setImageDrawable(getResources().getDrawable(R.drawable.img_state_prepare));
                pregnantPeriodView.setVisibility(View.VISIBLE);
                hasBabyView.setVisibility(View.GONE);
                prepareStatusView.setVisibility(View.GONE);
                // The panel listeners are attached here rather than in bindViews, so a panel's
                // inputs start responding only after its stage has been shown.
                pregnantExpectTv.setOnClickListener(this);
                calcPregdayTv.setOnClickListener(this);
                nextStepTv.setVisibility(View.VISIBLE);
                nextStepTv.setOnClickListener(this);
                pregnantExpectText.setOnClickListener(this);
                // There is one arrow per stage: the first for pregnant, the second for baby and
                // the third for prepare.
                arrowFirst.setVisibility(View.VISIBLE);
                arrowSecond.setVisibility(View.GONE);
                arrowThird.setVisibility(View.GONE);
                break;
            case PREPARE:
                tvPrepare.setSelected(true);
                imgBaby.setImageDrawable(getResources().getDrawable(R.drawable.img_state_baby));
                imgPregnancy.setImageDrawable(getResources().getDrawable(R.drawable.img_state_pregnancy));
                imgPrepare.setImageDrawable(getResources().getDrawable(R.drawable.img_state_prepare_selected));
                prepareStatusView.setVisibility(View.VISIBLE);
                hasBabyView.setVisibility(View.GONE);
                pregnantPeriodView.setVisibility(View.GONE);
                menstruationTv.setOnClickListener(this);
                menstruationCycleTv.setOnClickListener(this);
                lastMenstruationDayTv.setOnClickListener(this);
                nextStepTv.setVisibility(View.VISIBLE);
                nextStepTv.setOnClickListener(this);
                arrowThird.setVisibility(View.VISIBLE);
                arrowSecond.setVisibility(View.GONE);
                arrowFirst.setVisibility(View.GONE);
                break;
            case HAS_BABY:
                tvBaby.setSelected(true);
                imgBaby.setImageDrawable(getResources().getDrawable(R.drawable.img_state_baby_selected));
                imgPregnancy.setImageDrawable(getResources().getDrawable(R.drawable.img_state_pregnancy));
                imgPrepare.setImageDrawable(getResources().getDrawable(R.drawable.img_state_prepare));
                hasBabyView.setVisibility(View.VISIBLE);
                pregnantPeriodView.setVisibility(View.GONE);
                prepareStatusView.setVisibility(View.GONE);
                hasBabyBirthdayTv.setOnClickListener(this);
                nextStepTv.setVisibility(View.VISIBLE);
                nextStepTv.setOnClickListener(this);
                arrowFirst.setVisibility(View.GONE);
                arrowSecond.setVisibility(View.VISIBLE);
                arrowThird.setVisibility(View.GONE);
                // The spinner adapter is rebuilt each time the baby stage is shown, which also
                // resets the spinner's selection.
                setupSexSpinner();
                break;
        }
    }

    /**
     * Fills the spinner from the array_sex_hint resource. validateInput later takes the spinner's
     * selected item id as the baby's sex.
     */
    private void setupSexSpinner() {
        String[] sexHint = getResources().getStringArray(R.array.array_sex_hint);
        ArrayAdapter<String> arrayAdapter = new DefaultArrayAdapter(this, android.R.layout
                .simple_spinner_dropdown_item);
        arrayAdapter.addAll(sexHint);
        hasBabySexSpinner.setAdapter(arrayAdapter);
        hasBabySexSpinner.setSelection(hasBabySexSpinner.getCount());
        hasBabySexSpinner.setPadding(120, 10, 0, 10);
    }


    /**
     * Empties the Companion table for every user. The table is refilled from the cookie-based API
     * only under the condition below, so for other users it stays empty. Their next step then
     * finds no local match and fetches companions again.
     */
    private void refreshCompanions(int major) {
        RsSqliteOpenHelper rsSqliteOpenHelper = RsSqliteOpenHelper.uniqueInstance();
        try {
            // A SQLException here is only printed, and the code below still runs.
            TableUtils.clearTable(rsSqliteOpenHelper.getConnectionSource(), Companion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (UserManager.getInstance().getUser().getId().longValue() != UserManager.userId) //只有已登录用户才拉取全部医生
        {
            // The work is subscribed on the AsyncTask pool and observed on the main thread, so
            // onSuccess and the inserts in addCompanions run on the UI thread.
            RestClientFactory.getCompanionApi().getAllCompanions(major).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn
                    (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber(ChoosePregnantStatusActivity.this) {
                @Override
                public void onSuccess(Object o) {
                    addCompanions((List<Companion>) o);
                }

                public void addCompanions(List<Companion> companions) {
                    CompanionDao companionDao = null;
                    try {
                        companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // If the DAO cannot be built, the fetched list is dropped and the table stays
                    // empty.
                    if (companionDao != null) {
                        for (Companion companion : companions) {
                            companionDao.addCompanion(companion);
                        }
                    }
                }

                @Override
                public void onFinally(Throwable e) {
                    super.onFinally(e);
                }
            });
        }
    }

    /**
     * Returns true when any stored companion's major text contains the label for the requested
     * major. Major 1 matches the pediatrics label, and every other value matches the obstetrics
     * label. A DAO failure or an empty table gives false, and next step then fetches from the
     * server.
     */
    private boolean hasCompanionsForMajor(int major) {
        CompanionDao companionDao = null;
        try {
            companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (companionDao != null) {
            List<Companion> companions = companionDao.getAllCompanions();
            List<Companion> availableCompanions = new ArrayList<>();
            for (Companion companion : companions) {
                if (companion.getMajor().contains(major == 1 ? "儿科" : "妇产科")) {
                    availableCompanions.add(companion);
                }
            }
            if (availableCompanions.size() > 0)
                return true;
        }
        return false;
    }

    /**
     * Shows the loading view, fetches the companions of one major without a cookie, and stores
     * them. The doctor chooser opens only when openChooser is true. onCreate passes false for both
     * majors to prefill the table, and next step passes true when no local companion matches.
     */
    private void fetchCompanions(final int major, final boolean openChooser) {
        showLoading(false);
        RestClientFactory.getCompanionApi().getAllCompanionsWithoutCookie(major).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                                                                  .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                BaseSubscriber(ChoosePregnantStatusActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        onCompanionsFetched((List<Companion>) o);
                    }

                    public void onCompanionsFetched(List<Companion> companions) {
                        // The loading view shown at the start of fetchCompanions is dismissed
                        // before the list is stored.
                        ChoosePregnantStatusActivity.this.dismissLoading(false);
                        ChoosePregnantStatusActivity.this.saveCompanions(companions);
                        if (openChooser) {
                            openChooseDoctor(ChoosePregnantStatusActivity.this, major);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Adds the given rows to whatever the table already holds, without emptying it first; only
     * refreshCompanions clears the table. The DAO's internal object caches are cleared before the
     * inserts.
     */
    private void saveCompanions(List<Companion> companions) {
        CompanionDao companionDao = null;
        try {
            companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (companionDao != null) {
            CompanionDao.clearAllInternalObjectCaches();
            for (Companion companion : companions) {
                companionDao.addCompanion(companion);
            }
        }

    }

    /**
     * The extra named status carries the major (1 or 2), not a stage ordinal.
     * FLAG_ACTIVITY_SINGLE_TOP reuses a ChooseDoctorActivity already at the top of the stack
     * instead of starting a second one.
     */
    private void openChooseDoctor(Context context, int major) {
        Intent chooseDoctorIntent = new Intent(context, ChooseDoctorActivity.class);
        chooseDoctorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        chooseDoctorIntent.putExtra("status", major);
        context.startActivity(chooseDoctorIntent);
    }

    /**
     * Returns the plain base presenter, since this screen's behaviour is implemented in the
     * activity itself.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void setData(Object objectData) {

    }


    public void loadData(boolean isPullRefresh) {

    }

    /**
     * Marks profile and status as changed and logs an analytics event on every click, before the
     * view id is examined. This happens even when next step is then rejected.
     */
    @Override
    public void onClick(View v) {
        Constants.profileChanged = true;
        Constants.statusChanged = true;
        RsUmengAgent.onEvent(this, MobileEvent.REG_CHOOSE_PREGNANT_STATUS.name());
        switch (v.getId()) {
            case R.id.pregnant_status:
                currentStatus = PregnantStatusEnum.PREGNANT;
                updateStatusViews(currentStatus);
                break;
            case R.id.prepare_status:
                currentStatus = PregnantStatusEnum.PREPARE;
                updateStatusViews(currentStatus);
                break;
            case R.id.baby_status:
                currentStatus = PregnantStatusEnum.HAS_BABY;

                updateStatusViews(currentStatus);
                break;
            case R.id.menstruation_tv:

                // A new wheel is inflated on every tap. It starts at selection 4, with an offset
                // of 1.
                View menstruationDaysView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView = (WheelView) menstruationDaysView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                wheelView.setItems(Arrays.asList(menstruationDays));
                wheelView.setSeletion(4);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // For example, onSelected(5, ...) reads menstruationDays[4], which is "5".
                        // The label then shows 5天, and both medicalPregnant and statusParams
                        // receive the duration 5.
                        menstruationTv.setText(menstruationDays[selectedIndex - 1] + "天");
                        medicalPregnant.setMenstruationDuration(Integer.parseInt(menstruationDays[selectedIndex - 1]));
                        statusParams.put("duration", Integer.parseInt(menstruationDays[selectedIndex - 1]));

                    }
                });
                new AlertDialog.Builder(this, 3).setTitle("月经期")
                                                .setView(menstruationDaysView)
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The confirm button writes the same three targets
                                                        // as the listener above, but it indexes the array
                                                        // with getSeletedIndex() directly.
                                                        menstruationTv.setText(menstruationDays[wheelView
                                                                .getSeletedIndex()] + "天");
                                                        medicalPregnant.setMenstruationDuration(Integer.parseInt(menstruationDays[wheelView.getSeletedIndex()]));
                                                        statusParams.put("duration", Integer.parseInt(menstruationDays[wheelView.getSeletedIndex()]));
                                                    }
                                                })
                                                .show();
                break;
            case R.id.menstruationcycle_tv:
                View menstruationCycleDaysView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView2 = (WheelView) menstruationCycleDaysView.findViewById(R.id.wheel_view_wv);
                wheelView2.setOffset(1);
                wheelView2.setItems(Arrays.asList(menstruationCycleDays));
                wheelView2.setSeletion(13);
                wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // For example, onSelected(14, ...) reads menstruationCycleDays[13], which
                        // is "28". The label then shows 28天, and 28 is stored as the cycle in both
                        // places.
                        menstruationCycleTv.setText(menstruationCycleDays[selectedIndex - 1] + "天");
                        medicalPregnant.setMenstruationPeriod(Integer.parseInt(menstruationCycleDays[selectedIndex - 1]));
                        statusParams.put("cycle", Integer.parseInt(menstruationCycleDays[selectedIndex - 1]));
                    }
                });
                new AlertDialog.Builder(this, 3).setTitle("月经周期")
                                                .setView(menstruationCycleDaysView)
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        menstruationCycleTv.setText(menstruationCycleDays[wheelView2
                                                                .getSeletedIndex()] + "天");
                                                        medicalPregnant.setMenstruationPeriod(Integer.parseInt(menstruationCycleDays[wheelView2.getSeletedIndex()]));
                                                        statusParams.put("cycle", Integer.parseInt(menstruationCycleDays[wheelView2.getSeletedIndex()]));
                                                    }
                                                })
                                                .show();
                break;
            case R.id.lastmenstruationday_tv:
                showDatePicker(PregnantStatusEnum.PREPARE);
                break;
            case R.id.pregnant_expect_tv:
                showDatePicker(PregnantStatusEnum.PREGNANT);
                break;
            case R.id.calc_pregday_tv:
                // The mode is decided by the link's own current text, so the strings compared here
                // must match the ones these branches write. Both branches clear the date field,
                // zero the expected birth date and remove expectChildBirthTime, so validateInput
                // refuses next step until a date is picked in the new mode.
                if (calcPregdayTv.getText().toString().equals("帮我计算预产期")) {
                    //切换帮我计算
                    pregnantExpectText.setText("末次月经时间");
                    pregnantExpectTv.setText("");
                    calcPregdayTv.setText("我知道预产期");
                    calcMode = 1;
                    medicalPregnant.setExpectedChildBirthDate(0L);
                    statusParams.remove("expectChildBirthTime");
                } else {
                    pregnantExpectText.setText("预产期");
                    calcPregdayTv.setText("帮我计算预产期");
                    calcMode = 0;
                    pregnantExpectTv.setText("");
                    medicalPregnant.setExpectedChildBirthDate(0L);
                    statusParams.remove("expectChildBirthTime");
                }
                break;
            // The selected item is compared with the male label: a match stores 0, and anything
            // else stores 1. The local variable sex is not read afterwards. validateInput
            // overwrites babySex with the selected item id in any case.
            case R.id.hasbaby_sex_tv:
                String sex = hasBabySexSpinner.getSelectedItem().toString();
                if (hasBabySexSpinner.getSelectedItem().equals("男")) {
                    medicalPregnant.setBabySex(0);
                } else {
                    medicalPregnant.setBabySex(1);
                }
                break;
            case R.id.hasbaby_birthday_tv:
                showDatePicker(PregnantStatusEnum.HAS_BABY);
                break;
            // If the input is invalid the method returns at once, which skips the background
            // change and the placeholder hiding below.
            case R.id.next_step:
                if (validateInput()) {
                    // The filled MedicalPregnant is cached through the CacheUtils singleton before
                    // either of the paths below runs.
                    CacheUtils.uniqueInstance().put(MedicalPregnant.class, medicalPregnant);
                    int major = 1;
                    // The baby stage maps to major 1; pregnant, prepare and unknown all map to
                    // major 2.
                    if (currentStatus == PregnantStatusEnum.HAS_BABY)
                        major = 1;
                    else
                        major = 2;
                    // A user whose id equals UserManager.userId goes directly to the doctor
                    // chooser, with companions fetched first if none match locally. Any other user
                    // has statusParams posted first, and the stage of the returned user decides
                    // what happens next.
                    if (UserManager.getInstance().getUser().getId().longValue() == UserManager.userId) {
                        //未登陆用户
                        if (!hasCompanionsForMajor(major))
                            fetchCompanions(major, true);
                        else
                            openChooseDoctor(ChoosePregnantStatusActivity.this, major);
                    } else
                        submitUserStatus(major);
                } else
                    return;

                break;
            case R.id.pregnant_expect_text:
                break;
            default:
                // Any other id sets the stage to UNKNOWN. validateInput checks UNKNOWN the same
                // way as PREGNANT, and onDateChosen treats a date picked under UNKNOWN as a
                // last-menstruation date.
                currentStatus = PregnantStatusEnum.UNKNOWN;
                break;
        }
        // Every branch reaches this line except an invalid next step.
        chooseContent.setBackgroundColor(getResources().getColor(R.color.white));
        placeHolder.setVisibility(View.GONE);
    }

    /**
     * Checks that the current stage's required keys are present in statusParams with positive
     * timestamps, and shows a message for the first field that is missing. On success it replaces
     * status with 1, 2 or 3. The timestamps are read back through toString and Long.valueOf
     * because the map holds Objects.
     */
    public boolean validateInput() {
        boolean isInputValid = false;
        switch (currentStatus) {
            case PREGNANT:
            case UNKNOWN:
                // The expected birth time must be present and above zero. Both calcMode paths
                // store it under this same key.
                if (statusParams.get("expectChildBirthTime") != null && Long.valueOf(statusParams.get
                        ("expectChildBirthTime")
                                                                                                 .toString()) > 0)
                    statusParams.put("status", 1);
                else {
                    UIUtils.showMessage(this, "请填写预产期或者末次月经时间");
                    return isInputValid;
                }
                break;
            case PREPARE:
                if (statusParams.get("lastMenstruation") != null && Long.valueOf(statusParams.get("lastMenstruation")
                                                                                             .toString()) > 0) {
                    // Cycle is checked before duration, so when both are missing only the cycle
                    // message appears.
                    if (statusParams.get("cycle") == null) {
                        UIUtils.showMessage(this, "请填写月经周期");
                        return isInputValid;
                    } else if (statusParams.get("duration") == null) {
                        UIUtils.showMessage(this, "请填写月经期");
                        return isInputValid;
                    }
                    statusParams.put("status", 2);
                } else {
                    UIUtils.showMessage(this, "请填写上次月经开始时间");
                    return isInputValid;

                }
                break;
            case HAS_BABY:
                // The sex is written before the check, so a rejected selection still leaves its id
                // in both statusParams and medicalPregnant. Only ids 0 and 1 pass the check.
                statusParams.put("sex", hasBabySexSpinner.getSelectedItemId());
                medicalPregnant.setBabySex((int) hasBabySexSpinner.getSelectedItemId());
                if (hasBabySexSpinner.getSelectedItemId() != 0 && hasBabySexSpinner.getSelectedItemId() != 1) {
                    UIUtils.showMessage(this, "请填写宝宝性别");
                    return isInputValid;
                }
                if (statusParams.get("babyBirth") != null && Long.valueOf(statusParams.get("babyBirth").toString()) > 0)
                    statusParams.put("status", 3);
                else {
                    UIUtils.showMessage(this, "请填写宝宝生日");
                    return isInputValid;

                }
                break;
            // Any stage other than the four handled above fails without showing a message.
            default:
                return isInputValid;
        }
        isInputValid = true;
        return isInputValid;
    }

    /**
     * Looks up every panel view by id, including the three images that the injector has already
     * set, and gives each image its own listener. These listeners replace the ones onCreate set on
     * the same images, so an image tap runs setCurrentStatus, which also resets medicalPregnant
     * and statusParams.
     */
    private void bindViews() {
        imgPregnancy = (ImageView) findViewById(R.id.pregnant_status);
        imgBaby = (ImageView) findViewById(R.id.baby_status);
        imgPrepare = (ImageView) findViewById(R.id.prepare_status);
        prepareStatusView = findViewById(R.id.prepare_status_view);
        menstruationView = findViewById(R.id.menstruation_view);
        menstruationTv = (TextView) findViewById(R.id.menstruation_tv);
        menstruationCycleView = findViewById(R.id.menstruationcycle_view);
        menstruationCycleTv = (TextView) findViewById(R.id.menstruationcycle_tv);
        lastMenstruationDayView = findViewById(R.id.lastmenstruationday_view);
        lastMenstruationDayTv = (TextView) findViewById(R.id.lastmenstruationday_tv);
        pregnantPeriodView = findViewById(R.id.pregnant_period_view);
        pregnantExpectTv = (TextView) findViewById(R.id.pregnant_expect_tv);
        calcPregdayView = findViewById(R.id.calc_pregday);
        calcPregdayTv = (TextView) findViewById(R.id.calc_pregday_tv);
        hasBabyView = findViewById(R.id.hasbaby_view);
        hasBabySexSpinner = (Spinner) findViewById(R.id.hasbaby_sex_tv);
        hasBabyBirthdayView = findViewById(R.id.hasbaby_birthday_view);
        hasBabyBirthdayTv = (TextView) findViewById(R.id.hasbaby_birthday_tv);
        nextStepTv = (TextView) findViewById(R.id.next_step);
        pregnantExpectText = (TextView) findViewById(R.id.pregnant_expect_text);

        arrowFirst = (ImageView) findViewById(R.id.arrow_first);
        arrowSecond = (ImageView) findViewById(R.id.arrow_second);
        arrowThird = (ImageView) findViewById(R.id.arrow_third);

        imgPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentStatus(PregnantStatusEnum.PREPARE);

            }
        });
        imgPregnancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentStatus(PregnantStatusEnum.PREGNANT);

            }
        });
        imgBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentStatus(PregnantStatusEnum.HAS_BABY);
            }
        });
    }

    /**
     * Posts statusParams, saves the returned user, and then routes on that user's stage. Stage 2
     * opens the doctor chooser for the given major. Stage 0 logs the profile-end event and starts
     * MainActivity. Any other stage leaves the user on this screen.
     */
    private void submitUserStatus(final int major) {
        showLoadingWithMessage(false, "正在更新数据");
        RestClientFactory.getUserApi().initUserStatusTime(statusParams).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn
                (Schedulers
                        .io
                                ()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber(ChoosePregnantStatusActivity.this) {
            @Override
            public void onSuccess(Object o) {
                handleUserStage((User) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleUserStage(User user) {
                ChoosePregnantStatusActivity.this.dismissLoading(false);
                UserManager.saveUser(user);

                if (user.getStage() == 2) {
                    openChooseDoctor(ChoosePregnantStatusActivity.this, major);
                }
                /**
                 * 新用户完成个人档案信息
                 */
                if (user.getStage() == 0) {
                    MobclickAgent.onEvent(ChoosePregnantStatusActivity.this, MobileEvent.REGISTER_PROFILE_END.name());
                    Intent intent = new Intent(ChoosePregnantStatusActivity.this, MainActivity.class);
                    // The combination of FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK
                    // removes this activity and every activity below it, so pressing back cannot
                    // return to registration.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ChoosePregnantStatusActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
                // Loading is dismissed here after the base handling, in addition to the dismissal
                // in handleUserStage.
                ChoosePregnantStatusActivity.this.dismissLoading(false);
            }
        });
    }

    /**
     * Sends a date from a listener-based picker into the same path that the dialog's confirm
     * button uses.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        onDateChosen(year, monthOfYear, dayOfMonth);
    }

    /**
     * Dispatches on currentStatus, not on which dialog was opened. The picker's months are
     * zero-based, so 1 is added for the text; for example, month 0 is written as 1. Each branch
     * parses the formatted string back to milliseconds with DateUtils.parseDate and stores the
     * result under the stage's key and in medicalPregnant.
     */
    public void onDateChosen(int year, int monthOfYear, int dayOfMonth) {
        switch (currentStatus) {
            case PREGNANT:
                // When calcMode is 1, the picked day is a last-menstruation date and goes through
                // setCalculatedBirthDate instead.
                if (calcMode == 0) {
                    dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    pregnantExpectTv.setText(dateString);
                    statusParams.put("expectChildBirthTime", DateUtils.parseDate(dateString).getTime());
                    medicalPregnant.setExpectedChildBirthDate(DateUtils.parseDate(dateString).getTime());
                } else
                    setCalculatedBirthDate(year, monthOfYear, dayOfMonth);
                break;
            case PREPARE:
                dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                lastMenstruationDayTv.setText(dateString);
                statusParams.put("lastMenstruation", DateUtils.parseDate(dateString).getTime());
                medicalPregnant.setLastMenstruationDate(DateUtils.parseDate(dateString).getTime());
                break;
            case HAS_BABY:
                dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                hasBabyBirthdayTv.setText(dateString);
                statusParams.put("babyBirth", DateUtils.parseDate(dateString).getTime());
                medicalPregnant.setBabyBirth(DateUtils.parseDate(dateString).getTime());
                break;
            case UNKNOWN:
                setCalculatedBirthDate(year, monthOfYear, dayOfMonth);
                break;
        }
    }

    // expected birth date is the last menstruation date plus 280 days
    private void setCalculatedBirthDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // set keeps the current time of day, but only the year, month and day are carried into
        // dateString.
        c.set(year, monthOfYear, dayOfMonth);
        // Calendar rolls the month and year over as needed, so the result is 280 calendar days
        // later even across a year end.
        c.add(Calendar.DATE, 280);
        dateString = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        String calcateedLastMenstruation = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // The field shows the picked last-menstruation date, while statusParams and
        // medicalPregnant receive the computed birth date.
        pregnantExpectTv.setText(calcateedLastMenstruation);
        statusParams.put("expectChildBirthTime", DateUtils.parseDate(dateString).getTime());
        medicalPregnant.setExpectedChildBirthDate(DateUtils.parseDate(dateString).getTime());
    }

}
