/*
 * Shows the user's profile tab and turns taps on its rows into activity launches and analytics
 * events. The tab covers the name, avatar, membership-state rows, emergency-card count, a VIP
 * remaining-days subtitle and an unread dot on the help-nurse row. onViewCreated registers the
 * fragment as click listener, wires the retry view and reads the cached UserSummary. onResume then
 * either fetches a summary from the REST service when none is cached or redraws from the cache.
 * loadUserSummary stores the response in CacheUtils and calls updateUserState, which ends with
 * updateVipStatus; the latter's choices for four shared views override the earlier ones. The view
 * fields are written by UserProfileFragment$$ViewInjector and nulled by its reset, so late
 * callbacks check them for null.
 */
package com.norvanor.bethune.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.discovery.StarredPostsActivity;
import com.norvanor.bethune.ui.payment.UserPayActivity;
import com.norvanor.bethune.ui.payment.VipPrivilegeActivity;
import com.norvanor.bethune.ui.settings.SettingsActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.GeneralDisclosureView;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener: every view registered in onViewCreated routes to the single
 * onClick switch, keyed by view id.
 */
public class UserProfileFragment extends MVPBaseFragment implements View.OnClickListener {

    /**
     * Simple class name, used as the analytics page name in onResume and onPause and as the prefix
     * of userTypeKey.
     */
    private static final String className = UserProfileFragment.class.getSimpleName();

    @InjectView(R.id.main_container)
    MultiStateView multiStateView;

    @InjectView(R.id.rl_become_vip)
    View becomeVipContainer;
    @InjectView(R.id.rl_vip_expired_reminder)
    View vipExpiredReminder;
    @InjectView(R.id.iv_vip_badge)
    ImageView ivVipBadge;
    @InjectView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @InjectView(R.id.tv_name)
    TextView tvName;

    @InjectView(R.id.gdv_emergency)
    GeneralDisclosureView gdvEmergency;
    @InjectView(R.id.gdv_vip)
    GeneralDisclosureView gdvVip;
    @InjectView(R.id.user_info)
    LinearLayout llUserInfo;
    @InjectView(R.id.ll_bind_phone)
    LinearLayout llBindPhone;

    /**无手机用户浏览状态**/
    @InjectView(R.id.current_MemberState)
    View currentMemState;
    @InjectView(R.id.userfragment_radiobutton_nophone)
    RadioButton profileUserVisitor;
    @InjectView(R.id.userfragment_radiobutton_normal)
    RadioButton profileUserNormal;
    @InjectView(R.id.userfragment_radiobutton_vip)
    RadioButton profileUserVip;
    @InjectView(R.id.nophoneContainer1View)
    View nophoneContainer1View;
    @InjectView(R.id.nophoneContainer2View)
    View nophoneContainer2View;
    @InjectView(R.id.nophoneContainer3View)
    View nophoneContainer3View;
    @InjectView(R.id.nophoneContainer1Text)
    View nophoneContainer1Text;
    @InjectView(R.id.nophoneContainer2Text)
    View nophoneContainer2Text;
    @InjectView(R.id.nophoneContainer3Text)
    View nophoneContainer3Text;


    /**
     * Scratch slot for the last drawable loaded in updateUserState; each branch reloads it before
     * handing it to a radio button, so its value carries no meaning between calls.
     */
    private Drawable buttonDrawable;
    /**无手机用户浏览状态**/


    @InjectView(R.id.user_selector_emergency)
    View userSelectorEmergency;
    @InjectView(R.id.user_selector_recommendation)
    View userSelectorRecommendation;
    @InjectView(R.id.user_selector_comment)
    View userSelectorComment;
    @InjectView(R.id.user_selector_starred_posts)
    View userSelectorStarredPosts;
    @InjectView(R.id.user_selector_helpnurse)
    View userSelectorHelpnurse;
    @InjectView(R.id.user_selector_setting)
    View userSelectorSetting;
    @InjectView(R.id.gdv_helpnurse)
    GeneralDisclosureView gdvHelpNurse;

    /**
     * Summary last read from the cache; null makes onResume fetch from the network.
     * updateUserState, updateVipStatus and handleSummary each reassign it from the cache before
     * use.
     */
    private UserSummary userSummary;

    private UserManager userManager;

    /**
     * Passed unchanged to AppUtils.openInviteFriends; nothing in this class changes it from 0.
     */
    private int recommendType = 0;


    private static final String userTypeKey = className + ".key_user_type";

