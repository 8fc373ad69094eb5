package com.norvanor.bethune.api;

import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.ui.user.AccountsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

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
        RestClientFactory.getRestClient().requestSmsCode(codeRequest).subscribe(new BaseSubscriber<Boolean>() {});
        Map<String, Object> register = new HashMap<>();
        register.put("phone", phone);
        register.put("password", "secret1");
        register.put("code", AccountsTestSupport.lastCode(phone));

        RestClientFactory.getRestClient().register(register).subscribe(new BaseSubscriber<User>() {});

        assertTrue(RsCookieManager.getCookie().startsWith("sid="));
        final UserSummary[] summary = new UserSummary[1];
        RestClientFactory.getRestClient().getUserSummary().subscribe(new BaseSubscriber<UserSummary>() {
            @Override
            public void onSuccess(UserSummary data) {
                summary[0] = data;
            }
        });
        assertNotNull(summary[0]);
    }
}
