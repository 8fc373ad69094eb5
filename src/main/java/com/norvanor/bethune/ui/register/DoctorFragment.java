/*
 * Shows one doctor's card during registration and binds the choice of that doctor to the account.
 * newInstance puts a string array into the arguments, and onViewCreated passes it to
 * bindDoctorInfo, which fills the views and wires the choose button. Tapping the button calls
 * chooseDoctor2, which goes one of two ways. It either posts the choice for the current user and
 * then opens MainActivity, or it falls back to loginWithDevice. loginWithDevice signs in by device
 * id with pregnancy data read from CacheUtils and then routes on the returned user's stage.
 */
package com.norvanor.bethune.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.converter.SimpleDateConverter;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.RsUmengAgent;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorFragment extends MVPBaseFragment {

    /**
     * Set to the hosting activity in onViewCreated. loginWithDevice and its callbacks read it, so
     * they must only run after the view has been created.
     */
    private Context context;

    /**
     * Looked up in onViewCreated before bindDoctorInfo runs, because bindDoctorInfo attaches the
     * click listener to it.
     */
    Button chooseButton;

    /**
     * bindDoctorInfo reads positions 0 (avatar image), 1 (name), 3 (intro) and 4 (doctor id as a
     * decimal long) of this array, so callers must pass at least five elements.
     */
    public static Fragment newInstance(String[] infos) {
        Fragment f = new DoctorFragment();
        Bundle args = new Bundle();
        args.putStringArray("KEY_INFOS", infos);
        f.setArguments(args);
        return f;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loginWithDevice reads context later, so it is captured here, once the fragment is
        // attached.
        this.context = getActivity();
        Bundle info = getArguments();
        chooseButton = (Button) view.findViewById(R.id.btn_choose);
        // The view must be passed in because the doctor views are looked up on it, not on the
        // activity.
        bindDoctorInfo(info, view);
    }

    @Override public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void onDataLoaded(Object data) {

    }

    /**
     * Starts the loading indicator and then splits on the current user's id. If the id differs
     * from UserManager.userId, the chosen doctor is posted for that user. If they are equal, the
     * call is routed to loginWithDevice with the same doctor id.
     */
    private void chooseDoctor2(final Long chosenDocId) {
        showLoading(false);
        long userId = UserManager.getInstance().getUser().getId();
        if (userId != UserManager.userId) {
            // Builds its own adapter rather than using RestClientFactory: it carries the stored
            // session cookie and the app user agent, and it uses the date-aware Gson converter for
            // the User response.
            RsAPI api = new RestAdapterBuilder(true)
                    .addHeader("Cookie", RsCookieManager.getCookie())
                    .addHeader("User-Agent", RsRequestInterceptor.getUserAgent())
                    .setConverter(SimpleDateConverter.getGsonConverter())
                    .build().create(RsAPI.class);
            // The request runs on the AsyncTask pool, and results come back on the main thread,
            // because the callbacks touch views and start activities.
            api.chooseDoctor(chosenDocId)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(this) {
                        @Override
                        public void onSuccess(Object data) {
                            onUserLoaded((User) data);
                        }


                        @Override
                        public void onError(Throwable e) {
                            // The base handler runs first; then the spinner that chooseDoctor2
                            // started is closed and any message is shown.
                            super.onError(e);
                            DoctorFragment.this.dismissLoading(false);
                            if (e != null && e.getMessage() != null)
                                UIUtils.showToast(getActivity(), e.getMessage());
                        }


                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);

                        }

                        // Saves the returned user before MainActivity starts, so the new screen
                        // reads the updated account. NEW_TASK together with CLEAR_TASK removes the
                        // current task, so Back cannot return to registration. Loading is not
                        // dismissed on this path because the screen is replaced.
                        public void onUserLoaded(User user) {
                            //友盟统计
                            MobclickAgent.onEvent(getActivity(), MobileEvent.REGISTER_CHOOSECOMPANION_CHOOSE.name());
                            MobclickAgent.onEvent(getActivity(), MobileEvent.REGISTER_PROFILE_END.name());
                            UserManager.saveUser(user);
                            UIUtils.showMessage(getActivity(), getResources().getString(R.string.read_all_companions));
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
        } else {
            //当做新登陆用户
            loginWithDevice(chosenDocId);
        }

    }

    /**
     * Signs in with the device id, sends the chosen doctor and the cached pregnancy profile, and
     * then routes by the stage of the returned user. If there is no device id, it stops early and
     * closes the spinner that the caller opened.
     */
    public void loginWithDevice(Long docId) {
        String deviceId = AppUtils.getDeviceInfo(context);
        if (StringUtils.isEmpty(deviceId)) {
            dismissLoading(false);
            UIUtils.showToast(context, "获取不到设备信息,请使用账号登录");
            return;
        }
        // The status is compared with enum ordinals, so reordering PregnantStatusEnum constants
        // changes which fields are sent. The cached MedicalPregnant is expected to be present.
        MedicalPregnant temp = CacheUtils.uniqueInstance().get(MedicalPregnant.class);
        Map<String, Object> map = new HashMap<>();
        int statue = temp.getStatus();
        map.put("status", statue);
        if (statue == PregnantStatusEnum.PREPARE.ordinal()) {
            map.put("cycle", temp.getMenstruationPeriod());
            map.put("duration", temp.getMenstruationDuration());
            map.put("lastMenstruation", temp.getLastMenstruationDate());
        } else if (statue == PregnantStatusEnum.PREGNANT.ordinal()) {
            map.put("expectChildBirthTime", temp.getExpectedChildBirthDate());
        } else {
            map.put("babyBirth", temp.getBabyBirth());
            map.put("sex", temp.getBabySex());
        }
        RestClientFactory.getLoginApi().loginByDeviceId(deviceId, docId, map)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        onUserLoaded((User) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DoctorFragment.this.dismissLoading(false);
                        if (e != null && e.getMessage() != null)
                            UIUtils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                    }

                    public void onUserLoaded(User user) {
                        // The spinner is closed first, so it goes away on both the null and
                        // non-null branches below.
                        DoctorFragment.this.dismissLoading(false);
                        if (user != null) {
                            user.setSyncTime(System.currentTimeMillis());
                            // The user id is turned into its decimal string, for example 42
                            // becomes "42", and its MD5 is reported as the registration id.
                            TalkingDataAppCpa.onRegister(MD5.a(user.getId() + ""));
                            UserManager.saveUser(user);
                            // A non-zero stage is handed to AppUtils.openStartPage. Stage 0 goes
                            // straight to MainActivity with the task cleared.
                            if (user.getStage() != 0) {
                                AppUtils.openStartPage(context, user.getStage());
                            } else {
                                MobclickAgent.onEvent(context, MobileEvent.REGISTER_ACCOUNT_SUCCESS.name());
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            // Stage 5 sends an extra analytics event on top of the routing above.
                            // It does not change where the user is sent.
                            if (user.getStage() == 5) {
                                RsUmengAgent.onEvent(context, MobileEvent.REG_DIRECT_CONSULT_REGISTER.name());
                            }
                        } else {
                            UIUtils.showToast(context, "登录失败");
                        }
                    }
                });
    }

    /**
     * Fills the card from the argument array and the cached pregnancy status. The team label is
     * built from a fixed prefix, a department chosen by status and a fixed suffix.
     */
    private void bindDoctorInfo(Bundle info, View view) {
        final String[] infos = info.getStringArray("KEY_INFOS");
        ImageView image = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tvName = (TextView) view.findViewById(R.id.tv_doc_name);
        TextView tvMajor = (TextView) view.findViewById(R.id.tv_major);
        TextView tvIntro = (TextView) view.findViewById(R.id.tv_doc_intro);
        ImageUtils.displayImageWithResource(image, infos[0], R.drawable.img_drphoto_blank);
        tvName.setText(infos[1]);
        String medicalName = "";
        MedicalPregnant temp = CacheUtils.uniqueInstance().get(MedicalPregnant.class);
        // If the status is null, medicalName stays empty and the label has no department. HAS_BABY
        // picks the paediatrics label, and any other status picks obstetrics.
        if (temp.getStatus() != null) {
            if (temp.getStatus() == PregnantStatusEnum.HAS_BABY.ordinal()) {
                medicalName = "儿科";
            } else {
                medicalName = "妇产科";
            }
        }
        String majorStr = "青禾医生" + medicalName + "团队";
        tvMajor.setText(majorStr);
        tvIntro.setText(infos[3]);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    // Long.parseLong throws for a missing or non-numeric infos[4], which the catch
                    // below handles. The three events fire as soon as the request has started,
                    // before its result is known.
                    chooseDoctor2(Long.parseLong(infos[4]));
                    RsUmengAgent.onEvent(getActivity(), MobileEvent.REG_CHOOSE_DOCTOR.name());
                    RsUmengAgent.onEvent(getActivity(), MobileEvent.REGISTER_ACCOUNT_SUCCESS.name());
                    RsUmengAgent.onEvent(getActivity(), MobileEvent.REGISTER_PROFILE_END.name());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // This is called even when the failure came from parsing, before chooseDoctor2
                    // could call showLoading.
                    DoctorFragment.this.dismissLoading(false);
                    UIUtils.showToast(getActivity(), "登录失败");
                }
            }
        });

    }


}
