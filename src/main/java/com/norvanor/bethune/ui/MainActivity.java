/*
 * Hosts four tab fragments in R.id.main_content. Each fragment is created on its first show and
 * afterwards only hidden or shown, so it keeps its state. Fragments are tagged "tab" plus their
 * index, so after recreation onCreate links the restored ones instead of adding copies. A tab
 * index arrives in the intent, both on creation and through onNewIntent. onCreate also starts
 * RsPushService, and activity results go to the chat tab.
 */
package com.norvanor.bethune.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.service.RsPushService;
import com.norvanor.bethune.ui.archive.NewArchiveFragment;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.chat.ChatDoctorFragment;
import com.norvanor.bethune.ui.discovery.DiscoveryFragment;
import com.norvanor.bethune.ui.user.UserProfileFragment;

/**
 * The main screen: the tabs doctor chat (0), archive (1), discovery (2) and "me" (3).
 */
public class MainActivity extends MVPBaseActivity implements View.OnClickListener {

    private static final String KEY_TAB = "tab";
    private static final String KEY_ACTION = "action";

    /**
     * The position of an id in this array is its tab index, used by tabs, showTab and createTab
     * alike.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_chat, R.id.main_tab_archive,
            R.id.main_tab_discovery, R.id.main_tab_me};

    /**
     * Parallel to TAB_IDS; a slot stays null until that tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 matches no index, so the first showTab call always runs.
     */
    private int currentTab = -1;

    public static void start(Context context) {
        startWithTab(context, 0);
    }

    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_TAB, tab);
        // NEW_TASK allows a start from a non-activity context; CLEAR_TOP removes any screens above
        // an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Opens the main screen for an action of the screen that leads here (5: phone verified). */
    public static void startWithAction(Context context, int action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_ACTION, action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has restored the fragments itself; relinking them
        // by tag keeps showTab from adding a second copy.
        if (savedInstanceState != null) {
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag(KEY_TAB + i);
            }
        }
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Without a tab extra the chat tab, 0, is shown.
        showTab(getIntent().getIntExtra(KEY_TAB, 0));
        // keeps the logged-in user's MQTT connection up (UserManager.logout stops it)
        RsPushService.start(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent);
        // A missing tab extra falls back to currentTab, which showTab ignores, so the visible tab
        // stays as it was.
        showTab(intent.getIntExtra(KEY_TAB, currentTab));
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view's id to its index in TAB_IDS.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    /** The tabs' menus show on the toolbar; the main screen has no back arrow. */
    @Override
    protected void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /** The chat tab's results started from this screen, as ChatActivity routes them: video (300), speech (1). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, with the chat tab's fragment, for ChatActivity to route.
        ChatActivity.routeResult((ChatDoctorFragment) tabs[0], requestCode, resultCode, data);
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == currentTab) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // the chat tab has its own toolbar
        toolbar.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Hides every other tab that has been created; never-shown tabs have no fragment yet.
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        // First show of this tab: creates it and adds it under the tag "tab" plus index, e.g.
        // "tab2" for discovery, which onCreate looks up later.
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                transaction.add(R.id.main_content, tabs[index], KEY_TAB + index);
            }
        } else {
            transaction.show(tabs[index]);
        }
        // Allows the switch even after the state was saved, e.g. from onNewIntent; such a change
        // can be lost if the screen is restored.
        transaction.commitAllowingStateLoss();
        // Recorded after the commit, so the next call with the same index returns early.
        currentTab = index;
    }

    /** The fragment of a tab: chat, archive, discovery, me. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                // The chat tab opens on the conversation with the user's companion, whose id comes
                // from UserManager.
                return ChatDoctorFragment.newDoctorInstance(UserManager.getInstance().getCompanion2().getId().intValue());
            case 1:
                return NewArchiveFragment.newInstance();
            case 2:
                return DiscoveryFragment.newInstance();
            case 3:
                return UserProfileFragment.newInstance();
            default:
                return null;
        }
    }
}
