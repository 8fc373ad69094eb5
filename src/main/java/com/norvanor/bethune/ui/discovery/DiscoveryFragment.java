/*
 * Runs the discovery screen: a search box with clear, search and back controls above a container
 * that shows either a main child fragment or a search child fragment, plus voice input that fills
 * the box. Tapping the box, tapping the search label, pressing the keyboard's search key or
 * emptying the box each switch the container to the search fragment through switchFragment. All
 * but the tap also post an event on RxBus; the back control switches back to main. Voice input
 * either runs an in-process SpeechRecognizer whose callbacks advance recognizerState, or launches
 * a recognition activity whose result is routed into onResults. Either way the top result is
 * written into the box and so passes through handleSearchTextChanged.
 */
package com.norvanor.bethune.ui.discovery;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.speech.VoiceRecognitionService;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.discovery.views.DiscoverSearchData;
import com.norvanor.bethune.ui.discovery.views.DiscoveryNullData;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.Charset;
import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DiscoveryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiscoveryFragment extends MVPBaseFragment implements RecognitionListener, View.OnClickListener,
        TextView.OnEditorActionListener {

  /**
   * Names the page for MobclickAgent page tracking in onResume and onPause, and tags debug log
   * lines.
   */
  public final static String TAG = DiscoveryFragment.class.getSimpleName();

  @InjectView(R.id.et_search)
  AutoCompleteTextView etSearch;
  @InjectView(R.id.layout_clear_search_text)
  View layoutClearSearchText;
  @InjectView(R.id.search_text)
  TextView searchText;
  @InjectView(R.id.voiceImageView)
  ImageView voiceImageView;
  @InjectView(R.id.back_view)
  View backView;
  /**
   * Holds the first candidate of the latest final recognition result, which onResults also writes
   * into the search box.
   */
  private String recognizedText;
  /**
   * 上一次语音输入结束时间
   */
  private long lastSpeechEndTime = -1;

  //当前的主页面
  private MVPBaseFragment mainFragment;

  //当前的搜索页面
  private MVPBaseFragment searchFragment;

  /**
   * 调用系统语音识别API
   */
  private SpeechRecognizer speechRecognizer;
  /**
   * 语音识别状态，0：已停止，2：等待识别结果，3：等待用户说话，4：已检测到语音起点，5：已检测到语音终点
   */
  private int recognizerState = 0;

  /**
   * Set when a voice search starts, whether or not the permission had to be requested first, and
   * cleared when the search label is tapped.
   */
  private boolean voiceSearchActive;

  /**
   * Bundle key under which the box text goes to DiscoverSearchFragment.newInstance. The bundle
   * only matters when the search fragment is first created; later keywords travel over RxBus.
   */
  private static String searchKeyArg = "SEARCH_KEY";

  /**
   * Takes no arguments; the fragment builds its child fragments itself in onViewCreated.
   */
  public static MVPBaseFragment newInstance() {
    DiscoveryFragment discoveryFragment = new DiscoveryFragment();
    return discoveryFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opts the fragment into options-menu callbacks from its host activity.
    setHasOptionsMenu(true);
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself. inject
    // then fills the @InjectView fields that onViewCreated depends on.
    View view = inflater.inflate(R.layout.fragment_discovery, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // All four controls share onClick, which dispatches on the view id.
    voiceImageView.setOnClickListener(this);
    etSearch.setOnClickListener(this);
    etSearch.setHint("搜索文章、疾病等关键字");
    searchText.setText("搜索");
    backView.setOnClickListener(this);
    // Focus goes to the box at once, and the back control stays hidden until a switch to the
    // search fragment shows it.
    etSearch.requestFocus();
    backView.setVisibility(View.GONE);
    searchText.setOnClickListener(this);
    etSearch.setOnEditorActionListener(this);
    // Every edit runs handleSearchTextChanged, including the setText calls made by voice results,
    // RxBus events and the length cap.
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        handleSearchTextChanged(s);
      }
    });

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Clearing 'infile' on every view creation means putRecognizerParams adds no input-file extra
    // unless the preference is written again afterwards.
    sharedPreferences.edit().remove("infile").commit();
    // The recognizer is bound through an explicit component to the speech library's
    // VoiceRecognitionService, and this fragment receives its callbacks. onDestroyView destroys
    // it.
    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity(),
            new ComponentName(getActivity(), VoiceRecognitionService.class));
    speechRecognizer.setRecognitionListener(this);
    // A non-empty String posted on the shared bus replaces the box text. Other event types on the
    // same bus, such as the search data this class posts, are ignored here. The subscription is
    // kept in the base fragment's subscriptions collection.
    subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {

      @Override
      public void call(Object o) {
        if (o instanceof String) {
          String cityId = (String) o;
          if (!TextUtils.isEmpty(cityId)) {
            etSearch.setText(cityId);
          }
        }
      }
    }));

    // The main fragment is installed with replace, so the container starts with it alone; later
    // switches only hide and show.
    mainFragment = DiscoveryMainFragment.newInstance();
    replaceChildFragment(mainFragment);
  }

  /**
   * With non-blank trimmed text, the clear and search controls are shown and the text is
   * length-capped. With empty or blank text, the controls are hidden, the search fragment is
   * shown, and a DiscoveryNullData of type name is posted so bus listeners can react to the empty
   * query.
   */
  private void handleSearchTextChanged(Editable s) {

    int count = etSearch.getText().length();
    if (!"".equals(s.toString().trim())) {
      if (count > 0) {
        layoutClearSearchText.setVisibility(View.VISIBLE);
        searchText.setVisibility(View.VISIBLE);
      } else {
        layoutClearSearchText.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);
      }
      String text = s.toString();
      // Caps the text at 20 bytes in GBK, where an ASCII character takes one byte and a Chinese
      // character two. The loop leaves newText as the text minus its last character. setText then
      // fires this handler again, so characters drop one per pass until the text fits. Example: 11
      // Chinese characters are 22 bytes; one pass cuts them to 10 characters, 20 bytes, and the
      // cap stops.
      if (text.getBytes(Charset.forName("GBK")).length > 20) {
        String newText = "";
        for (int i = 0; i < text.length(); i++) {
          newText = text.substring(0, i);
        }
        etSearch.setText(newText);
      }
    } else {
      layoutClearSearchText.setVisibility(View.GONE);
      searchText.setVisibility(View.GONE);
      backView.setVisibility(View.VISIBLE);
      Bundle args = new Bundle();
      args.putString(searchKeyArg, etSearch.getText().toString());
      if (searchFragment == null) {
        searchFragment = DiscoverSearchFragment.newInstance(args);
        switchFragment(mainFragment, searchFragment);
      } else {
        switchFragment(mainFragment, searchFragment);
      }
      DiscoveryNullData data = new DiscoveryNullData();
      data.setType("name");
      RxBus.getInstance().post(data);
    }
    if (!etSearch.getText().equals(null)) {
      // Moves the cursor to the end, because setText above leaves it at the start and typing
      // should continue after the text.
      etSearch.setSelection(etSearch.getText().length());
    }
  }

  /**
   * Each path that opens search first makes the back control visible. It then creates the search
   * fragment on first use, with the current text as its argument, and switches from main to it.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.et_search:
        backView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString(searchKeyArg, etSearch.getText().toString());
        if (searchFragment == null) {
          searchFragment = DiscoverSearchFragment.newInstance(args);
          switchFragment(mainFragment, searchFragment);
        } else {
          switchFragment(mainFragment, searchFragment);
        }
        break;
      case R.id.search_text:
        // The label check passes only while the label still reads the value set in onViewCreated.
        // The keyword is then posted untrimmed as DiscoverSearchData, with no blank check, unlike
        // startSearch.
        MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_SEARCH_COUNT.name());
        if (searchText.getText().toString().equals("搜索")) {
          if (voiceSearchActive) {
            voiceSearchActive = false;
          }
          backView.setVisibility(View.VISIBLE);
          Bundle args1 = new Bundle();
          args1.putString(searchKeyArg, etSearch.getText().toString());
          if (searchFragment == null) {
            searchFragment = DiscoverSearchFragment.newInstance(args1);
            switchFragment(mainFragment, searchFragment);
          } else {
            switchFragment(mainFragment, searchFragment);
          }
          DiscoverSearchData data = new DiscoverSearchData();
          data.setKeyword(etSearch.getText().toString());
          RxBus.getInstance().post(data);
        }
        break;
      case R.id.back_view:
        // Back hides itself and switches from the search fragment to main, building a new main
        // fragment first when that field is null.
        MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_BACK_ARROW.name());
        backView.setVisibility(View.GONE);
        if (searchFragment == null) {
          mainFragment = DiscoveryMainFragment.newInstance();
          switchFragment(searchFragment, mainFragment);
        } else {
          if (mainFragment != null) {
            switchFragment(searchFragment, mainFragment);
          } else {
            mainFragment = DiscoveryMainFragment.newInstance();
            switchFragment(searchFragment, mainFragment);
          }
        }
        break;
      case R.id.voiceImageView:
        startVoiceSearch();
        break;
    }
  }

  /**
   * 开始语音输入
   */
  private void startVoiceSearch() {
    // Without RECORD_AUDIO, the permission is requested and recognition starts only from the grant
    // callback; a denial shows an alert instead. With the permission already held, recognition
    // toggles at once and a different analytics event is logged.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
      RxPermissions.getInstance(getActivity())
              .request(Manifest.permission.RECORD_AUDIO)
              .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                  handlePermissionResult(result);
                }

                private void handlePermissionResult(final Boolean result) {
                  if (result) {
                    MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_VOICE_SEARCH.name());
                    voiceSearchActive = true;
                    toggleSpeechRecognition();
                  } else {
                    UIUtils.showAlert(getActivity(), "警告", "无法语音识别,获取麦克风权限失败。");
                  }
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  handlePermissionError(throwable);
                }

                private void handlePermissionError(final Throwable throwable) {
                }
              }, new Action0() {
                @Override
                public void call() {

                }
              });

    } else {
      voiceSearchActive = true;
      MobclickAgent.onEvent(getActivity(), MobileEvent.SPEECH_INPUT_BUTTON.name());
      toggleSpeechRecognition();
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // A hardware Enter key event, or the keyboard's search action when no Enter event arrives,
    // starts a search. Returning true in every case marks the action handled.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      startSearch();
    } else {
      switch (actionId) {
        case EditorInfo.IME_ACTION_SEARCH:
          startSearch();
          break;
        default:
          break;
      }
    }
    return true;
  }

  /**
   * 执行搜索
   */
  public void startSearch() {
    // The search count event is logged before the blank check, so blank attempts are counted too.
    MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_SEARCH_COUNT.name());
    // Blank input after trimming only shows a toast, with no fragment switch or bus event.
    // Otherwise the untrimmed text is posted as the keyword.
    if (StringUtils.trim(etSearch.getText().toString()).isEmpty()) {
      UIUtils.showToast(getActivity(), "请在搜索框中输入搜索关键字!");
    } else {
      backView.setVisibility(View.VISIBLE);
      Bundle args = new Bundle();
      args.putString(searchKeyArg, etSearch.getText().toString());
      if (searchFragment == null) {
        searchFragment = DiscoverSearchFragment.newInstance(args);
        switchFragment(mainFragment, searchFragment);
      } else {
        switchFragment(mainFragment, searchFragment);
      }
      DiscoverSearchData data = new DiscoverSearchData();
      data.setKeyword(etSearch.getText().toString());
      RxBus.getInstance().post(data);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPause, so analytics measures the time spent on this page.
    MobclickAgent.onPageStart(TAG);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
  }

  @Override
  public void onDestroyView() {
    // Destroys the recognizer created in onViewCreated, or recreated by releaseRecognizer, before
    // the view is torn down.
    if (speechRecognizer != null) {
      speechRecognizer.destroy();
      speechRecognizer = null;
    }
    super.onDestroyView();
  }

  @Override
  public MVPPresenter createPresenter() {
    // Uses the plain base presenter; onDataReceived below ignores its data.
    return new MVPBasePresenter();
  }

  @Override
  public void onDataReceived(Object data) {

  }

  ////////////////////////////////////////// 语音识别 ///////////////////////////////////////
  /**
   * 切换语音识别状态（开始-取消）
   */
  private void toggleSpeechRecognition() {
    // With the 'api' preference false, the default, each tap just calls startRecognition, which
    // launches a recognition activity, and recognizerState plays no part. With it true, the tap
    // acts on the state set by the listener callbacks. Trace: tap (0 to 2), onReadyForSpeech (3),
    // onBeginningOfSpeech (4), onEndOfSpeech (5), onResults or onError (0). A tap at 2, 3 or 5
    // cancels; a tap at 4 replaces the recognizer and marks state 5.
    boolean useAPI = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("api", false);
    if (useAPI) {
      switch (recognizerState) {
        // 当前需要做的动作是开始识别
        case 0:
          startRecognition();
          recognizerState = 2;
          break;
        // 当前需要做的动作是取消识别（识别返回前点击按钮）
        case 2:
          cancelRecognition();
          recognizerState = 0;
          break;
        // idle，识别还没有开始，取消
        case 3:
          cancelRecognition();
          recognizerState = 0;
          break;
        // 开始说话后点击按钮，释放识别器
        case 4:
          releaseRecognizer();
          recognizerState = 5;
          break;
        // speech，识别已经结束，取消
        case 5:
          cancelRecognition();
          recognizerState = 0;
          break;
      }
    } else {
      startRecognition();
    }
  }

  /**
   * 释放识别器
   */
  private void releaseRecognizer() {
    // Destroys the recognizer and builds a new one bound to the same service and listener, so the
    // field never points at a destroyed instance afterwards.
    speechRecognizer.destroy();
    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity(),
            new ComponentName(getActivity(), VoiceRecognitionService.class));
    speechRecognizer.setRecognitionListener(this);
  }

  /**
   * 取消识别
   */
  private void cancelRecognition() {
    speechRecognizer.cancel();
    recognizerState = 0;
  }

  /**
   * 开始识别（设置参数后开始识别）
   */
  private void startRecognition() {
    Intent intent = new Intent();
    putRecognizerParams(intent);
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Extra launch parameters from the 'args' preference are passed as one string extra; an unset
    // preference yields an empty string.
    String args = sharedPreferences.getString("args", "");
    if (args != null) {
      intent.putExtra("args", args);
    }
    // The same 'api' preference used by toggleSpeechRecognition picks the path. One path listens
    // in-process, after resetting lastSpeechEndTime so an old end time is not used for the wait.
    // The other starts an activity for the library's recognize action with request code 1, which
    // onActivityResult matches.
    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("api", false)) {
      lastSpeechEndTime = -1L;
      speechRecognizer.startListening(intent);
    } else {
      intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
      startActivityForResult(intent, 1);
    }
  }

  /**
   * 把用户设置的识别参数写入intent
   */
  public void putRecognizerParams(Intent intent) {
    // Every string preference below keeps only the text before its first comma, trimmed; for
    // example 'abc, def' becomes 'abc'. Empty results are skipped, except for infile, which is
    // passed even when empty. sample and prop go through Integer.parseInt, which throws
    // NumberFormatException on non-numeric text.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // tips_sound defaults to true, so the prompt sounds are attached unless it is turned off; the
    // extras carry raw resource ids.
    if (sharedPreferences.getBoolean("tips_sound", true)) {
      intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
      intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
      intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
      intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
      intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
    }
    if (sharedPreferences.contains("infile")) {
      String tmp = sharedPreferences.getString("infile", "").replaceAll(",.*", "").trim();
      intent.putExtra("infile", tmp);
    }
    if (sharedPreferences.getBoolean("outfile", false)) {
      intent.putExtra("outfile", "sdcard/outfile.pcm");
    }
    if (sharedPreferences.contains("sample")) {
      String tmp = sharedPreferences.getString("sample", "").replaceAll(",.*", "").trim();
      if (null != tmp && !"".equals(tmp)) {
        intent.putExtra("sample", Integer.parseInt(tmp));
      }
    }
    if (sharedPreferences.contains("language")) {
      String tmp = sharedPreferences.getString("language", "").replaceAll(",.*", "").trim();
      if (null != tmp && !"".equals(tmp)) {
        intent.putExtra("language", tmp);
      }
    }
    if (sharedPreferences.contains("nlu")) {
      String tmp = sharedPreferences.getString("nlu", "").replaceAll(",.*", "").trim();
      if (null != tmp && !"".equals(tmp)) {
        intent.putExtra("nlu", tmp);
      }
    }

    if (sharedPreferences.contains("vad")) {
      String tmp = sharedPreferences.getString("vad", "").replaceAll(",.*", "").trim();
      if (null != tmp && !"".equals(tmp)) {
        intent.putExtra("vad", tmp);
      }
    }
    if (sharedPreferences.contains("prop")) {
      String tmp = sharedPreferences.getString("prop", "").replaceAll(",.*", "").trim();
      if (null != tmp && !"".equals(tmp)) {
        intent.putExtra("prop", Integer.parseInt(tmp));
      }
    }
  }

  @Override
  public void onReadyForSpeech(Bundle params) {
    // The listener callbacks move recognizerState forward: ready 3, speech begun 4, speech ended
    // 5. onResults and onError return it to 0.
    recognizerState = 3;
  }

  @Override
  public void onBeginningOfSpeech() {
    recognizerState = 4;
  }

  @Override
  public void onRmsChanged(float rmsdB) {

  }

  @Override
  public void onBufferReceived(byte[] buffer) {

  }

  @Override
  public void onEndOfSpeech() {
    // Recorded so onResults can log how long the final result took to arrive after speech ended.
    lastSpeechEndTime = System.currentTimeMillis();
    recognizerState = 5;
  }

  @Override
  public void onError(int error) {
    // Any error resets the state to idle, so the next tap starts a new recognition. A listed code
    // shows its text followed by the code, e.g. ERROR_NETWORK ends in ':2'. Codes not listed, such
    // as ERROR_NETWORK_TIMEOUT, give a toast of just ':' and the code.
    recognizerState = 0;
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
      case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
        sb.append("引擎忙");
        break;
      case SpeechRecognizer.ERROR_SERVER:
        sb.append("服务端错误");
        break;
    }
    sb.append(":" + error);
    UIUtils.showToast(getActivity(), sb.toString());
  }

  @Override
  public void onResults(Bundle results) {
    // While lastSpeechEndTime is -1 the difference is the full clock time, far over one minute, so
    // no wait note is logged.
    long end2finish = System.currentTimeMillis() - lastSpeechEndTime;
    recognizerState = 0;
    ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
    String strEnd2Finish = "";
    // A wait under 60000 ms is logged as, e.g., "(waited 850ms)".
    if (end2finish < 60 * 1000) {
      strEnd2Finish = "(waited " + end2finish + "ms)";
      logMessage(strEnd2Finish);
    }
    if (nbest != null) {
      // Only the first candidate is used, and it replaces the box text.
      recognizedText = nbest.get(0);
      etSearch.setText(recognizedText);
      etSearch.setSelection(etSearch.getText().length());
    }
  }

  @Override
  public void onPartialResults(Bundle partialResults) {
    ArrayList<String> nbest = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
    if (nbest.size() > 0) {
      // Partial results replace the whole box text, as onResults does.
      etSearch.setText(nbest.get(0));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
      // Request code 1 is the one startRecognition uses for the activity path. The returned extras
      // are handled like a listener result, so the top candidate fills the box; cancelled or other
      // results are ignored.
      onResults(data.getExtras());
    }
  }

  @Override
  public void onEvent(int eventType, Bundle params) {
    switch (eventType) {
      // 引擎切换
      case 12:
        // Engine type 0 is logged as online, any other value as offline.
        int engineType = params.getInt("engine_type");
        logMessage("*引擎切换至" + (engineType == 0 ? "在线" : "离线"));
        break;
      // 错误事件
      case 11:
        // Concatenating with an empty string turns a missing reason into the text null instead of
        // failing.
        String error = "" + params.get("reason");
        logMessage("EVENT_ERROR, " + error);
        break;
    }
  }

  //////////////////////////////////////辅助函数 //////////////////////////////////////
  private final RsLogger logger = RsLoggerManager.getLogger();

  /**
   * All recognition diagnostics go to the debug log under TAG rather than to the screen.
   */
  private void logMessage(String message) {
    logger.debug(TAG, message);
  }

  /**
   * Runs pending transactions first so isAdded reflects earlier commits; otherwise a fragment
   * whose add is still pending could be added twice. First use adds toFragment to
   * rl_data_container and later uses only show it, so both child fragments stay alive and keep
   * their state. commitAllowingStateLoss lets the switch commit even after state is saved,
   * accepting that such a change may be lost on restore.
   */
  public void switchFragment(MVPBaseFragment fromFragment, MVPBaseFragment toFragment) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    getChildFragmentManager().executePendingTransactions();
    if (!toFragment.isAdded()) {
      transaction.hide(fromFragment).add(R.id.rl_data_container, toFragment).commitAllowingStateLoss();
    } else {
      transaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
    }
  }

  /**
   * Hides the soft keyboard, then replaces whatever occupies rl_data_container; onViewCreated uses
   * it once to install the main fragment.
   */
  private void replaceChildFragment(Fragment fragment) {
    hideSoftKeyboard();

    getChildFragmentManager().beginTransaction().replace(R.id.rl_data_container, fragment).commitAllowingStateLoss();
  }
}
