/*
 * Shows the finished baby card using the extras sent by BabyBirthCardActivity: name, sex, weight
 * in grams, birth date and the cropped photo. onCreate reads every value from the intent's extras,
 * so the activity needs those extras to be present; a missing weight reads as 0. screenshot
 * renders a given view into a bitmap and saves it to the device's shared image store.
 */
package com.norvanor.bethune.ui.tools.BabyCard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

import java.io.File;

public class BabyCardActivity extends MVPBaseActivity {

    @InjectView(R.id.iv_user_avatar)
    RoundedImageView ivUserAvatar;
    @InjectView(R.id.imgView1)
    View imgView1;
    @InjectView(R.id.imgView5)
    ImageView imgView5;
    @InjectView(R.id.imgView6)
    View imgView6;
    @InjectView(R.id.baby_name_tv)
    TextView babyNameTv;
    @InjectView(R.id.baby_sex)
    TextView babySex;
    @InjectView(R.id.baby_weight)
    TextView babyWeight;
    @InjectView(R.id.baby_birth_time)
    TextView babyBirthTime;
    @InjectView(R.id.Container_boss)
    View containerBoss;
    private int pageCount = 0;
    /**
     * These keys use the same strings as BabyBirthCardActivity, which writes the extras with its
     * own constants; the two sets must stay equal.
     */
    public static String PIC_URI_KEY = "PIC_URI";
    public static String BABY_NAME_KEY = "BABY_NAME";
    public static String BABY_WEIGHT_KEY = "BABY_WEIGHT";
    public static String BABY_XIBAO_KEY = "BABY_XIBAO";
    public static String BABY_BIRTHDAY_KEY = "BABY_BIRTHDAY";
    public static String BABY_SEX_KEY = "BABY_SEX";
    /**
     * Filled from the extra under BABY_XIBAO_KEY, which holds the url parsed from the upload
     * response.
     */
    public String babyXibao = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babycard);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String picPath = bundle.getString(PIC_URI_KEY);
        String babyName = bundle.getString(BABY_NAME_KEY);
        int weightGrams = bundle.getInt(BABY_WEIGHT_KEY);
        String babyBirth = bundle.getString(BABY_BIRTHDAY_KEY);
        babyXibao = bundle.getString(BABY_XIBAO_KEY);
        // The sex chosen on the previous screen's spinner, "男" or "女".
        babySex.setText(bundle.getString(BABY_SEX_KEY));
        babyNameTv.setText(babyName);
        // The weight arrives as whole grams; for example, 3250 is shown as 3250 followed by the
        // grams unit.
        babyWeight.setText(weightGrams + "克");
        babyBirthTime.setText(babyBirth);
        // The photo is decoded only when the path names an existing file; otherwise the avatar is
        // left unset here.
        if (picPath != null && new File(picPath).exists())
        {
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(picPath);
            ivUserAvatar.setImageBitmap(bitmap);
        }

        setTitle("宝宝喜照");
    }


    public void screenshot(View screenshotView) {
        Bitmap bmp = null;
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException, which this catch does not handle.
        int h = screenshotView.getHeight();

        try {
            // RGB_565 uses 2 bytes per pixel and drops alpha; on OutOfMemoryError the method
            // returns without saving anything.
            bmp = Bitmap.createBitmap(screenshotView.getWidth(), h,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            screenshotView.draw(canvas);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            System.gc();
            return;
        }

        // Adds the bitmap to the shared images store under a fixed title and description.
        MediaStore.Images.Media
                .insertImage(getContentResolver(), bmp, "title", "description");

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
        return new MVPBasePresenter();
    }

    @Override
    public void showData(Object o) {
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, which only calls the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
