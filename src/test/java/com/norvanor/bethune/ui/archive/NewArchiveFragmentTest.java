package com.norvanor.bethune.ui.archive;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.SimpleMqttCallback;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.ui.MainActivity;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewArchiveFragmentTest {

    @Test
    public void theArchiveTabShowsTheFamilyAndAnArchiveChangedMessageReloadsIt() throws Exception {
        ArchiveTestSupport.motherAndBaby();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_archive).performClick();
        idle();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.rv_carouse_indicator);
        int shown = strip.getAdapter().getItemCount();

        // the family changes elsewhere (another device); the server says so over MQTT
        JsonObject baby = new JsonObject();
        baby.addProperty("role", "2");
        baby.addProperty("name", "二宝");
        baby.addProperty("birth", System.currentTimeMillis() / 1000 - 3 * ArchiveTestSupport.DAY);
        RestClientFactory.getApi().postPersonInfo(baby).toBlocking().first();
        // the message as the MQTT client hands it on (the connection itself is the chat's)
        MqttConnection.createInstance(main, String.valueOf(UserManager.getInstance().getUserId()), "");
        new SimpleMqttCallback(main).messageArrived("/app/notify/updateConfigure", new MqttMessage("{}".getBytes()));
        idle();
        assertEquals(shown + 1, strip.getAdapter().getItemCount());
    }
}