    /**
     * Extras key under which onClick stores 0, 1 or 2 before starting MemberActivity.
     */
    private String clickDataKey = "CLICKDATATYPE";

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Opts the fragment into options-menu callbacks. The layout is inflated without attaching
        // because the fragment's container attaches the returned view itself.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.user_profile_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // 个人资料/设置 click listener
        userSelectorSetting.setOnClickListener(this);
        // Every view registered here routes to onClick; a view registered without a matching case
        // there reaches the default branch and does nothing.
        ivUserAvatar.setOnClickListener(this);
        userSelectorHelpnurse.setOnClickListener(this);

        /**无手机浏览用户**/
        becomeVipContainer.setOnClickListener(this);
        vipExpiredReminder.setOnClickListener(this);
        llBindPhone.setOnClickListener(this);



        nophoneContainer1View.setOnClickListener(this);
        nophoneContainer2View.setOnClickListener(this);
        nophoneContainer3View.setOnClickListener(this);
        nophoneContainer1Text.setOnClickListener(this);
        nophoneContainer2Text.setOnClickListener(this);
        nophoneContainer3Text.setOnClickListener(this);

        profileUserVisitor.setOnClickListener(this);
        profileUserNormal.setOnClickListener(this);
        profileUserVip.setOnClickListener(this);
        /**无手机用户浏览状态**/

        userSelectorEmergency.setOnClickListener(this);
        userSelectorRecommendation.setOnClickListener(this);
        userSelectorComment.setOnClickListener(this);
        userSelectorStarredPosts.setOnClickListener(this);




        // Wired before any load starts, so the retry view works the first time a request fails.
        setupRetryButton();

        // Primes userSummary from the cache. With a cached summary the first onResume only redraws
        // and makes no request.
        userSummary = cacheUtils.get(UserSummary.class);
        userManager = UserManager.getInstance();

