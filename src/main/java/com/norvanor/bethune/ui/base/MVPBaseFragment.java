/*
 * Does for fragments what MVPBaseActivity does for activities: each lifecycle callback calls super
 * and then the matching step on a lazily built FragmentMVPDelegate. The activity received in
 * onAttach is kept as the context for the loading dialog, toasts, the login-expired dialog and the
 * keyboard. getLoadingDialog builds the dialog on first request and onDetach drops it, so a
 * reattached fragment builds a new one on its new activity. handleError passes login-expired
 * errors to a host that is an MVPBaseActivity, so that activity's dialog, logout and restart run.
 */
package com.norvanor.bethune.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.delegate.FragmentMVPDelegate;
import com.norvanor.bethune.mvp.delegate.FragmentMVPDelegateImpl;
import com.norvanor.bethune.mvp.delegate.MVPDelegateCallback;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;
import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.ExceptionUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsDialog;

import rx.subscriptions.CompositeSubscription;

public abstract class MVPBaseFragment<M, V extends MVPView, P extends MVPPresenter<V>>
        extends MVPFragment
        implements MVPDelegateCallback<V, P>, BaseCommonHandler{

    /**
     * Null until getMvpDelegate first runs, normally from onAttach, the earliest callback here.
     */
    protected FragmentMVPDelegate<V, P> mvpDelegate;
    protected P presenter;
    /**
     * Set in onAttach and not cleared in onDetach; all context uses here go through it rather than
     * getActivity, except handleError.
     */
    private Activity attachedActivity;
    /**
     * Nothing in this class creates it; hideProgressDialog only dismisses it when set.
     */
    protected ProgressDialog legacyProgressDialog;
    /**
     * Set in onCreate after the delegate's onCreate; LoginExpiredListener reads userManager from
     * here.
     */
    public CacheUtils cacheUtils;
    public UserManager userManager;
    /**
     * The fragment's own Rx subscriptions (RxBus listeners, requests); ended in onDestroy.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
        cacheUtils = CacheUtils.uniqueInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
        // From here on, any subscription added to the composite is unsubscribed straight away.
        subscriptions.unsubscribe();
        // onDetach, which follows onDestroy, dismisses it again and drops the reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
        // Recorded only after super and the delegate have handled the attach.
        attachedActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
        // The dialog belongs to the activity it was built with, so it is dropped here and
        // getLoadingDialog builds a fresh one after a later attach.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }


    /**
     * 0 unless a subclass overrides it.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        return (V) this;
    }

    /**
     * Reports whatever setRetainInstance last set, false by default.
     */
    @Override
    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    protected FragmentMVPDelegate<V, P> getMvpDelegate() {

        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMVPDelegateImpl<V, P>(this);
        }

        return mvpDelegate;
    }

    /**
     * No null check is needed because getLoadingDialog builds the dialog on demand; a
     * pull-to-refresh call does nothing.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {

        //If it is a pull-to-refresh operation, we don't need to show the dialog
        if (!pullToRefresh && !getLoadingDialog().isShowing()) {
            // The dialog is shared, so a tip shown by showLoadingWithMessage is hidden again here.
            getLoadingDialog().findViewById(R.id.loading_tips).setVisibility(View.GONE);
            getLoadingDialog().show();
        }
    }

    /**
     * Makes the tip visible with message before showing; a dialog already showing is left
     * unchanged, message included.
     */
    public void showLoadingWithMessage(boolean pullToRefresh,String message) {
        //If it is a pull-to-refresh operation, we don't need to show the dialog
        if (!pullToRefresh && !getLoadingDialog().isShowing()) {
            getLoadingDialog().findViewById(R.id.loading_tips).setVisibility(View.VISIBLE);
            TextView loading_tips = (TextView) getLoadingDialog().findViewById(R.id.loading_tips);
            loading_tips.setText(message);
            getLoadingDialog().show();
        }
    }
    @Override
    public void dismissLoading(boolean pullToRefresh) {
        getLoadingDialog().dismiss();
    }

    /**
     * The login-expired dialog is built on the attached activity and its button logs out through
     * this fragment's userManager before restarting; other errors are toasted.
     */
    @Override
    public void showError(Throwable throwable, boolean pullToRefresh) {
        dismissLoading(pullToRefresh);
        if(throwable!=null){
            if(throwable instanceof NotLoginException){
                Dialog dialog = new RsDialog(attachedActivity)
                        .setTitleText("登录失效")
                        .setContentText("登录信息失效，请重新登录")
                        .setNegativeVisibility(View.GONE)
                        .setPositiveListener(new LoginExpiredListener(this));
                dialog.setCancelable(false);
                dialog.show();
            }else {
                UIUtils.showToast(attachedActivity, ExceptionUtils.getErrorMessage(throwable));
            }
        }

    }

    @Override
    public void showInfo(String message) {
        UIUtils.showToast(attachedActivity, message);
    }

    @Override
    public void showTip(String message) {
        UIUtils.showToast(attachedActivity, message);
    }

    private AppCompatDialog loadingDialog;

    /**
     * Built once on attachedActivity with no title, wrap-content size, and cancellation by
     * touching outside or Back; kept until onDetach clears it.
     */
    @NonNull
    protected AppCompatDialog getLoadingDialog() {
        if (loadingDialog == null) {
            View view = LayoutInflater.from(attachedActivity).inflate(R.layout.dialog_progress, null, false);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            this.loadingDialog = new AppCompatDialog(attachedActivity);
            this.loadingDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(view, layoutParams);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
            this.loadingDialog.getWindow().setBackgroundDrawableResource(R.color.progress_dialog_bg);
        }
        return loadingDialog;
    }

    InputMethodManager inputMethodManager;

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Uses the attached activity's window, so the keyboard is hidden whichever view in that
        // window has focus.
        inputMethodManager = (InputMethodManager) attachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    attachedActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * A null throwable does nothing. Inside an MVPBaseActivity, a login-expired error goes to that
     * activity's handleError, which dismisses the activity's own loading dialog and shows its
     * login-expired dialog. In any other host, and for all other errors, a toast is shown on
     * getActivity().
     */
    @Override
    public void handleError(Throwable throwable) {
        if (throwable != null) {
            //判断会话过期异常
            if (throwable instanceof NotLoginException) {
                if (getActivity() instanceof MVPBaseActivity) {
                    ((MVPBaseActivity) (getActivity())).handleError(throwable);
                } else {
                    UIUtils.showToast(getActivity(), ExceptionUtils.getErrorMessage(throwable));
                }
            } else {
                UIUtils.showToast(getActivity(), ExceptionUtils.getErrorMessage(throwable));
            }

        }
    }

    /**
     * Acts only on legacyProgressDialog; the AppCompat loading dialog is closed through
     * dismissLoading.
     */
    public void hideProgressDialog(){
        if(legacyProgressDialog!=null){
            legacyProgressDialog.dismiss();
        }
    }

    /** Same as showLoading / dismissLoading, under the names screens and presenters also use. */
    @Override
    public void showProgress(boolean pullToRefresh) { showLoading(pullToRefresh); }

    @Override
    public void hideProgress(boolean pullToRefresh) { dismissLoading(pullToRefresh); }

    @Override
    public void hideLoading(boolean pullToRefresh) { dismissLoading(pullToRefresh); }

    /*
     * Hooks the fragments override, each under its own name, for the loaded model or a reload.
     * The base does nothing with them.
     */
    @Override
    public void setData(Object data) {}
    @Override
    public void showData(Object data) {}
    public void onDataLoaded(Object data) {}
    public void onDataReceived(Object data) {}
    public void onDataReady(Object data) {}
    public void onDataChanged(Object data) {}
    public void onObjectReceived(Object data) {}
    public void onUpdate(Object data) {}

    /**
     * Static; it holds the fragment only to reach its userManager.
     */
    static class LoginExpiredListener implements RsDialog.OnClickListener {
        final MVPBaseFragment fragment;

        LoginExpiredListener(MVPBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(RsDialog dialog) {
            dialog.dismiss();
            fragment.userManager.logout();
            // The dialog's context is used, because getActivity() returns null if the fragment has
            // detached by the time the button is pressed.
            AppUtils.restartApp(dialog.getContext());
        }
    }
}
