/*
 * Hosts one DiscoverySurfaceFragment in the shared container layout and has it load posts for a
 * main type and a sub-type taken from the launch intent. onCreate reads both integers and an
 * optional title. It then reuses the fragment registered under the "discovery_surface" tag, or
 * adds a new one, and calls loadData, which passes both types and this activity to the fragment.
 */
package com.norvanor.bethune.ui;

import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.DiscoverySurfaceFragment;

public class DiscoverySurfaceActivity extends MVPBaseActivity {

    /**
     * Both type fields come from intent extras; getInt returns 0 for a missing key, which matches
     * these initial values.
     */
    public int discoveryType = 0;
    public int discoveryMainType = 0;
    DiscoverySurfaceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_fragment_container_layout);
        Bundle b = getIntent().getExtras();
        discoveryType = b.getInt("DISCOVERY_TYPE");
        discoveryMainType = b.getInt("DISCOVERY_MAIN_TYPE");
        if(b.getString("title")!=null){
            setTitle(b.getString("title"));
        }
        // The fragment must be created and added (or found again after a restore) before loadData
        // below, because loadData calls loadPosts on this field.
        fragment = (DiscoverySurfaceFragment) getSupportFragmentManager().findFragmentByTag("discovery_surface");
        if (fragment == null) {
            fragment = (DiscoverySurfaceFragment) DiscoverySurfaceFragment.newInstance(discoveryMainType, discoveryType);
            // The tag must match the one looked up above; with a different tag, every restore
            // would add a second fragment on top of the first.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "discovery_surface").commitAllowingStateLoss();
        }
        loadData(false);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataUpdated(Object data) {

    }

    @Override
    public void loadData( boolean isRefresh) {
        // isRefresh is ignored, so a refresh repeats the same request with the same two types.
        fragment.loadPosts(discoveryMainType, discoveryType, this);
    }
}
