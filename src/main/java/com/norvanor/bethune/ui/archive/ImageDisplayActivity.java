/*
 * Shows a list of image URLs as swipeable full-screen pages and can let the user delete the shown
 * one. Callers use one of the static start methods, which write the shared static images list and
 * start position before launching. onCreate then builds a pager whose adapter reads that static
 * list, so the list must be set before the activity is created. In delete mode a menu item removes
 * the current entry from that same list and finishes with RESULT_OK.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class ImageDisplayActivity extends MVPBaseActivity {

    /**
     * Shared by the start methods, the pager adapter and the delete action. startWithList and
     * startForDelete replace it with the caller's own list object, so the caller's list shows a
     * deletion after the result returns.
     */
    public static ArrayList<String> images = new ArrayList<>();
    /**
     * Index of the page shown first, read once in onCreate.
     */
    public static int position = 0;

    ImagePagerAdapter pagerAdapter;

    public static void startWithJsonArray(Context context, JSONArray images, int position) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ImageDisplayActivity.position = position;
        // Empties the current list in place before refilling it from the JSON array.
        ImageDisplayActivity.images.removeAll(ImageDisplayActivity.images);
        if (images != null) {
            int length = images.length();
            for (int i = 0; i < length; i++) {
                try {
                    String url = images.getString(i);
                    // Skips URLs already added, so ["a","b","a"] yields the list [a, b].
                    if (ImageDisplayActivity.images.indexOf(url) < 0) {
                        ImageDisplayActivity.images.add(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The activity starts only when the array is non-null; a null array leaves the list
            // empty and opens nothing.
            context.startActivity(intent);
        }
    }

    public static void startWithList(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ImageDisplayActivity.position = position;
        ImageDisplayActivity.images = images;
        context.startActivity(intent);
    }

    public static void startForDelete(Activity context, ArrayList<String> images, int position, int request) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("delete", true);
        ImageDisplayActivity.position = position;
        ImageDisplayActivity.images = images;
        // Started for a result so the caller learns of a deletion; the "delete" extra is what
        // turns on the menu item.
        context.startActivityForResult(intent, request);
    }


    @InjectView(R.id.image_vp)
    ViewPager imagVp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedisplay);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        imagVp.setAdapter(pagerAdapter);
        imagVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imagVp.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imagVp.setCurrentItem(position);
        // Delete mode is enabled when the intent carries a true "delete" extra, as startForDelete
        // sets.
        if (getIntent().getExtras() != null && (Boolean) getIntent().getExtras().get("delete")) {
            deleteMode = true;
        }
        setTitle("图片详情");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public MVPPresenter createPresenter() {
        MVPPresenter mvpPresenter = new MVPBasePresenter();
        return mvpPresenter;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    boolean deleteMode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (deleteMode) {
            MenuItem item = menu.add("删除");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // remove(int) drops the entry at the current page index from the shared list,
                    // so on page 2 of [a, b, c] the list becomes [a, b]; the activity then
                    // finishes with RESULT_OK.
                    images.remove(imagVp.getCurrentItem());
                    ImageDisplayActivity.this.setResult(RESULT_OK);
                    ImageDisplayActivity.this.finish();
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Creates one ImageFragment per entry of the static images list, and its page count follows
     * that list's size.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> images;

        public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList<String> images) {
            super(fragmentManager);
            this.images = images;
        }

        @Override
        public Fragment getItem(int position) {
            if (ImageDisplayActivity.images.get(position) != null) {
                return ImageFragment.newInstance(position, ImageDisplayActivity.images.get(position));
            }
            return null;
        }

        @Override
        public int getCount() {
            return ImageDisplayActivity.images.size();
        }

    }


}
