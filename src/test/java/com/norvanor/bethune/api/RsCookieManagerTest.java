/*
 * Checks that RsCookieManager keeps the session id set by the app's host and sends it with later
 * calls. It also checks that a sid set by any other host is ignored. Each test first clears the
 * stored cookie, so a session left by an earlier test cannot make it pass.
 */
package com.norvanor.bethune.api;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RsCookieManagerTest {

    @Test
    public void theSessionCookieSetAtRegisterIsKeptAndSentWithTheNextCall() {
        RsCookieManager.clearCookie();
        String phone = AccountsTestSupport.freshPhone();
        Map<String, String> codeRequest = new HashMap<>();
        codeRequest.put("phone", phone);
        // Registering needs the code that the server issues for this phone; lastCode reads that
        // code back after this request.
        RestClientFactory.getRestClient().requestSmsCode(codeRequest).subscribe(new BaseSubscriber<Boolean>() {});
        Map<String, Object> register = new HashMap<>();
        register.put("phone", phone);
        register.put("password", "secret1");
        register.put("code", AccountsTestSupport.lastCode(phone));

        // The register answer's Set-Cookie carries the new sid, which the cookie manager records.
        // The check that follows needs it to start with "sid=".
        RestClientFactory.getRestClient().register(register).subscribe(new BaseSubscriber<User>() {});

        assertTrue(RsCookieManager.getCookie().startsWith("sid="));
        final UserSummary[] summary = new UserSummary[1];
        RestClientFactory.getRestClient().getUserSummary().subscribe(new BaseSubscriber<UserSummary>() {
            @Override
            public void onSuccess(UserSummary data) {
                summary[0] = data;
            }
        });
        // summary is set only if onSuccess ran within subscribe, so null here means the sid was
        // not sent or the server did not accept it.
        assertNotNull(summary[0]);
    }

    /** A response from another host that sets its own "sid" leaves the app's session id alone. */
    @Test
    public void anotherHostsSidIsNotTakenAsTheSession() throws IOException {
        RsCookieManager.clearCookie();
        Map<String, List<String>> foreign = new HashMap<>();
        foreign.put("Set-Cookie", Collections.singletonList("sid=foreign; Path=/"));

        // put is what a connection calls with the response headers; for a URI on another host the
        // stored cookie must stay empty.
        RsCookieManager.getInstance().put(URI.create("http://other.example/x"), foreign);

        assertEquals("", RsCookieManager.getCookie());
        Map<String, List<String>> mine = new HashMap<>();
        mine.put("Set-Cookie", Collections.singletonList("sid=mine; Path=/"));
        RsCookieManager.getInstance().put(URI.create("http://" + AppConfig.host + "/app/x"), mine);
        // Only the name=value pair is kept, without the Path attribute.
        assertEquals("sid=mine", RsCookieManager.getCookie());
    }
}
