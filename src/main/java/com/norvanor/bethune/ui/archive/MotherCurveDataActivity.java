/*
 * Collects a person's pre-pregnancy weight and height on two decimal pickers and posts them to the
 * server. onCreate shows an unselected form and, when a current person id exists, loads that
 * record: originalInfo keeps it as the baseline, copyPersonInfo copies it into editInfo, and
 * fillForm shows it. The save button validates both pickers and calls savePersonInfo, which writes
 * the picker values into editInfo, posts it and closes on success. onBackPressed compares the
 * picker values against originalInfo and offers a discard-or-save dialog when they differ.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 孕妇基本信息填写界面
 */
public class MotherCurveDataActivity extends MVPBaseActivity implements View.OnClickListener {
    @InjectView(R.id.born_weight)
    SimpleDecimalPickerItemView bornWeight;
    @InjectView(R.id.bornweight_view)
    LinearLayout bornWeightView;
    @InjectView(R.id.born_height)
    SimpleDecimalPickerItemView bornHeight;
    @InjectView(R.id.bornheight_view)
    LinearLayout bornheightView;

    @InjectView(R.id.btn_save)
    Button btnStart;

    /**
     * originalInfo is the last record loaded or saved and is the baseline for onBackPressed;
     * editInfo is the object every save posts, with picker values written into it just before
     * sending.
     */
    private PersonInfo originalInfo, editInfo;
    public MultiStateView multiStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mothercurve);
        // Has to follow setContentView so the generated injector can find the views; the listener
        // on the next lines needs btnStart to be set already.
        ButterKnife.inject(this);
        setTitle("完善信息");
        btnStart.setOnClickListener(this);
        multiStateView = (MultiStateView) findViewById(R.id.main_container);
        originalInfo = new PersonInfo();
        editInfo = new PersonInfo();
        // Only a positive id is loaded; otherwise the form keeps what the fresh editInfo shows.
        fillForm(editInfo);
        if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
            setupRetryView();
            loadPersonInfo(ArchiveUserGlobalInfo.getCurrentPersonId());
        }
    }

    /**
     * Shows the loading state and wires the retry area inside the error-state view to reload; the
     * listener reads the current person id at click time, not when it is wired.
     */
    private void setupRetryView() {
        // 3: loading, 1: error
        multiStateView.setViewState(3);
        multiStateView.getViewForState(1)
                .findViewById(R.id.retry_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
                            loadPersonInfo(ArchiveUserGlobalInfo.getCurrentPersonId());
                        }
                    }
                });
    }


    /**
     * The request is subscribed on the AsyncTask thread pool and delivered on the main thread, so
     * the callbacks can update the views directly.
     */
    public void loadPersonInfo(long personId) {
        multiStateView.setViewState(3);
        RestClientFactory.getRestClient().getPersonInfoByPersonID(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PersonInfo>() {
                    @Override
                    public void onSuccess(PersonInfo result) {
                        super.onSuccess(result);
                        if (result != null) {
                            originalInfo = result;
                            // Copying into editInfo lets a later save post all the loaded record's
                            // other fields, while originalInfo stays untouched as the comparison
                            // baseline.
                            copyPersonInfo(originalInfo);
                            fillForm(originalInfo);
                            // 0: content
                            multiStateView.setViewState(0);
                        } else {
                            // 2: empty
                            multiStateView.setViewState(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multiStateView.setViewState(1);

                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });

    }

    /**
     * A non-positive person id on the object to save stops here with a message and sends no
     * request.
     */
    public void savePersonInfo(PersonInfo personInfo) {
        if (personInfo.getPersonId() <= 0) {
            UIUtils.showMessage(MotherCurveDataActivity.this, "网络较慢，请稍后提交");
            return;
        } else {
            // The life stage is forced to 0 before posting, whatever copyPersonInfo copied.
            personInfo.setLifeStage(0);
            // Weight is stored as the picked decimal times 1000, rounded: "55.3" becomes 55300. An
            // unselected picker gives -1.
            if (bornWeight.getSdpDecimal().equals("请选择"))
                personInfo.setPreWeight(-1);
            else
                personInfo.setPreWeight(Math.round(Float.valueOf(bornWeight.getSdpDecimal()) * 1000));
            // Height is stored in tenths: "165.5" becomes 1655. An unselected picker gives 0.
            if (bornHeight.getSdpDecimal().equals("请选择"))
                personInfo.setHeight(0);
            else
                personInfo.setHeight(Math.round(Float.valueOf(bornHeight.getSdpDecimal()) * 10));
            // Serialised with fastjson, then re-parsed into a Gson JsonObject because
            // updatePersonInfo takes that type.
            JsonObject postObj = (JsonObject) new JsonParser().parse(JSON.toJSON(personInfo).toString());
            RestClientFactory.getRestClient().updatePersonInfo(postObj)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<PersonInfo>() {
                        @Override
                        public void onSuccess(PersonInfo result) {
                            super.onSuccess(result);
                            // Only a successful update marks the archive initialized and closes
                            // the screen; on error the activity stays open with the form as it
                            // was.
                            ArchiveUserGlobalInfo.setInitialized(true);
                            originalInfo = result;
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                        }
                    });
        }
    }

    /**
     * Reverses the scaling used by save, keeping one decimal digit. A null person leaves the
     * pickers unchanged, and a non-positive value shows the unselected text.
     */
    public void fillForm(PersonInfo person) {
        if (person != null) {
            if (person.getPreWeight() <= 0)
                bornWeight.setDecimal("请选择");
            else if (person.getPreWeight() < 1000) {
                // Below 1000 only the hundreds digit is kept: 800 and 850 both show "0.8".
                bornWeight.setDecimal("0." + String.valueOf((person.getPreWeight() / 100)));
            } else {
                // Integer division gives the whole part and the hundreds digit gives the decimal:
                // 55300 shows "55.3", and 55370 also shows "55.3".
                bornWeight.setDecimal(String.valueOf(person.getPreWeight() / 1000) + "." + String.valueOf(person.getPreWeight() % 1000 / 100));
            }

            if (person.getHeight() <= 0) {
                bornHeight.setDecimal("请选择");
            } else if (person.getHeight() < 10) {
                // Height 7 shows "0.7".
                bornHeight.setDecimal("0." + person.getHeight() % 10);
            } else {
                // Height 1655 shows "165.5".
                bornHeight.setDecimal((String.valueOf(person.getHeight() / 10) + "." + String.valueOf(person.getHeight() % 10)));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Checked in order, weight first then height; the first failing check shows its
                // message and returns without saving.
                if (StringUtils.isEmpty(bornWeight.getSdpDecimal()) || bornWeight.getSdpDecimal().equals("请选择")) {
                    UIUtils.showMessage(MotherCurveDataActivity.this, "请选择孕前体重");
                    return;
                } else if (Math.round(Float.valueOf(bornWeight.getSdpDecimal())) <= 0) {
                    UIUtils.showMessage(MotherCurveDataActivity.this, "请选择孕前体重");
                    return;
                } else if (StringUtils.isEmpty(bornHeight.getSdpDecimal()) || bornHeight.getSdpDecimal().equals("请选择")) {
                    UIUtils.showMessage(MotherCurveDataActivity.this, "请选择身高");
                    return;
                } else if (Math.round(Float.valueOf(bornHeight.getSdpDecimal())) <= 0) {
                    UIUtils.showMessage(MotherCurveDataActivity.this, "请选择身高");
                    return;
                } else {
                    // editInfo is passed, not originalInfo, so the save carries the copied record
                    // plus the picker values.
                    savePersonInfo(editInfo);
                }
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    /**
     * Left empty; this screen drives its own loading display through multiStateView.
     */
    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are paired here so each visible period is counted
        // as an analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // If either object is missing, the form cannot be compared, so the dialog is shown
        // straight away.
        if (editInfo == null || originalInfo == null) {
            showDiscardDialog();
            return;
        } else {
            List<Boolean> list = new ArrayList<Boolean>();
            // Uses the same scaling as savePersonInfo, but an unselected weight becomes 0 here,
            // matching the value fillForm treats as unselected.
            if (bornWeight.getSdpDecimal().equals("请选择"))
                editInfo.setPreWeight(0);
            else
                editInfo.setPreWeight(Math.round(Float.valueOf(bornWeight.getSdpDecimal()) * 1000));
            if (bornHeight.getSdpDecimal().equals("请选择"))
                editInfo.setHeight(0);
            else
                editInfo.setHeight(Math.round(Float.valueOf(bornHeight.getSdpDecimal()) * 10));


            // For example, a loaded weight of 55300 with the picker moved to "56.0" (56000) adds
            // false here.
            list.add(originalInfo.getPreWeight() == editInfo.getPreWeight());
            list.add(originalInfo.getHeight() == editInfo.getHeight());

            // Both fields are zeroed after the comparison; savePersonInfo recomputes them from the
            // pickers before posting, so saves are not affected.
            editInfo.setPreWeight(0);
            editInfo.setHeight(0);

            // Any false shows the dialog; only when every comparison is true does the default back
            // handling run.
            for (boolean value : list) {
                if (!value) {
                    showDiscardDialog();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * "放弃" closes without saving; "保存" calls savePersonInfo, which closes the screen only after
     * the update succeeds.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("消息").setMessage("检测到信息未保存，点击“放弃”退出")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                savePersonInfo(editInfo);
            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the loaded record into the existing editInfo object rather than replacing it. The
     * copied fields depend on the record's life stage.
     */
    public void copyPersonInfo(PersonInfo personInfo) {
        editInfo.setLifeStage(personInfo.getLifeStage());
        // Life stage 2 copies a set that includes birth measurements and feed method but not
        // preWeight; every other stage copies a set that includes preWeight and the menstrual and
        // pregnancy fields.
        if (editInfo.getLifeStage() == 2) {
            editInfo.setWeight(personInfo.getWeight());
            editInfo.setAllergies(personInfo.getAllergies());
            editInfo.setAvatar(personInfo.getAvatar());
            editInfo.setBirth(personInfo.getBirth());
            editInfo.setBirthHeadSize(personInfo.getBirthHeadSize());
            editInfo.setBirthHeight(personInfo.getBirthHeight());
            editInfo.setBirthWeight(personInfo.getBirthWeight());
            editInfo.setComment(personInfo.getComment());
            editInfo.setCreatedAt(personInfo.getCreatedAt());
            editInfo.setFeedMethod(personInfo.getFeedMethod());
            editInfo.setGestationalDays(personInfo.getGestationalDays());
            editInfo.setHeight(personInfo.getHeight());
            editInfo.setId(personInfo.getId());
            editInfo.setLeftDegree(personInfo.getLeftDegree());
            editInfo.setRightDegree(personInfo.getRightDegree());

            editInfo.setLifeStage(personInfo.getLifeStage());
            editInfo.setName(personInfo.getName());
            editInfo.setUpdatedAt(personInfo.getUpdatedAt());
            editInfo.setPersonId(personInfo.getPersonId());
            editInfo.setPhone(personInfo.getPhone());
            editInfo.setRole(personInfo.getRole());
            editInfo.setSex(personInfo.getSex());
        } else {
            editInfo.setSex(personInfo.getSex());
            editInfo.setWeight(personInfo.getWeight());
            editInfo.setPreWeight(personInfo.getPreWeight());
            editInfo.setRole(personInfo.getRole());
            editInfo.setPhone(personInfo.getPhone());
            editInfo.setAllergies(personInfo.getAllergies());
            editInfo.setAvatar(personInfo.getAvatar());
            editInfo.setBirth(personInfo.getBirth());
            editInfo.setComment(personInfo.getComment());
            editInfo.setCreatedAt(personInfo.getCreatedAt());
            editInfo.setDoctorCheck(personInfo.getDoctorCheck());
            editInfo.setDysmenorrhea(personInfo.getDysmenorrhea());
            editInfo.setExpectedChildBirthDate(personInfo.getExpectedChildBirthDate());
            editInfo.setHeight(personInfo.getHeight());
            editInfo.setId(personInfo.getId());
            editInfo.setLeftDegree(personInfo.getLeftDegree());
            editInfo.setMenstrualRegularity(personInfo.getMenstrualRegularity());
            editInfo.setMenstruationLastTime(personInfo.getMenstruationLastTime());
            editInfo.setMenstruationPeriod(personInfo.getMenstruationPeriod());
            editInfo.setMenstruationPeriodMax(personInfo.getMenstruationPeriodMax());
            editInfo.setMenstruationPeriodMin(personInfo.getMenstruationPeriodMin());
            editInfo.setMenstruationVolume(personInfo.getMenstruationVolume());
            editInfo.setPregnantCount(personInfo.getPregnantCount());
            editInfo.setPersonId(personInfo.getPersonId());
            editInfo.setReadyPregnantDate(personInfo.getReadyPregnantDate());
            editInfo.setUpdatedAt(personInfo.getUpdatedAt());
            editInfo.setStatus(personInfo.getStatus());
            editInfo.setName(personInfo.getName());
            editInfo.setRealLastMenstruation(personInfo.getRealLastMenstruation());
        }
    }

}
