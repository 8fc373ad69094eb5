/*
 * Shows family members' archive home pages in an endless ViewPager, paired with a carousel of
 * avatars that scrolls to match the selected page. Once the view exists, it fetches the family
 * list and then requests one home page per person. When every page has arrived, it rebuilds the
 * person list from the pages, appends a "new archive" placeholder, moves the focused person first,
 * and builds both the carousel and the pager from the shared persons and homePages lists. A local
 * broadcast or the retry button on the error state repeats the whole load. The MultiStateView
 * changes state while loading, on failure and after assembly.
 */
package com.norvanor.bethune.ui.archive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.ArchiveHomePageData;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.service.PullGrowthRecordService;
import com.norvanor.bethune.ui.SwitchAttentionUserActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.infiniteviewpager.InfinitePagerAdapter;
import com.norvanor.bethune.widget.infiniteviewpager.InfiniteViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is also the pager's page listener, so the avatar carousel can follow the visible
 * page.
 */
public class NewArchiveFragment extends MVPBaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Replaced by a new instance on each setupCarousel call.
     */
    CarouselLayoutManager carouselLayoutManager;

    @InjectView(R.id.vp_archive)
    InfiniteViewPager vpArchive;
    /**
     * The InfinitePagerAdapter wrapper that is actually set on vpArchive; archivePagerAdapter is
     * the inner adapter that holds the pages.
     */
    PagerAdapter pagerAdapter;

    ArchivePagerAdapter archivePagerAdapter;

    @InjectView(R.id.main_container)
    MultiStateView multiStateView;

    @InjectView(R.id.rv_carouse_indicator)
    RecyclerView rvCarouseIndicator;

    @InjectView(R.id.img_switch_user)
    ImageView imgSwitchUser;

    /**
     * Avatar order for the carousel; onPageSelected also uses its size as the modulus.
     * reorderByPersonId swaps in a new list instead of editing this one.
     */
    List<PersonInfo> persons = new ArrayList<>();
    /**
     * Home pages in response order; cleared at the start of each family load and filled one
     * response at a time.
     */
    List<ArchiveHomePageData> homePages = new ArrayList<>();

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    /**
     * Creates the fragment with no arguments; all data is fetched after the view is created.
     */
    public static MVPBaseFragment newInstance() {
        MVPBaseFragment fragment = new NewArchiveFragment();
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position back onto the carousel by taking it modulo the person count. For
        // example, position 6 with four entries (three people plus the placeholder) scrolls the
        // carousel to index 2.
        rvCarouseIndicator.smoothScrollToPosition(position % persons.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // "archive changed" over MQTT (SimpleMqttCallback) reloads the family
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(archiveUpdateReceiver,
                new IntentFilter("com.norvanor.bethune.action.update_archive_fragment"));
        // The request reports back through the main-thread scheduler, so setupStateView below puts
        // the view into state 3 before any result can change it.
        loadFamilyInfo();
        setupStateView();
        vpArchive.setOnPageChangeListener(this);
        imgSwitchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SwitchAttentionUserActivity with an explicit intent; startActivity is
                // used, so no result comes back here.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SwitchAttentionUserActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Any broadcast matching the filter registered in onViewCreated triggers a full reload; the
     * intent's contents are ignored.
     */
    private final BroadcastReceiver archiveUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFamilyInfo();
        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so broadcasts stop reaching loadFamilyInfo
        // when the view is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(archiveUpdateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        PullGrowthRecordService.start(getActivity());
    }

    private void setupCarousel(List<PersonInfo> persons) {
        // Horizontal carousel; the true flag asks the library for its circular layout, so the
        // avatars wrap around.
        carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        // Scales each avatar by its distance from the center.
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        rvCarouseIndicator.setLayoutManager(carouselLayoutManager);
        rvCarouseIndicator.setHasFixedSize(true);
        // The adapter keeps the passed list itself, so it shows persons as the list stands at this
        // call.
        AvatarRecyclerViewAdapter adapter = new AvatarRecyclerViewAdapter(getActivity(),persons);
        rvCarouseIndicator.setAdapter(adapter);
        rvCarouseIndicator.addOnScrollListener(new CenterScrollListener());
    }

    private void setupStateView() {
        // State 3 is set before any data arrives and again on retry.
        multiStateView.setViewState(3);
        // State 1 is the state onError switches to; its retry_container restarts the load.
        View errorView = multiStateView.getViewForState(1);
        View retryContainer = errorView.findViewById(R.id.retry_container);
        retryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(3);
                loadFamilyInfo();
            }
        });
    }

    private void loadFamilyInfo() {
        // Fetches the family on the AsyncTask thread pool and delivers the result on the main
        // thread, where the shared lists are read and changed.
        RestClientFactory.getRestService()
                .getFamilyInfo()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handlePersons((List<PersonInfo>) data);
                    }

                    public void handlePersons(List<PersonInfo> data) {
                        // BaseSubscriber handles the success first; a null list then leaves the
                        // screen in its current state.
                        super.onSuccess(data);
                        if (data != null) {
                            // Clears pages from any earlier load, so the completion count in
                            // loadArchiveData starts from zero.
                            homePages.clear();
                            for (PersonInfo person : data) {
                                // One request per person. With an empty list no request goes out,
                                // so the assembly step in loadArchiveData never runs.
                                loadArchiveData(person.getId());
                            }
                            // Leaves persons at the family size plus one placeholder, which is the
                            // count loadArchiveData compares against. For three people, persons
                            // holds 4 and assembly starts when the third page arrives.
                            buildPersonList(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The injected field may be null when the response arrives.
                        if (multiStateView != null) {
                            multiStateView.setViewState(1);
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Copies the fetched people and appends a placeholder, so persons.size() is one more than the
     * number of page requests.
     */
    private void buildPersonList(List<PersonInfo> data) {
        persons.clear();
        for (PersonInfo personInfo : data) {
            persons.add(personInfo);
        }
        PersonInfo personInfo = new PersonInfo();
        personInfo.setLifeStage(ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal());
        persons.add(personInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_archive, container, false);
    }

    private void loadArchiveData(long personId) {
        RestClientFactory.getRestService()
                .getArchiveHomePageData(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleHomePageData((ArchiveHomePageData) data);
                    }

                    public void handleHomePageData(ArchiveHomePageData data) {
                        super.onSuccess(data);
                        if (data != null) {
                            // Pages are appended in response order, which need not match the order
                            // of the family list.
                            homePages.add(data);
                            // All real pages are in once homePages has one fewer entry than
                            // persons, the difference being the placeholder. For example, with 3
                            // people persons holds 4, and the third page to arrive makes 3 == 4 -
                            // 1.
                            if (homePages.size() == persons.size() - 1) {
                                // Replaces persons with the PersonInfo objects taken from the
                                // pages and drops the placeholder, so persons and homePages share
                                // one order.
                                collectPersons();//all data is loaded
                                //初始化全局信息
                                ArchiveUserGlobalInfo.updatePersonList(persons);

                                // Puts back, at the end, the placeholder that collectPersons
                                // dropped.
                                addNewPersonPlaceholder();
                                // A pending focus request wins once and is then cleared; otherwise
                                // the current person goes first.
                                if (ArchiveUserGlobalInfo.isDataLoaded()) {
                                    ArchiveUserGlobalInfo.setDataLoaded(false);
                                    reorderByPersonId(ArchiveUserGlobalInfo.getFocusPersonId());
                                } else {
                                    reorderByPersonId(ArchiveUserGlobalInfo.getCurrentPersonId());
                                }
                                // The carousel and the pager are both rebuilt from scratch on each
                                // completed load.
                                setupCarousel(persons);
                                archivePagerAdapter = new ArchivePagerAdapter(getChildFragmentManager());
                                // Fills the inner adapter before wrapping it, so
                                // InfinitePagerAdapter sees the full page list.
                                populatePager(archivePagerAdapter, homePages);
                                pagerAdapter = new InfinitePagerAdapter(archivePagerAdapter);
                                vpArchive.setAdapter(pagerAdapter);
                                ArchiveUserGlobalInfo.setInitialized(false);
                                if (multiStateView != null) {
                                    // Once everything is bound, switches to state 0 on a
                                    // transparent background.
                                    multiStateView.setBackgroundColor(getResources().getColor(R.color
                                            .md__transparent));
                                    multiStateView.setViewState(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (multiStateView != null) {
                            multiStateView.setViewState(1);
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Appends a person with no page whose life stage marks the "add new archive" entry.
     */
    private void addNewPersonPlaceholder() {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setLifeStage(ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal());
        persons.add(personInfo);
    }

    /**
     * Stable partition: entries whose getPersonId equals personId move to the front, and the rest
     * keep their relative order. Both lists apply the same test to the same PersonInfo objects, so
     * the real people stay index-aligned with their pages. For example, ids [7, 9, 12] plus the
     * placeholder, reordered by 9, become [9, 7, 12] plus the placeholder; if nothing matches, the
     * order is unchanged.
     */
    private void reorderByPersonId(long personId) {
        List<PersonInfo> toList = new ArrayList<>();
        List<ArchiveHomePageData> toPages = new ArrayList<>();
        for (PersonInfo fromItem : persons) {
            if (fromItem.getPersonId() == personId) {
                toList.add(fromItem);
            }
        }
        for (PersonInfo fromItem : persons) {
            if (fromItem.getPersonId() != personId) {
                toList.add(fromItem);
            }
        }
        for (ArchiveHomePageData fromPage : homePages) {
            if (fromPage.getPersonInfo().getPersonId() == personId) {
                toPages.add(fromPage);
            }
        }
        for (ArchiveHomePageData fromPage : homePages) {
            if (fromPage.getPersonInfo().getPersonId() != personId) {
                toPages.add(fromPage);
            }
        }
        // Assigns new lists instead of editing in place; any code holding the old lists keeps the
        // old order.
        persons = toList;
        homePages = toPages;
    }

    /**
     * Rebuilds persons from the loaded pages in their arrival order; the placeholder added by
     * buildPersonList is dropped here.
     */
    private void collectPersons() {
        persons.clear();
        for (ArchiveHomePageData archiveHomePageData : homePages) {
            persons.add(archiveHomePageData.getPersonInfo());
        }
    }

    /**
     * Adds the real pages twice, each run followed by a placeholder. Three people give 8 entries:
     * p1 p2 p3 + p1 p2 p3 +.
     */
    private void populatePager(ArchivePagerAdapter pagerAdapter, List<ArchiveHomePageData> data) {
        pagerAdapter.clearPages();
        for (ArchiveHomePageData page : data) {
            pagerAdapter.addPage(page);
        }
        //add placeholder
        addPlaceholderPage(pagerAdapter);
        for (ArchiveHomePageData page : data) {
            pagerAdapter.addPage(page);
        }
        //add placeholder
        addPlaceholderPage(pagerAdapter);
    }

    private void addPlaceholderPage(ArchivePagerAdapter pagerAdapter) {
        // A blank page whose only field set here is the life stage that marks the "new archive"
        // entry.
        ArchiveHomePageData page = new ArchiveHomePageData();
        page.getPersonInfo().setLifeStage(ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal());
        pagerAdapter.addPage(page);
    }

    /**
     * Uses the child FragmentManager, so the page fragments belong to this fragment.
     * FragmentStatePagerAdapter may destroy pages and call getItem again to recreate them.
     */
    private class ArchivePagerAdapter extends FragmentStatePagerAdapter {

        List<ArchiveHomePageData> pages = new ArrayList<>();

        public ArchivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ArchiveHomePageData dataForFragment;
            // Placeholder entries get a fresh ArchiveHomePageData instead of the stored one. Real
            // entries pass their stored page, and each getItem call builds a new
            // ArchivePageFragment.
            if (pages.get(position).getPersonInfo().getLifeStage() != ArchivePersonLifeStageEnum
                    .UNKOWN_NEW_ARCHIVE.ordinal()) {
                dataForFragment = pages.get(position);
            } else {
                dataForFragment = new ArchiveHomePageData();
                dataForFragment.getPersonInfo()
                        .setLifeStage(ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal());
            }
            return ArchivePageFragment.newInstance(dataForFragment);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public void addPage(ArchiveHomePageData page) {
            pages.add(page);
        }

        public void clearPages() {
            pages.clear();
        }
    }

    /**
     * Carousel adapter: each item is a 50dp circular avatar whose fallback drawable is picked by
     * life stage.
     */
    private static final class AvatarRecyclerViewAdapter extends RecyclerView.Adapter<TestViewHolder> {

        private Context context ;

        /**
         * The constructor replaces this empty list with the caller's list.
         */
        List<PersonInfo> persons = new ArrayList<>();

        @Override
        public void onBindViewHolder(TestViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        AvatarRecyclerViewAdapter(Context context, List<PersonInfo> data) {
            this.context = context;
            persons = data;
        }

        public TestViewHolder createHolder(ViewGroup parent, int viewType) {
            // Items are built in code rather than inflated; viewType is ignored because there is
            // only one item type.
            final CircleImageView avatar = new CircleImageView(context);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(UIUtils.dpToPx(context, 50.0F),
                    UIUtils.dpToPx(context, 50.0F));
            avatar.setLayoutParams(params);
            return new TestViewHolder(avatar);
        }

        public void bindHolder(TestViewHolder holder, int position) {
            int placeHolder;
            // Placeholder entries show the add-new icon, mothers the mum avatar, and every other
            // life stage the baby avatar.
            if (persons.get(position).getLifeStage() == ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal()) {
                placeHolder = R.drawable.ic_file_addnew;
            } else if (persons.get(position).getLifeStage() == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal()) {
                placeHolder = R.drawable.img_file_avatar_mum;
            } else {
                placeHolder = R.drawable.img_file_avatar_baby;
            }
            String avatarPath = persons.get(position).getAvatar();
            // default avatars are shown through the local placeholder drawable
            if (avatarPath != null && (avatarPath.contains("avatar_mom") || avatarPath.contains("avatar_baby"))) {
                avatarPath = "";
            }
            holder.bindAvatar(avatarPath, placeHolder);
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }

    private static class TestViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;

        TestViewHolder(CircleImageView avatarView) {
            super(avatarView);
            this.avatarView = avatarView;
        }

        public void bindAvatar(String avatarUri, int placeholder) {
            // ImageSupportFrom.fromUrl derives the source kind from the path itself; the
            // placeholder drawable is passed through to ImageUtils.
            ImageUtils.displayImageWithPlaceholder(avatarView, avatarUri, ImageSupportFrom.fromUrl(avatarUri), placeholder);
        }
    }
}
