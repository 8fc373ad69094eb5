/*
 * Lists the fragment lifecycle events, including view creation and destruction and attach and
 * detach, that an MVP fragment passes on to its delegate so presenter handling lives in one place.
 */
package com.norvanor.bethune.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * The fragment lifecycle callbacks an MVP fragment forwards after calling super.
 */
public interface FragmentMVPDelegate<V extends MVPView, P extends MVPPresenter<V>> {

    void onCreate(Bundle saved);

    void onDestroy();

    void onViewCreated(View view, Bundle savedInstanceState);

    void onDestroyView();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onDetach();

    void onSaveInstanceState(Bundle outState);
}
