/*
 * Runs a search screen whose results area is a DiscoverSearchFragment placed in the container
 * layout, fed by typed text, spoken text or text pushed over RxBus. Every change to the search box
 * passes through the TextWatcher into handleSearchInput, which caps input at 20 GBK bytes and,
 * when the box becomes blank, puts the fragment back and posts a DiscoveryNullData. Tapping the
 * search label posts a DiscoverSearchData with the keyword. Voice input first secures the
 * microphone permission, then, depending on the 'api' preference, either drives the in-process
 * SpeechRecognizer through recognitionState or starts an external recognizer activity whose result
 * returns through onActivityResult. Both paths end in onResults, which writes the top hypothesis
 * into the search box and so goes through the same text handling.
 */
package com.norvanor.bethune.ui.doctor;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.speech.VoiceRecognitionService;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.CompanionSearchData;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.discovery.DiscoverSearchFragment;
import com.norvanor.bethune.ui.discovery.views.DiscoverSearchData;
import com.norvanor.bethune.ui.discovery.views.DiscoveryNullData;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.UIUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.Charset;
import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

public class CompanionSearchActivity extends MVPBaseActivity implements RecognitionListener, View.OnClickListener {
    /**
     * Bundle key under which the current search text is passed to
     * DiscoverSearchFragment.newInstance.
     */
    private static String searchKey = "SEARCH_KEY";

    /**
     * Created in onCreate against the VoiceRecognitionService component and released in onDestroy;
     * listening only starts on it when the 'api' preference is true.
     */
    private SpeechRecognizer speechRecognizer;

    @InjectView(R.id.back_img)
    ImageView backImg;

    @InjectView(R.id.back_view)
    View backView;

    @InjectView(R.id.et_search)
    EditText etSearch;

    @InjectView(R.id.voiceImageView)
    ImageView voiceImageView;

    @InjectView(R.id.search_text)
    TextView searchText;

    @InjectView(R.id.layout_clear_search_text)
    LinearLayout layoutClearSearchText;

    @InjectView(R.id.search_resultlayout)
    LinearLayout searchResultlayout;

    @InjectView(R.id.container)
    FrameLayout container;


    /**
     * Created by whichever of onCreate, handleSearchInput or onClick runs first and reused
     * afterwards, so bundles built by later calls never reach it.
     */
    public MVPBaseFragment searchFragment;

    /**
     * Top hypothesis from the most recent onResults call.
     */
    private String recognizedText;
    private boolean voiceSearching;

    /**
     * Time of onEndOfSpeech in milliseconds, or -1 until it arrives; onResults uses it to compute
     * the wait after speech ended.
     */
    private long speechEndTime = -1;

