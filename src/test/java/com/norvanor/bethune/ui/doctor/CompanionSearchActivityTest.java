/*
 * Checks both voice-input paths of CompanionSearchActivity, chosen by the boolean "api" in the
 * default shared preferences. With true, the screen's own SpeechRecognizer listens and Robolectric
 * triggers its results. With false, an activity for the recognize-speech action is started and its
 * result is fed back. Either way, the heard words must land in the search box.
 */
package com.norvanor.bethune.ui.doctor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanionSearchActivityTest {

    /**
     * Shapes the results as a recognizer delivers them: a RESULTS_RECOGNITION list holding one
     * phrase; the same bundle serves the listener's onResults and the result intent's extras.
     */
    private static Bundle heard(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        return results;
    }

    @Test
    public void voiceSearchFillsTheBoxThroughTheRecognizerOrItsScreen() {
        AccountsTestSupport.loginNewAccount();
        // Granting RECORD_AUDIO up front keeps the voice click from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // from its manifest entry
        CompanionSearchActivity screen = Robolectric.buildActivity(CompanionSearchActivity.class).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.et_search);

        // the "api" setting: the screen's own recognizer listens
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("api", true).commit();
        screen.findViewById(R.id.voiceImageView).performClick();
        // The latest recognizer is the one the click created, so its listener receives the
        // results.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("叶酸"));
        shadowOf(Looper.getMainLooper()).idle();
        // startsWith allows extra text after the phrase.
        assertTrue(box.getText().toString().startsWith("叶酸"));

        // without it: the speech screen is asked, and its answer fills the box
        box.setText("");
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("api", false).commit();
        screen.findViewById(R.id.voiceImageView).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.baidu.action.RECOGNIZE_SPEECH", asked.getAction());
        // The action must resolve to an activity in the package manager.
        assertNotNull(asked.resolveActivity(screen.getPackageManager()));
        // receiveResult hands the answer to the screen's onActivityResult with RESULT_OK, carrying
        // the 孕吐 phrase.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(heard("孕吐")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.getText().toString().startsWith("孕吐"));
    }
}
