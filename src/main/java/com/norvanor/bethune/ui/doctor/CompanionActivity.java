/*
 * Hosts the companion (doctor) detail screen and decides where back navigation leads. Callers open
 * it with start, where back goes to MainActivity, or with startWithDoctorInfo, which sets a
 * boolean extra so back behaves normally. onCreate adds the detail fragment to the content area
 * only on a fresh start. The toolbar home button goes through the same back logic, and analytics
 * session tracking is paired in onResume and onPause.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class CompanionActivity extends BaseActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, CompanionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Extra key read by onBackPressed; the simple-class-name prefix keeps it distinct from extras
     * named by other classes.
     */
    public static final String showDoctorInfoKey = CompanionActivity.class.getSimpleName() + ".key_show_doctor_info";

    public static void startWithDoctorInfo(Context context)
    {
        Intent intent = new Intent(context, CompanionActivity.class);
        intent.putExtra(showDoctorInfoKey, true);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed()
    {
        Intent intent = getIntent();
        // Only an explicit true keeps normal back behaviour. An Intent built by start has no
        // extra, so back opens MainActivity instead of returning to whatever launched this screen.
        if (intent.hasExtra(showDoctorInfoKey) && intent.getBooleanExtra(showDoctorInfoKey, false))
        {
            super.onBackPressed();
        } else
        {
            MainActivity.start(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companion);
        setTitle("医生信息");
        // On restore the framework recreates the earlier fragment itself, so adding again here
        // would stack a second copy.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(android.R.id.content, CompanionDetailFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        int id = item.getItemId();
        switch (id)
        {
            // Up behaves exactly like the back key, including the MainActivity redirect.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
