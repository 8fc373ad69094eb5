package stubserver;

import com.google.gson.JsonObject;

/** Time passing for a membership the stand-in holds, in the chat's tests: its end comes the given days nearer. */
public final class Membership {

    private Membership() {
    }

    public static void daysPass(StubServer s, long userId, int days) {
        JsonObject user = s.store.user(userId);
        user.addProperty("_expireDate", Store.longOf(user, "_expireDate") - days * 86400000L);
    }
}
