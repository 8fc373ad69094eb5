/*
 * Lets a user fill in or edit name, birth date, sex, photo and, during registration, pregnancy
 * status, then uploads them and routes to the next screen. Register mode comes from a boolean
 * fragment argument and decides the menu label, which rows show, which API call runs and where the
 * user goes afterwards. For the photo, an avatar click opens a popup whose buttons launch the
 * camera or gallery after a permission check. onActivityResult sends either image to a square
 * crop, and the crop output lands in pictureUri. submit validates, sends form params plus an
 * optional compressed photo, and on success saveUser stores the user, refreshes the cached summary
 * and navigates.
 */
package com.norvanor.bethune.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alipay.sdk.encrypt.MD5;
import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.adpater.DefaultArrayAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.converter.GsonStringConverterFactory;
import com.norvanor.bethune.data.converter.SimpleDateConverter;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.register.ChoosePregnantStatusActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SelectPicPopupWindow;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import roboguice.util.Ln;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 基本信息填写及修改
 */
public class UserBasicInfoFragment extends MVPBaseFragment implements View.OnClickListener {
    /**
     * Argument key: isRegisterMode, populateViews and submit each treat the fragment as
     * registering only when this key is present and true.
     */
    public static final String registerUserInfoKey = UserBasicInfoFragment.class.getSimpleName() + ".key_is_register_user_info";
    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    public static final String pageName = UserBasicInfoFragment.class.getSimpleName();
    @InjectView(R.id.user_photo_iv)
    RoundedImageView userPhotoIv;
    @InjectView(R.id.name_ed)
    EditText nameEd;
    @InjectView(R.id.birth_view)
    View birthView;
    @InjectView(R.id.birth_tv)
    TextView birthTv;
    @InjectView(R.id.age_tv)
    TextView tvAge;
    @InjectView(R.id.spinner_sex)
    Spinner spinnerSex;
    @InjectView(R.id.spinner_pregnant_status)
    Spinner spinnerPregnantStatus;

    @InjectView(R.id.phone_tv)
    TextView phoneTv;

    @InjectView(R.id.ll_phone_container)
    View llPhoneContainer;

    @InjectView(R.id.ll_pregnant_status_container)
    View llPregnantStatusContainer;

    /**
     * Rebuilt on every avatar click by showPicPopup; the option listener dismisses it, and
     * onActivityResult reads its anchor view.
     */
    SelectPicPopupWindow picPopupWindow;
    /**
     * Image to upload on submit. It is set to the camera target before capture, replaced by the
     * crop output, and cleared by saveUser and by any non-OK activity result.
     */
    Uri pictureUri;

    /**
     * Derived as the selected spinner position plus one, so position 0 gives 1. It is set to -1 in
     * edit mode when the pregnancy row is hidden, and after registration it is passed to
     * navigateByPregnantStatus.
     */
    private int pregnantStatus = -1; // 记录用户怀孕阶段的选择