    /**
     * Event type that onEvent matches to log recognizer errors.
     */
    private static final int EVENT_ERROR = 11;
    // 0 idle, 2 listening started, 3 ready for speech, 4 speaking, 5 speech ended
    private int recognitionState = 0;
    private final RsLogger logger = RsLoggerManager.getLogger();
    /**
     * Tag that logEvent passes to the logger.
     */
    public static final String TAG = CompanionSearchActivity.class.getName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companionsearch);
        // Binds the @InjectView fields through the generated injector; this must happen before any
        // of them are used below.
        ButterKnife.inject(this);
        setTitle("搜索");
        backView.setOnClickListener(this);
        // On a fresh instance the field is null, so a DiscoverSearchFragment built from an empty
        // bundle fills the container.
        if (searchFragment == null) {
            searchFragment = DiscoverSearchFragment.newInstance(new Bundle());
            replaceFragment(searchFragment);
        } else {
            showFragment(searchFragment);
        }
        // Any CompanionSearchData posted on the bus is written into the search box, which fires
        // the TextWatcher and so follows the same path as typed text.
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1() {
            @Override
            public void call(Object o) {

                if (o instanceof CompanionSearchData) {
                    CompanionSearchData companionSearchData = (CompanionSearchData)o;
                    if (companionSearchData != null) {
                        etSearch.setText(companionSearchData.getSearchResult());
                    }
                }

            }
        }));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls made by this class, so
                // truncation, bus input and voice results all pass through here.
                handleSearchInput(s);
            }
        });
        searchText.setOnClickListener(this);
        voiceImageView.setOnClickListener(this);
        // Binds the recognizer to the VoiceRecognitionService component instead of the system
        // default and sends its callbacks to this activity.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
                new ComponentName(this, VoiceRecognitionService.class));
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer before the activity itself is torn down.
        speechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Non-blank text shows the clear and search controls and enforces the length cap. Blank or
     * whitespace-only text hides those controls, shows the back view, puts the search fragment
     * back into the container and posts DiscoveryNullData.
     */
    private void handleSearchInput(Editable s) {
        int length = etSearch.getText().length();
        if (!"".equals(s.toString().trim())) {
            if (length > 0) {
                layoutClearSearchText.setVisibility(View.VISIBLE);
                searchText.setVisibility(View.VISIBLE);
            } else {
                layoutClearSearchText.setVisibility(View.GONE);
                searchText.setVisibility(View.GONE);
            }
            String temp = s.toString();
            // Length is counted in GBK bytes, where a Chinese character takes two bytes and an
            // ASCII character one, so 20 bytes allow 10 Chinese or 20 ASCII characters.
            int lenth = temp.getBytes(Charset.forName("GBK")).length;
            // "最多输入10个汉字或20个字符！"
            if (lenth > 20) {
                String str = s.toString();
                String newStr = "";
                // The loop ends with newStr holding the first length-1 characters, e.g. 11 Chinese
                // characters (22 bytes) become 10 (20 bytes). setText fires afterTextChanged
                // again, so trimming repeats one character at a time until the text fits.
                for (int i = 0; i < str.length(); i++) {
                    newStr = str.substring(0, i);
                }
                etSearch.setText(newStr);
            }

        } else {
            layoutClearSearchText.setVisibility(View.GONE);
            searchText.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            // The bundle carries the now-blank text, but it only reaches the fragment when the
            // fragment is created here.
            bundle.putString(searchKey, etSearch.getText().toString());
            if (searchFragment == null) {
                searchFragment = DiscoverSearchFragment.newInstance(bundle);
                replaceFragment(searchFragment);
            } else {
                replaceFragment(searchFragment);
            }
            DiscoveryNullData data = new DiscoveryNullData();
            data.setType("name");
            // Tells bus subscribers that the query became blank, tagged with type 'name'.
            RxBus.getInstance().post(data);
        }
        if (etSearch.getText().equals(null)) {
        } else {
            // Moves the cursor after the last character, so it stays at the end after a truncating
            // setText.
            etSearch.setSelection(etSearch.getText().length());
        }
    }



    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter is returned; this screen passes its data to the fragment over
        // RxBus instead.
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void showLoading(boolean isAdd) {

    }

    /**
     * Adds the fragment to container on first use and only shows it after that;
     * executePendingTransactions runs first so isAdded reflects transactions committed earlier.
     */
    public void showFragment(MVPBaseFragment showFragment) {
        // 1.获取Fragment管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.executePendingTransactions();
        if (!showFragment.isAdded()) {
            transaction.add(R.id.container, showFragment).commitAllowingStateLoss();
        } else {
            transaction.show(showFragment).commitAllowingStateLoss();
        }
    }

    private void replaceFragment(Fragment fragment) {
        hideSoftKeyboard();
        // Hides the keyboard, then swaps the container's content; commitAllowingStateLoss lets
        // this run even after the activity state is saved, at the cost of the change being lost if
        // that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // Sets up the fragment the same way as the blank-text branch of handleSearchInput,
                // but posts no bus event.
                backView.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString(searchKey, etSearch.getText().toString());
                if (searchFragment == null) {
                    searchFragment = DiscoverSearchFragment.newInstance(bundle);
                    replaceFragment(searchFragment);
                } else {
                    replaceFragment(searchFragment);
                }
                break;
            case R.id.search_text:
                MobclickAgent.onEvent(this, MobileEvent.DISCOVERY_SEARCH_COUNT.name());
                // Acts only while the label reads '搜索', the same text set as the screen title; the
                // posted DiscoverSearchData carries the typed keyword to bus subscribers.
                if (searchText.getText().toString().equals("搜索")) {
                    if (voiceSearching) {
                        voiceSearching = false;
                    }
                    backView.setVisibility(View.VISIBLE);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString(searchKey, etSearch.getText().toString());
                    if (searchFragment == null) {
                        searchFragment = DiscoverSearchFragment.newInstance(searchBundle);
                        replaceFragment(searchFragment);
                    } else {
                        replaceFragment(searchFragment);
                    }
                    DiscoverSearchData data = new DiscoverSearchData();
                    data.setKeyword(etSearch.getText().toString());
                    RxBus.getInstance().post(data);
                }
                break;
            case R.id.back_view:
                // Closes the screen; the recognizer is then released in onDestroy.
                finish();
                break;
            case R.id.voiceImageView:
                startVoiceInput();
                break;
        }
    }


    /**
     * With "api" false every tap opens the external recognizer activity and recognitionState is
     * ignored. With "api" true taps walk the state machine: 0 starts listening (state 2); 2, 3 or
     * 5 cancel back to 0; 4 stops listening and moves to 5.
     */
    private void toggleVoiceRecognition() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDummy = prefs.getBoolean("api", false);
        if (!isDummy) {
            startRecognition();
            return;
        }
        switch (recognitionState) {
            case 0:
                startRecognition();
                recognitionState += 2;
                break;
            case 2:
                cancelRecognition();
                recognitionState = 0;
                break;
            case 3:
                cancelRecognition();
                recognitionState = 0;
                break;
            case 4:
                destroyRecognizer();
                recognitionState += 1;
                break;
            case 5:
                cancelRecognition();
                recognitionState = 0;
                break;
            default:
                break;
        }
    }



    /**
     * Stops capture without discarding the session, unlike cancelRecognition, so onEndOfSpeech and
     * onResults can still follow and return the state to 0.
     */
    private void destroyRecognizer() {
        speechRecognizer.stopListening();
    }

    /**
     * Discards the session so no result is delivered, and resets recognitionState itself.
     */
    private void cancelRecognition() {
        speechRecognizer.cancel();
        recognitionState = 0;
    }

    /**
     * Both paths send the extras from putRecognizerParams plus the raw 'args' preference string.
     */
    private void startRecognition() {
        Intent intent = new Intent();
        putRecognizerParams(intent);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String params = prefs.getString("args", "");
        if (params != null) {
            intent.putExtra("args", params);
        }
        boolean isDummy = prefs.getBoolean("api", false);
        if (isDummy) {
            // Reset so that an onResults arriving without an onEndOfSpeech appends no wait note.
            speechEndTime = -1;
            speechRecognizer.startListening(intent);
        } else {
            intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
            // Request code 1 is the one onActivityResult checks before passing the result extras
            // to onResults.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Copies recognizer settings from the default shared preferences into intent extras; a key
     * absent from preferences adds no extra.
     */
    public void putRecognizerParams(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Sound cues are on unless 'tips_sound' is explicitly false; each extra holds a raw
        // resource id.
        if (prefs.getBoolean("tips_sound", true)) {
            intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
            intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
            intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
            intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
            intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
        }

        if (prefs.contains("infile")) {
            // List-style values keep only the text before the first comma, so 'x,y' becomes 'x';
            // unlike the keys below, an empty result is still put.
            String tmp = prefs.getString("infile", "").replaceAll(",.*", "").trim();
            intent.putExtra("infile", tmp);
        }

        if (prefs.getBoolean("outfile", false)) {
            // A fixed relative output path, added only when 'outfile' is true.
            intent.putExtra("outfile", "sdcard/outfile.pcm");
        }
        if (prefs.contains("sample")) {
            String tmp = prefs.getString("sample", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                // Integer.parseInt throws NumberFormatException when the part before the comma is
                // not a whole number: '12,abc' gives 12, but 'abc' throws.
                intent.putExtra("sample", Integer.parseInt(tmp));
            }
        }

        if (prefs.contains("language")) {
            String tmp = prefs.getString("language", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("language", tmp);
            }
        }

        if (prefs.contains("nlu")) {
            String tmp = prefs.getString("nlu", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("nlu", tmp);
            }
        }

        if (prefs.contains("vad")) {
            String tmp = prefs.getString("vad", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("vad", tmp);
            }
        }

        if (prefs.contains("prop")) {
            String tmp = prefs.getString("prop", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                // Parsed the same way as 'sample', so a non-numeric value throws here as well.
                intent.putExtra("prop", Integer.parseInt(tmp));
            }
        }

    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // This callback and the two below move recognitionState to 3, 4 and 5, which decides what
        // the next voice tap does in toggleVoiceRecognition.
        recognitionState = 3;
    }

    @Override
    public void onBeginningOfSpeech() {
        recognitionState = 4;
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // Timestamp that onResults subtracts to report how long recognition took after speech
        // ended.
        speechEndTime = System.currentTimeMillis();
        recognitionState = 5;
    }

    @Override
    public void onError(int error) {
        // Returns to idle first, so the next tap starts a new session.
        recognitionState = 0;
        StringBuilder sb = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                sb.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                sb.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                sb.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                sb.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                sb.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                sb.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                sb.append("服务端错误");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                sb.append("引擎忙");
                break;
        }
        // Codes outside the mapped set leave only this suffix, e.g. ':99'; the text is then logged
        // and shown in an alert.
        sb.append(":" + error);
        logEvent(sb.toString());
        UIUtils.showAlert(this, "警告", sb.toString());
    }

    @Override
    public void onResults(Bundle results) {
        // If speechEndTime is still -1 this equals the current time plus 1 ms, far above 60 s, so
        // no note is added; speech ending at t and results at t+350 gives '(waited 350ms)'.
        long end2finish = System.currentTimeMillis() - speechEndTime;
        recognitionState = 0;
        ArrayList<String> nbest = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String waitTime = (end2finish < 60 * 1000) ? "(waited " + end2finish + "ms)"
                : "";
        // Only the first hypothesis is used; setText then runs handleSearchInput, so the length
        // cap applies to spoken text too.
        if (nbest != null) {
            recognizedText = nbest.get(0);
            logEvent(recognizedText + waitTime);
            // Final results, like partial results, replace the existing text.
            etSearch.setText(recognizedText);
            etSearch.setSelection(etSearch.getText().length());
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> nbest = partialResults
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Each partial hypothesis replaces the box text and fires handleSearchInput on every
        // update.
        if (nbest.size() > 0) {
            etSearch.setText((nbest.get(0)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the external recognizer request (code 1) with RESULT_OK is passed on; a cancelled
        // activity leaves the box unchanged.
        if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
            onResults(data.getExtras());
        }
    }


    @Override
    public void onEvent(int eventType, Bundle params) {
        switch (eventType) {
            case EVENT_ERROR:
                // Concatenating with an empty string turns a missing 'reason' into the text 'null'
                // instead of throwing.
                String reason = params.get("reason") + "";
                logEvent("EVENT_ERROR, " + reason);
                break;
            case 12:
                int type = params.getInt("engine_type");
                // Event 12 reads 'engine_type' and logs 在线 for 0 and 离线 for any other value.
                logEvent("*引擎切换至" + (type == 0 ? "在线" : "离线"));
                break;
        }
    }

    private void logEvent(String info) {
        // All recognition diagnostics go to the debug log under TAG.
        logger.debug(TAG, info);
    }

    private void startVoiceInput() {
        // Without RECORD_AUDIO the permission is requested first, and recognition starts only once
        // it is granted. A denial shows an alert, and errors from the request are ignored.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                MobclickAgent.onEvent(CompanionSearchActivity.this, MobileEvent.DISCOVERY_VOICE_SEARCH.name());
                                voiceSearching = true;
                                toggleVoiceRecognition();
                            } else {
                                UIUtils.showAlert(CompanionSearchActivity.this, "警告", "无法语音识别,获取麦克风权限失败。");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                        }
                    });
        } else {
            voiceSearching = true;
            // The already-granted path logs SPEECH_INPUT_BUTTON, while the just-granted path logs
            // DISCOVERY_VOICE_SEARCH; both then set voiceSearching and toggle recognition.
            MobclickAgent.onEvent(CompanionSearchActivity.this, MobileEvent.SPEECH_INPUT_BUTTON.name());
            toggleVoiceRecognition();
        }
    }
}
