/*
 * Binds the view fields of RegisterActivity to views found in a source by resource id, and clears
 * them again later. inject lets the superclass bind its own fields first, then looks up each
 * required view, casts it to the type of the field and assigns it. The quoted label names the
 * field in the error raised when a view is missing. reset nulls the same fields after the
 * superclass reset, so the activity holds no views once it is torn down.
 */
package com.norvanor.bethune.ui.user;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity>
		extends MVPBaseActivity$$ViewInjector<T>
{
	/**
	 * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
	 * rather than leaving a null field. castView converts the found View to the type of the target
	 * field.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// Superclass bindings come first so that the fields of MVPBaseActivity are set before this
		// class adds its own.
		super.inject(finder, target, source);

		target.phoneTv = finder.castView(finder.findRequiredView(source,
				R.id.phone_tv, "field 'phoneTv'"), R.id.phone_tv, "field 'phoneTv'");
		target.errorTv = finder.castView(finder.findRequiredView(source,
				R.id.error_text, "field 'errorTv'"), R.id.error_text, "field 'errorTv'");
		target.tvRequestVoiceCode = finder.castView(finder.findRequiredView(source,
				R.id.tv_request_voice_sms_code, "field 'tvRequestVoiceCode'"), R.id.tv_request_voice_sms_code, "field 'tvRequestVoiceCode'");
		target.mphoneCheck = finder.castView(finder.findRequiredView(source,
				R.id.btn_check, "field 'mphoneCheck'"), R.id.btn_check, "field 'mphoneCheck'");
		target.btnClearEdit = finder.castView(finder.findRequiredView(source,
				R.id.clear_edit_text, "field 'btnClearEdit'"), R.id.clear_edit_text, "field 'btnClearEdit'");
		target.editCheckcode = finder.castView(finder.findRequiredView(source,
				R.id.edit_checkcode, "field 'editCheckcode'"), R.id.edit_checkcode, "field 'editCheckcode'");
		target.editPasswordTv = finder.castView(finder.findRequiredView(source,
				R.id.password_tv, "field 'editPasswordTv'"), R.id.password_tv, "field 'editPasswordTv'");
		target.clearPasswordButton = finder.castView(finder.findRequiredView(source,
				R.id.clear_password_text, "field 'clearPasswordButton'"), R.id.clear_password_text, "field 'clearPasswordButton'");
		target.mSubmitBtn = finder.castView(finder.findRequiredView(source,
				R.id.submit, "field 'mSubmitBtn'"), R.id.submit, "field 'mSubmitBtn'");
	}

	/**
	 * Mirrors inject: after the base reset, every field that inject assigned is set back to null.
	 */
	@Override public void reset(T target)
	{
		super.reset(target);

		target.phoneTv = null;
		target.errorTv = null;
		target.tvRequestVoiceCode = null;
		target.mphoneCheck = null;
		target.btnClearEdit = null;
		target.editCheckcode = null;
		target.editPasswordTv = null;
		target.clearPasswordButton = null;
		target.mSubmitBtn = null;
	}
}