        // Logged once per view creation, unlike the page start and end pair in onResume and
        // onPause.
        MobclickAgent.onEvent(getActivity(), MobileEvent.TABLE_USERPROFILE.name());
    }

    /**
     * Redraws the membership area from the current User and the cached UserSummary, then the
     * emergency row, name and avatar, and finally calls updateVipStatus. Example: status 1 with an
     * empty phone gives profileUserVisitor the abnormal1 drawable and profileUserNormal normal2.
     * The shared steps then show currentMemState and hide the VIP views.
     */
    private void updateUserState() {
        final User user = userManager.getUser();
        userSummary = cacheUtils.get(UserSummary.class);
        // Status 2 splits on leftDay. Above 0, it hides currentMemState and shows
        // vipExpiredReminder. At 0 or below, it shows currentMemState and puts the normal1
        // drawable on profileUserNormal.
        if (userSummary != null && userSummary.getUserStatus() == 2) {
            if (userSummary.getLeftDay() > 0) {
                // Vip
                currentMemState.setVisibility(View.GONE);
                becomeVipContainer.setVisibility(View.GONE);
                vipExpiredReminder.setVisibility(View.VISIBLE);
                llUserInfo.setVisibility(View.VISIBLE);
                llBindPhone.setVisibility(View.GONE);


            } else {
                llUserInfo.setVisibility(View.VISIBLE);
                buttonDrawable = getResources().getDrawable(R.drawable.img_statement_normal1);
                profileUserNormal.setButtonDrawable(buttonDrawable);
                llBindPhone.setVisibility(View.GONE);
                currentMemState.setVisibility(View.VISIBLE);
                becomeVipContainer.setVisibility(View.GONE);
            }

        } else {
            // Statuses 0 and 1 branch on whether the user's phone is empty. Any other status, or a
            // null summary, goes straight to the shared visibility steps below.
            if (userSummary != null && (userSummary.getUserStatus() == 1 || userSummary.getUserStatus() == 0)) {

                if (StringUtils.isEmpty(user.getPhone())) {
                    // 浏览
                    llBindPhone.setVisibility(View.GONE);
                    llUserInfo.setVisibility(View.VISIBLE);
                    buttonDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal1);
                    profileUserVisitor.setButtonDrawable(buttonDrawable);
                    buttonDrawable = getResources().getDrawable(R.drawable.img_statement_normal2);
                    profileUserNormal.setButtonDrawable(buttonDrawable);
                } else {
                    // 注册
                    llBindPhone.setVisibility(View.GONE);
                    llUserInfo.setVisibility(View.VISIBLE);
                    buttonDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal1);
                    profileUserNormal.setButtonDrawable(buttonDrawable);
                    buttonDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal2);
                    profileUserVisitor.setButtonDrawable(buttonDrawable);
                }
            }
            // Runs for every status other than 2, including a null summary.
            currentMemState.setVisibility(View.VISIBLE);
            becomeVipContainer.setVisibility(View.GONE);
            vipExpiredReminder.setVisibility(View.GONE);
            ivVipBadge.setVisibility(View.GONE);

        }


        // With no summary, the emergency row keeps its previous visibility and subtitle. The
        // subtitle is the remaining card count plus a suffix, so 3 cards gives "3张".
        if (userSummary != null) {
            if (UserManager.isUrgentEnabled()) {
                gdvEmergency.setVisibility(View.VISIBLE);
                gdvEmergency.setSubTitle(userSummary.getLeftUrgentCard() + "张");
            } else {
                gdvEmergency.setVisibility(View.GONE);
            }
        }

        if (user != null) {
            tvName.setText(user.getName());
            ImageUtils.displayImageDefault(ivUserAvatar, user.getAvatar());
        }

        // updateVipStatus runs last, so its visibility choices for vipExpiredReminder,
        // becomeVipContainer, ivVipBadge and currentMemState replace the ones set above.
        UserPay userPay = cacheUtils.get(UserPay.class);
        updateVipStatus(userPay);
    }

    private void setupRetryButton() {
        // The view for state 1 holds retry_container. onError and a null summary both switch to
        // state 1, so this is the view a failed load shows.
        View errorView = multiStateView.getViewForState(1);
        errorView.findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to state 3 before reloading, the same state onResume sets before its
                // first load.
                multiStateView.setViewState(3);
                loadUserSummary();
            }
        });
    }


    /**
     * Runs the request on the AsyncTask thread pool and delivers results on the Android main
     * thread, so the callbacks below can touch views. Success caches the summary and redraws. A
     * null body or an error moves the view to state 1, where the retry view is. onFinally clears
     * loading through showLoading(false) after the base handling.
     */
    private void loadUserSummary() {

        RestClientFactory.getService().getUserSummary().subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber(this) {
            @Override
            public void onSuccess(Object o) {
                handleSummary((UserSummary) o);
            }

            @Override
            public void onFinally(Throwable error) {
                super.onFinally(error);
                UserProfileFragment.this.showLoading(false);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // The null check covers an error that arrives after reset has cleared the bound
                // views.
                if (multiStateView != null) {
                    multiStateView.setViewState(1);
                }
            }
            public void handleSummary(UserSummary summary) {
                if (summary == null) {
                    if (multiStateView != null) {
                        multiStateView.setViewState(1);
                    }
                } else {
                    // The sync time is stamped on the summary before it is cached. userSummary is
                    // then reread from the cache instead of being assigned from the response.
                    summary.setSyncTime(DateUtils.now());
                    CacheUtils.uniqueInstance().put(UserSummary.class, summary);
                    userSummary = cacheUtils.get(UserSummary.class);
                    // The response may arrive after reset has nulled the views or after detach.
                    if (multiStateView == null || !UserProfileFragment.this.isAdded()) {
                        return;
                    }
                    // State 0 is the one shown after a successful load; updateUserState then fills
                    // its views.
                    multiStateView.setViewState(0);
                    updateUserState();
                }

            }






        });
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void onModelLoaded(Object model) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
        // A null summary means neither the cache read in onViewCreated nor an earlier load
        // produced one, so the fragment shows state 3 and fetches. Otherwise it redraws from the
        // cache without a request. The unread dot is refreshed on every resume either way.
        if (userSummary == null) {
            multiStateView.setViewState(3);
            loadUserSummary();
        } else {
            updateUserState();
        }
        updateUnreadDot();
    }

    /**
     * Shows the dot on the help-nurse row when MessageController reports a non-zero unread count
     * for id 1L, the same id onClick passes to ChatActivity.start. The null check lets this run
     * after reset.
     */
    public void updateUnreadDot() {
        if (gdvHelpNurse != null) {
            if (MessageController.uniqueInstance().getUnreadCount(1L) != 0) {
                gdvHelpNurse.setNotifyNewDot(View.VISIBLE);
            } else {
                gdvHelpNurse.setNotifyNewDot(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(className);
    }

    /**
     * Decides the final state of four views shared with updateUserState from the cached summary
     * alone. Nothing happens while the fragment is not added.
     */
    private void updateVipStatus(UserPay userPay) {

        if (!isAdded()) {
            return;
        }

        //是否更新vip
        userSummary = cacheUtils.get(UserSummary.class);
        // Status 2 shows the badge and vipExpiredReminder and hides currentMemState. Any other
        // status, or no summary, does the reverse for those three views. becomeVipContainer is
        // hidden in both branches.
        if (userSummary != null&&userSummary.getUserStatus() == 2) {
            vipExpiredReminder.setVisibility(View.VISIBLE);
            becomeVipContainer.setVisibility(View.GONE);
            ivVipBadge.setVisibility(View.VISIBLE);
            currentMemState.setVisibility(View.GONE);
            int leftDay = userSummary.getLeftDay();
            // Only fewer than 10 days rewrites gdvVip's subtitle, so leftDay 3 gives "剩余3天". At 10
            // or more, the row keeps whatever subtitle it had.
            if (leftDay < 10) {
                gdvVip.setSubTitle("剩余" +leftDay + "天");
            }
        } else {
            vipExpiredReminder.setVisibility(View.GONE);
            becomeVipContainer.setVisibility(View.GONE);
            currentMemState.setVisibility(View.VISIBLE);
            ivVipBadge.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click keeps the value stored by one membership tap out of any other
        // launch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            //跳转到user资料
            case R.id.iv_user_avatar:
            // The avatar and the bind-phone row share one destination.
            case R.id.ll_bind_phone:

                Intent intent = new Intent(getActivity(), UserBasicInfoActivity.class);
                startActivity(intent);
                break;
            // The three membership groups differ only in the value stored under clickDataKey: 0
            // for this group, 1 for the next, 2 for the third. Each group also logs the same
            // USERSTATUS_COUNT event.
            case R.id.nophoneContainer1View:
            case R.id.nophoneContainer1Text:
            case R.id.userfragment_radiobutton_nophone:

                MobclickAgent.onEvent(getActivity(), MobileEvent.USERSTATUS_COUNT.name());
                bundle.putInt(clickDataKey, 0);
                Intent visitorIntent = new Intent(getActivity(), MemberActivity.class);
                visitorIntent.putExtras(bundle);
                startActivity(visitorIntent);
                break;

            case R.id.nophoneContainer2View:
            case R.id.nophoneContainer2Text:
            case R.id.userfragment_radiobutton_normal:

                MobclickAgent.onEvent(getActivity(), MobileEvent.USERSTATUS_COUNT.name());
                bundle.putInt(clickDataKey, 1);
                Intent normalIntent = new Intent(getActivity(), MemberActivity.class);
                normalIntent.putExtras(bundle);
                startActivity(normalIntent);
                break;

            case R.id.nophoneContainer3View:
            case R.id.nophoneContainer3Text:
            case R.id.userfragment_radiobutton_vip:

                MobclickAgent.onEvent(getActivity(), MobileEvent.USERSTATUS_COUNT.name());
                bundle.putInt(clickDataKey, 2);
                Intent vipIntent = new Intent(getActivity(), MemberActivity.class);
                vipIntent.putExtras(bundle);
                startActivity(vipIntent);
                break;

            case R.id.rl_become_vip:
                VipPrivilegeActivity.start(getActivity());
                break;

            case R.id.rl_vip_expired_reminder:
                UserPayActivity.start(getActivity());
                break;


            case R.id.user_selector_emergency:
                MobclickAgent.onEvent(getActivity(), MobileEvent.USEREMERGENCYCARD_COUNT.name());
                startActivity(new Intent(getActivity(),MyEmergencyCardActivity.class));
                break;
            case R.id.user_selector_helpnurse:
                MobclickAgent.onEvent(getActivity(), MobileEvent.USERECONSULT_NURSE.name());
                ChatActivity.start(1, getActivity());
                break;
            case R.id.user_selector_recommendation:
                AppUtils.openInviteFriends(getActivity(), recommendType, false);
                break;
            case R.id.user_selector_comment:
                // The market comment call receives a map holding a single path entry.
                Map<String,String> userMap = new HashMap<>();
                userMap.put("path", "MeGive5StarGuide");
                AppUtils.openMarketComment(getActivity(),userMap);
                break;
            case R.id.user_selector_starred_posts:
                MobclickAgent.onEvent(getActivity(), MobileEvent.BROWSEDISCOVERY_PAGE.name());
                StarredPostsActivity.start(getActivity());
                break;
            case R.id.user_selector_setting:
                MobclickAgent.onEvent(getActivity(), MobileEvent.USERSETTING_COUNT.name());
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                // Any unmatched id ends here with no action.
                break;
        }
    }


}
