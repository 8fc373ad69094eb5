/*
 * Shows the settings screen: the signed-in phone number, the app version, two notification toggles
 * backed by shared preferences, and rows that open other screens, clear a cache folder, check for
 * updates or log out. Views are bound into the annotated fields. onActivityCreated then opens the
 * preference store and wires the listeners, and onStart fills in the version and the toggle states
 * from that store. Every row tap goes to the single onClick, which dispatches on the view id. Page
 * analytics start in onResume and end in onPause under the class's simple name.
 */
package com.norvanor.bethune.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.download.UpdateManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import roboguice.util.Ln;

public class SettingFragment extends MVPBaseFragment implements View.OnClickListener {

    /**
     * Page name passed to both onPageStart and onPageEnd, so the two calls pair up for this
     * screen.
     */
    private static final String pageName = SettingFragment.class.getSimpleName();

    @InjectView(R.id.tv_feedback)
    TextView tvFeedback;
    @InjectView(R.id.check_update)
    View checkUpdateView;
    @InjectView(R.id.del_cache)
    View delCacheView;
    @InjectView(R.id.current_version)
    TextView currentVersionTv;
    @InjectView(R.id.cb_notify_voice)
    CheckBox cbNotifyVoice;
    @InjectView(R.id.cb_notify_vibration)
    CheckBox cbNotifyVibration;
    @InjectView(R.id.phone_tv)
    TextView phoneTv;
    @InjectView(R.id.serviceItem)
    View serviceItem;
    @InjectView(R.id.socialShareView)
    View socialShareView;
    @InjectView(R.id.logout)
    View logoutView;
    @InjectView(R.id.faqView)
    View faqTv;
    @InjectView(R.id.about)
    View aboutView;
    @InjectView(R.id.btn_logout)
    Button btnLogout;
    @InjectView(R.id.tv_rating_in_market)
    TextView tvRatingInMarket;

    /**
     * Opened in onActivityCreated and read in onStart and in the toggle listeners. It must be set
     * before onStart runs, or those reads hit a null reference.
     */
    private SharedPreferences preferences;

    public void onDataReceived(Object data) {

    }

    /**
     * Creates the fragment with no arguments. Everything it shows is read at runtime from the user
     * manager, the preferences and the package info.
     */
    public static Fragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu(true) asks the host activity to include this fragment in options menu
        // callbacks. The layout is inflated without attaching it to container, because the
        // fragment system adds it.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = getActivity().getSharedPreferences("SettingStore", Context.MODE_PRIVATE);


        // When the inherited userManager is null, nothing below runs: no phone number is shown and
        // none of the listeners is attached, so every row and toggle stays inert.
        if (userManager != null) {
            User user = userManager.getUser();
            if (user != null) {
                phoneTv.setText(user.getPhone());
            }

            checkUpdateView.setOnClickListener(this);

            // Each toggle writes its new state under its own key and then redraws its button
            // image. applyToggleState calls setChecked with the value just received, and that does
            // not refire this listener because the state is unchanged.
            cbNotifyVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        preferences.edit().putBoolean("notify_voice", true).apply();
                    } else {
                        preferences.edit().putBoolean("notify_voice", false).apply();
                    }
                    applyToggleState(buttonView, isChecked);
                }
            });
            cbNotifyVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        preferences.edit().putBoolean("notify_vibration", true).apply();
                    } else {
                        preferences.edit().putBoolean("notify_vibration", false).apply();
                    }
                    applyToggleState(buttonView, isChecked);
                }
            });

            logoutView.setOnClickListener(this);
            btnLogout.setOnClickListener(this);
            faqTv.setOnClickListener(this);
            serviceItem.setOnClickListener(this);
            socialShareView.setOnClickListener(this);
            aboutView.setOnClickListener(this);
            tvRatingInMarket.setOnClickListener(this);
            tvFeedback.setOnClickListener(this);
            delCacheView.setOnClickListener(this);
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    /**
     * Picks the checked or unchecked drawable for the button and sets its checked state to match.
     * When onStart calls this with a value that differs from the current state, setChecked
     * triggers the listener above, which writes the same value back to preferences.
     */
    private void applyToggleState(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            button.setButtonDrawable(R.drawable.toggle_btn_checked);
        } else {
            button.setButtonDrawable(R.drawable.toggle_btn_unchecked);
        }
        button.setChecked(isChecked);
    }

    @Override
    public void onStart() {
        super.onStart();
        String versionName = "";
        try {
            // If the package lookup fails, the error is logged and the version label is set to the
            // empty string.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e);
        }
        currentVersionTv.setText(versionName);
        // These defaults apply when nothing is stored yet: sound on, vibration off.
        boolean voiceCheck = preferences.getBoolean("notify_voice", true);
        applyToggleState(cbNotifyVoice, voiceCheck);
        boolean vibrationCheck = preferences.getBoolean("notify_vibration", false);
        applyToggleState(cbNotifyVibration, vibrationCheck);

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

    @Override
    public void onClick(View v) {
        // Every clickable row registered in onActivityCreated arrives here. An id with no case
        // does nothing.
        switch (v.getId()) {
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_feedback:
                ChatActivity.startWithSource(1, 2, this.getActivity());
                break;
            case R.id.del_cache:
                // Deletes the "pcache" folder under the directory returned by StorageUtils.getCacheDirectory. A
                // toast appears only when deletion reports success, and a failure shows nothing.
                if (FileUtils.deleteRecursively(new File(StorageUtils.getCacheDirectory(this.getActivity()), "pcache"))) {
                    UIUtils.showToast(this.getActivity(), "清除成功");
                };
                break;
            case R.id.tv_rating_in_market:
                AppUtils.openMarketComment(this.getActivity(), null);
                break;
            case R.id.check_update:
                // The shared UpdateManager receives this activity through setContext before the
                // check starts.
                UpdateManager.getInstance().setContext(getActivity());
                UpdateManager.getInstance().checkUpdate(true);
                break;
            case R.id.serviceItem:
                startActivity(new Intent(getActivity(), TermsOfServiceActivity.class));
                break;
            case R.id.socialShareView:
                ShareListActivity.launch(getActivity());
                break;
            case R.id.faqView:
                // The FAQ page address is AppConfig.baseUrl followed by the faq_url string
                // resource.
                WebViewActivity.start(getActivity(), AppConfig.baseUrl + getActivity().getString(R.string.faq_url), "常见问题");
                break;
            // Both the logout row and the logout button fall through to the same confirmation
            // dialog.
            case R.id.logout:
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Builds and shows a two-button confirmation dialog. The negative button only dismisses it.
     * The positive button dismisses it, logs the user out, opens the status chooser and then
     * finishes the host activity, so pressing back on the chooser does not return here.
     */
    private void showLogoutDialog() {
        new RsDialog(getActivity())
                .setTitleText("注销登录")
                .setContentText("您确定要退出帐号吗?")
                .setNegativeListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog rsDialog) {
                        rsDialog.dismiss();
                    }
                })
                .setPositiveListener(new RsDialog.OnClickListener() {
                    @Override
                    public void onClick(RsDialog rsDialog) {
                        rsDialog.dismiss();
                        userManager.logout();
                        AppUtils.openChoosePregnantStatus(getActivity());
                        getActivity().finish();
                    }
                })
                .show();
    }
}
