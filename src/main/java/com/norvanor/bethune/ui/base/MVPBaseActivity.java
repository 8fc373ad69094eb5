/*
 * Gives each MVP screen one base. Each lifecycle callback calls super, then the same step on a
 * lazily built ActivityMVPDelegate that gets this activity as its callback. onCreate adds the
 * instance to the static activityStack and onDestroy removes it, and finishAll and exitApp walk
 * that list. One lazily created loading dialog is shared by all the show and dismiss methods.
 * Errors end either in a toast or in a non-cancelable login-expired dialog whose button logs out
 * and restarts the app.
 */
package com.norvanor.bethune.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.delegate.ActivityMVPDelegate;
import com.norvanor.bethune.mvp.delegate.ActivityMVPDelegateImpl;
import com.norvanor.bethune.mvp.delegate.MVPDelegateCallback;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;
import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.ExceptionUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsDialog;

import java.util.LinkedList;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for MVP screens. It records every live instance in a static stack and forwards each
 * lifecycle callback to the MVP delegate after calling super. It also provides the loading, error
 * and toast handling that BaseCommonHandler (and so every MVPBaseView) requires.
 */
public abstract class MVPBaseActivity<M, V extends MVPView, P extends MVPPresenter<V>>
        extends MVPActivity
        implements MVPDelegateCallback<V, P>, BaseCommonHandler {

    /**
     * Holds each MVPBaseActivity from its onCreate until its onDestroy, in creation order; being
     * static, it keeps strong references to those activities for that whole span.
     */
    public static LinkedList<Activity> activityStack = new LinkedList<Activity>();

    /**
     * Private, so it is read and written only through getPresenter and setPresenter.
     */
    private P presenter;
    private ActivityMVPDelegate<V, P> mvpDelegate;
    /**
     * Null until the first showLoading-style call, then created once and reused, so the cancelable
     * flag of whichever call created it stays in force.
     */
    private AppCompatDialog loadingDialog;

    /**
     * Both are set in onCreate only after the delegate's onCreate has returned, so they are null
     * before that point.
     */
    public CacheUtils cacheUtils;
    public UserManager userManager;
    protected Toolbar toolbar;
    /**
     * The most recent login-expired dialog from showError or showErrorWithPrefix, kept so
     * onDestroy can dismiss it if it is still showing.
     */
    private Dialog errorDialog;
    /**
     * The screen's own Rx subscriptions (RxBus listeners, requests); ended in onDestroy.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate; the matching removal is in onDestroy.
        activityStack.add(this);
        // Usually the first call to getMvpDelegate, so the delegate is built here.
        getMvpDelegate().onCreate(savedInstanceState);
        cacheUtils = CacheUtils.uniqueInstance();
        userManager = UserManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so their windows are not left attached
        // to an activity being destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
        activityStack.remove(this);
        getMvpDelegate().onDestroy();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later at once,
        // so late additions do not outlive the screen.
        subscriptions.unsubscribe();
    }


    /**
     * Calls finish on every activity still recorded, then empties the list; their later onDestroy
     * calls find nothing to remove, and LinkedList.remove just returns false.
     */
    public static void finishAll() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }


    /**
     * 退出应用程序
     */
    public static void exitApp() {
        // Activities are finished first, then the process is ended.
        finishAll();
        //结束进程并关闭虚拟机
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
        // Runs after every setContentView; a layout without an rs_toolbar view leaves toolbar
        // null, and initToolbar then does nothing.
        toolbar = (Toolbar) findViewById(R.id.rs_toolbar);
        initToolbar();
    }

    /**
     * Makes the toolbar the action bar and gives it a back arrow that calls onBackPressed, so it
     * acts like the system Back key; subclasses can override to change this.
     */
    protected void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new BackClickListener(this));


        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }


    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the activity itself as the view, so a concrete subclass must implement V.
     */
    @Override
    public V getMvpView() {
        return (V) this;
    }

    /**
     * Always false here, whereas the fragment base reports its own retain setting.
     */
    @Override
    public boolean isRetainInstance() {
        return false;
    }


    /**
     * Built on first use by whichever method calls first, then kept for the life of the activity.
     */
    protected ActivityMVPDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMVPDelegateImpl<V, P>(this);
        }
        return mvpDelegate;
    }

    /**
     * With pullToRefresh true the dialog is still created if missing but is not shown; it is also
     * not shown when it is already up or the activity is finishing.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (getLoadingDialog() == null)
            createLoadingDialog(true);

        //If it is a pull-to-refresh operation, we don't need to show the dialog
        if (!pullToRefresh && !getLoadingDialog().isShowing() && !isFinishing()) {
            // The dialog is shared, so a tip left visible by showLoadingWithMessage must be hidden
            // again here.
            getLoadingDialog().findViewById(R.id.loading_tips).setVisibility(View.GONE);
            getLoadingDialog().show();
        }
    }


    /**
     * cancelable takes effect only if this call creates the dialog: after showLoading(false) has
     * built a cancelable one, showLoadingCancelable(false, false) shows that same cancelable
     * dialog.
     */
    public void showLoadingCancelable(boolean pullToRefresh, boolean cancelable) {
        if (getLoadingDialog() == null)
            createLoadingDialog(cancelable);
        //If it is a pull-to-refresh operation, we don't need to show the dialog
        if (!pullToRefresh && !getLoadingDialog().isShowing() && !isFinishing()) {
            getLoadingDialog().findViewById(R.id.loading_tips).setVisibility(View.GONE);
            getLoadingDialog().show();
        }
    }

    /**
     * Same checks as showLoading, but the tip is made visible and set to message; a dialog already
     * showing keeps its old text.
     */
    public void showLoadingWithMessage(boolean pullToRefresh, String message) {
        if (getLoadingDialog() == null) {
            createLoadingDialog(true);
        }
        //If it is a pull-to-refresh operation, we don't need to show the dialog
        if (!pullToRefresh && !getLoadingDialog().isShowing() && !isFinishing()) {
            getLoadingDialog().findViewById(R.id.loading_tips).setVisibility(View.VISIBLE);
            TextView loading_tips = (TextView) getLoadingDialog().findViewById(R.id.loading_tips);
            loading_tips.setText(message);

            getLoadingDialog().show();
        }
    }

    private void createLoadingDialog(boolean cancelable) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null, false);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the content keeps its own size in both
        // directions.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        loadingDialog = new AppCompatDialog(this);
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        loadingDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(view, layoutParams);
        // Cancelling by touching outside and by Back both follow cancelable.
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setCancelable(cancelable);
        this.loadingDialog.getWindow().setBackgroundDrawableResource(R.color.progress_dialog_bg);
    }

    /**
     * The null check covers the case where no loading call has created the dialog yet.
     */
    @Override
    public void dismissLoading(boolean pullToRefresh) {
        //If it is a pull-to-refresh operation, we don't need to dismiss the dialog
        if (!pullToRefresh && getLoadingDialog() != null) {
            this.getLoadingDialog().dismiss();
        }
    }

    /**
     * A null throwable only dismisses loading. Any error other than NotLoginException becomes a
     * toast of ExceptionUtils.getErrorMessage.
     */
    @Override
    public void showError(Throwable throwable, boolean pullToRefresh) {
        if (!pullToRefresh) {
            dismissLoading(pullToRefresh);
        }

        if (throwable != null) {
            // This dialog cannot be cancelled, so the only way out is its button, which logs out
            // and restarts.
            if (throwable instanceof NotLoginException) {
                Dialog dialog = errorDialog = new RsDialog(this)
                        .setTitleText("登录失效")
                        .setContentText("登录信息失效，请重新登录")
                        .setNegativeVisibility(View.GONE)
                        .setPositiveListener(new LoginExpiredListener(this));
                dialog.setCancelable(false);
                dialog.show();
            }
            else {
                UIUtils.showToast(this, ExceptionUtils.getErrorMessage(throwable));
            }
        }
    }

    @Override
    public void showInfo(String message) {
        UIUtils.showToast(this, message);
    }

    @Override
    public void showTip(String message) {
        UIUtils.showToast(this, message);
    }

    protected AppCompatDialog getLoadingDialog(){
        return this.loadingDialog;
    }

    /**
     * Fetched again on every hideSoftKeyboard call; nothing else here reads it.
     */
    InputMethodManager inputMethodManager;

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's token covers whichever view in the window has focus, and flag 0
            // hides the keyboard however it was opened.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Same handling as showError with pullToRefresh false and no prefix.
     */
    @Override
    public void handleError(Throwable throwable) {
        showErrorWithPrefix(throwable,null);
    }

    /**
     * Always dismisses loading first, pull-to-refresh or not; a null throwable stops there.
     */
    public void showErrorWithPrefix(Throwable throwable,String prefix){
        dismissLoading(false);

        if (throwable != null) {
            if (throwable instanceof NotLoginException) {
                errorDialog = new RsDialog(this)
                        .setTitleText("登录失效")
                        .setContentText("登录信息失效，请重新登录")
                        .setNegativeVisibility(View.GONE)
                        .setPositiveListener(new LoginExpiredListener(this));
                errorDialog.setCancelable(false);
                errorDialog.show();
            }
            else {
                // Prefix "Upload" with message "timeout" gives "Upload:timeout"; a null prefix
                // gives just "timeout".
                String prefixStr = prefix != null ? prefix + ":" : "";
                UIUtils.showToast(this,prefixStr + ExceptionUtils.getErrorMessage(throwable));
            }
        }
    }

    /** Same as showLoading / dismissLoading, under the names screens and presenters also use. */
    @Override
    public void showProgress(boolean pullToRefresh) { showLoadingCancelable(pullToRefresh, true); }

    @Override
    public void hideProgress(boolean pullToRefresh) { dismissLoading(pullToRefresh); }

    @Override
    public void hideLoading(boolean pullToRefresh) { dismissLoading(pullToRefresh); }

    public void showMessage(String message) { showTip(message); }

    /*
     * Hooks the screens override, each under its own name: the loaded model, and a (re)load
     * request. The base does nothing with them; a screen's presenter or the screen itself calls
     * them.
     */
    @Override
    public void setData(Object data) {}
    @Override
    public void showData(Object data) {}
    public void onDataLoaded(Object data) {}
    public void onDataReceived(Object data) {}
    public void onDataUpdated(Object data) {}
    public void onDataReady(Object data) {}
    public void onResultLoaded(Object data) {}
    public void onImageLoaded(Object data) {}
    public void onImageChosen(Object data) {}
    public void onModelUpdate(Object data) {}
    public void onResult(Object data) {}
    public void onTreeLoaded(Object data) {}
    public void showPost(Object data) {}
    public void bindPresenter(Object data) {}
    public void setDiseaseTreeFromObject(Object data) {}
    public void loadData(boolean pullToRefresh) {}
    public void setLoading(boolean loading) {}
    public void onLoadingChanged(boolean loading) {}
    public void showWaitingDialog(boolean show) {}
    public void onUploadStateChanged(boolean uploading) {}
    public void setRefreshing(boolean refreshing) {}
    public void reload(boolean showProgress) {}
    public void refreshData(boolean pullToRefresh) {}
    public void refreshChart(boolean pullToRefresh) {}
    public void loadPosts(boolean pullToRefresh) {}
    public void loadDiseaseTree(boolean pullToRefresh) {}
    /**
     * Returns whatever createPresenter gives and does not store it in presenter.
     */
    public MVPPresenter providePresenter() { return createPresenter(); }

    /**
     * Static, so the only activity reference it holds is the one passed in.
     */
    static class BackClickListener implements View.OnClickListener {
        final MVPBaseActivity activity;

        BackClickListener(MVPBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Login-expired action for showError and showErrorWithPrefix: closes the dialog, logs out
     * through userManager, then restarts the app.
     */
    static class LoginExpiredListener implements RsDialog.OnClickListener {
        final MVPBaseActivity activity;

        LoginExpiredListener(MVPBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(RsDialog dialog) {
            dialog.dismiss();
            activity.userManager.logout();
            AppUtils.restartApp(activity);
        }
    }
}
