/*
 * Shows a swipeable set of doctor cards filtered by status. Status 1 selects pediatrics ("儿科");
 * any other status selects obstetrics and gynecology ("妇产科"). onCreate calls loadCompanions, which
 * takes the status from the intent's "status" extra or from a pregnantStatus request and passes it
 * to fetchCompanions. fetchCompanions first tries companions stored in the local database. Only if
 * none match does it request them from the server, then it both shows and stores the result.
 * showCompanions rebuilds the pager adapter each time and sets doctorCount and the indicator's
 * circle count from the same list.
 */
package com.norvanor.bethune.ui.register;

import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.CircleIndicator;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseDoctorActivity extends MVPBaseActivity {
    private Context context;
    /**
     * Page count for the adapter; equals the size of the list last passed to showCompanions.
     */
    private int doctorCount;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private DoctorPagerAdapter pagerAdapter;
    /**
     * Written in getItem with the id of the most recently built page; the pager builds
     * neighbouring pages ahead, so this need not be the page on screen.
     */
    private Long companionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_doctor);
        setTitle("选择你的私人医生");
        context = this;

        viewPager = (ViewPager) findViewById(R.id.vp_doctor);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        indicator = (CircleIndicator) findViewById(R.id.ci_slides);
        // Only page selection is handled: the indicator highlights the circle at the selected
        // index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                indicator.setSelectedIndicator(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        loadCompanions();
        MobclickAgent.onEvent(this, MobileEvent.REGISTER_CHOOSECOMPANION_BEGIN.name());


    }

    private void loadCompanions(){
        int s = 1;
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Bundle.getInt returns 0 when the key is absent. Extras without "status" therefore
            // give status 0, which the local filter treats like 2 (obstetrics).
            s = extras.getInt("status");
            fetchCompanions(s);
        }else{
            // Without extras (a login at stage 2) the status is the account's own, from its summary;
            // it is cached as the stage screen caches it, for DoctorFragment. A status other than
            // HAS_BABY switches to status 2.
            RestClientFactory.getApi().pregnantStatus()
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<MedicalPregnant>(this) {
                        @Override
                        public void onSuccess(MedicalPregnant pregnant) {
                            cacheUtils.put(MedicalPregnant.class, pregnant);
                            fetchCompanions(pregnant.getStatus() == PregnantStatusEnum.HAS_BABY.ordinal() ? 1 : 2);
                        }
                    });
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void setData(Object viewObject) {

    }

    public void loadData(boolean pullToRefresh) {

    }

    /**
     * The network is used only when loadLocalCompanions found nothing to show for this status; a
     * non-empty local match ends here without contacting the server.
     */
    private void fetchCompanions(int status){
        if(!loadLocalCompanions(status)){
            // A user id different from UserManager.userId picks the cookie-bearing endpoint, and
            // an equal id picks the cookieless one. Both branches send the same status and differ
            // only in the order of show and save.
            if(UserManager.getInstance().getUser().getId()!= UserManager.userId){
                // The request runs on the AsyncTask pool and results come back on the main thread,
                // which showCompanions needs because it touches the pager and indicator.
                RestClientFactory.getApi().getAllCompanions(status)
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber(this){

                            @Override
                            public void onSuccess(Object result) {
                                handleCompanions((List) result);
                            }

                            // Shows before saving, so the pager appears before the database
                            // writes, which run on the main thread inside saveCompanions.
                            public void handleCompanions(List<Companion> companions){
                                showCompanions(companions);
                                saveCompanions(companions);

                            }

                            @Override
                            public void onFinally(Throwable e) {
                                super.onFinally(e);
                            }
                        });
            }else {
                RestClientFactory.getApi().getAllCompanionsWithoutCookie(status)
                        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber(this){

                            @Override
                            public void onSuccess(Object result) {
                                handleCompanions((List) result);
                            }

                            // Saves before showing, the reverse of the cookie branch, so here the
                            // pager waits until every row is written.
                            public void handleCompanions(List<Companion> companions){
                                saveCompanions(companions);
                                showCompanions(companions);
                            }

                            @Override
                            public void onFinally(Throwable e) {
                                super.onFinally(e);
                            }
                        });
            }

        }

    }


    /**
     * If the DAO cannot be created, the error is only printed and nothing is stored; otherwise
     * each companion is passed to addCompanion one at a time.
     */
    private void saveCompanions(List<Companion> list){
        CompanionDao dao = null;
        try {
            dao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(dao!=null){
            for(Companion companion:list){
                dao.addCompanion(companion);
            }
        }
    }

    /**
     * Returns true only after showing at least one stored companion whose major matches the
     * status. For status 1, a major such as "小儿科" matches because it contains "儿科"; for status 2,
     * a major of "儿科" alone is skipped. A stored list holding only the other specialty, or a DAO
     * that fails to open, returns false and sends fetchCompanions to the server.
     */
    private boolean loadLocalCompanions(int status){
        CompanionDao dao = null;
        try {
            dao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(dao!=null){
            List<Companion> companions = dao.getAllCompanions();
            List<Companion> newList = new ArrayList<>();
            for(Companion companion:companions){

                String major1 = companion.getMajor();
                String major2;
                if(status == 1){
                    major2 = "儿科";
                }else{
                    major2 = "妇产科";
                }
                // This is a substring match, not equality; a companion with a null major throws
                // here.
                if(major1.contains(major2)){
                    newList.add(companion);
                }

            }
            if(newList.size()>0){
                showCompanions(newList);
                return true;
            }else {
                return false;
            }

        }else{
            return false;
        }
    }


    /**
     * doctorCount is set before the new adapter is attached because the adapter's getCount returns
     * it.
     */
    private void showCompanions(List<Companion> companions){

        doctorCount = companions.size();
        pagerAdapter = new DoctorPagerAdapter(getSupportFragmentManager(), companions);
        viewPager.setAdapter(pagerAdapter);
        indicator.setCircleCount(doctorCount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:

                // Treats the action-bar up arrow as Back, which closes this screen.
                this.onBackPressed();
                handled = true;
                return handled;
            default:
                handled = super.onOptionsItemSelected(item);
                return handled;
        }
    }

    /**
     * Builds one DoctorFragment per companion on demand. Its count comes from the outer
     * doctorCount rather than its own list, and the two agree only because showCompanions sets
     * both from the same list.
     */
    private class DoctorPagerAdapter extends FragmentStatePagerAdapter {

        List<Companion> companions;

        public DoctorPagerAdapter(FragmentManager supportFragmentManager, List<Companion> companions) {
            super(supportFragmentManager);
            this.companions = companions;
        }

        @Override
        public Fragment getItem(int itemId) {
            Companion companion = companions.get(itemId);
            // Positions 0 to 4 hold bust, name, major, detail and the id as text, in that order.
            String[] companionInfo = new String[5];
            companionInfo[0]=companion.getBust();
            companionInfo[1]=companion.getName();
            companionInfo[2]=companion.getMajor();
            companionInfo[3]=companion.getDetail();
            companionInfo[4]=String.valueOf(companion.getId());

            companionId = companion.getId();

            return DoctorFragment.newInstance(companionInfo);
        }

        @Override
        public int getCount() {
            return doctorCount;
        }

    }

}
