/*
 * Lists the activity lifecycle events an MVP activity passes on to its delegate, so presenter
 * handling lives in one shared implementation instead of in every screen.
 */
package com.norvanor.bethune.mvp.delegate;

import android.os.Bundle;

import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * The activity lifecycle callbacks an MVP activity forwards after calling super.
 */
public interface ActivityMVPDelegate<V extends MVPView, P extends MVPPresenter<V>> {

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    void onContentChanged();

    void onSaveInstanceState(Bundle outState);

    void onPostCreate(Bundle savedInstanceState);
}
