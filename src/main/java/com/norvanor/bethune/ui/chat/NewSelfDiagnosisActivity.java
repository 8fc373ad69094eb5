/*
 * Shows a symptom self-test screen for the focused family member. The screen has a header with
 * that person's role, name, age, sex and pregnancy status, a row of category tags, and a
 * two-column grid of symptoms for the chosen tag. On create it binds the current person first so
 * that personId is set, and then fetches that person's tag map from the REST client. The fetched
 * map fills categories and tagsByCategory, which both the tag listener and the grid adapter read.
 * Tapping a symptom opens its page, and tapping the header picks another person and reloads the
 * tags for them.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.SymptomListAdapter;
import com.norvanor.bethune.adpater.SymptomListAdapter.OnItemClickLitener;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.SelfTags;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.norvanor.bethune.ui.user.ChoosePersonInfoActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.TagGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新版症状自测
 */
public class NewSelfDiagnosisActivity extends MVPBaseActivity implements OnClickListener {

    @InjectView(R.id.symptom_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tag_group_large)
    TagGroup mTagGroup;
    @InjectView(R.id.avatar)
    CircleImageView mAvatar;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.info)
    TextView mInfo;
    @InjectView(R.id.user_type)
    TextView mUserType;
    @InjectView(R.id.person_info)
    View mPersonInfoRl;
    @InjectView(R.id.main_container)
    MultiStateView multiStateView;
    /**
     * Id sent with the tag request. It stays 0 until a non-null person is bound, so a request made
     * with no person found uses 0.
     */
    private long personId = 0;

    private SymptomListAdapter adapter;
    private final RsLogger logger = RsLoggerManager.getLogger();
    /**
     * Category names in the order the tag map yields them, where index 0 is the one preselected
     * and shown first. It is cleared before each refill so that reloads do not append duplicates.
     */
    private ArrayList<String> categories = new ArrayList<String>();
    /**
     * Maps each category name to its symptom items. It is replaced by each successful load and is
     * null until the first one.
     */
    private HashMap<String, ArrayList<SelfTags.SelfTagItems>> tagsByCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_self_diagnosis);
        init();
    }

    private void init() {
        // Order matters: binding the person sets personId, which loadSelfTags sends with its
        // request.
        loadCurrentPerson();
        setupRetry();
        loadSelfTags();
        mPersonInfoRl.setOnClickListener(this);
    }


    private void setupRetry() {
        // Starts in state 3, which the comment in onActivityResult calls loading. State 1 is the
        // view holding the retry container, and errors switch to it.
        multiStateView.setViewState(3);
        multiStateView.getViewForState(1).findViewById(R.id.retry_container)
                .setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                multiStateView.setViewState(3);
                                loadSelfTags();
                            }
                        }
                );
    }

    /**
     * 加载当前人信息
     */
    private void loadCurrentPerson() {
        PersonInfo focusPerson = ArchiveUserGlobalInfo.findFocusPerson();
        if (focusPerson == null) {
            // Falls back to a lookup by the stored focus id. If that also gives null,
            // bindPersonInfo leaves the header and personId unchanged.
            focusPerson = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getFocusPersonId());
        }

        bindPersonInfo(focusPerson);
    }

    /**
     * 填装人信息，手动选择或者切换当前人，都会调用此方法
     */
    private void bindPersonInfo(PersonInfo person) {
        if (person != null) {
            this.personId = person.getPersonId();
            // The role label comes from comparing the life stage with enum ordinals, and any other
            // value shows the unknown label.
            if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal()) {
                mUserType.setText("宝妈");
            } else if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_FATHER.ordinal()) {
                mUserType.setText("宝爸");
            } else if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                mUserType.setText("宝宝");
            } else {
                mUserType.setText("未知");
            }

            if (StringUtils.isEmpty(person.getName())) {
                mName.setText("未命名");
            } else {
                mName.setText(person.getName());
            }

            String info = "";
            if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                // Birth is treated as seconds and scaled to milliseconds. Babies get an elapsed
                // years-months-days text and everyone else an age in years, each followed by a
                // space.
                info += PregnantUtils.yearsMonthsDaysSince(person.getBirth() * 1000L) + " ";
            } else {
                info += DateUtils.getAgeYears(new Date(person.getBirth() * 1000L)) + "岁" + " ";
            }
            // Sex 0 is shown as male and any other value as female. A pregnancy note is appended
            // only for the prepare and pregnant statuses, so for other statuses the text ends with
            // the trailing space.
            info += (person.getSex() == 0 ? "男" : "女") + " ";
            if (person.getStatus() == PregnantStatusEnum.PREPARE.ordinal()) {
                info += "备孕中";
            } else if (person.getStatus() == PregnantStatusEnum.PREGNANT.ordinal()) {
                info += "怀孕中";
            }

            mInfo.setText(info);

            ImageUtils.displayImageWithResource(mAvatar, person.getAvatar(), R.drawable.avatar_default);
        }
    }

    private void setupSymptomList() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A new adapter is built on each successful load. It starts with the first category's
        // items, or with an empty list when there are no categories.
        adapter = new SymptomListAdapter(this, categories.isEmpty() ? new ArrayList<SelfTags.SelfTagItems>() : tagsByCategory.get(categories.get(0)));
        adapter.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(SelfTags.SelfTagItems item) {
                PageViewActivity.startWithCacheAndFrom(NewSelfDiagnosisActivity.this, item.getUrl(), item.getSymptom(), false, "selfDiagnosis");
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void setupTagGroup() {
        if (categories.size() > 0) {
            mTagGroup.setTags(categories);
            // The first tag is marked chosen to match the grid, which setupSymptomList fills from
            // categories.get(0).
            mTagGroup.getTagAt(0).setChoosed(true);
            mTagGroup.setOnTagCheckListener(new TagGroup.OnTagCheckListener() {
                @Override
                public void onTagChecked(String tag) {
                    // The listener reads the adapter field when a tag is checked, so it swaps
                    // items in the newest adapter. Unknown tags, or an adapter not built yet, are
                    // ignored.
                    if (adapter != null && tagsByCategory != null && tagsByCategory.get(tag) != null) {
                        adapter.setItems(tagsByCategory.get(tag));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void loadSelfTags() {
        // Work runs on the AsyncTask thread pool and results are delivered on the main thread, so
        // the callbacks can touch views. The subscription joins the inherited subscriptions
        // holder.
        subscriptions.add(RestClientFactory.getRestClient().getSelfTags(personId).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SelfTags>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The null check covers a view that the injector's reset has already cleared by
                // the time the error arrives.
                if (multiStateView != null) {
                    multiStateView.setViewState(1);
                }
            }

            @Override
            public void onNext(SelfTags selfTags) {
                handleTags(selfTags);
            }

            private void handleTags(SelfTags selfTags) {
                if (selfTags != null && selfTags.getData() != null) {
                    categories.clear();//清理掉之前的缓存
                    // tagsByCategory must be set before setupSymptomList, which looks up the first
                    // category in it. Between the two, fillTags refills categories and sets up the
                    // tag row. A null response or null data changes nothing.
                    tagsByCategory = selfTags.getData();
                    fillTags(selfTags);
                    setupSymptomList();
                    if (multiStateView != null) {
                        multiStateView.setViewState(0);
                    }
                }
            }
        }));
    }

    private void fillTags(SelfTags selfTags) {
        // Category order follows the map's entry iteration order and is not sorted.
        Iterator iterator = selfTags.getData().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            categories.add((String) entry.getKey());
        }
        setupTagGroup();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTagGroup.setTags("");
        mTagGroup = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info:
                Intent intent = new Intent();
                intent.setClass(this, ChoosePersonInfoActivity.class);
                // Request code 102 must match the case handled in onActivityResult.
                startActivityForResult(intent, 102);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                if (data != null) {
                    // bindPersonInfo updates personId before the reload, so the new request uses
                    // the chosen person. If the extra is missing, person is null, the header and
                    // id stay as they were, and the tags are still reloaded for the old id.
                    PersonInfo person = (PersonInfo) data.getSerializableExtra(ChoosePersonInfoActivity.extraPersonInfo);
                    bindPersonInfo(person);
                    multiStateView.setViewState(3);//将mulitstateView重新设置成loading和refresh的效果
                    loadSelfTags();//重新刷新tags

                }
                break;
        }
    }
}
