/*
 * Lets a user create or edit one person's basic archive profile, either as a baby form (roleType
 * 2) or as a mother form, each inflated from its own view stub. In edit mode the record is fetched
 * and copied into editedInfo, while originalInfo keeps the server copy. Form controls, pickers,
 * and the allergy and pregnancy screens (which answer over RxBus) all write into editedInfo. The
 * menu action validates, posts a create or update, optionally uploads a cropped avatar for the
 * returned record, and finishes. onResume refills the form from editedInfo, and back navigation
 * compares both copies before offering to save.
 */
package com.norvanor.bethune.ui.register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.converter.GsonStringConverterFactory;
import com.norvanor.bethune.data.converter.SimpleDateConverter;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.DiseaseConfigIDS;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.PersonPicture;
import com.norvanor.bethune.data.model.PregnantRxBusData;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.DiseaseAllergeActivity;
import com.norvanor.bethune.ui.archive.PregnantStatusActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.BabyArchivePopupWindow;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.SelectPicPopupWindow;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.norvanor.bethune.widget.WheelView;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class PersonBasicInfoConfigActivity extends MVPBaseActivity implements View.OnClickListener {
    private static String extraFlagKey = "EXTRA_FLAG";
    /**
     * Gestational weeks offered by the picker: 26 through 44, which is 19 entries. The chosen
     * entry is multiplied by 7 to give days, so index 12 gives "38" and 266 days.
     */
    private static final String[] gestationalWeeks = new String[]{"26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44"};
    /**
     * Feeding choices whose index is stored as feedMethod; fillFormFromInfo maps 0 and 1 back to
     * the first two entries and any other value to the third.
     */
    private static final String[] feedMethodNames = new String[]{"母乳", "奶粉", "混合"};
    /**
     * Sex choices whose index is stored as sex; fillFormFromInfo shows the first entry only for 0
     * and the second entry for every other value.
     */
    private static final String[] sexNames = new String[]{"男", "女"};

    public EditText babyNameEdit;
    public TextView babyBirthText;
    public TextView babySexText;
    public TextView gestationalWeekText;
    public SimpleDecimalPickerItemView birthWeightPicker;
    public SimpleDecimalPickerItemView birthHeightPicker;
    public SimpleDecimalPickerItemView birthHeadPicker;
    public TextView breastTypeText;
    public TextView allergyText;

    public EditText mumNameEdit;
    public TextView mumBirthText;
    public TextView mumSexText;
    public EditText mumPhoneEdit;
    public SimpleDecimalPickerItemView mumHeightPicker;
    public TextView mumPregnantText;
    public TextView mumAllergyText;

    public MultiStateView mainContainer;
    public RoundedImageView userPhotoView;
    public android.view.View basicConfigView;
    /**
     * URI of the pending or cropped avatar image. It is saved in onSaveInstanceState so that a
     * capture target set before the camera starts survives if the activity is recreated meanwhile.
     * A non-null value makes every successful save go on to uploadUserPicture.
     */
    public Uri photoUri;
    /**
     * 2 selects the baby form and other values select the mother form, though fillFormFromInfo and
     * onBackPressed test explicitly for 0.
     */
    public int roleType = 0;
    /**
     * Taken from the PERSONID extra; when the load path sees zero or less, it falls back to the
     * globally current person.
     */
    public long personId = 0L;
    /**
     * Zero means an existing record is loaded; any other value shows an empty form for a new
     * record.
     */
    public int newArchiveFlag = 0;
    /**
     * Working copy changed by the form and serialized on save; it is created in onResume or
     * copyPersonInfo and stays null until one of them runs.
     */
    private PersonInfo editedInfo;
    /**
     * Last server copy, replaced on load and after each successful create or update; onBackPressed
     * compares editedInfo against it to detect unsaved edits.
     */
    private PersonInfo originalInfo;
    private PopupWindow babyArchivePopup;
    private static final String STATE_PHOTO_URI = "STATE_PHOTO_URI";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoUri is restored before anything else, so a camera result that arrives after
        // recreation can still be cropped in onActivityResult.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        setContentView(R.layout.activity_personbasicinfo_config);
        // The ROLETYPE, NEWARCHIVE and PERSONID extras each default to 0, which selects the mother
        // form, edit mode, and the fallback to the current person.
        roleType = getIntent().getIntExtra("ROLETYPE", 0);
        newArchiveFlag = getIntent().getIntExtra("NEWARCHIVE", 0);
        personId = getIntent().getLongExtra("PERSONID", 0L);
        basicConfigView = this.findViewById(R.id.basicconfig_view);
        mainContainer = (MultiStateView) this.findViewById(R.id.main_container);
        userPhotoView = (RoundedImageView) this.findViewById(R.id.user_photo_iv);
        userPhotoView.setOnClickListener(this);
        originalInfo = new PersonInfo();
        // Both branches call setupStageViews first, because the stub it inflates provides every
        // field that onResume and fillFormFromInfo write to. The edit path reveals the form only
        // once the fetch succeeds, while a new archive shows it straight away.
        if (newArchiveFlag == 0) {
            setupStageViews();
            if (personId <= 0L) {
                personId = ArchiveUserGlobalInfo.getCurrentPersonId();
            }
            setupRetryButton();
            loadPersonInfo(personId);
        } else {
            setupStageViews();
            basicConfigView.setVisibility(View.VISIBLE);
        }
    }

    private void setupRetryButton() {
        // The retry control lives in the view for state 1, which loadPersonInfo shows when the
        // fetch fails; tapping it reloads only when a positive person ID is known.
        View button = mainContainer.getViewForState(1).findViewById(R.id.retry_container);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personId > 0L) {
                    loadPersonInfo(personId);
                    return;
                }
            }
        });
    }


    /**
     * Builds the form for the current roleType: it picks an avatar, inflates the matching
     * ViewStub, binds views and listeners, and subscribes to RxBus. A ViewStub can be inflated
     * only once, so this must run exactly once per activity, after roleType has been read from the
     * intent.
     */
    public void setupStageViews() {
        if (roleType == 2) {
            // editedInfo is still null when this is called from onCreate, so on that path the
            // default drawable appears and any saved avatar arrives later through
            // fillFormFromInfo.
            if (editedInfo != null && !StringUtils.isEmpty(editedInfo.getAvatar())) {
                ImageUtils.displayImageDefault(userPhotoView, editedInfo.getAvatar());
            } else {
                userPhotoView.setImageDrawable(getResources().getDrawable( R.drawable.img_file_avatar_baby));
            }

            ViewStub v = (ViewStub) this.findViewById(R.id.personinfoconfig_babyinfo_stub);
            v.inflate();
            babyNameEdit = (EditText) this.findViewById(R.id.name_text);
            babyBirthText = (TextView) this.findViewById(R.id.birth_tv);
            babySexText = (TextView) this.findViewById(R.id.sex_tv);
            gestationalWeekText = (TextView) this.findViewById(R.id.born_pregnantweek);
            birthWeightPicker = (SimpleDecimalPickerItemView) this.findViewById(R.id.born_weight);
            birthHeightPicker = (SimpleDecimalPickerItemView) this.findViewById(R.id.born_height);
            birthHeadPicker = (SimpleDecimalPickerItemView) this.findViewById(R.id.born_headcycle);
            breastTypeText = (TextView) this.findViewById(R.id.breast_type);
            allergyText = (TextView) this.findViewById(R.id.allergy_text);
            babySexText.setOnClickListener(this);
            babyBirthText.setOnClickListener(this);
            babyNameEdit.setOnClickListener(this);
            gestationalWeekText.setOnClickListener(this);
            allergyText.setOnClickListener(this);
            breastTypeText.setOnClickListener(this);
            // Strips punctuation and caps the name at 20 GBK bytes, copying any corrected value
            // into editedInfo. Each setText here re-enters the watcher, and the loop stops because
            // the second pass finds nothing left to change.
            babyNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String userInputName = babyNameEdit.getText().toString();
                    // For example "a.b,c" becomes "abc"; the reset text fires onTextChanged again,
                    // where both strings now match and nothing more happens.
                    String fixedInputName = stripPunctuation(userInputName);
                    if (!userInputName.equals(fixedInputName)) {
                        babyNameEdit.setText(fixedInputName);
                        editedInfo.setName(fixedInputName);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editable = s.toString();

                    // GBK encodes ASCII in one byte and Chinese characters in two, so the 20-byte
                    // cap allows about 10 Chinese characters or 20 ASCII ones.
                    Charset gbk = Charset.forName("GBK");


                    if (editable.getBytes(gbk).length > 20) {
                        // keep the longest prefix that still fits into 20 GBK bytes
                        String newStr = null;
                        int len = 0;
                        int curLen = 0;
                        // With 11 Chinese characters (22 bytes), prefixes of length 0 to 10 all
                        // fit, and the 10-character prefix of 20 bytes is the last one kept. The
                        // loop then ends as len reaches the string length. Only prefixes shorter
                        // than the whole text are tested, which suffices because the whole text is
                        // already known to exceed the cap.
                        while (len < editable.length()) {
                            String subStr = editable.substring(0, len);
                            curLen = subStr.getBytes(gbk).length;
                            if (curLen > 20)
                                break;
                            len++;
                            newStr = subStr;
                        }

                        // Setting the truncated text re-runs afterTextChanged, which now sees 20
                        // bytes or fewer and leaves the text alone.
                        babyNameEdit.setText(newStr);
                        editedInfo.setName(newStr);

                    }
                }
            });
        } else {
            if (editedInfo != null && !StringUtils.isEmpty(editedInfo.getAvatar())) {
                ImageUtils.displayImageDefault(userPhotoView, editedInfo.getAvatar());
            } else {
                userPhotoView.setImageDrawable(getResources().getDrawable( R.drawable.img_file_avatar_mum));
            }
            ViewStub v2 = (ViewStub) this.findViewById(R.id.personinfoconfig_motherinfo_stub);
            v2.inflate();
            mumNameEdit = (EditText) this.findViewById(R.id.mum_name_text);
            mumBirthText = (TextView) this.findViewById(R.id.mum_birth_tv);
            mumSexText = (TextView) this.findViewById(R.id.mum_sex_tv);
            mumPhoneEdit = (EditText) this.findViewById(R.id.mum_phone1_text);
            mumHeightPicker = (SimpleDecimalPickerItemView) this.findViewById(R.id.mum_height);
            mumPregnantText = (TextView) this.findViewById(R.id.mum_pregnant_text);
            mumAllergyText = (TextView) this.findViewById(R.id.mum_allergy_text);
            mumNameEdit.setOnClickListener(this);
            mumBirthText.setOnClickListener(this);
            mumPhoneEdit.setOnClickListener(this);
            mumAllergyText.setOnClickListener(this);
            mumPregnantText.setOnClickListener(this);
            mumSexText.setOnClickListener(this);
            mumPhoneEdit.setOnClickListener(this);
            // The phone field gets the spacing watcher from createPhoneWatcher, which also copies
            // the displayed text into editedInfo.
            mumPhoneEdit.addTextChangedListener(createPhoneWatcher());
            // Applies the same punctuation stripping and 20-GBK-byte cap as the baby name watcher,
            // this time to the mother's name.
            mumNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String userInputName = mumNameEdit.getText().toString();
                    String fixedInputName = stripPunctuation(userInputName);
                    if (!userInputName.equals(fixedInputName)) {
                        mumNameEdit.setText(fixedInputName);
                        editedInfo.setName(fixedInputName);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editable = s.toString();

                    Charset gbk = Charset.forName("GBK");


                    if (editable.getBytes(gbk).length > 20) {
                        // keep the longest prefix that still fits into 20 GBK bytes
                        String newStr = null;
                        int len = 0;
                        int curLen = 0;
                        while (len < editable.length()) {
                            String subStr = editable.substring(0, len);
                            curLen = subStr.getBytes(gbk).length;
                            if (curLen > 20)
                                break;
                            len++;
                            newStr = subStr;
                        }

                        mumNameEdit.setText(newStr);
                        editedInfo.setName(newStr);

                    }
                }
            });
        }
        // Handles DiseaseConfigIDS and PregnantRxBusData posted on the bus. Other types are
        // ignored. The subscription is added to subscriptions.
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DiseaseConfigIDS) {
                    DiseaseConfigIDS idsObj = (DiseaseConfigIDS) o;
                    // The event carries comma-separated numeric IDs, which are looked up in
                    // allergyNames. The field shows their count, and the joined names go to both
                    // copies, so an allergy change alone never makes onBackPressed report unsaved
                    // edits.
                    if (!StringUtils.isEmpty(idsObj.getAllergyDiseaseAllergeStr())) {
                        String[] allergeStrs = idsObj.getAllergyDiseaseAllergeStr().split(",");
                        if (roleType == 2) {
                            //设置孩子过敏history
                            allergyText.setText(allergeStrs.length + "项");
                            // A single ID is stored directly as its name, without the join.
                            if (allergeStrs.length == 1) {
                                editedInfo.setAllergies(allergyNames.get(Integer.valueOf(allergeStrs[0])));
                                originalInfo.setAllergies(allergyNames.get(Integer.valueOf(allergeStrs[0])));
                            } else {
                                // Names are joined into allergies starting from an empty value,
                                // with a comma after each except the last. "111,112" gives the
                                // names for 111 and 112 joined by one comma.
                                editedInfo.setAllergies("");
                                originalInfo.setAllergies("");
                                for (int i = 0; i < allergeStrs.length - 1; ++i) {
                                    editedInfo.setAllergies(editedInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[i])) + ",");
                                    originalInfo.setAllergies(originalInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[i])) + ",");
                                }
                                editedInfo.setAllergies(
                                        editedInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[allergeStrs.length - 1])));
                                originalInfo.setAllergies(
                                        originalInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[allergeStrs.length - 1])));
                            }
                            editedInfo.setAllergies(editedInfo.getAllergies());
                            originalInfo.setAllergies(originalInfo.getAllergies());
                        } else {

                            //设置母亲过敏history
                            mumAllergyText.setText(allergeStrs.length + "项");
                            if (allergeStrs.length == 1) {
                                editedInfo.setAllergies(allergyNames.get(Integer.valueOf(allergeStrs[0])));
                                originalInfo.setAllergies(allergyNames.get(Integer.valueOf(allergeStrs[0])));
                            } else {
                                editedInfo.setAllergies("");
                                originalInfo.setAllergies("");
                                for (int i = 0; i < allergeStrs.length - 1; ++i) {
                                    editedInfo.setAllergies(editedInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[i])) + ",");
                                    originalInfo.setAllergies(originalInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[i])) + ",");
                                }
                                editedInfo.setAllergies(
                                        editedInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[allergeStrs.length - 1])));
                                originalInfo.setAllergies(
                                        originalInfo.getAllergies() + allergyNames.get(Integer.valueOf(allergeStrs[allergeStrs.length - 1])));
                            }
                            editedInfo.setAllergies(editedInfo.getAllergies());
                            originalInfo.setAllergies(originalInfo.getAllergies());
                        }
                    } else {
                        // An empty ID string clears allergies on both copies and shows the
                        // not-filled text in the field for the current role.
                        if (roleType == 2) {
                            allergyText.setText("未填写");
                            editedInfo.setAllergies("");
                            originalInfo.setAllergies("");
                        } else {
                            mumAllergyText.setText("未填写");
                            editedInfo.setAllergies("");
                            originalInfo.setAllergies("");
                        }
                    }
                } else if (o instanceof PregnantRxBusData) {
                    PregnantRxBusData data = (PregnantRxBusData) o;
                    if (data != null) {

                        // Pregnancy answers touch only editedInfo, so a changed status differs
                        // from originalInfo and counts as unsaved in onBackPressed. Status 1
                        // carries the expected birth date, preWeight and pregnancy count; status 2
                        // carries the ready date and menstrual fields; any other status copies
                        // only itself.
                        switch (data.getStatus()) {
                            case 1:
                                //怀孕中
                                editedInfo.setStatus(data.getStatus());
                                editedInfo.setExpectedChildBirthDate(data.getExpectedChildBirthDate());
                                editedInfo.setPreWeight(data.getPreWeight());
                                editedInfo.setPregnantCount(data.getPregnantCount());
                                break;
                            case 2:
                                //备孕中
                                editedInfo.setStatus(data.getStatus());
                                editedInfo.setReadyPregnantDate(data.getReadyPregnantDate());
                                editedInfo.setMenstrualRegularity(data.getMenstrualRegularity());
                                editedInfo.setMenstruationPeriod(data.getMenstruationPeriod());
                                editedInfo.setMenstruationLastTime(data.getMenstruationLastTime());
                                editedInfo.setRealLastMenstruation(data.getRealLastMenstruation());
                                break;
                            default:
                                editedInfo.setStatus(data.getStatus());
                        }
                    }
                }
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt with a single save action, shown in the action bar when
        // there is room.
        menu.clear();
        MenuItem item = menu.add("完成");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Validation differs by role. A baby needs a birth value above 0 and a sex of 0 or
                // more; a mother passes with a birth of 0 and needs only a non-negative status. A
                // failing check shows a message and consumes the menu event without saving.
                if (roleType == 2) {
                    if (editedInfo.getBirth() <= 0) {
                        UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "请选择宝宝生日");
                        return true;
                    }
                    if (editedInfo.getSex() < 0) {
                        UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "请选择宝宝性别");
                        return true;
                    }
                    // A non-zero personId means the record already exists and is updated; zero
                    // creates it.
                    if (editedInfo.getPersonId() != 0) {
                        updateBabyInfo(editedInfo);
                    } else {
                        createBabyInfo(editedInfo);
                    }
                } else {
                    if (editedInfo.getBirth() < 0) {
                        UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "请选择妈妈生日");
                        return true;
                    }

                    if (editedInfo.getStatus() < 0) {
                        UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "请选择孕育状态");
                        return true;
                    }
                    if (editedInfo.getPersonId() != 0) {
                        updateMumInfo(editedInfo);
                    } else {
                        createMumInfo(editedInfo);
                    }
                }
                // The analytics event is logged once validation passes, before the asynchronous
                // save has any result.
                MobclickAgent.onEvent(PersonBasicInfoConfigActivity.this, MobileEvent.EDIT_SAVE_PERSONAL_INFO.name());
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Formats the phone field into groups of 3, 4 and the rest while typing, and stores the
     * displayed text in editedInfo. Each setText inside replaces the whole text and re-enters
     * onTextChanged with count equal to the new length, so the single-character branch normally
     * skips those re-entries.
     */
    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs when the edit starts after index before, both indexes lie inside the text,
                // the character at before is a space, and the one at start is not. The text is
                // then trimmed at both ends, the cursor moved to the end, and the result stored.
                if ((start > before && before < s.length()) && (start < s.length() && String.valueOf(s.charAt(before)).equals(" ") && !String.valueOf(s.charAt(start)).equals(" "))) {
                    mumPhoneEdit.setText(s.toString().trim());
                    mumPhoneEdit.setSelection(mumPhoneEdit.getText().toString().length());
                    editedInfo.setPhone(mumPhoneEdit.getText().toString());
                }
                // A count of 1 means exactly one character was just inserted.
                if (count == 1) {
                    int currentLength = s.toString().length();
                    if (currentLength < 14) {
                        // Typing the 4th or 9th character pushes it behind a space: "1381" becomes
                        // "138 1" and "138 12345" becomes "138 1234 5", giving a 3-4-4 layout.
                        if (currentLength == 4 || currentLength == 9) {
                            mumPhoneEdit.setText(s.subSequence(0, currentLength - 1) + " " + s.subSequence(currentLength - 1, currentLength));
                            mumPhoneEdit.setSelection(mumPhoneEdit.getText().toString().length());

                        }
                        // formatPhoneInput acts only when the insertion was not at the end, so
                        // edits in the middle are regrouped from scratch.
                        formatPhoneInput(s, start);
                    }

                    // Reaching 14 characters, one more than an 11-digit number with two spaces,
                    // drops every space and leaves the raw digits.
                    if (currentLength == 14) {
                        String phoneNum = s.toString().replaceAll(" ", "");
                        mumPhoneEdit.setText(phoneNum);
                        mumPhoneEdit.setSelection(mumPhoneEdit.getText().toString().length());
                    }
                    editedInfo.setPhone(mumPhoneEdit.getText().toString());

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Regroups the whole phone text after an insertion before its last character. Spaces are
     * removed, then the digits are split after the 3rd and 7th, so "13812345678" becomes "138 1234
     * 5678" and five digits become "138 45". Three or fewer digits keep the text but still move
     * the cursor and store it.
     */
    private void formatPhoneInput(CharSequence s, int start) {
        if (start < s.length() - 1) {
            String phoneNum = s.toString().replaceAll(" ", "");
            final int length = phoneNum.length();
            if (length > 7) {
                mumPhoneEdit.setText(phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, length));
            } else if (length > 3) {
                mumPhoneEdit.setText(phoneNum.substring(0, 3) + " " + phoneNum.substring(3, length));
            }
            mumPhoneEdit.setSelection(mumPhoneEdit.getText().toString().length());
            editedInfo.setPhone(mumPhoneEdit.getText().toString());
        }
    }

    //剔除特殊字符
    private static String stripPunctuation(String editable) throws PatternSyntaxException {
        // The class holds ASCII and full-width punctuation; letters, digits, spaces, hyphens and
        // underscores are not in it and survive, so "Tom's-1!" becomes "Toms-1".
        String REGEX = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(editable);

        return m.replaceAll("");
    }

    /**
     * Handles the two buttons of the photo popup, dismissing it first. The camera path needs
     * storage and camera permissions, and the gallery path starts a picker under request code
     * 1001.
     */
    private View.OnClickListener pickPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (picPopupWindow != null)
                picPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo: {
                    // When all three permissions are already held, the camera starts at once;
                    // otherwise they are requested, and the same steps run on a granted result.
                    if (ContextCompat.checkSelfPermission(PersonBasicInfoConfigActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PersonBasicInfoConfigActivity.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PersonBasicInfoConfigActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        MobclickAgent.onEvent(PersonBasicInfoConfigActivity.this, MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
                        File file = FileUtils.getPictureFile(PersonBasicInfoConfigActivity.this);
                        // A null picture file means there is no place to store the capture; the
                        // failure is logged and shown, and the camera is not started.
                        if (file == null) {
                            Ln.e("打开相机失败，创建存储地址失败.file= null");
                            UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "打开相机失败.可能是存储卡不可用");
                            return;
                        }
                        // photoUri is set to the target file before launch because the result
                        // intent for request 1002 is never read; onActivityResult crops from this
                        // saved URI instead.
                        photoUri = Uri.fromFile(file);
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(takeIntent, 1002);
                        return;
                    }
                    // The granted flag decides between starting the camera and showing an alert;
                    // the error and completion handlers do nothing.
                    RxPermissions.getInstance(PersonBasicInfoConfigActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        MobclickAgent.onEvent(PersonBasicInfoConfigActivity.this, MobileEvent.MESSAGE_TAKEPICTURE_COUNT.name());
                                        File file = FileUtils.getPictureFile(PersonBasicInfoConfigActivity.this);
                                        if (file == null) {
                                            Ln.e("打开相机失败，创建存储地址失败.file= null");
                                            UIUtils.showMessage(PersonBasicInfoConfigActivity.this, "打开相机失败.可能是存储卡不可用");
                                            return;
                                        }
                                        photoUri = Uri.fromFile(file);
                                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                        startActivityForResult(takeIntent, 1002);
                                        return;
                                    }
                                    UIUtils.showAlert(PersonBasicInfoConfigActivity.this, "警告", "无法上传图片,获取相关权限失败。");
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                }
                            });
                    break;
                }
                // The chosen image's URI comes back as the result data for request 1001.
                case R.id.btn_pick_photo: {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1001);
                    break;
                }
            }
        }
    };

    /**
     * Current photo popup; onActivityResult also checks its anchor view before cropping a picked
     * image.
     */
    SelectPicPopupWindow picPopupWindow;

    /**
     * Creates a new popup on every call, replacing the field, and shows it at the bottom centre of
     * the window.
     */
    private void showPicPopup(ImageView parent, boolean allowDelete) {
        picPopupWindow = new SelectPicPopupWindow(this, pickPhotoListener, allowDelete, parent);
        if (picPopupWindow != null) {
            picPopupWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The dialog starts one day ahead, but the picker's maximum is the current time, so no future
     * birthday can be chosen. The chosen day is stored as epoch seconds at local midnight;
     * leftover milliseconds from getInstance drop out in the division by 1000. The label shows
     * monthOfYear + 1 without padding, so month index 0 reads 1.
     */
    private void showBabyBirthPicker() {
        Calendar newCal = Calendar.getInstance();
        newCal.add(Calendar.DATE, 1);
        final DatePickerDialog dialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        babyBirthText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        editedInfo.setBirth(calendar.getTimeInMillis() / 1000L);
                    }
                }, newCal
                .get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal
                .get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts the dialog one day ahead and twenty years back, then limits choices to today's month
     * and day between 65 and 16 years ago; for a current year Y, that is Y-65 to Y-16. The stored
     * seconds and the label follow showBabyBirthPicker.
     */
    private void showMumBirthPicker() {
        Calendar newCal = Calendar.getInstance();
        newCal.add(Calendar.DATE, 1);
        newCal.add(Calendar.YEAR, -20);
        final DatePickerDialog dialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mumBirthText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        editedInfo.setBirth(calendar.getTimeInMillis() / 1000L);
                    }
                }, newCal
                .get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal
                .get(Calendar.DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        Calendar threeYearFront = Calendar.getInstance();
        Calendar twoYearEnd = Calendar.getInstance();
        int t3year = threeYearFront.get(Calendar.YEAR) - 16;
        int t2year = threeYearFront.get(Calendar.YEAR) - 65;
        threeYearFront.set(t3year, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        twoYearEnd.set(t2year, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(threeYearFront.getTimeInMillis());
        dialog.getDatePicker().setMinDate(twoYearEnd.getTimeInMillis());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the baby fields from the pickers and serializes the record with fastjson, reparsed
     * into a Gson JsonObject for the API. It is posted on the AsyncTask pool, and the result is
     * handled on the main thread. Picker text equal to its placeholder means no value and is sent
     * as 0.
     */
    public void createBabyInfo(PersonInfo personInfo) {
        personInfo.setLifeStage(2);
        // On create, the baby's allergies are sent as an empty string.
        personInfo.setAllergies("");
        // Weight text is multiplied by 1000 and rounded, so "3.25" becomes 3250; height and head
        // size use a factor of 10, so "50.5" becomes 505.
        if (birthWeightPicker.getSdpDecimal().equals("请选择体重")) {
            personInfo.setBirthWeight(0);
        } else {
            personInfo.setBirthWeight(Math.round(Float.valueOf(birthWeightPicker.getSdpDecimal()).floatValue() * 1000));
        }

        if (birthHeightPicker.getSdpDecimal().equals("请选择身高")) {
            personInfo.setBirthHeight(0);
        } else {
            personInfo.setBirthHeight(Math.round(Float.valueOf(birthHeightPicker.getSdpDecimal()).floatValue() * 10));
        }

        if (birthHeadPicker.getSdpDecimal().equals("请选择头围")) {
            personInfo.setBirthHeadSize(0);
        } else {
            personInfo.setBirthHeadSize(Math.round(Float.valueOf(birthHeadPicker.getSdpDecimal()).floatValue() * 10));
        }
        personInfo.setName(babyNameEdit.getText().toString());
        JsonParser parser = new JsonParser();
        JsonObject o = (JsonObject) parser.parse(JSON.toJSON(personInfo).toString());
        RestClientFactory
                .getApi()
                .postPersonInfo(o)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        // The response is cast to PersonInfo, so the API must deliver that type
                        // for this call.
                        handlePersonInfo((PersonInfo) o);
                    }

                    public void handlePersonInfo(final PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (personInfo != null) {
                            // The server copy becomes originalInfo, and uploadUserPicture takes
                            // its person ID from there, so the upload may start only after this
                            // assignment.
                            originalInfo = personInfo;
                            // A returned status that differs from the one sent marks the global
                            // archive data for refresh.
                            if (editedInfo.getStatus() != originalInfo.getStatus()) {
                                ArchiveUserGlobalInfo.setNeedsRefresh(true);
                            }
                            // With a pending photo, uploadUserPicture finishes the activity once
                            // it is done. Without one, a record whose life stage equals the
                            // ordinal of STAGE_BABY gets the archive popup, and anything else
                            // finishes at once.
                            if (photoUri != null) {
                                uploadUserPicture();
                            } else {
                                if(personInfo.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()){
                                    showBabyArchivePopup(personInfo.getPersonId());
                                }else {
                                    finish();
                                }
                            }
                       }
                    }
                });

    }

    /**
     * Shows the archive popup centred on the window. Its click handler reads the first checkbox
     * and, when it is ticked, makes this person the focus user, then dismisses the popup. When the
     * box is unticked, the activity stays open and nothing further happens here.
     */
    private void showBabyArchivePopup(final long personId) {
        babyArchivePopup = BabyArchivePopupWindow.createArchivePopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View v1 = babyArchivePopup.getContentView().findViewById(R.id.checkbox_1);
                CheckBox box = (CheckBox) v1.findViewById(R.id.layout_checkbox);
                if (box.isChecked()) {
                    setFocusUser(personId);
                }
                babyArchivePopup.dismiss();
            }
        }, 1);
        babyArchivePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the mother's status to the ordinal of HAS_BABY and sends an update. The activity
     * finishes on both success and error, after hiding the loading indicator that setFocusUser
     * showed. motherInfo must be non-null, since its status is set before the request.
     */
    private void updatePregnantToBaby(PersonInfo motherInfo) {
        motherInfo.setStatus(PregnantStatusEnum.HAS_BABY.ordinal());
        JsonParser parser = new JsonParser();
        JsonObject o = (JsonObject) parser.parse(JSON.toJSON(motherInfo).toString());
        RestClientFactory
                .getApi()
                .updatePersonInfo(o)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading(false);
                        finish();
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        handlePersonInfo((PersonInfo) o);
                    }

                    public void handlePersonInfo(final PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        dismissLoading(false);
                        finish();
                    }
                });

    }


    /**
     * Shows a loading indicator and asks the server to focus on the given person. On success, the
     * popup's second checkbox decides whether the mother record is also moved to the has-baby
     * status. Either way the indicator is hidden and the activity finishes, directly or through
     * updatePregnantToBaby.
     */
    private void setFocusUser(long personId) {
        showLoading(false);
        RestClientFactory
                .getApi()
                .updateFocusUser(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading(false);
                        finish();
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        super.onSuccess(o);
                        // The popup is already dismissed, but its content view still holds the
                        // checkbox state read here.
                        View v2 = babyArchivePopup.getContentView().findViewById(R.id.checkbox_2);
                        CheckBox box = (CheckBox) v2.findViewById(R.id.layout_checkbox);
                        if (box.isChecked()) {
                            PersonInfo motherInfo = ArchiveUserGlobalInfo.findMotherInfo();
                            updatePregnantToBaby(motherInfo);
                        }else {
                            dismissLoading(false);
                            finish();
                        }
                    }
                });
    }

    /**
     * Mother counterpart of createBabyInfo. It sets life stage 0, takes height from the picker
     * times 10 ("160.5" becomes 1605, the placeholder becomes 0), takes the name from the edit
     * text, and sends empty allergies. Success stores the server copy, then uploads the photo or
     * finishes; the baby archive popup is never shown here.
     */
    public void createMumInfo(PersonInfo personInfo) {
        personInfo.setLifeStage(0);
        if (mumHeightPicker.getSdpDecimal().equals("请选择")) {
            personInfo.setHeight(0);
        } else {
            personInfo.setHeight(Math.round(Float.valueOf(mumHeightPicker.getSdpDecimal()).floatValue() * 10));
        }
        personInfo.setName(mumNameEdit.getText().toString());
        personInfo.setAllergies("");
        JsonParser parser = new JsonParser();
        JsonObject o = (JsonObject) parser.parse(JSON.toJSON(personInfo).toString());
        RestClientFactory
                .getApi()
                .postPersonInfo(o)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        handlePersonInfo((PersonInfo) o);
                    }

                    public void handlePersonInfo(final PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (personInfo != null) {
                            originalInfo = personInfo;

                            if (editedInfo.getStatus() != originalInfo.getStatus()) {
                                ArchiveUserGlobalInfo.setNeedsRefresh(true);
                            }
                            if (photoUri != null) {
                                uploadUserPicture();
                            } else {
                               finish();
                            }
                       }
                    }
                });

    }

    /**
     * Both callers reach this only with a non-zero ID, so the guard stops negative IDs and asks
     * the user to submit later. Otherwise the baby fields are converted as in createBabyInfo and
     * sent as an update. Success replaces originalInfo and uploads the photo or finishes, without
     * the archive popup.
     */
    public void updateBabyInfo(PersonInfo personInfo) {
        if (personInfo.getPersonId() <= 0L) {
            UIUtils.showMessage(this, "网络较慢，请稍后提交");
            return;
        }
        personInfo.setLifeStage(2);
        if (birthWeightPicker.getSdpDecimal().equals("请选择体重")) {
            personInfo.setBirthWeight(0);
        } else {
            personInfo.setBirthWeight(Math.round(Float.valueOf(birthWeightPicker.getSdpDecimal()).floatValue() * 1000));
        }

        if (birthHeightPicker.getSdpDecimal().equals("请选择身高")) {
            personInfo.setBirthHeight(0);
        } else {
            personInfo.setBirthHeight(Math.round(Float.valueOf(birthHeightPicker.getSdpDecimal()).floatValue() * 10));
        }

        if (birthHeadPicker.getSdpDecimal().equals("请选择头围")) {
            personInfo.setBirthHeadSize(0);
        } else {
            personInfo.setBirthHeadSize(Math.round(Float.valueOf(birthHeadPicker.getSdpDecimal()).floatValue() * 10));
        }
        personInfo.setName(babyNameEdit.getText().toString());
        personInfo.setAllergies("");
        JsonParser parser = new JsonParser();
        JsonObject o = (JsonObject) parser.parse(JSON.toJSON(personInfo).toString());
        RestClientFactory
                .getApi()
                .updatePersonInfo(o)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {

                    // On error only the base handling runs, and the activity stays open with the
                    // form intact.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        handlePersonInfo((PersonInfo) o);
                    }

                    public void handlePersonInfo(final PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (personInfo != null) {
                            originalInfo = personInfo;
                            if (editedInfo.getStatus() != originalInfo.getStatus()) {
                                ArchiveUserGlobalInfo.setNeedsRefresh(true);
                            }
                            if (photoUri != null) {
                                uploadUserPicture();
                            } else {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Same guard and flow as updateBabyInfo, for the mother: life stage 0, empty allergies, and
     * height from the picker times 10. Success stores the server copy, then uploads the photo or
     * finishes.
     */
    public void updateMumInfo(PersonInfo personInfo) {
        if (personInfo.getPersonId() <= 0L) {
            UIUtils.showMessage(this, "网络较慢，请稍后提交");
            return;
        }
        personInfo.setLifeStage(0);
        personInfo.setAllergies("");
        if (mumHeightPicker.getSdpDecimal().equals("请选择")) {
            personInfo.setHeight(0);
        } else {
            personInfo.setHeight(Math.round(Float.valueOf(mumHeightPicker.getSdpDecimal()).floatValue() * 10));
        }
        personInfo.setName(mumNameEdit.getText().toString());
        JsonParser parser = new JsonParser();
        JsonObject o = (JsonObject) parser.parse(JSON.toJSON(personInfo).toString());
        RestClientFactory
                .getApi()
                .updatePersonInfo(o)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(final Object o) {
                        handlePersonInfo((PersonInfo) o);
                    }

                    public void handlePersonInfo(final PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (personInfo != null) {
                            originalInfo = personInfo;
                            if (editedInfo.getStatus() != originalInfo.getStatus()) {
                                ArchiveUserGlobalInfo.setNeedsRefresh(true);
                            }
                            if (photoUri != null) {
                                uploadUserPicture();
                            } else {
                                finish();
                            }
                        }
                    }
                });
    }

    public void setLoadingState(boolean isLoading) {

    }


    /**
     * Fetches one person and drives mainContainer's states: 3 while loading, 1 on error (where the
     * retry button lives), 0 with data, and 2 when the response is null. On success the record is
     * copied into editedInfo and the form is filled; roleType is then taken from the record's life
     * stage.
     */
    public void loadPersonInfo(long personID) {
        mainContainer.setViewState(3);
        RestClientFactory.getApi()
                .getPersonInfoByPersonID(personID)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mainContainer.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                    }

                    @Override
                    public void onSuccess(final Object o) {
                        handleLoadedInfo((PersonInfo) o);
                    }
                    public void handleLoadedInfo(PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        // basicConfigView is made visible whatever the response, before the null
                        // check picks the container state.
                        basicConfigView.setVisibility(View.VISIBLE);
                        if (personInfo != null) {
                            // originalInfo keeps the fetched object itself, while editedInfo
                            // receives a field-by-field copy, so form edits do not reach the
                            // server copy until a save replaces it.
                            originalInfo = personInfo;
                            copyPersonInfo(originalInfo);
                            // fillFormFromInfo runs before roleType is reassigned, so it picks the
                            // mother or baby fields by the roleType from the intent, which also
                            // chose the inflated stub.
                            fillFormFromInfo(originalInfo);
                            roleType = originalInfo.getLifeStage();
                            mainContainer.setViewState(0);
                        } else {
                            mainContainer.setViewState(2);
                        }

                    }
                });

    }

    /**
     * Central click handler for the views registered in setupStageViews. Each wheel choice writes
     * the selected index both from its selection listener and again from the confirm button, so
     * the label and the stored value come from the same wheel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_tv:
                View sv = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView = (WheelView) sv.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                // The stored sex is the wheel index into sexNames, so index 0 is the first entry,
                // which fillFormFromInfo shows again for sex 0.
                wheelView.setItems(Arrays.asList(sexNames));
                wheelView.setSeletion(0);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        babySexText.setText(item);
                        editedInfo.setSex(selectedIndex);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
                        "性别").setView(sv).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        babySexText.setText(sexNames[wheelView.getSeletedIndex()]);
                        editedInfo.setSex(wheelView.getSeletedIndex());
                    }
                }).show();

                break;
            case R.id.birth_tv:
                showBabyBirthPicker();
                break;
            // Picker values and the name are copied into editedInfo before the photo popup opens.
            // onResume refills every field from editedInfo when the camera, gallery or crop screen
            // returns, so picker and name text not yet stored there would be replaced by older
            // values.
            case R.id.user_photo_iv: {
                if (roleType == 2) {
                    if (!birthWeightPicker.getSdpDecimal().equals("请选择体重")) {
                        editedInfo.setBirthWeight(Math.round(Float.valueOf(birthWeightPicker.getSdpDecimal()).floatValue() * 1000));
                    }

                    if (!birthHeightPicker.getSdpDecimal().equals("请选择身高")) {
                        editedInfo.setBirthHeight(Math.round(Float.valueOf(birthHeightPicker.getSdpDecimal()).floatValue() * 10));
                    }

                    if (!birthHeadPicker.getSdpDecimal().equals("请选择头围")) {
                        editedInfo.setBirthHeadSize(Math.round(Float.valueOf(birthHeadPicker.getSdpDecimal()).floatValue() * 10));
                    }
                    // An empty field stores an empty name, which fillFormFromInfo later shows as
                    // the default name.
                    if (StringUtils.isEmpty(babyNameEdit.getText().toString())) {
                        editedInfo.setName("");
                    } else {
                        editedInfo.setName(babyNameEdit.getText().toString());
                    }


                } else {
                    if (!mumHeightPicker.getSdpDecimal().equals("请选择")) {
                        editedInfo.setHeight(Math.round(Float.valueOf(mumHeightPicker.getSdpDecimal()).floatValue() * 10));
                    }

                    if (StringUtils.isEmpty(mumNameEdit.getText().toString())) {
                        editedInfo.setName("");

                    } else {
                        editedInfo.setName(mumNameEdit.getText().toString());
                    }

                }
                hideSoftKeyboard();
                showPicPopup(this.userPhotoView, false);

                break;
            }
            case R.id.born_pregnantweek: {
                View gv = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView pregView = (WheelView) gv.findViewById(R.id.wheel_view_wv);
                pregView.setOffset(1);
                pregView.setItems(Arrays.asList(gestationalWeeks));
                // Index 12 preselects "38" weeks; the chosen entry times 7 is stored as
                // gestational days, so 38 becomes 266.
                pregView.setSeletion(12);
                pregView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int xSeletedIndex, String xSeletedItem) {
                        gestationalWeekText.setText(xSeletedItem + "  周");
                        editedInfo.setGestationalDays(Integer.valueOf(xSeletedItem) * 7);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
                        "出生孕周").setView(gv).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gestationalWeekText.setText(gestationalWeeks[pregView.getSeletedIndex()] + " 周");
                        editedInfo.setGestationalDays(Integer.valueOf(gestationalWeeks[pregView.getSeletedIndex()]) * 7);
                    }
                }).show();
                break;
            }
            case R.id.breast_type: {
                View bv = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView breastView = (WheelView) bv.findViewById(R.id.wheel_view_wv);
                breastView.setOffset(1);
                breastView.setItems(Arrays.asList(feedMethodNames));
                // The feeding index is stored directly as feedMethod, matching the order of
                // feedMethodNames.
                breastView.setSeletion(0);
                breastView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int xSeletedIndex, String xSeletedItem) {
                        breastTypeText.setText(xSeletedItem);
                        editedInfo.setFeedMethod(xSeletedIndex);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
                        "喂养方式").setView(bv).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        breastTypeText.setText(feedMethodNames[breastView.getSeletedIndex()]);
                        editedInfo.setFeedMethod(breastView.getSeletedIndex());
                    }
                }).show();
                break;
            }
            case R.id.allergy_text:
            case R.id.mum_allergy_text:
                // Takes the same snapshot as before the photo popup, because the allergy screen is
                // a separate activity and onResume refills the form on return. The screen's answer
                // arrives through the RxBus subscription set up in setupStageViews.
                if (roleType == 2) {
                    //记录当前孩子信息
                    if (!birthWeightPicker.getSdpDecimal().equals("请选择体重")) {
                        editedInfo.setBirthWeight(Math.round(Float.valueOf(birthWeightPicker.getSdpDecimal()).floatValue() * 1000));
                    }

                    if (!birthHeightPicker.getSdpDecimal().equals("请选择身高")) {
                        editedInfo.setBirthHeight(Math.round(Float.valueOf(birthHeightPicker.getSdpDecimal()).floatValue() * 10));
                    }

                    if (!birthHeadPicker.getSdpDecimal().equals("请选择头围")) {
                        editedInfo.setBirthHeadSize(Math.round(Float.valueOf(birthHeadPicker.getSdpDecimal()).floatValue() * 10));
                    }
                    if (StringUtils.isEmpty(babyNameEdit.getText().toString())) {
                        editedInfo.setName("");
                    } else {
                        editedInfo.setName(babyNameEdit.getText().toString());
                    }


                } else {
                    if (!mumHeightPicker.getSdpDecimal().equals("请选择")) {
                        editedInfo.setHeight(Math.round(Float.valueOf(mumHeightPicker.getSdpDecimal()).floatValue() * 10));
                    }

                    if (StringUtils.isEmpty(mumNameEdit.getText().toString())) {
                        editedInfo.setName("");

                    } else {
                        editedInfo.setName(mumNameEdit.getText().toString());
                    }

                }
                startActivity(new Intent(this, DiseaseAllergeActivity.class));
                break;
            case R.id.mum_birth_tv:
                showMumBirthPicker();
                break;
            case R.id.mum_sex_tv:
                // Uses the same wheel as the baby's sex choice, writing to the mother's label and
                // to editedInfo.
                View mv = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView mWheelView = (WheelView) mv.findViewById(R.id.wheel_view_wv);
                mWheelView.setOffset(1);
                mWheelView.setItems(Arrays.asList(sexNames));
                mWheelView.setSeletion(0);
                mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int xSeletedIndex, String xSeletedItem) {
                        mumSexText.setText(xSeletedItem);
                        editedInfo.setSex(xSeletedIndex);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
                        "性别").setView(mv).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mumSexText.setText(sexNames[mWheelView.getSeletedIndex()]);
                        editedInfo.setSex(mWheelView.getSeletedIndex());
                    }
                }).show();

                break;
            case R.id.mum_pregnant_text:
                // Every status opens PregnantStatusActivity with editedInfo serialized under
                // "PersonInfo"; status 2 also adds PREGSATUS set to 2. The answer comes back as a
                // PregnantRxBusData on the bus.
                if (editedInfo != null) {
                    if (editedInfo.getStatus() == 1) {

                        Intent preIntent = new Intent(this, PregnantStatusActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PersonInfo", editedInfo);
                        preIntent.putExtras(bundle);
                        startActivity(preIntent);

                    } else if (editedInfo.getStatus() == 2) {
                        Intent preIntent = new Intent(this, PregnantStatusActivity.class);
                        preIntent.putExtra("PREGSATUS", 2);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PersonInfo", editedInfo);
                        preIntent.putExtras(bundle);
                        startActivity(preIntent);
                    } else {
                        Intent preIntent = new Intent(this, PregnantStatusActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PersonInfo", editedInfo);
                        preIntent.putExtras(bundle);
                        startActivity(preIntent);
                    }
                }
                break;
        }


    }


    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void onDataReceived(Object data) {

    }

    /**
     * Runs after the stub views exist and after each return from the photo, allergy and pregnancy
     * screens. When editedInfo exists, the mother's status label is refreshed and the whole form
     * refilled from it. Otherwise a blank PersonInfo is created and placeholders and default names
     * are written. In edit mode this first pass normally comes before loadPersonInfo's response,
     * and copyPersonInfo later fills that same instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (editedInfo != null) {
            if (roleType == 0 && editedInfo != null) {
                editedInfo.setStatus(editedInfo.getStatus());
                if (editedInfo.getStatus() == 1) {
                    mumPregnantText.setText("怀孕中");
                } else if (editedInfo.getStatus() == 2) {
                    mumPregnantText.setText("备孕中");
                } else {
                    mumPregnantText.setText("无");
                }
            }
            fillFormFromInfo(editedInfo);
        } else {
            editedInfo = new PersonInfo();
            if (roleType == 2) {
                // The placeholder strings written to the pickers are exactly the ones the save and
                // comparison code treats as no value, so a fresh form sends 0 for them.
                babyNameEdit.setText("若水宝宝");
                babyBirthText.setText("请选择");
                babySexText.setText("请选择");
                gestationalWeekText.setText("请选择");
                birthWeightPicker.setDecimal("请选择体重");
                birthHeightPicker.setDecimal("请选择身高");
                birthHeadPicker.setDecimal("请选择头围");
                breastTypeText.setText("请选择");
                allergyText.setText("未填写");
            } else {
                mumNameEdit.setText("若水妈咪");
                mumBirthText.setText("请选择");
                mumSexText.setText("女");
                mumHeightPicker.setDecimal("请选择");
                mumPregnantText.setText("未填写");
                mumAllergyText.setText("未填写");
            }
        }
    }

    /**
     * Writes a PersonInfo into the visible fields, using the mother branch for roleType 0 and the
     * baby branch otherwise; a null argument does nothing. Empty or non-positive values show
     * placeholders. A pending photoUri is shown last, so a freshly cropped image wins over the
     * saved avatar.
     */
    public void fillFormFromInfo(PersonInfo info) {
        if (info != null) {
            if (roleType == 0) {
                if (StringUtils.isEmpty(info.getName())) {
                    mumNameEdit.setText("若水妈咪");
                } else {
                    mumNameEdit.setText(info.getName());
                }
                if (info.getBirth() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    // Birth is held in seconds, so it is multiplied by 1000 before being formatted
                    // with the pattern y-MM-dd.
                    calendar.setTimeInMillis(info.getBirth() * 1000);
                    final SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
                    mumBirthText.setText(sdf.format(new Date(calendar.getTimeInMillis() + 0)));
                } else {
                    mumBirthText.setText("请选择");
                }
                if (info.getSex() == 0) {
                    mumSexText.setText("男");
                } else {
                    mumSexText.setText("女");
                }
                if (!StringUtils.isEmpty(info.getPhone())) {
                    mumPhoneEdit.setText(info.getPhone());
                }

                if (info.getHeight() <= 0) {
                    mumHeightPicker.setDecimal("请选择");
                } else {
                    // Height is held in tenths, so 1605 shows as "160.5".
                    mumHeightPicker.setDecimal(String.valueOf(info.getHeight() / 10) + "."
                            + String.valueOf(info.getHeight() % 10));
                }
                if (info.getStatus() == 1) {
                    mumPregnantText.setText("怀孕中");
                } else if (info.getStatus() == 2) {
                    mumPregnantText.setText("备孕中");
                } else {
                    mumPregnantText.setText("无");
                }
                // Allergies hold comma-separated names, and the label shows their count, so
                // "a,b,c" shows 3. The one value that ID 100 maps to in allergyNames is shown as
                // it is instead.
                if (!StringUtils.isEmpty(info.getAllergies())) {
                    if (!info.getAllergies().equals("无")) {
                        String[] allergeStrs = info.getAllergies().split(",");
                        mumAllergyText.setText(allergeStrs.length + "项");
                    } else {
                        mumAllergyText.setText("无");
                    }
                } else {
                    mumAllergyText.setText("未填写");
                }
                if (!StringUtils.isEmpty(info.getAvatar())) {
                    ImageUtils.displayImageDefault(userPhotoView, info.getAvatar());
                }
            } else {
                if (!StringUtils.isEmpty(info.getAvatar())) {
                    ImageUtils.displayImageDefault(userPhotoView, info.getAvatar());
                }
                if (StringUtils.isEmpty(info.getName())) {
                    babyNameEdit.setText("若水宝宝");
                } else {
                    babyNameEdit.setText(info.getName());
                }
                if (info.getBirth() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(info.getBirth() * 1000);
                    final SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
                    babyBirthText.setText(sdf.format(new Date(calendar.getTimeInMillis() + 0)));
                } else {
                    babyBirthText.setText("请选择");
                }

                if (info.getSex() == 0) {
                    babySexText.setText("男");
                } else {
                    babySexText.setText("女");
                }
                // Days become whole weeks by integer division: 266 and 270 both show 38, and
                // anything under 7 shows 0.
                if (info.getGestationalDays() > 0) {
                    if (info.getGestationalDays() < 7) {
                        gestationalWeekText.setText("0 周");
                    } else {
                        gestationalWeekText.setText(info.getGestationalDays() / 7 + " 周");
                    }

                } else {
                    gestationalWeekText.setText("请选择");
                }

                if (info.getBirthWeight() <= 0) {
                    birthWeightPicker.setDecimal("请选择体重");
                } else {
                    // Weight is held in thousandths of the displayed unit and shown with one
                    // truncated decimal: 3250 shows "3.2" and 800 shows "0.8".
                    if (info.getBirthWeight() < 1000) {
                        birthWeightPicker.setDecimal("0." + String.valueOf(info.getBirthWeight() / 100));
                    } else {
                        birthWeightPicker.setDecimal(String.valueOf(info.getBirthWeight() / 1000) + "."
                                + String.valueOf((info.getBirthWeight() % 1000) / 100));
                    }
                }

                if (info.getBirthHeight() <= 0) {
                    birthHeightPicker.setDecimal("请选择身高");
                } else {
                    birthHeightPicker.setDecimal(String.valueOf(info.getBirthHeight() / 10) + "."
                            + String.valueOf(info.getBirthHeight() % 10));
                }

                if (editedInfo.getBirthHeadSize() <= 0) {
                    birthHeadPicker.setDecimal("请选择头围");
                } else {
                    // Head size is shown in tenths like height, so 345 shows "34.5".
                    birthHeadPicker.setDecimal(String.valueOf(info.getBirthHeadSize() / 10) + "."
                            + String.valueOf(info.getBirthHeadSize() % 10));
                }
                // Feed method 0 and 1 pick the first two labels; any other value shows the third.
                if (info.getFeedMethod() == 0) {
                    breastTypeText.setText("母乳");
                } else if (info.getFeedMethod() == 1) {
                    breastTypeText.setText("奶粉");
                } else {
                    breastTypeText.setText("混合");
                }
                if (!StringUtils.isEmpty(info.getAllergies())) {
                    if (!info.getAllergies().equals("无")) {
                        String[] allergeStrs = info.getAllergies().split(",");
                        allergyText.setText(allergeStrs.length + "项");
                    } else {
                        allergyText.setText("无");
                    }
                } else {
                    allergyText.setText("未填写");
                }
            }


            if (photoUri != null) {
                ImageUtils.displayImageFromUri(userPhotoView, photoUri);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Leaves directly only when every compared field matches originalInfo. Any difference, or a
     * missing editedInfo or originalInfo, opens the discard dialog instead. Comparisons are
     * gathered per role into a list of booleans, and the first false one stops the check.
     */
    @Override
    public void onBackPressed() {
        if (roleType == 2) {
            if (editedInfo == null || originalInfo == null) {
                showDiscardDialog();
                return;
            }
        } else {
            if (editedInfo == null || originalInfo == null) {
                showDiscardDialog();
                return;
            }
        }
        List<Boolean> equalityResults = new ArrayList<Boolean>();
        switch (roleType) {
            case 0: {
                // Names match when they are equal, or when both the original and the field are
                // empty.
                if (!StringUtils.isEmpty(originalInfo.getName())) {
                    equalityResults.add(originalInfo.getName().equals(mumNameEdit.getText().toString()));
                } else {
                    if (StringUtils.isEmpty(mumNameEdit.getText().toString())) {
                        equalityResults.add(true);
                    } else {
                        equalityResults.add(false);
                    }
                }
                equalityResults.add(originalInfo.getBirth() == editedInfo.getBirth());
                equalityResults.add(originalInfo.getSex() == editedInfo.getSex());
                if(StringUtils.isEmpty(originalInfo.getPhone())){
                    if(StringUtils.isEmpty(editedInfo.getPhone())){
                        equalityResults.add(true);
                    }else {
                        equalityResults.add(false);
                    }
                }else {
                    equalityResults.add(originalInfo.getPhone().equals(editedInfo.getPhone()));
                }

                // The picker height is written into editedInfo only for this comparison, using the
                // same tenths conversion as saving, and is set back to 0 right after.
                if (mumHeightPicker.getSdpDecimal().equals("请选择")) {
                    editedInfo.setHeight(0);
                } else {
                    editedInfo.setHeight(Math.round(Float.valueOf(mumHeightPicker.getSdpDecimal()).floatValue() * 10));
                }
                equalityResults.add(originalInfo.getHeight() == editedInfo.getHeight());
                equalityResults.add(originalInfo.getStatus() == editedInfo.getStatus());
                editedInfo.setHeight(0);
                if (!StringUtils.isEmpty(originalInfo.getAllergies())) {
                    equalityResults.add(originalInfo.getAllergies().equals(editedInfo.getAllergies()));
                } else {
                    if (StringUtils.isEmpty(editedInfo.getAllergies())) {
                        equalityResults.add(true);
                    } else {
                        equalityResults.add(false);
                    }

                }
                break;
            }
            case 2: {
                if (!StringUtils.isEmpty(originalInfo.getName())) {
                    equalityResults.add(originalInfo.getName().equals(babyNameEdit.getText().toString()));
                } else {
                    if (StringUtils.isEmpty(babyNameEdit.getText().toString())) {
                        equalityResults.add(true);
                    } else {
                        equalityResults.add(false);
                    }
                }
                equalityResults.add(originalInfo.getBirth() == editedInfo.getBirth());
                equalityResults.add(originalInfo.getSex() == editedInfo.getSex());
                equalityResults.add(originalInfo.getGestationalDays() == editedInfo.getGestationalDays());
                // Birth weight, height and head size are taken from the pickers in the same way
                // for the comparison, then set back to 0 on editedInfo.
                if (birthWeightPicker.getSdpDecimal().equals("请选择体重")) {
                    editedInfo.setBirthWeight(0);
                } else {
                    editedInfo.setBirthWeight(Math.round(Float.valueOf(birthWeightPicker.getSdpDecimal()).floatValue() * 1000));
                }

                if (birthHeightPicker.getSdpDecimal().equals("请选择身高")) {
                    editedInfo.setBirthHeight(0);
                } else {
                    editedInfo.setBirthHeight(Math.round(Float.valueOf(birthHeightPicker.getSdpDecimal()).floatValue() * 10));
                }

                if (birthHeadPicker.getSdpDecimal().equals("请选择头围")) {
                    editedInfo.setBirthHeadSize(0);
                } else {
                    editedInfo.setBirthHeadSize(Math.round(Float.valueOf(birthHeadPicker.getSdpDecimal()).floatValue() * 10));
                }
                equalityResults.add(originalInfo.getBirthWeight() == editedInfo.getBirthWeight());
                equalityResults.add(originalInfo.getBirthHeight() == editedInfo.getBirthHeight());
                equalityResults.add(originalInfo.getBirthHeadSize() == editedInfo.getBirthHeadSize());
                editedInfo.setBirthWeight(0);
                editedInfo.setBirthHeight(0);
                editedInfo.setBirthHeadSize(0);
                equalityResults.add(originalInfo.getFeedMethod() == editedInfo.getFeedMethod());

                // Allergies match when both are empty or when the two texts are equal.
                if(StringUtils.isEmpty(originalInfo.getAllergies()) && StringUtils.isEmpty(editedInfo.getAllergies())){
                    equalityResults.add(true);
                }else if(!StringUtils.isEmpty(originalInfo.getAllergies())){
                    equalityResults.add(originalInfo.getAllergies().equals(editedInfo.getAllergies()));
                }else {
                    equalityResults.add(editedInfo.getAllergies().equals(originalInfo.getAllergies()));
                }
                break;
            }
        }
        // A roleType other than 0 or 2 leaves the list empty, so back proceeds without a dialog.
        for (boolean equal : equalityResults) {
            if (!equal) {
                showDiscardDialog();
                return;
            }
        }
        super.onBackPressed();
    }


    /**
     * The negative button finishes without saving. The positive button starts a save, whose
     * success callbacks finish the activity; a failed save leaves it open.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("消息")
                .setMessage("检测到信息未保存，点击“放弃”退出")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saving from this dialog updates an existing record and creates a new
                        // one otherwise, for the current role.
                        if (roleType == 0) {
                            if (editedInfo.getPersonId() != 0) {
                                updateMumInfo(editedInfo);
                            } else {
                                createMumInfo(editedInfo);
                            }
                        } else {
                            if (editedInfo.getPersonId() != 0) {
                                updateBabyInfo(editedInfo);
                            } else {
                                createBabyInfo(editedInfo);
                            }
                        }
                    }
                }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Three request codes form the avatar pipeline. 1001 (gallery pick) and 1002 (camera) both
     * lead to a square crop into a fresh picture file, and Crop.REQUEST_CROP stores the cropped
     * URI in photoUri and shows it. Any result other than OK, including a cancelled crop, clears
     * photoUri, so no upload happens on save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error shows its message; because that result code is not RESULT_OK, the next
        // check also clears photoUri.
        if (resultCode == Crop.RESULT_ERROR) {
            Throwable e = Crop.getError(data);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (resultCode != Activity.RESULT_OK) {
            photoUri = null;
        } else if (requestCode == 1001) {
            if (data != null) {
                Uri selectPicPath = data.getData();
                Ln.i("selectPicPath" + "=" + selectPicPath);
                // A picked image is ignored when a popup exists but has no anchor view.
                if (picPopupWindow != null
                        && picPopupWindow.getAnchorView() == null) {
                    return;
                }
                // Cropping writes into a new file from FileUtils and leaves the source untouched;
                // a null file is reported to the user and stops the flow.
                File file = FileUtils.getPictureFile(this);
                if (file == null) {
                    UIUtils.showMessage(this, "获取失败.可能是存储卡不可用");
                    return;
                }

                cropPhoto(selectPicPath, Uri.fromFile(file));
            }

        } else if (requestCode == 1002) {
            if (photoUri != null) {
                Ln.i("takePicPath" + "=" + photoUri);
                File file = FileUtils.getPictureFile(this);
                if (file == null) {
                    UIUtils.showMessage(this, "获取失败.可能是存储卡不可用");
                    return;
                }
                cropPhoto(photoUri, Uri.fromFile(file));
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (data != null) {
                photoUri = Crop.getOutput(data);
                ImageUtils.displayImageFromUri(userPhotoView, photoUri);
            }
        }
    }

    /**
     * Starts a square crop of source into dest; the result returns to onActivityResult under
     * Crop.REQUEST_CROP.
     */
    private void cropPhoto(Uri source, Uri dest) {
        Crop.of(source, dest).asSquare().start(this);
    }

    /**
     * Builds its own API client with the cookie from RsCookieManager and the user agent. It
     * compresses the image behind photoUri and uploads it as raw bytes for the person ID in
     * originalInfo, so it must run only after a save has set originalInfo. Success stores the
     * returned URL as the avatar and finishes; the loading indicator is hidden when the request
     * ends.
     */
    public void uploadUserPicture() {
        RsAPI apiService = new RestAdapterBuilder(true).addHeader("Cookie",
                RsCookieManager.getCookie()).addHeader("User-Agent",
                RsRequestInterceptor.getUserAgent()).addConverterFactory(
                new GsonStringConverterFactory()).addConverterFactory(SimpleDateConverter.getGsonConverter()).build().create(
                RsAPI.class);
        if (photoUri != null) {
            // photoUri.getPath() is used as a file path, which fits the file URIs created for
            // camera capture and crop output.
            File compressedFile = ImageUtils.compressAndSave(photoUri.getPath(), this);
            if (compressedFile != null) {
                RequestBody rawFileData = RequestBody.create(com.squareup.okhttp.MediaType.parse("application/octet-stream"), compressedFile);
                Observable<DataModel<PersonPicture>> picObx = null;
                // Both roles upload through the same setUserPicture call, using the person ID in
                // originalInfo.
                if (roleType == 2) {
                    picObx = apiService.setUserPicture(originalInfo.getPersonId(), rawFileData);
                } else {
                    picObx = apiService.setUserPicture(originalInfo.getPersonId(), rawFileData);
                }
                picObx.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber(this) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onFinally(Throwable e) {
                                super.onFinally(e);
                                dismissLoading(false);
                            }

                            @Override
                            public void onSuccess(final Object o) {
                                handleUploaded((PersonPicture) o);
                            }

                            public void handleUploaded(PersonPicture personPicture) {
                                // The returned URL is stored only on originalInfo, and the
                                // activity then finishes. A failed upload runs only the base error
                                // handling and leaves the activity open.
                                ArchiveUserGlobalInfo.setInitialized(true);
                                MobclickAgent.onEvent(PersonBasicInfoConfigActivity.this, MobileEvent.RECORD_USERDATA_UPLOAD_END.name());
                                if (roleType == 2) {
                                    originalInfo.setAvatar(personPicture.getUrl());
                                } else {
                                    originalInfo.setAvatar(personPicture.getUrl());
                                }
                                finish();
                            }
                        });

            } else {
                // When compression yields no file, the activity finishes without uploading.
                finish();
            }
        }


    }

    /**
     * Copies fields of info into editedInfo, creating it only when absent, so a blank instance
     * made by onResume is filled in place. The copied field set depends on the life stage: 2
     * copies the baby and shared fields, anything else the mother's menstrual and pregnancy
     * fields. Status is copied only on the mother path.
     */
    public void copyPersonInfo(PersonInfo info) {
        if (editedInfo == null) {
            editedInfo = new PersonInfo();
        }
        editedInfo.setLifeStage(info.getLifeStage());
        if (editedInfo.getLifeStage() == 2) {
            editedInfo.setWeight(info.getWeight());
            editedInfo.setAllergies(info.getAllergies());
            editedInfo.setAvatar(info.getAvatar());
            editedInfo.setBirth(info.getBirth());
            editedInfo.setBirthHeadSize(info.getBirthHeadSize());
            editedInfo.setBirthHeight(info.getBirthHeight());
            editedInfo.setBirthWeight(info.getBirthWeight());
            editedInfo.setComment(info.getComment());
            editedInfo.setCreatedAt(info.getCreatedAt());
            editedInfo.setFeedMethod(info.getFeedMethod());
            editedInfo.setGestationalDays(info.getGestationalDays());
            editedInfo.setHeight(info.getHeight());
            editedInfo.setId(info.getId());
            editedInfo.setLeftDegree(info.getLeftDegree());
            editedInfo.setRightDegree(info.getRightDegree());
            editedInfo.setLifeStage(info.getLifeStage());
            editedInfo.setName(info.getName());
            editedInfo.setUpdatedAt(info.getUpdatedAt());
            editedInfo.setPersonId(info.getPersonId());
            editedInfo.setPhone(info.getPhone());
            editedInfo.setRole(info.getRole());
            editedInfo.setSex(info.getSex());
        } else {
            editedInfo.setSex(info.getSex());
            editedInfo.setWeight(info.getWeight());
            editedInfo.setPreWeight(info.getPreWeight());
            editedInfo.setRole(info.getRole());
            editedInfo.setPhone(info.getPhone());
            editedInfo.setAllergies(info.getAllergies());
            editedInfo.setAvatar(info.getAvatar());
            editedInfo.setBirth(info.getBirth());
            editedInfo.setComment(info.getComment());
            editedInfo.setCreatedAt(info.getCreatedAt());
            editedInfo.setDoctorCheck(info.getDoctorCheck());
            editedInfo.setDysmenorrhea(info.getDysmenorrhea());
            editedInfo.setExpectedChildBirthDate(info.getExpectedChildBirthDate());
            editedInfo.setHeight(info.getHeight());
            editedInfo.setId(info.getId());
            editedInfo.setLeftDegree(info.getLeftDegree());
            editedInfo.setMenstrualRegularity(info.getMenstrualRegularity());
            editedInfo.setMenstruationLastTime(info.getMenstruationLastTime());
            editedInfo.setMenstruationPeriod(info.getMenstruationPeriod());
            editedInfo.setMenstruationPeriodMax(info.getMenstruationPeriodMax());
            editedInfo.setMenstruationPeriodMin(info.getMenstruationPeriodMin());
            editedInfo.setMenstruationVolume(info.getMenstruationVolume());
            editedInfo.setPregnantCount(info.getPregnantCount());
            editedInfo.setPersonId(info.getPersonId());
            editedInfo.setReadyPregnantDate(info.getReadyPregnantDate());
            editedInfo.setUpdatedAt(info.getUpdatedAt());
            editedInfo.setStatus(info.getStatus());
            editedInfo.setName(info.getName());
            editedInfo.setRealLastMenstruation(info.getRealLastMenstruation());
        }

    }

    /**
     * Maps the numeric allergy IDs sent over RxBus to the names stored in allergies; an ID absent
     * from the map yields null from get. ID 100 maps to the value that fillFormFromInfo shows as
     * it is rather than counting.
     */
    public Map<Integer, String> allergyNames = new HashMap<Integer, String>() {{
        put(100, "无");
        put(111, "柑橘类水果");
        put(112, "鸡蛋");
        put(113, "鱼及贝壳类");
        put(115, "牛奶");
        put(116, "带壳果仁");
        put(141, "镇静麻醉剂");
        put(142, "普鲁卡因");
        put(143, "细胞色素c");
        put(144, "含碘造影剂");
        put(145, "青霉素");
        put(146, "磺胺类");
        put(147, "链霉素");
        put(148, "破伤风抗毒素");
        put(149, "头孢类");
        put(182, "花粉");
        put(182, "花粉");
        put(183, "室内灰尘");
    }};
}
