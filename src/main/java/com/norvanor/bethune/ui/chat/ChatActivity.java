package com.norvanor.bethune.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;

/**
 * Hosts the chat with one companion (ChatDoctorFragment; without "key_companion_id" the user's own
 * doctor). A recorded video (request 300, extra "path") is handed to the fragment to send, and a
 * speech recognition result (request 1) to its recognition listener.
 */
public class ChatActivity extends AppCompatActivity {

    private ChatDoctorFragment chatFragment;

    public static void start(int companionId, Context context) {
        startWithSource(companionId, 0, context);
    }

    public static void start(Context context, int companionId) {
        startWithSource(companionId, 0, context);
    }

    public static void startWithSource(int companionId, int source, Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("key_companion_id", companionId);
        intent.putExtra("source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (savedInstanceState == null) {
            chatFragment = (ChatDoctorFragment) ChatDoctorFragment.newDoctorInstance(
                    getIntent().getIntExtra("key_companion_id",
                            UserManager.getInstance().getCompanion2().getId().intValue()));
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
        } else {
            chatFragment = (ChatDoctorFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        routeResult(chatFragment, requestCode, resultCode, data);
    }

    /** The chat's results that come to its host (the fragment starts them from the activity). */
    public static void routeResult(ChatDoctorFragment chatFragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == 300 && resultCode == RESULT_OK && data != null && data.getStringExtra("path") != null) {
            chatFragment.sendVideoMessage(data.getStringExtra("path"));
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            chatFragment.onResults(data.getExtras());
        }
    }
}
