/*
 * Checks how BaseSubscriber routes failed calls: a wrong-password login and a summary call made
 * without a session. Each reaches onError once and then onFinally once with the same throwable.
 * Recorder logs every callback in the order it arrives. The calls finish within subscribe, because
 * these tests run io work at once.
 */
package com.norvanor.bethune.api;

import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.exception.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /** Records what the base hands to a subclass. */
    static class Recorder<T> extends BaseSubscriber<T> {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            calls.add("success");
        }

        @Override
        public void onError(Throwable e) {
            calls.add(e);
            super.onError(e);
        }

        @Override
        public void onFinally(Throwable error) {
            calls.add("finally:" + error);
        }
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithTheServersMessageAndFinallyOnce() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "13900000001");
        map.put("password", "wrong-password");
        Recorder<User> recorder = new Recorder<>();

        RestClientFactory.getRestClient().login(map).subscribe(recorder);

        // Exactly two entries means onSuccess never ran: first the error, then finally with that
        // same error.
        assertEquals(2, recorder.calls.size());
        ServerException error = (ServerException) recorder.calls.get(0);
        assertEquals("手机号或密码错误", error.getMessage());
        assertEquals("finally:" + error, recorder.calls.get(1));
    }

    @Test
    public void aCallWithoutSessionEndsInNotLoginException() {
        // Dropping the stored cookie removes the session, so the server rejects the summary call
        // as not logged in.
        RsCookieManager.clearCookie();
        Recorder<UserSummary> recorder = new Recorder<>();

        RestClientFactory.getRestClient().getUserSummary().subscribe(recorder);

        assertTrue(recorder.calls.get(0) instanceof NotLoginException);
        assertEquals(2, recorder.calls.size());
    }
}
