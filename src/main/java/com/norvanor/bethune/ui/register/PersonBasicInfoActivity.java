/*
 * Shows the profile of the archive's current person in a multi-state container, with a mother
 * layout or a baby layout. onCreate inflates the header and, through initInfoViews, the stub for
 * roleType. Each onResume resets personInfo and, when ArchiveUserGlobalInfo has a positive person
 * id, wires retry and calls loadPersonInfo. loadPersonInfo keeps one Rx subscription and cancels
 * it on reload and in onDestroy. On success it stores the result in personInfo and renders it
 * through showPersonInfo. The edit menu opens PersonBasicInfoConfigActivity with values taken from
 * personInfo.
 */
package com.norvanor.bethune.ui.register;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonBasicInfoActivity extends MVPBaseActivity {

    /**
     * Set from the ROLETYPE extra in onCreate and used only by initInfoViews: the value 2 inflates
     * the baby section, and any other value inflates the mother section.
     */
    public int roleType = 0;// 0孕妈；1：准爸；2：宝宝
    public long personId = 0;
    /**
     * Kept so that a new load or onDestroy can cancel a request that is still running.
     */
    private Subscription personInfoSubscription;

    /**
     * Replaced with an empty PersonInfo in each onResume and with the loaded person on success.
     * The edit menu reads its id and life stage.
     */
    public PersonInfo personInfo;
    public RoundedImageView avatarView;
    public TextView nameText;
    public TextView typeText;

    public TextView birthText;
    public TextView sexText;
    public TextView bornWeekText;
    public TextView birthWeightText;
    public TextView birthHeightText;
    public TextView headCircumferenceText;
    public TextView feedMethodText;
    public TextView allergyText;

    public TextView mumBirthText;
    public TextView mumSexText;
    public TextView mumPhoneText;
    public TextView mumBornHeightText;
    //孕期状态
    public TextView pregnantStatusText;
    public TextView mumAllergyText;

    /**
     * The states are addressed by index: 0 content, 1 error, 2 empty, 3 loading. setupRetry and
     * loadPersonInfo depend on this numbering.
     */
    public MultiStateView stateView;
    public View basicInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personbasicinfo_present);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, which selects the mother layout.
        roleType = bundle.getInt("ROLETYPE");
        basicInfoView = findViewById(R.id.basicinfo_view);
        stateView = (MultiStateView) findViewById(R.id.main_container);
        ViewStub headerStub = (ViewStub) findViewById(R.id.personinfo_header_stub);
        // The header views exist only after the stub is inflated, so the lookups below must come
        // after this line.
        headerStub.inflate();
        avatarView = (RoundedImageView) findViewById(R.id.user_photo_iv);
        nameText = (TextView) findViewById(R.id.user_name);
        typeText = (TextView) findViewById(R.id.user_type);
        // Runs after roleType is read, because roleType decides which stub it inflates.
        initInfoViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from adding a second edit item.
        menu.clear();
        MenuItem item = menu.add("编辑");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PersonBasicInfoActivity.this, PersonBasicInfoConfigActivity.class);
                // The life stage is passed as ROLETYPE. Before a load finishes, these come from
                // the empty PersonInfo that onResume set.
                intent.putExtra("PERSONID", personInfo.getPersonId());
                intent.putExtra("ROLETYPE", personInfo.getLifeStage());
                startActivity(intent);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Wires the retry area inside the error view (state 1). It reloads the archive's current
     * person, not a stored id, and does nothing unless that id is positive.
     */
    private void setupRetry() {
        // state 1: error view
        stateView.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
                    loadPersonInfo(ArchiveUserGlobalInfo.getCurrentPersonId());
                }
            }
        });
    }

    /**
     * Switches to the loading state and replaces any request still in flight. The outcome moves
     * the view to content (0), empty (2) or error (1).
     */
    public void loadPersonInfo(long personID) {
        // view states: 0 content, 1 error, 2 empty, 3 loading
        stateView.setViewState(3);
        // Cancelling the old subscription keeps a slow earlier response from overwriting the
        // result of this one.
        if (personInfoSubscription != null) {
            personInfoSubscription.unsubscribe();
        }
        personInfoSubscription = RestClientFactory.getApi().getPersonInfoByPersonID(personID)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        onPersonInfoLoaded((PersonInfo) data);
                    }

                    public void onPersonInfoLoaded(PersonInfo person) {
                        super.onSuccess(person);
                        // The info section is shown on every successful response, including a null
                        // one, and stateView then chooses between content and empty.
                        basicInfoView.setVisibility(View.VISIBLE);
                        if (person != null) {
                            personInfo = person;
                            showPersonInfo(personInfo);
                            stateView.setViewState(0);
                        } else {
                            stateView.setViewState(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stateView.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Renders one person. A life stage of 2 fills the baby views, and every other stage fills the
     * mother views. Each field falls back to the "not filled" label when it is zero, negative or
     * empty.
     */
    public void showPersonInfo(PersonInfo personInfo) {
        if (personInfo != null) {
            // Each branch writes only the views that initInfoViews bound for the matching
            // roleType, so this relies on roleType 2 going with life stage 2.
            if (personInfo.getLifeStage() == 2) {
                if (!StringUtils.isEmpty(personInfo.getAvatar())) {
                    ImageUtils.displayImageDefault(avatarView, personInfo.getAvatar());
                }
                if (StringUtils.isEmpty(personInfo.getName())) {
                    nameText.setText("未命名");
                } else {
                    nameText.setText(personInfo.getName());
                }
                if (personInfo.getLifeStage() == 0) {
                    typeText.setText("宝妈");
                } else if (personInfo.getLifeStage() == 1) {
                    typeText.setText("宝爸");
                } else if (personInfo.getLifeStage() == 2) {
                    typeText.setText("宝宝");
                } else if (personInfo.getLifeStage() == 99) {
                    typeText.setText("无知");
                }

                if (personInfo.getBirth() > 0) {
                    Calendar c = Calendar.getInstance();
                    // The birth value is in seconds and is multiplied into milliseconds. The
                    // pattern y-MM-dd prints a full year, for example 1500000000 gives 2017-07-14
                    // in UTC.
                    c.setTimeInMillis(personInfo.getBirth()*1000L);
                    SimpleDateFormat format = new SimpleDateFormat("y-MM-dd");
                    long time = c.getTimeInMillis() + 0;
                    birthText.setText(format.format(new Date(time)));
                } else {
                    birthText.setText("未填写");
                }

                // Sex 0 shows the male label, and any other value shows the female label.
                if (personInfo.getSex() == 0) {
                    sexText.setText("男");
                } else {
                    sexText.setText("女");
                }

                // Days are shown as whole weeks by integer division, for example 280 gives 40 周.
                // Values 1 to 6 show 0 周.
                if (personInfo.getGestationalDays() > 0) {
                    if (personInfo.getGestationalDays() < 7) {
                        bornWeekText.setText("0 周");
                    } else {
                        bornWeekText.setText(personInfo.getGestationalDays()/7 + " 周");
                    }
                } else {
                    bornWeekText.setText("未填写");
                }

                // The weight is split into thousands and truncated hundreds, not rounded. For
                // example, 3250 gives 3.2kg and 850 gives 0.8kg.
                if (personInfo.getBirthWeight() <= 0) {
                    birthWeightText.setText("未填写");
                } else if (personInfo.getBirthWeight() < 1000) {
                    birthWeightText.setText("0." + String.valueOf(personInfo.getBirthWeight()/100) + "kg");
                } else {
                    birthWeightText.setText(String.valueOf(personInfo.getBirthWeight()/1000) + "." + String.valueOf((personInfo.getBirthWeight() % 1000)/100) + "kg");
                }

                // The value is in tenths of a centimetre. For example, 505 gives 50.5 cm.
                if (personInfo.getBirthHeight() <= 0) {
                    birthHeightText.setText("未填写");
                } else {
                    birthHeightText.setText(String.valueOf(personInfo.getBirthHeight()/10) + "." + String.valueOf(personInfo.getBirthHeight()%10) + " cm");
                }

                if (personInfo.getBirthHeadSize() <= 0) {
                    headCircumferenceText.setText("未填写");
                } else {
                    headCircumferenceText.setText(personInfo.getBirthHeadSize()/10 + "." + personInfo.getBirthHeadSize()%10 + " cm");
                }

                // Feed method 0 and 1 have their own labels, and every other value shows the mixed
                // label.
                if (personInfo.getFeedMethod() == 0) {
                    feedMethodText.setText("母乳");
                } else if (personInfo.getFeedMethod() == 1) {
                    feedMethodText.setText("奶粉");
                } else {
                    feedMethodText.setText("混合");
                }

                // An empty value shows "not filled", while the literal text "null" shows the
                // "none" label. Any other text is shown as it is.
                if (!StringUtils.isEmpty(personInfo.getAllergies())) {
                    if (personInfo.getAllergies().equals("null")) {
                        allergyText.setText("无");
                    } else {
                        allergyText.setText(personInfo.getAllergies());
                    }
                } else {
                    allergyText.setText("未填写");
                }

            } else {
                if (!StringUtils.isEmpty(personInfo.getAvatar())) {
                    ImageUtils.displayImageDefault(avatarView, personInfo.getAvatar());
                }
                if (StringUtils.isEmpty(personInfo.getName())) {
                    nameText.setText("未命名");
                } else {
                    nameText.setText(personInfo.getName());
                }

                if (personInfo.getLifeStage() == 0) {
                    typeText.setText("宝妈");
                } else if (personInfo.getLifeStage() == 1) {
                    typeText.setText("宝爸");
                } else if (personInfo.getLifeStage() == 2) {
                    typeText.setText("宝宝");
                } else if (personInfo.getLifeStage() == 99){
                    typeText.setText("未知");
                }
                // The same seconds-to-date conversion as the baby branch, written to the mother's
                // birth view.
                if (personInfo.getBirth() > 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(personInfo.getBirth()*1000L);
                    SimpleDateFormat format = new SimpleDateFormat("y-MM-dd");
                    long time = c.getTimeInMillis() + 0;
                    mumBirthText.setText(format.format(new Date(time)));
                } else {
                    mumBirthText.setText("未填写");
                }
                if (personInfo.getSex() == 0) {
                    mumSexText.setText("男");
                } else {
                    mumSexText.setText("女");
                }

                if (StringUtils.isEmpty(personInfo.getPhone())) {
                    mumPhoneText.setText("未填写");
                } else {
                    mumPhoneText.setText(personInfo.getPhone());
                }
                if (personInfo.getHeight() <= 0) {
                    mumBornHeightText.setText("未填写");
                } else {
                    // The height in tenths of a centimetre, for example 1625 gives 162.5 cm.
                    mumBornHeightText.setText(String.valueOf(personInfo.getHeight() / 10) + "." + String.valueOf(personInfo.getHeight() % 10)+ " cm");
                }
                // Status 1 shows pregnant, 2 shows preparing, and any other value, including 0,
                // shows the "other" label.
                if (personInfo.getStatus() == 1) {
                    pregnantStatusText.setText("怀孕中");
                } else if (personInfo.getStatus() == 2) {
                    pregnantStatusText.setText("备孕中");
                } else {
                    pregnantStatusText.setText("其他");
                }
                // The allergy handling matches the baby branch: empty, the literal "null", or the
                // text itself.
                if (!StringUtils.isEmpty(personInfo.getAllergies())) {
                    if (personInfo.getAllergies().equals("null")) {
                        mumAllergyText.setText("无");
                    } else {
                        mumAllergyText.setText(personInfo.getAllergies());
                    }
                } else {
                    mumAllergyText.setText("未填写");
                }
            }
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void onLoadingChanged(boolean loading) {

    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reset on each resume, so the edit menu never reads null even if the load that follows
        // fails.
        personInfo = new PersonInfo();
        // Without a positive current person id, no request is made and the state view keeps
        // whatever it last showed.
        if (ArchiveUserGlobalInfo.getCurrentPersonId() > 0) {
            setupRetry();
            loadPersonInfo(ArchiveUserGlobalInfo.getCurrentPersonId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending request so its callback does not touch views after the activity is gone.
        if (personInfoSubscription != null) {
            personInfoSubscription.unsubscribe();
        }

    }

    /**
     * Inflates exactly one of the two info stubs according to roleType and binds only that
     * section's TextViews. The other section's fields stay null.
     */
    public void initInfoViews() {
        if (roleType != 2) {
            ViewStub mumInfoSub = (ViewStub) findViewById(R.id.personinfopresent_motherinfo_stub);
            mumInfoSub.inflate();
            mumBirthText = (TextView) findViewById(R.id.mum_birth_text);
            mumSexText = (TextView) findViewById(R.id.mum_sex_text);
            mumPhoneText = (TextView) findViewById(R.id.mum_phone_text);
            mumBornHeightText = (TextView) findViewById(R.id.mum_bornheight_text);
            pregnantStatusText = (TextView) findViewById(R.id.mum_pregnantstatus_text);
            mumAllergyText = (TextView) findViewById(R.id.mum_allergy_text);
            // When this runs from onCreate, personInfo has normally not been assigned yet, because
            // onResume comes later, so the placeholder branch fills the views.
            if (personInfo != null) {
                showPersonInfo(personInfo);
            } else {
                mumBirthText.setText("未填写");
                mumSexText.setText("未填写");
                mumPhoneText.setText("未填写");
                mumBornHeightText.setText("未填写");
                pregnantStatusText.setText("未填写");
                mumAllergyText.setText("未填写");
            }
        } else {
            ViewStub babyInfoSub = (ViewStub) findViewById(R.id.personinfopresent_babyinfo_stub);
            babyInfoSub.inflate();
            birthText = (TextView) findViewById(R.id.birth_text);
            sexText = (TextView) findViewById(R.id.sex_text);
            bornWeekText = (TextView) findViewById(R.id.bornweek_text);
            birthWeightText = (TextView) findViewById(R.id.bornweight_text);
            birthHeightText = (TextView) findViewById(R.id.bornheight_text);
            headCircumferenceText = (TextView) findViewById(R.id.bornheadcycle_text);
            feedMethodText = (TextView) findViewById(R.id.breast_text);
            allergyText = (TextView) findViewById(R.id.allergy_text);
            // The baby section follows the same rule: it renders when personInfo is set and fills
            // placeholders otherwise.
            if (personInfo != null) {
                showPersonInfo(personInfo);
            } else {
                birthText.setText("未填写");
                sexText.setText("未填写");
                bornWeekText.setText("未填写");
                birthWeightText.setText("未填写");
                birthHeightText.setText("未填写");
                headCircumferenceText.setText("未填写");
                feedMethodText.setText("未填写");
                allergyText.setText("未填写");
            }
        }
    }
}