    /**
     * Handles the popup's two buttons. Each launches its activity at once if permissions are
     * already granted; otherwise it asks through RxPermissions and launches only on grant.
     */
    private View.OnClickListener picOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            if (picPopupWindow != null)
                picPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:// 拍照
                    // Capturing needs both storage write and camera permission; if either is
                    // missing, both are requested together.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat
                            .checkSelfPermission(getActivity(), Manifest.permission
                            .CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
                        // 拍照，保存到这个图片
                        File file = FileUtils.getPictureFile(getActivity());
                        if (file == null) {
                            Ln.e("打开相机失败，创建存储地址失败.file= null");
                            UIUtils.showMessage(getActivity(), "打开相机失败.可能是存储卡不可用");
                            return;
                        }
                        // Stored before launching because the capture intent writes to the
                        // EXTRA_OUTPUT file, and the 1002 branch of onActivityResult reads the
                        // path from this field, not from the result intent.
                        pictureUri = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, 1002);
                    } else {
                        // Runs the same steps as the granted branch from the permission callback.
                        // A refusal shows an alert, and the error and completion callbacks do
                        // nothing.
                        RxPermissions.getInstance(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .subscribe(new Action1<Boolean>() {
                                               @Override
                                               public void call(Boolean aBoolean) {
                                                   if (aBoolean) {
                                                       MobclickAgent.onEvent(getActivity(),
                                                               MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
                                                       // 拍照，保存到这个图片
                                                       File file = FileUtils.getPictureFile(getActivity());
                                                       if (file == null) {
                                                           Ln.e("打开相机失败，创建存储地址失败.file= null");
                                                           UIUtils.showMessage(getActivity(), "打开相机失败.可能是存储卡不可用");
                                                           return;
                                                       }
                                                       pictureUri = Uri.fromFile(file);
                                                       Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                       intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                                       intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                                       startActivityForResult(intent, 1002);
                                                   } else
                                                       UIUtils.showAlert(getActivity(), "警告", "无法上传图片," +
                                                               "获取相关权限失败。");
                                               }
                                           }
                                        , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                }, new Action0() {
                                            @Override
                                            public void call() {

                                            }
                                        }
                                );
                    }
                    break;
                case R.id.btn_pick_photo:// 相册选择图片
                    // Gallery picking needs only storage read permission; the picked image comes
                    // back under request code 1001.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        RxPermissions.getInstance(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe
                                (new Action1<Boolean>() {
                                     @Override
                                     public void call(Boolean aBoolean) {
                                         if (aBoolean) {
                                             MobclickAgent.onEvent(getActivity(), MobileEvent
                                                     .MESSAGE_IMAGE_COUNT.name());
                                             Intent intent = new Intent(Intent.ACTION_PICK,
                                                     android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                             intent.setType("image/*");
                                             startActivityForResult(intent, 1001);
                                         } else {
                                             UIUtils.showAlert(getActivity(), "警告", "无法上传图片," +
                                                     "获取相关权限失败。");
                                         }
                                     }
                                 }, new Action1<Throwable>() {
                                     @Override
                                     public void call(Throwable throwable) {

                                     }
                                 },
                                        new Action0() {
                                            @Override
                                            public void call() {

                                            }
                                        });
                    } else {
                        MobclickAgent.onEvent(getActivity(), MobileEvent.MESSAGE_IMAGE_COUNT.name());
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1001);
                    }

                    break;
                default:
                    break;
            }
        }
    };


    /*
     * Dialog监听，选中后就显示日期
     */
    private android.app.DatePickerDialog.OnDateSetListener dateSetListener = new android.app.DatePickerDialog
            .OnDateSetListener() {
        // DatePicker months are zero-based, hence month + 1; for example 1990, 2, 5 becomes
        // "1990-3-5". The age label is then recomputed by parsing that text back.
        public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int day) {
            birthTv.setText(year + "-" + (month + 1) + "-" + day);
            tvAge.setText(DateUtils.getAge(DateUtils.parseDate(birthTv.getText().toString(), "yyyy-MM-dd")) + "岁");
        }
    };
    User user;

    public static Fragment newInstance() {
        return new UserBasicInfoFragment();
    }

    /**
     * Strips the ASCII and full-width punctuation listed in the class and keeps letters, digits,
     * spaces, hyphen and underscore; for example "Ann!e" becomes "Anne".
     */
    private static String removeSpecialChars(String str) throws
            PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll(""); //将符合条件的字符串替换成空
        return str;
    }

    /**
     * Cached payment record, loaded in populateViews only outside register mode, where it picks
     * the phone hint text.
     */
    public UserPay userPay = new UserPay();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Restores the camera target saved by onSaveInstanceState, but only when the fragment is
        // recreated, so a fresh fragment does not pick up an old path.
        SharedPreferences stringSharedPreferences = getActivity().getSharedPreferences("picture_uri",
                Context
                        .MODE_PRIVATE);
        String picture_uri = stringSharedPreferences.getString("picture_uri", "");
        if (savedInstanceState != null && !StringUtils.isEmpty(picture_uri)) {
            pictureUri = Uri.parse(picture_uri);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists pictureUri so the photo path survives if the activity is recreated while the
        // camera app is in front.
        if (pictureUri != null) {
            SharedPreferences stringSharedPreferences = getActivity().getSharedPreferences("picture_uri",
                    Context
                            .MODE_PRIVATE);
            stringSharedPreferences.edit().putString("picture_uri", pictureUri.toString()).apply();
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void onDataReceived(Object o) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_basic_info,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are filled before the text watcher is attached, so a stored name shows unfiltered
        // and untrimmed until the user edits it.
        populateViews();
        birthView.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        userPhotoIv.setOnClickListener(this);
        pregnantStatus = spinnerPregnantStatus.getSelectedItemPosition() + 1;
        nameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing the text fires this watcher again; the second pass finds nothing to
                // strip, so the loop ends there.
                String editable = nameEd.getText().toString();
                String str = removeSpecialChars(editable);
                if (!editable.equals(str)) {
                    nameEd.setText(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
              /* 先转化为字符串 */
                String str = s.toString();

            /* 按GBK编码计算字节数 */
                String decoderName = "GBK";

            /* 将字符串装换成字节数组 */
                byte[] data = str.getBytes(Charset.forName(decoderName));
                // GBK stores a Chinese character in two bytes and an ASCII one in one byte, so the
                // limit allows about four Chinese or eight Latin characters.
                if (data.length > 8) {
                    String firstName = null;

                    // Keeps the longest prefix of at most 8 bytes. For example, six Chinese
                    // characters (12 bytes) are cut to the first four, because the five-character
                    // prefix is already 10 bytes. The full string is never a candidate, since it
                    // already exceeds the limit.
                    for (int i = 0; i < str.length(); i++) { // 开始截取不能超过8个字节的字符串
                        String saveName = str.substring(0, i);
                        int num = saveName.getBytes(Charset.forName(decoderName)).length;

                        if (num > 8) {
                            break;
                        }
                        firstName = saveName;
                    }
                    nameEd.setText(firstName);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves this fragment's one action as the only item; its label reads next
        // step in register mode and save otherwise.
        menu.clear();
        MenuItem menuItem = menu.add(isRegisterMode() ? "下一步" : "保存");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submit();
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void submit() {
        boolean check = true;
        final String mName = StringUtils.cleanText(nameEd.getText().toString());
        // The birth date counts as missing while its label still shows the select_birthday prompt.
        // The pregnancy spinner is checked only in register mode, where its prompt text means no
        // choice. This check and the length check below can both fail, and each shows its own
        // message.
        if (StringUtils.isEmpty(mName) ||
                getResources().getString(R.string.select_birthday).equals(birthTv.getText().toString()) ||
                (StringUtils.isEmpty(spinnerSex.getSelectedItem().toString())) ||
                (isRegisterMode() && getResources().getString(R.string.select_regnant_status)
                        .equals(spinnerPregnantStatus.getSelectedItem().toString()))) {
            UIUtils.showMessage(getActivity(), "请完成输入所有信息");
            check = false;

        }
        if (mName.getBytes(Charset.forName("GBK")).length > 8) {
            UIUtils.showMessage(getActivity(), "名字不能超过8个字!");
            check = false;
        }
        if (check) {
            showLoadingWithMessage(false, "正在更新数据");
            MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_USERDATA_UPLOAD_BEGIN.name());
            Map<String, String> params = new HashMap<>();
            params.put("birth", birthTv.getText().toString());
            params.put("name", mName);
            // Sex is sent as the spinner position, matching setSex, which maps a stored 0 to
            // position 0 and any other value to position 1.
            params.put("sex", spinnerSex.getSelectedItemPosition() + "");

            Bundle arguments = getArguments();
            // Only registration sends pregnantStatus. In edit mode the value is reset to -1 when
            // its row is hidden and is never put in params.
            if (arguments != null && arguments.containsKey(registerUserInfoKey) &&
                    arguments.getBoolean(registerUserInfoKey)) {
                pregnantStatus = spinnerPregnantStatus.getSelectedItemPosition() + 1;
                params.put("pregnantStatus", pregnantStatus + "");
            } else {
                if (llPregnantStatusContainer.getVisibility() != View.VISIBLE) {
                    pregnantStatus = -1;
                }
            }

            // This client sends a Version header of 3 and handles edits; rsAPI_V2 below omits that
            // header and handles registration through initUserProfile.
            RsAPI rsAPI = new RestAdapterBuilder(true)
                    .addHeader("Version", "3")
                    .addHeader("Cookie", RsCookieManager.getCookie())
                    .addHeader("User-Agent", RsRequestInterceptor.getUserAgent())
                    .addConverterFactory(new GsonStringConverterFactory())
                    .setGson(SimpleDateConverter.getGsonConverter())
                    .build()
                    .create(RsAPI.class);
            RsAPI rsAPI_V2 = new RestAdapterBuilder(true)
                    .addHeader("Cookie", RsCookieManager.getCookie())
                    .addHeader("User-Agent", RsRequestInterceptor.getUserAgent())
                    .addConverterFactory(new GsonStringConverterFactory())
                    .setGson(SimpleDateConverter.getGsonConverter())
                    .build()
                    .create(RsAPI.class);
            // With a photo, the request carries the compressed file as an octet-stream body plus
            // the same params; without one, only params are sent.
            if (pictureUri != null) {
                File file = ImageUtils.compressAndSave(pictureUri.getPath(), getActivity());
                if (file != null) {
                    final RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    Observable<DataModel<User>> observable = isRegisterMode() ? rsAPI_V2.initUserProfile(requestBody, params) :
                            rsAPI.updateUserInfo(requestBody,
                                    params);
                    // Network work runs on the AsyncTask pool and results come back on the main
                    // thread, so the callbacks can touch views. onFinally hides the loading dialog
                    // on both success and failure.
                    observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io
                            ()).observeOn
                            (AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<User>(UserBasicInfoFragment
                            .this) {
                        @Override
                        public void onSuccess(User user) {
                            onUserSaved(user);
                        }

                        private void onUserSaved(User user) {
                            saveUser(user);
                            MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent
                                    .RECORD_USERDATA_UPLOAD_END
                                    .name());
                        }

                        @Override
                        public void onError(Throwable err) {
                            super.onError(err);
                        }

                        @Override
                        public void onFinally(Throwable err) {
                            super.onFinally(err);
                            dismissLoading(false);
                        }
                    });
                } else {
                    // Compression returned no file, so no request is sent, and the loading dialog
                    // shown above must be dismissed here.
                    dismissLoading(false);
                    UIUtils.showMessage(getActivity(), "图片处理失败");
                }
            } else {
                Observable<DataModel<User>> observable = isRegisterMode() ? rsAPI_V2.initUserProfile(params) : rsAPI
                        .updateUserInfo(params);
                observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io
                        ()).observeOn
                        (AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<User>(UserBasicInfoFragment
                        .this) {
                    @Override
                    public void onSuccess(User user) {
                        onUserSaved(user);
                    }

                    private void onUserSaved(User user) {
                        saveUser(user);
                    }

                    @Override
                    public void onError(Throwable err) {
                        super.onError(err);
                    }

                    @Override
                    public void onFinally(Throwable err) {
                        super.onFinally(err);
                        dismissLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Runs after a successful upload. It first marks the cached summary with status 1, then
     * fetches a fresh summary and routes the user from that callback.
     */
    private void saveUser(final User user) {
        if (isRegisterMode()) {
            // Registration is reported with an MD5 hash of the user id instead of the raw id.
            TalkingDataAppCpa.onRegister(MD5.a("" + user.getId()));
        }
        UserManager.saveUser(user);
        this.user = user;
        // Cleared so that a later submit without a new photo sends params only.
        pictureUri = null;
        UserSummary userSummary = cacheUtils.get(UserSummary.class);
        userSummary.setUserStatus(1);
        cacheUtils.put(UserSummary.class, userSummary);
        //获取描述
        RestClientFactory.getDefaultClient().getUserSummary()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserSummary>
                (UserBasicInfoFragment.this) {
            @Override
            public void onSuccess(UserSummary user) {
                onUserSummary(user);
            }

            private void onUserSummary(UserSummary userSummary) {
                super.onSuccess(userSummary);
                if (userSummary != null) {
                    userSummary.setUserStatus(1);
                    CacheUtils.uniqueInstance().put(UserSummary.class,
                            userSummary);
                    UIUtils.showMessage(getActivity(), "修改成功");
                    // A registering user at stage 3 goes on to the pregnancy-status choice, and a
                    // user at stage 2 in either mode goes to doctor selection. Every other stage
                    // closes the activity. A null summary leaves the screen open with no message.
                    if (isRegisterMode() && user.getStage() == 3) {
                        navigateByPregnantStatus(pregnantStatus);
                    } else if (user.getStage() == 2) {
                        AppUtils.openChooseDoctor(getActivity());
                    } else {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(Throwable err) {
                super.onError(err);
            }

            @Override
            public void onFinally(Throwable err) {
                dismissLoading(false);
                super.onFinally(err);
            }
        });

    }

    /**
     * The pregnant and preparing statuses, compared by enum ordinal, both open
     * ChoosePregnantStatusActivity. Any other value, including -1, opens nothing and leaves this
     * screen open.
     */
    private void navigateByPregnantStatus(int pregnantStatus) {
        if (pregnantStatus == PregnantStatusEnum.PREGNANT.ordinal()) {
            Intent intent = new Intent(getActivity(), ChoosePregnantStatusActivity.class);
            startActivity(intent);

        } else if (pregnantStatus == PregnantStatusEnum.PREPARE.ordinal()) {
            Intent intent = new Intent(getActivity(), ChoosePregnantStatusActivity.class);
            startActivity(intent);
        }
    }

    private void populateViews() {
        // 加载spinner值
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getActivity(), R.layout
                .spinner_item, getResources().getStringArray(R.array.array_sex));
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        spinnerSex.setAdapter(adapter);

        DefaultArrayAdapter defaultArrayAdapter = new DefaultArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);
        defaultArrayAdapter.addAll(getResources().getStringArray(
                R.array.array_pregnant_status_default));
        spinnerPregnantStatus.setAdapter(defaultArrayAdapter);
        // Starts the pregnancy spinner at the position equal to the adapter's count, not at an
        // earlier entry.
        spinnerPregnantStatus.setSelection(spinnerPregnantStatus.getCount());

        user = UserManager.getInstance().getUser();
        // With no stored user, only the default avatar is set; name, sex, birth, age, row
        // visibility and phone keep their layout defaults.
        if (user == null) {
            userPhotoIv.setImageDrawable(getResources().getDrawable(R.drawable.default_header));
        } else {
            // Stage 1 always shows the default avatar, even when an avatar URL exists. At other
            // stages, an empty avatar leaves the image unchanged.
            if (user.getStage() == 1) {
                userPhotoIv.setImageDrawable(getResources().getDrawable(R.drawable.default_header));
            } else if (!StringUtils.isEmpty(user.getAvatar())) {
                ImageUtils.displayImageDefault(userPhotoIv, user.getAvatar());
            }

            nameEd.setText(user.getName());
            setSex(user.getSex());

            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey(registerUserInfoKey) &&
                    arguments.getBoolean(registerUserInfoKey)) {
                // Register mode shows the pregnancy row and hides the phone row; edit mode does
                // the reverse. submit reads this visibility to decide pregnantStatus.
                llPhoneContainer.setVisibility(View.GONE);
                llPregnantStatusContainer.setVisibility(View.VISIBLE);

            } else {
                llPregnantStatusContainer.setVisibility(View.GONE);
                llPhoneContainer.setVisibility(View.VISIBLE);
                userPay = cacheUtils.get(UserPay.class);
                // A bound phone is shown as it is. Without one, the hint text depends on whether
                // the cached payment status is 1, and both hints use colour T5.
                if (user.getPhone() != null && !"".equals(user.getPhone())) {
                    phoneTv.setText(user.getPhone());
                } else {
                    if (userPay != null && userPay.getPayStatus() == 1) {
                        phoneTv.setText("绑定手机保证账户安全");
                        phoneTv.setTextColor(getResources().getColor(R.color.T5));
                    } else {
                        phoneTv.setText("绑定手机送一次免费咨询");
                        phoneTv.setTextColor(getResources().getColor(R.color.T5));
                    }
                }
            }

            if (user != null) {
                if (user.getSex() == 0) {
                    // do noting, first is default

                } else {
                    spinnerSex.setSelection(1);
                }
                Date birthDate = user.getBirth();
                // In register mode the prompt is shown even when a birth date is known, so the
                // user must pick a date before submit passes validation.
                if (!isRegisterMode() && birthDate != null)
                    birthTv.setText(DateUtils.formatDate(birthDate));
                else
                    birthTv.setText(R.string.select_birthday);

                // Age comes from the stored birth date, not from the label, so in register mode it
                // still reflects the saved date.
                tvAge.setText(DateUtils.getAge(birthDate) + "岁");
            }
        }
    }

    /**
     * Any nonzero code maps to the second entry; for example 0 selects position 0 and 2 selects
     * position 1.
     */
    private void setSex(short sex) {
        if (sex == 0) {
            spinnerSex.setSelection(0);
        } else {
            spinnerSex.setSelection(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birth_view:
                showBirthPicker();
                break;
            case R.id.user_photo_iv:
                hideSoftKeyboard();
                showPicPopup(userPhotoIv, false);
                break;
            case R.id.phone_tv:
                MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.PROFILE_BIND_PHONE.name());
                // Opens the phone binding flow only when no phone is bound. RegisterActivity
                // resolves from this package, since it is not imported.
                if (StringUtils.isEmpty(user.getPhone())) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    intent.putExtra("key_sms_action", 3);
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Checked before RESULT_OK so a crop error shows its message. As a non-OK code it also
        // reaches the else branch, which clears pictureUri.
        if (resultCode == 404) {// 裁剪出错
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {// 获取相册图片
                if (result != null) {
                    Uri selectPicPath = result.getData();
                    Ln.i("selectPicPath=" + selectPicPath);
                    // If a popup exists but has lost its anchor view, the picked image is dropped.
                    if (picPopupWindow != null) {
                        ImageView img = (ImageView) picPopupWindow.getAnchorView();
                        if (img == null)
                            return;
                    }
                    // 从相册选择图片，保存到缓存目录下
                    File file = FileUtils.getPictureFile(getActivity());
                    if (file == null) {
                        UIUtils.showMessage(getActivity(), "获取失败.可能是存储卡不可用");
                        return;
                    }
                    startCrop(selectPicPath, Uri.fromFile(file));
                }
            } else if (requestCode == 1002) {// 获取已拍摄图片
                // The camera result intent is not read; the image sits at the pictureUri set
                // before capture.
                if (pictureUri != null) {
                    Ln.i("takePicPath=" + pictureUri);
                    File file = FileUtils.getPictureFile(getActivity());
                    if (file == null) {
                        UIUtils.showMessage(getActivity(), "获取失败.可能是存储卡不可用");
                        return;
                    }
                    startCrop(pictureUri, Uri.fromFile(file));
                }
            } else if (requestCode == 6709) {// 裁剪请求
                if (result != null) {
                    // 手动裁剪了后
                    pictureUri = Crop.getOutput(result);
                    ImageUtils.displayImageFromUri(userPhotoIv, pictureUri);
                }
            }
        } else {
            // Any cancel, including one at the crop step, drops the chosen photo, so submit then
            // sends no image.
            pictureUri = null;
        }
    }

    private void showPicPopup(ImageView anchorView, boolean hideDelPicOption) {
        picPopupWindow = new SelectPicPopupWindow(getActivity(), picOptionsClickListener, hideDelPicOption, anchorView);
        if (picPopupWindow != null) {
            picPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
        }

    }

    private void showBirthPicker() {
        // Defaults to 1 January 1988 when no birth date is stored; month is zero-based for the
        // dialog. The max date below blocks any future date.
        int year = 1988;
        int month = 0;
        int day = 1;
        if (user.getBirth() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(user.getBirth().getTime());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        Dialog dialog = new android.app.DatePickerDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
        DatePicker datePicker = ((android.app.DatePickerDialog) dialog).getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void startCrop(Uri source, Uri destination) {
        // Crops to a square, with the result returning to this fragment's onActivityResult.
        Crop.of(source, destination).asSquare().start(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Returns false when arguments are absent, lack the key, or hold false for it.
     */
    private boolean isRegisterMode() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.containsKey(registerUserInfoKey) &&
                arguments.getBoolean(registerUserInfoKey);
    }
}
