/*
 * Binds the privilege screen's web view and upgrade text view after the base class binds its own
 * fields, casting each one to its field type. reset nulls both fields. Both lookups are required,
 * so a layout lacking either id fails binding.
 */
package com.norvanor.bethune.ui.payment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class VipPrivilegeActivity$$ViewInjector<T extends VipPrivilegeActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.tv_upgrade_to_vip, "field 'tvUpgradeToVip'");
        target.tvUpgradeToVip = finder.castView(view, R.id.tv_upgrade_to_vip, "field 'tvUpgradeToVip'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.webView = null;
        target.tvUpgradeToVip = null;
    }
}
