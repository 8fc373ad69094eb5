/*
 * Shows the discovery screen: a tab strip and pager of six category pages, plus a drop-down menu
 * of child types whose tags open a detail activity. When the view is created it fetches the
 * top-level types, and a non-empty result fills typeIds and typeNames, builds the pager and picks
 * a first tab from the archived mother's status. Selecting a type loads its child types, caches
 * them in childTypeCache and rebuilds the drop-down content. Page changes reuse that cache. The
 * selected tag id, typeIds and the fragment records are shared between the fragment, its pager
 * adapter and the page listener.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.PageType;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.ChildPageTypes;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.DiscoverySurfaceActivity;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.common.dropdown.DropDownMenu;
import com.norvanor.bethune.ui.discovery.views.DiscFragmentData;
import com.norvanor.bethune.ui.discovery.views.TagContainerLayout;
import com.norvanor.bethune.ui.discovery.views.TagView;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示发现模块的主界面
 */
public class DiscoveryMainFragment extends MVPBaseFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        DropDownMenu.OnHeaderClickListenerCallback,
        SearchResultAdapter.Callback {

    /**
     * Page name given to the analytics start call in onResume and the end call in onPause.
     */
    public static final String TAG = DiscoveryMainFragment.class.getSimpleName();

    /**
     * Takes no arguments; all state is built when the view is created.
     */
    public static MVPBaseFragment newInstance() {
        DiscoveryMainFragment fragment = new DiscoveryMainFragment();
        return fragment;
    }


    /**
     * Filled by the view injector in onCreateView and nulled by its reset, so it is only usable
     * between the two.
     */
    @InjectView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;

    /**
     * Views handed to the drop-down menu, rebuilt as alternating title and content views, one pair
     * per child type.
     */
    private List<View> tabViews = new ArrayList<>();
    /**
     * A single blank header title, passed to the menu together with the still-empty tabViews.
     */
    private String headerTitles[] = {" "};
    // put a (typeId,rowIndex) here
    int[] selection = {-1, -1};
    /**
     * Tag id chosen in the drop-down, 0 meaning none; read when page fragments are created and
     * when the detail activity opens, and reset to 0 on each page change whose position falls
     * within typeIds.
     */
    public int selectedTagId = 0;


    /**
     * Top-level types from the last non-empty response; the adapter builds real pages only for
     * positions below its size.
     */
    private List<PageType> blogTypes = new ArrayList<>();
    private final int defaultType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, so the starred posts item
        // would not appear.
        setHasOptionsMenu(true); //设置有菜单
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discovermain, container, false);
        // Injection must come before setupMultiState and the menu call below, since both
        // dereference the injected fields.
        ButterKnife.inject(this, root);
        setupMultiState();

        // The request is asynchronous; its result arrives later on the main thread and builds the
        // pager.
        loadBlogTypes();

        // Gives the menu its header with an empty view list; the content is replaced once child
        // types arrive.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headerTitles), tabViews);


        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    private void setupMultiState() {
        // Sets state 3 before each load; the retry container lives in the view for state 1, which
        // the load callbacks show on failure or an empty list.
        mMainMultiStateView.setViewState(3);
        mMainMultiStateView.getViewForState(1).findViewById(R.id.retry_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMainMultiStateView.setViewState(3);
                        loadBlogTypes();
                    }
                });
    }

    /**
     * 发现界面顶部类型
     */
    private void loadBlogTypes() {
        // Runs the request on the AsyncTask pool and delivers callbacks on the main thread, so the
        // view updates in onSuccess run on the UI thread.
        RestClientFactory.getRestClient().getBlogTypes()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // Drops the result once the fragment is detached, because the views below
                        // no longer belong to a shown screen.
                        if (!isAdded()) return;
                        List<PageType> pageTypes = (List<PageType>) data;
                        // A null or empty list counts as failure: the menu is hidden and state 1
                        // offers a retry.
                        if (pageTypes != null && pageTypes.size() > 0) {
                            blogTypes = pageTypes;
                            //add type ids
                            typeIds.removeAll(typeIds);
                            // typeIds was just emptied, so entry i of the response becomes pager
                            // position i; typeNames is appended to in the same order.
                            for (int i = 0; i < pageTypes.size(); i++) {
                                typeIds.add(pageTypes.get(i).getId());
                                typeNames.add(pageTypes.get(i).getName());
                            }

                            // Runs before the switch to state 0, so the pager is built by the time
                            // the content is shown.
                            applyBlogTypes(pageTypes);
                            mDropDownMenu.setVisibility(View.VISIBLE);
                            mMainMultiStateView.setViewState(0);
                        } else {
                            mDropDownMenu.setVisibility(View.GONE);
                            mMainMultiStateView.setViewState(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isAdded()) return;
                        // Only the state changes on error; the menu keeps its visibility, which
                        // stays hidden from onViewCreated unless an earlier load succeeded.
                        mMainMultiStateView.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    // set ViewPager and Column
    private void applyBlogTypes(List<PageType> pageTypes) {

        // The adapter must be set before selectType, which moves the pager to the chosen position.
        setupViewPager();

        // Requires pageTypes to hold more entries than the returned index; for example, status 3
        // with a baby older than 28 days gives index 5, which needs at least six types.
        selectType(pageTypes.get(getInitialTypeIndex()).getId());
    }

    /**
     * Index of the tab to select first, based on the archived person's status.
     */
    public int getInitialTypeIndex() {
        // Status 1 maps to index 1, status 2 to 0, and status 3 to 4 or 5 by the baby's age; any
        // other status, or no archived mother, gives 0.
        PersonInfo person = ArchiveUserGlobalInfo.findMotherInfo();
        if (person != null) {
            final int status = person.getStatus();
            if (status == 1) {
                return 1;
            } else if (status == 2) {
                return 0;
            } else if (status == 3) {
                PersonInfo baby = ArchiveUserGlobalInfo.findBabyInfo();
                if (baby != null) {
                    long now = System.currentTimeMillis();

                    long birthTs = baby.getBirth();

                    // Whole days since birth, truncated. A birth 10.5 days ago gives 907,200,000
                    // ms, which becomes 10 days and index 4; 29 days or more gives index 5.
                    long escapeDays = (now - birthTs) / 1000 / 60 / 60 / 24;

                    if (escapeDays < 29) {
                        return 4; // 新生儿
                    } else {
                        return 5; //婴幼儿
                    }
                }
                // Status 3 without baby info falls back to index 4.
                return 4; // 新生儿
            }
        }
        return 0;
    }

    private void selectType(int typeId) {
        // Records the type with row 0 before the columns are built, so setupDropDownColumns
        // highlights row 0 for this type.
        this.setSelection(typeId, 0);
        setupDropDownColumns(typeId);
        loadChildTypes(typeId);
        // 选中当前
        if (typeIds.indexOf(typeId) >= 0) {
            // Moves to the position of typeId in typeIds; an id that was not loaded leaves the
            // current page in place.
            perDiscViewpager.setCurrentItem(typeIds.indexOf(typeId));
        }

    }

    private void setSelection(int typeId, int selectedRowIndex) {
        // Slot 0 holds the type id and slot 1 the row index; both stay -1 until a type is first
        // selected.
        selection[0] = typeId;
        selection[1] = selectedRowIndex;
    }

    /**
     * populate drop down columns with corresponding child types.
     */
    private void setupDropDownColumns(int parentTypeId) {
        // The column always holds one entry, '全部' with id 0, whatever child types the parent has.
        List<Integer> ids = new ArrayList<>();
        List<String> subtitles = new ArrayList<>();

        ids.add(0, 0);
        subtitles.add(0, "全部");

        // Starts loading the child types so the menu content follows the parent type.
        loadChildTypes(parentTypeId);

        mDropDownMenu.setColumn(subtitles.toArray((new String[subtitles.size()])),
                ids.toArray(new Integer[ids.size()]));
        // Highlights the recorded row only when the selection belongs to this parent; for example,
        // selection {3, 0} gives row 0 for parent 3 and -1 for parent 4.
        mDropDownMenu.rebuildColumns(subtitles, ids,
                selection[0] == parentTypeId ? selection[1] : -1);
    }

    private void loadChildTypes(final int typeId) {
        // A cached list is reused without a request. Otherwise the fetched list is stored under
        // typeId, so a parent type is not requested again once a response is cached.
        if ((childTypeCache != null) && childTypeCache.get(typeId) != null) {
            buildTabs(childTypeCache.get(typeId));
        } else {
            RestClientFactory.getRestClient().getBlogTypes(typeId)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(this) {
                        @Override
                        public void onSuccess(Object data) {
                            List<ChildPageTypes> pageTypes = (List<ChildPageTypes>) data;
                            childTypeCache.put(typeId, pageTypes);
                            buildTabs(pageTypes);
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                        }
                    });
        }

    }

    /**
     * Rebuilds tabViews as alternating title and content views; two child types give four views:
     * title0, content0, title1, content1. Each content view holds a TagContainerLayout tagged with
     * its child type's id and filled with that type's own children, and clicks on its tags go to
     * onTagClicked.
     */
    private void buildTabs(List<ChildPageTypes> pageTypes) {
        // Clearing first drops the views of the previous parent type before the menu content is
        // replaced.
        tabViews.clear();
        final List<TagContainerLayout> tagLayouts = new ArrayList<>();
        for (int j = 0; j < pageTypes.size(); j++) {
            // add titles
            LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_drop_down_tab_title, null);
            TextView titleTextView = (TextView) titleLayout.findViewById(R.id.title);

            titleTextView.setText(pageTypes.get(j).getName());
            tabViews.add(titleLayout);

            // add contents
            LinearLayout viewLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tag_container, null);
            final TagContainerLayout mTagContainerLayout = (TagContainerLayout) viewLayout.findViewById(R.id.tag_container);

            mTagContainerLayout.setTag(pageTypes.get(j).getId());

            tagLayouts.add(mTagContainerLayout);

            // set the onTagClickListener
            mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {

                    onTagClicked(mTagContainerLayout, position);

                }
            });
            // Assigned on each pass but always to the same list, so after the loop it holds every
            // container built here.
            this.tagLayouts = tagLayouts;
            // set the tag names

            final ArrayList<String> tagNames = new ArrayList<String>();
            final ArrayList<Integer> tagIds = new ArrayList<Integer>();

            for (int ii = 0; ii < pageTypes.get(j).getChildTypes().size(); ii++) {
                // Child entries are cast to PageType, and ids and names are added in the same
                // order so setTags can pair them by index.
                tagNames.add(((PageType) pageTypes.get(j).getChildTypes().get(ii)).getName());
                tagIds.add(((PageType) pageTypes.get(j).getChildTypes().get(ii)).getId());
            }

            mTagContainerLayout.setTags(tagIds, tagNames);
            tabViews.add(viewLayout);

        }

        // Hands the list to the menu only after every pair exists.
        mDropDownMenu.replaceContent(tabViews);

    }

    /**
     * Reads the tag through getChildAt(position), so the container's children must be its tag
     * views in click order.
     */
    private void onTagClicked(TagContainerLayout tagContainerLayout, int position) {

        Map<String, String> map = new HashMap<>();
        map.put("DiscoveryCateGory",
                ((TagView) tagContainerLayout.getChildAt(position)).getText());
        MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_SEARCH_KIND.name(), map);

        TagView v = (TagView) tagContainerLayout.getChildAt(position);
        // Stored before openSurface, which puts this id in the intent extras.
        selectedTagId = v.getTagId();
        String titleString = v.getText();

        openSurface(titleString);


    }


    @Override
    public void onDataReady(Object data) {

    }

    @Override
    public void onHeaderClick(int index, String title) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView; because the type request answers asynchronously, the menu stays
        // hidden until a non-empty response makes it visible.
        mDropDownMenu.setVisibility(View.GONE);
        perDiscViewpager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item opens StarredPostsActivity and returns true to mark the click as handled.
        MenuItem item = menu.add(R.string.starred_posts);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                StarredPostsActivity.start(getActivity());
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    //********************************
    //        viewpager
    //********************************

    @InjectView(R.id.personal_discovery_tab)
    TabLayout perDiscovryTab;
    /**
     * Pager whose positions follow typeIds: position i stands for type typeIds.get(i).
     */
    @InjectView(R.id.personal_discovery_viewpager)
    ViewPager perDiscViewpager;

    /**
     * The six fixed page kinds, refilled by setupViewPager and copied into the adapter.
     */
    private List<DiscoveryKind> discoveryKinds = new ArrayList<DiscoveryKind>();
    DiscoveryMemberPagerAdapter pagerAdapter;

    /**
     * Child types per parent type id. Both loaders fill it and nothing here clears it, so later
     * selections of a type reuse the first successful response.
     */
    private Map<Integer, List<ChildPageTypes>> childTypeCache = new HashMap<Integer, List<ChildPageTypes>>();
    /**
     * Tag containers from the most recent tab build.
     */
    List<TagContainerLayout> tagLayouts = new ArrayList<TagContainerLayout>();

    /**
     * Serves one DiscoverySurfaceFragment per kind and records each one in the outer fragmentData
     * list, so later lookups by position reuse it.
     */
    public class DiscoveryMemberPagerAdapter extends FragmentStatePagerAdapter {

        private List<DiscoveryKind> kinds = new ArrayList<>();


        public DiscoveryMemberPagerAdapter(FragmentManager fm, List<DiscoveryKind> kinds, List<DiscFragmentData> fragmentData1) {
            super(fm);
            // Points the outer fragmentData field at the passed list, so fragmentData and
            // fragmentCache from setupViewPager become the same list.
            fragmentData = fragmentData1;
            // The kinds are copied into the adapter's own list, so later changes to the passed
            // list do not change the page count.
            this.kinds.clear();
            this.kinds.addAll(kinds);
        }

        @Override
        public synchronized Fragment getItem(int position) {
            Fragment fragment = new Fragment();
            // Positions at or beyond the number of loaded types get a plain empty Fragment.
            if (position < blogTypes.size()) {
                if (fragmentData.size() > 0) {
                    for (int i = 0; i < fragmentData.size(); i++) {
                        // A fragment already recorded for this position is returned instead of a
                        // new one.
                        if (fragmentData.get(i).getPosition() == position) {
                            fragment = fragmentData.get(i).getFragment();
                            return fragment;
                        }
                    }
                    fragment = createFragment(position);
                    return fragment;
                } else {
                    fragment = createFragment(position);
                    return fragment;
                }

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return kinds.get(position).getLabel();
        }

        @Override
        public int getCount() {
            return kinds.size();
        }

        public Fragment createFragment(int position) {

            Fragment fragment = new Fragment();

            // All six kinds take the same path; any other kind returns an empty Fragment that is
            // not recorded.
            switch (kinds.get(position)) {
                case PREPAREPREGNANT:
                case PREGNANCY:
                case CHILDBIRTH:
                case POSTPARTNUM:
                case NEWBORNS:
                case BABYINFANT:
                    // With no tag chosen, a page uses its top-level type id; once a tag is chosen,
                    // a page built later uses that tag id instead. For example, position 1 with
                    // typeIds [0, 3, ...] and selectedTagId 0 gives id 3.
                    if (selectedTagId == 0 && position < typeIds.size()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("DiscoveryCateGory",
                                getCategoryName(typeIds.get(position)));

                        fragment = DiscoverySurfaceFragment.newInstance(position, typeIds.get(position));
                    } else {
                        fragment = DiscoverySurfaceFragment.newInstance(position, selectedTagId);
                    }

                    DiscFragmentData md = new DiscFragmentData();
                    md.setPosition(position);
                    md.setFragment(fragment);
                    // Recorded so that getItem and onPageSelected can tell this position already
                    // has a fragment.
                    fragmentData.add(md);
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    /**
     * After setupViewPager this is the same list as fragmentData, because the adapter constructor
     * assigns it there.
     */
    public List<DiscFragmentData> fragmentCache = new ArrayList<DiscFragmentData>();
    /**
     * Type ids of the last non-empty response, indexed by pager position.
     */
    private ArrayList<Integer> typeIds = new ArrayList<Integer>();
    /**
     * Type names, appended in the same order as typeIds.
     */
    public List<String> typeNames = new ArrayList<String>();
    public List<DiscFragmentData> fragmentData = new ArrayList<DiscFragmentData>();

    public void setupViewPager() {

        // Fixes the page count at six, however many types were loaded; pages past the loaded count
        // come back empty from getItem.
        discoveryKinds.clear();
        discoveryKinds.addAll(Arrays.asList(new DiscoveryKind[]{DiscoveryKind.PREPAREPREGNANT, DiscoveryKind.PREGNANCY,
                DiscoveryKind.CHILDBIRTH, DiscoveryKind.POSTPARTNUM, DiscoveryKind.NEWBORNS, DiscoveryKind.BABYINFANT}));

        // Clearing the list that becomes fragmentData drops the records of fragments from an
        // earlier adapter.
        fragmentCache.clear();
        pagerAdapter = new DiscoveryMemberPagerAdapter(getChildFragmentManager(), discoveryKinds, fragmentCache);
        perDiscViewpager.setAdapter(pagerAdapter);
        perDiscovryTab.setupWithViewPager(perDiscViewpager);
        // Keeps up to six pages on each side of the current one, which covers all six pages.
        perDiscViewpager.setOffscreenPageLimit(6);

        perDiscViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            synchronized public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, String> map = new HashMap<>();

                // Positions beyond typeIds are logged as '其它'.
                if (position < typeIds.size()) {
                    map.put("DiscoveryCateGory",
                            getCategoryName(typeIds.get(position)));
                } else {
                    map.put("DiscoveryCateGory",
                            "其它");
                }
                MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_SEARCH_CATEGORY.name(), map);


                // Only pages backed by a loaded type touch the menu, and each of them resets the
                // selected tag so fragments built afterwards use their top-level type.
                if (position < typeIds.size()) {


                    switch (position) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            selectedTagId = 0;
                            for (int i = 0; i < DiscoveryMainFragment.this.fragmentData.size(); i++) {
                                // A page that already has a recorded fragment gets its columns and
                                // tabs rebuilt for its type; a page without one only records the
                                // selection.
                                if (DiscoveryMainFragment.this.fragmentData.get(i).getPosition() == position) {
                                    refreshType(typeIds.get(position));
                                    mDropDownMenu.showMenu();
                                    return;
                                }
                            }
                            DiscoveryMainFragment.this.setSelection(typeIds.get(position), 0);

                            mDropDownMenu.showMenu();
                            break;
                        default:
                            selectedTagId = 0;
                            break;

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds the columns for the type, then rebuilds its tabs through the refresh loader.
     */
    private void refreshType(int typeId) {
        this.setupDropDownColumns(typeId);
        loadChildTypesForRefresh(typeId);
    }

    /**
     * Uses the same cache-then-network path as loadChildTypes, ending in buildRefreshedTabs.
     */
    private void loadChildTypesForRefresh(final int typeId) {
        if ((childTypeCache != null) && childTypeCache.get(typeId) != null) {
            buildRefreshedTabs(childTypeCache.get(typeId));
        } else {
            RestClientFactory.getRestClient().getBlogTypes(typeId)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(this) {
                        @Override
                        public void onSuccess(Object data) {
                            List<ChildPageTypes> pageTypes = (List<ChildPageTypes>) data;
                            childTypeCache.put(typeId, pageTypes);
                            buildRefreshedTabs(pageTypes);
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                        }
                    });
        }

    }

    /**
     * Builds the same alternating title and content views as buildTabs and replaces the menu
     * content with them.
     */
    private void buildRefreshedTabs(List<ChildPageTypes> pageTypes) {
        tabViews.clear();
        final List<TagContainerLayout> tagLayouts = new ArrayList<>();
        for (int j = 0; j < pageTypes.size(); j++) {
            // add titles
            LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_drop_down_tab_title, null);
            TextView titleTextView = (TextView) titleLayout.findViewById(R.id.title);

            titleTextView.setText(pageTypes.get(j).getName());
            tabViews.add(titleLayout);

            // add contents
            LinearLayout viewLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tag_container, null);
            final TagContainerLayout mTagContainerLayout = (TagContainerLayout) viewLayout.findViewById(R.id.tag_container);

            mTagContainerLayout.setTag(pageTypes.get(j).getId());

            tagLayouts.add(mTagContainerLayout);

            // set the onTagClickListener
            mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {

                    onTagClicked(mTagContainerLayout, position);

                }
            });
            this.tagLayouts = tagLayouts;
            // set the tag names

            final ArrayList<String> tagNames = new ArrayList<String>();
            final ArrayList<Integer> tagIds = new ArrayList<Integer>();

            for (int ii = 0; ii < pageTypes.get(j).getChildTypes().size(); ii++) {
                tagNames.add(((PageType) pageTypes.get(j).getChildTypes().get(ii)).getName());
                tagIds.add(((PageType) pageTypes.get(j).getChildTypes().get(ii)).getId());
            }

            mTagContainerLayout.setTags(tagIds, tagNames);
            tabViews.add(viewLayout);

        }

        mDropDownMenu.replaceContent(tabViews);

    }

    /**
     * Starts DiscoverySurfaceActivity with the tag title, the current pager position and
     * selectedTagId as extras.
     */
    private void openSurface(String titleString) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DiscoverySurfaceActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("title", titleString);
        bundle.putInt("DISCOVERY_MAIN_TYPE", perDiscViewpager.getCurrentItem());
        bundle.putInt("DISCOVERY_TYPE", selectedTagId);

        intent.putExtras(bundle);

        startActivity(intent);

    }

    /**
     * Maps the fixed ids 0, 3, 4, 5, 134 and 183 to category labels for analytics; any other id
     * gives '其它'.
     */
    public String getCategoryName(int typeId) {
        String name = "其它";
        switch (typeId) {
            case 0:
                name = "备孕";
                break;
            case 3:
                name = "孕期";
                break;
            case 4:
                name = "分娩";
                break;
            case 5:
                name = "产后";
                break;
            case 134:
                name = "新生儿";
                break;
            case 183:
                name = "婴幼儿";
                break;
            default:
                break;
        }
        return name;
    }

    public ArrayList<MatchDiscoveryListModel> matchModels = new ArrayList<MatchDiscoveryListModel>();

    /******
     *
     *
     * for analysis purpose
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is logged under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }



    @Override
    public MVPPresenter createPresenter() {
        // Returns a plain base presenter; the loading logic runs in the fragment itself.
        return new MVPBasePresenter<>();
    }

}
