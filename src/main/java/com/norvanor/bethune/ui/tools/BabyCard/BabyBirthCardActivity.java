/*
 * Collects a newborn's name, sex, birth weight, birth date and a square-cropped photo, uploads the
 * photo, and then opens BabyCardActivity with all the values. The photo moves through a popup,
 * then the camera or gallery, then a square crop, and each step returns through onActivityResult.
 * The field photoUri carries the current file across these steps and is saved in the instance
 * state. The menu action runs submitBabyCard, which checks every input, uploads the compressed
 * image and, on success, puts the values into extras under keys that BabyCardActivity reads with
 * identical strings.
 */
package com.norvanor.bethune.ui.tools.BabyCard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.DefaultArrayAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SelectPicPopupWindow;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import roboguice.util.Ln;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BabyBirthCardActivity extends MVPBaseActivity implements
        View.OnClickListener
{

    @InjectView(R.id.sdp_baby_birth_weight)
    SimpleDecimalPickerItemView sdpBirthWeight;
    @InjectView(R.id.babyBirthTv)
    TextView babyBirthTv;
    @InjectView(R.id.babyBirthDayTv)
    TextView babyBirthDayTv;
    @InjectView(R.id.baby_image)
    RoundedImageView babyImage;
    @InjectView(R.id.baby_name_tv)
    EditText babyNameTv;
    @InjectView(R.id.babySexSp)
    Spinner babySexSp;

    /**
     * Read from the cache in onCreate; when it holds a nonzero baby birth time, the date picker
     * opens on that date instead of today.
     */
    private MedicalPregnant medicalPregnant;
    /**
     * Kept so that photoPickListener can dismiss the popup and onActivityResult can check its
     * anchor.
     */
    SelectPicPopupWindow popupWindow;
    /**
     * The photo in progress: the camera's target file while capturing, then the crop output. It
     * becomes null after any cancelled or failed result, and submitBabyCard refuses to run while
     * it is null.
     */
    Uri photoUri;
    /**
     * Bundle keys for the extras sent to BabyCardActivity; the receiver reads with its own
     * constants of the same names, so the strings in both classes must stay equal.
     */
    public static String PIC_URI_KEY = "PIC_URI";
    public static String BABY_NAME_KEY = "BABY_NAME";
    public static String BABY_WEIGHT_KEY = "BABY_WEIGHT";
    public static String BABY_XIBAO_KEY = "BABY_XIBAO";
    public static String BABY_BIRTHDAY_KEY = "BABY_BIRTHDAY";
    public static String BABY_SEX_KEY = "BABY_SEX";
    private static final String STATE_PHOTO_URI = "STATE_PHOTO_URI";

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Without this, a camera capture that outlives the activity would come back with photoUri
        // null, and the 1002 branch would return without cropping.
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        setContentView(R.layout.activity_babybirthcard);
        // Loaded before any click listener is set, so the date picker can always read it.
        medicalPregnant = cacheUtils.get(MedicalPregnant.class);

        babyBirthDayTv.setOnClickListener(this);
        babyBirthTv.setOnClickListener(this);
        babyImage.setOnClickListener(this);

        initSexSpinner();
        babyNameTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Strips the listed punctuation. setText re-enters this watcher, but the second
                // pass finds nothing to remove, so the cycle stops after one round.
                String temp = babyNameTv.getText().toString();
                String name = removeSpecialChars(temp);
                if(!temp.equals(name)){
                    babyNameTv.setText(name);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // limit the name to 8 bytes in GBK encoding
                String editable = s.toString();
                Charset UNICODE = Charset.forName("GBK");
                int length = editable.getBytes(UNICODE).length;
                // Keeps the longest prefix of at most 8 GBK bytes: the loop tests prefixes of
                // growing length and stops at the first one over the limit. For five Chinese
                // characters (2 bytes each, 10 in all) it keeps four (8 bytes); for nine ASCII
                // letters it keeps eight. The shortened text is within the limit, so the watcher
                // call that its setText triggers changes nothing.
                if (length > 8)
                {
                    String str = "";
                    int i = 0;
                    while (i < editable.length())
                    {
                        String tmp = editable.substring(0, i);
                        int allLength = tmp.getBytes(UNICODE).length;
                        if (allLength > 8)
                            break;
                        i++;
                        str = tmp;
                    }
                    babyNameTv.setText(str);
                }
            }
        });

        setTitle("宝宝喜照");
    }

    private static String removeSpecialChars(String str) throws PatternSyntaxException {
        // Each single character from this set, ASCII or full-width punctuation, is matched and
        // deleted wherever it appears.
        String regEx = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
        return Pattern.compile(regEx).matcher(str).replaceAll("");
    }

    private void initSexSpinner()
    {
        ArrayAdapter<String> timeUnitAdap = new DefaultArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item);
        timeUnitAdap.addAll(getResources().getStringArray(R.array.array_sex_hint));
        babySexSp.setAdapter(timeUnitAdap);
        // Selects position getCount(), one past the last entry. submitBabyCard accepts only a
        // selected item equal to one of the two sex strings, so the user has to choose one.
        babySexSp.setSelection(babySexSp.getCount());
    }

    @Override
    public void onClick(View v)
    {
        // Both date views open the same picker; the listener writes the date into babyBirthTv and
        // the elapsed age into babyBirthDayTv.
        switch (v.getId())
        {
            case R.id.babyBirthTv:
            case R.id.babyBirthDayTv:
                showBirthDatePicker();
                break;
            case R.id.baby_image:
                showPhotoPopup(babyImage, false);
                break;
            default:
                break;
        }
    }

    private void showPhotoPopup(ImageView anchor, boolean showDeleteButton)
    {
        // babyImage is passed as the anchor; for a gallery pick, onActivityResult starts a crop
        // only when the popup is null or has a non-null anchor.
        popupWindow = new SelectPicPopupWindow(this, photoPickListener, showDeleteButton, anchor);
        if (popupWindow != null)
        {
            popupWindow.showAtLocation(BabyBirthCardActivity.this.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private View.OnClickListener photoPickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The popup is dismissed before any branch, so it closes even for an unhandled button.
            if (popupWindow != null)
                popupWindow.dismiss();
            switch (v.getId())
            {
                case R.id.btn_take_photo:
                    // 从相机获取
                    File takeFile = FileUtils.getPictureFile(BabyBirthCardActivity.this);
                    if (takeFile == null)
                    {
                        Ln.e("打开相机失败，创建存储地址失败.file= null");
                        UIUtils.showToast(BabyBirthCardActivity.this, "打开相机失败.可能是存储卡不可用");
                        return;
                    }
                    // Stored before launching the camera, because the 1002 branch of
                    // onActivityResult reads this field rather than the returned intent.
                    photoUri = Uri.fromFile(takeFile);
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((takeFile)));
                    // Request code 1002 marks a camera capture and 1001 a gallery pick when
                    // results come back to onActivityResult.
                    startActivityForResult(takeIntent, 1002);
                    break;
                case R.id.btn_pick_photo:
                    // 从图库获取
                    Intent selectIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    selectIntent.setType("image/*");
                    startActivityForResult(selectIntent, 1001);
                    break;

                default:
                    break;
            }
        }

    };

    //activity结果返回
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop error is not RESULT_OK either, so after the toast it falls through to clearing
        // photoUri.
        if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(data).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        if (resultCode != RESULT_OK)
        {
            // Any cancel or failure discards the photo, including one cropped earlier, so the user
            // must pick again before submitting.
            photoUri = null;
        }
        else
        {
            if (requestCode == 1001)
            {
                if (data != null)
                {
                    Uri selectPicPath = data.getData();
                    Ln.i("selectPicPath=" + selectPicPath);

                    //调用裁剪程序
                    if (popupWindow == null || popupWindow.getAnchorView() != null)
                    {
                        File file = FileUtils.getPictureFile(this);
                        if (file == null)
                        {
                            UIUtils.showToast(this, "获取失败.可能是存储卡不可用");
                            return;
                        }
                        Uri dst = Uri.fromFile(file);
                        startCrop(selectPicPath, dst);

                    }
                }
            }


            else if (requestCode == 1002)
            {  // 如果是直接从相机获取

                if (photoUri == null)
                    return;

                Ln.i("takePicPath=" + photoUri);

                //调用裁剪程序
                File file = FileUtils.getPictureFile(this);
                if (file == null)
                {
                    UIUtils.showToast(this, "获取失败.可能是存储卡不可用");
                    return;
                }
                Uri dst = Uri.fromFile(file);

                // The capture is cropped into a separate new file; photoUri still points at the
                // uncropped capture until the crop returns.
                startCrop(photoUri, dst);

            }
            else if (requestCode == Crop.REQUEST_CROP)
            {
                // 如果是图片剪切
                if (data != null)
                {
                    // The crop output replaces photoUri and is shown in babyImage; this is the
                    // file that submitBabyCard uploads and that BabyCardActivity later decodes.
                    photoUri = Crop.getOutput(data);
                    ImageUtils.displayImageFromUri(babyImage, photoUri);
                }
            }

        }

    }

    private void startCrop(Uri src, Uri dst)
    {
        // asSquare fixes a 1:1 aspect; start launches the crop screen, whose result returns with
        // Crop.REQUEST_CROP.
        Crop.of(src, dst).asSquare().start(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // This is the screen's only action: it logs the analytics event, then submits, and
        // returning true consumes the click.
        MenuItem addItem = menu.add("创建喜报");
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                MobclickAgent.onEvent(BabyBirthCardActivity.this, MobileEvent.TOOLS_BABYCARD.name());
                submitBabyCard();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void submitBabyCard()
    {
        // The checks run in order (weight, name, photo, age text, sex) and stop at the first
        // failure with a toast. OnDateSetTextListener sets babyBirthDayTv and babyBirthTv
        // together, so checking the age text also covers the date that is sent.
        final String birthWeight = sdpBirthWeight.getSdpDecimal();
        if (StringUtils.isEmpty(birthWeight))
        {
            UIUtils.showToast(this, "宝宝体重不能为空!");
            return;
        }
        if (StringUtils.isEmpty(babyNameTv.getText().toString()))
        {
            UIUtils.showToast(this, "宝宝姓名不能为空");
            return;
        }

        if (photoUri == null)
        {
            UIUtils.showToast(this, "宝宝照片不能为空");
            return;
        }
        if (StringUtils.isEmpty(babyBirthDayTv.getText().toString()))
        {
            UIUtils.showToast(this, "宝宝出生日期不能为空");
            return;
        }

        if (!babySexSp.getSelectedItem().toString().equals("男")&&!babySexSp.getSelectedItem().toString().equals("女"))
        {
            UIUtils.showToast(this, "请选择宝宝性别");
            return;
        }

        // Paired with the hideProgress call in onFinally below.
        showProgress(false);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");

        // photoUri comes from Uri.fromFile as the crop destination, so getPath gives the file to
        // compress; the compressed bytes are sent as a raw octet-stream body.
        final RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN,
                ImageUtils.compressAndSave(photoUri.getPath(), BabyBirthCardActivity.this));
        // The companion id is narrowed to int through its string form; an id beyond int range
        // makes parseInt throw before the upload starts.
        long id = UserManager.getInstance().getCompanion2().getId();
        Map<String, Integer> query = new HashMap<>();
        query.put("companionId", Integer.parseInt(String.valueOf(id)));
        // The upload runs on the AsyncTask pool and its results are delivered on the main thread,
        // so the callbacks below can touch views directly.
        RestClientFactory.getUploadApi().sendImage(requestBody, query)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject paramJSONObject)
                    {
                        // Apart from the weight captured at submit time, the values are read from
                        // the views again here, so edits made during the upload end up on the
                        // card.
                        Intent toIntent = new Intent(BabyBirthCardActivity.this, BabyCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(BabyBirthCardActivity.PIC_URI_KEY, photoUri.getPath());
                        bundle.putString(BabyBirthCardActivity.BABY_NAME_KEY, babyNameTv.getText().toString());
                        // weight is entered in kilograms, the card shows grams
                        int weight = Math.round(Float.valueOf(birthWeight).floatValue() * 1000.0F);
                        // For an entry of 3.25, the line above gives Math.round(3250.0f) = 3250
                        // grams.
                        bundle.putInt(BabyBirthCardActivity.BABY_WEIGHT_KEY, weight);
                        bundle.putString(BabyBirthCardActivity.BABY_XIBAO_KEY,
                                BabyBirthCardActivity.this.parseImageUrl(paramJSONObject));
                        bundle.putString(BabyBirthCardActivity.BABY_BIRTHDAY_KEY, babyBirthTv.getText().toString());
                        bundle.putString(BabyBirthCardActivity.BABY_SEX_KEY, babySexSp.getSelectedItem().toString());
                        toIntent.putExtras(bundle);
                        BabyBirthCardActivity.this.startActivity(toIntent);
                    }

                    @Override
                    public void onFinally(Throwable e)
                    {
                        super.onFinally(e);
                        // Runs after super.onFinally and removes the progress shown before the
                        // upload.
                        BabyBirthCardActivity.this.hideProgress(false);
                    }

                });
    }

    /**
     * Expects the uploaded image, {"url":...}, as the app's other image uploads answer. Returns ""
     * when the response is null; getString gives null when url is missing.
     */
    public String parseImageUrl(JSONObject paramJSONObject)
    {
        String str = "";
        if (paramJSONObject != null)
            str = paramJSONObject.getString("url");
        return str;
    }

    @Override
    public MVPPresenter createPresenter()
    {
        // Uses the plain base presenter; showData and showLoading do nothing on this screen.
        return new MVPBasePresenter();
    }

    @Override
    public void showData(Object paramObject)
    {

    }

    @Override
    public void showLoading(boolean paramBoolean)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Reports the screen's pause and resume to the analytics agent so that its sessions are
        // timed.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed here and routed to onBackPressed, which only defers to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void showBirthDatePicker()
    {
        // The current time is used twice: as the fallback starting date and as the picker's
        // maximum, so no future birth date can be chosen.
        Long current = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        if (medicalPregnant != null && medicalPregnant.getBabyBirth() != null && medicalPregnant.getBabyBirth() != 0)
        {
            // A stored nonzero baby birth time takes precedence over today as the starting date.
            c.setTime(DateUtils.toDate(medicalPregnant.getBabyBirth()));
        }
        else
        {
            c.setTimeInMillis(current);
        }

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // without adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePicker = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(babyBirthTv), year, month, day);

        datePicker.getDatePicker().setMaxDate(current);
        datePicker.show();
    }


    /**
     * Writes the chosen date into the view given at construction and the time elapsed since that
     * date into babyBirthDayTv; submitBabyCard checks the latter and sends the former.
     */
    private class OnDateSetTextListener implements DatePickerDialog.OnDateSetListener
    {

        private TextView dateView;

        public OnDateSetTextListener(TextView dateView)
        {
            this.dateView = dateView;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // Starts from the current instant and replaces only the year, month and day, so the
            // time of day stays that of the moment of selection.
            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.YEAR, year);
            cl.set(Calendar.MONTH, month);
            cl.set(Calendar.DAY_OF_MONTH, day);
            dateView.setText(DateUtils.formatDate(cl.getTime()));
            babyBirthDayTv.setText(PregnantUtils.yearsMonthsDaysSinceDate(cl.getTime()));
        }
    }

}
