/*
 * Binds the password reset screen's views into the activity's fields and clears them again. inject
 * lets the parent binder run first, then looks up each required view by its layout id and casts it
 * into the matching field, with a description string naming that field. reset runs the parent's
 * reset and then sets each field bound here back to null.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ResetPasswordActivity$$ViewInjector<T extends com.norvanor.bethune.ui.user.ResetPasswordActivity>
        extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the base activity's views are bound before this
        // screen's own fields.
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'");
        target.phoneTv = finder.castView(view, R.id.phoneTv, "field 'phoneTv'");
        view = finder.findRequiredView(source, R.id.passwordEd, "field 'passwordEd'");
        target.passwordEd = finder.castView(view, R.id.passwordEd, "field 'passwordEd'");
        view = finder.findRequiredView(source, R.id.verifyPasswordEd, "field 'verifyPasswordEd'");
        target.verifyPasswordEd = finder.castView(view, R.id.verifyPasswordEd, "field 'verifyPasswordEd'");
        view = finder.findRequiredView(source, R.id.smsVerifyCodeEd, "field 'smsVerifyCodeEd'");
        target.smsVerifyCodeEd = finder.castView(view, R.id.smsVerifyCodeEd, "field 'smsVerifyCodeEd'");
        view = finder.findRequiredView(source, R.id.resetPasswordBtn, "field 'resetPasswordBtn'");
        target.resetPasswordBtn = finder.castView(view, R.id.resetPasswordBtn, "field 'resetPasswordBtn'");
        // The layout id error_text and the field errorTv differ in name; the description string
        // names the field, not the id.
        view = finder.findRequiredView(source, R.id.error_text, "field 'errorTv'");
        target.errorTv = finder.castView(view, R.id.error_text, "field 'errorTv'");
        view = finder.findRequiredView(source, R.id.voiceTv, "field 'voiceTv'");
        target.voiceTv = finder.castView(view, R.id.voiceTv, "field 'voiceTv'");
        view = finder.findRequiredView(source, R.id.copyright, "field 'tvCopyright'");
        target.tvCopyright = finder.castView(view, R.id.copyright, "field 'tvCopyright'");
    }

    @Override
    public void reset(T target) {
        // Mirrors inject field by field, so a field added to one method must be added to the
        // other.
        super.reset(target);
        target.phoneTv = null;
        target.passwordEd = null;
        target.verifyPasswordEd = null;
        target.smsVerifyCodeEd = null;
        target.resetPasswordBtn = null;
        target.errorTv = null;
        target.voiceTv = null;
        target.tvCopyright = null;
    }
}
