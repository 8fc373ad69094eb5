/*
 * Registers the account endpoints on the StubServer and keeps each account as a JsonObject in the
 * shared Store, with passwords and pending verify codes held apart in Store maps that are written
 * inside synchronized(st). A typical request validates the phone with phone(), spends a code with
 * checkCode(), finds or makes the user (newUser), and ends in signIn(), which opens a session and
 * answers with view(). view() and stage() decide what the app sees: fields starting with "_" stay
 * on the server, and stage tells the app which setup step is still open. The summary, pregnancy
 * status and doctor choice handlers write the same user object that the login handlers return.
 * Nothing answers until register() has been called.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.NOT_FOUND;

/**
 * Accounts: verify codes, register, logins, logout, password reset, phone binding, the user's
 * profile and summary, and the doctors (companions) a user chooses from.
 */
class Accounts {
    /**
     * The server the handlers are registered on, and its store, which every handler here reads and
     * writes.
     */
    private final StubServer s;
    private final Store st;

    Accounts(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    /**
     * Every handler on s.open is one that never calls r.user(); every handler that does call it is
     * on s.route.
     */
    void register() {
        s.open("POST", "/app/ns/service/verifyCode/send/sms", r -> sendCode(r, "sms"));
        s.open("POST", "/app/ns/service/verifyCode/send/voice", r -> sendCode(r, "voice"));
        s.open("POST", "/app/ns/account/register", this::registerAccount);
        s.open("POST", "/app/login", this::login);
        s.open("POST", "/app/ns/user/loginByVerifyCode", this::loginByCode);
        s.open("POST", "/app/ns/user/loginByDeviceId/{deviceId}/companion/{companionId}", this::loginByDevice);
        s.open("POST", "/app/ns/user/loginByWeiAccessToken", r -> noThirdParty());
        s.open("POST", "/app/ns/user/loginByAccessToken", r -> noThirdParty());
        s.open("POST", "/app/ns/user/transformAnonymousByWx", r -> noThirdParty());
        s.open("POST", "/app/ns/user/transformAnonymousByQQ", r -> noThirdParty());
        s.open("POST", "/app/ns/user/transformAnonymousBySms", this::transformBySms);
        s.open("POST", "/app/ns/service/resetPassword", this::resetPassword);
        // The same companion list is served on an open path and on a routed one.
        s.open("GET", "/app/ns/{subject}/companionList", r -> companions(r.var("subject")));
        s.route("GET", "/app/s/{subject}/companionList", r -> companions(r.var("subject")));
        s.route("GET", "/app/companion/{companionId}", r -> companion(r.var("companionId")));
        s.route("POST", "/app/companion/association", this::chooseDoctor);
        s.route("GET", "/app/s/confirmbox", r -> {
            // Keeps the request's parameters as a row under the user and answers with no data.
            st.add("confirmbox", r.user(), toJson(r.params));
            return null;
        });
        s.route("POST", "/app/user/logout", this::logout);
        s.route("POST", "/app/user/account/phone", this::bindPhone);
        s.route("POST", "/app/initUserProfile", this::updateProfile);
        s.route("POST", "/app/userProfile", this::updateProfile);
        s.route("POST", "/app/initUserStatusTime", r -> {
            JsonObject u = st.user(r.user());
            setStatus(u, r.params);
            return view(u);
        });
        s.route("GET", "/app/user/summary", r -> summary(r.user()));
        s.route("POST", "/app/user/summary", this::savePregnancy);
        s.route("POST", "/app/user/app/info/updateDeviceId", r -> {
            // The leading "_" keeps the device id out of view(); loginByDevice finds accounts by
            // this field.
            st.user(r.user()).addProperty("_deviceId", r.need("deviceId"));
            return null;
        });
        s.route("POST", "/app/msg/token/push", r -> {
            // Stored with a leading "_", so the push token never reaches the app through view().
            st.user(r.user()).add("_token", toJson(r.params));
            return "ok";
        });
    }

    // ---------------------------------------------------------------- codes

    private Object sendCode(Req r, String how) {
        // Only a password-reset request needs a registered phone. A new code replaces any earlier
        // one for the phone, so only the latest works; it is printed to the server output instead
        // of being sent.
        String phone = phone(r.str("phone"));
        if ("resetPassword".equals(r.str("from")) && st.userBy("phone", phone) == null) {
            throw new Fail(BAD_REQUEST, "该手机号尚未注册");
        }
        String code = st.newCode();
        synchronized (st) {
            st.codes.put(phone, code);
        }
        s.print(how + " code for " + phone + ": " + code);
        return true;
    }

    /** Takes the phone's last code if it is the one given; a wrong or missing code is refused. */
    private void checkCode(String phone, String code) {
        // The match and the removal sit in one synchronized block, so a code works once. A wrong
        // code leaves the sent one in place for another try. Only the given code is trimmed: "
        // 123456 " matches a sent "123456".
        synchronized (st) {
            String sent = st.codes.get(phone);
            if (code == null || sent == null || !sent.equals(code.trim())) {
                throw new Fail(BAD_REQUEST, "验证码错误");
            }
            st.codes.remove(phone);
        }
    }

    static String phone(String p) {
        // After trimming it must be 1 and ten more digits, eleven in all: "10000000000" passes,
        // "+8610000000000" fails. The trimmed form is returned so lookups match what is stored.
        if (p == null || !p.trim().matches("1\\d{10}")) {
            throw new Fail(BAD_REQUEST, "手机号格式不正确");
        }
        return p.trim();
    }

    private static String code(Req r) {
        // The code may arrive as smsVerifyCode, code or verifyCode, taken in that order; null when
        // none is given, which checkCode refuses.
        return r.str("smsVerifyCode") != null ? r.str("smsVerifyCode") : r.str("code") != null ? r.str("code") : r.str("verifyCode");
    }

    private Object noThirdParty() {
        throw new Fail(BAD_REQUEST, "暂不支持第三方登录");
    }

    // ---------------------------------------------------------------- logins

    private Object registerAccount(Req r) {
        String phone = phone(r.str("phone"));
        String password = password(r.str("password"));
        // Checked before checkCode, so a phone that is already taken does not spend its code.
        if (st.userBy("phone", phone) != null) {
            throw new Fail(BAD_REQUEST, "该手机号已注册");
        }
        checkCode(phone, code(r));
        JsonObject u = newUser();
        u.addProperty("phone", phone);
        synchronized (st) {
            // Passwords live in st.passwords by user id, not on the user object, so view() never
            // shows them.
            st.passwords.put(u.get("id").getAsLong(), password);
        }
        return signIn(r, u);
    }

    private Object login(Req r) {
        String phone = phone(r.str("phone"));
        JsonObject u = st.userBy("phone", phone);
        // Without a password this is a code login, and an unregistered phone is refused only after
        // its code is spent. With one, an unknown phone and a wrong password give the same
        // PWD_WRONG answer.
        if (r.str("password") == null) {
            checkCode(phone, code(r));
            if (u == null) {
                throw new Fail(BAD_REQUEST, "该手机号尚未注册");
            }
            return signIn(r, u);
        }
        String pw = u == null ? null : st.passwords.get(u.get("id").getAsLong());
        if (pw == null || !pw.equals(r.str("password"))) {
            throw new Fail(StubServer.PWD_WRONG, "手机号或密码错误");
        }
        return signIn(r, u);
    }

    /** Logs in by phone and code; a phone not yet known gets a new account. */
    private Object loginByCode(Req r) {
        String phone = phone(r.str("phone"));
        checkCode(phone, code(r));
        JsonObject u = st.userBy("phone", phone);
        if (u == null) {
            u = newUser();
            u.addProperty("phone", phone);
        }
        return signIn(r, u);
    }

    /** The device's account (made on first use) with the chosen doctor and the stage details. */
    private Object loginByDevice(Req r) {
        // The device id is taken raw from the path. Each call sets the doctor and the status
        // again, even for an existing account.
        String device = r.vars.get("deviceId");
        JsonObject u = st.userBy("_deviceId", device);
        if (u == null) {
            u = newUser();
            u.addProperty("_deviceId", device);
        }
        setCompanion(u, r.var("companionId"));
        setStatus(u, r.params);
        return signIn(r, u);
    }

    /** Gives the logged-in anonymous (device) account a phone, after its code. */
    private Object transformBySms(Req r) {
        // Without a session this is a plain code login. If the phone already belongs to another
        // account, that account is signed in and the current one is left as it is.
        Long id = st.userOfSession(r.sid);
        if (id == null) {
            return loginByCode(r);
        }
        String phone = phone(r.str("phone"));
        checkCode(phone, code(r));
        JsonObject other = st.userBy("phone", phone);
        if (other != null && other.get("id").getAsLong() != id) {
            return signIn(r, other);
        }
        JsonObject u = st.user(id);
        u.addProperty("phone", phone);
        return signIn(r, u);
    }

    private Object signIn(Req r, JsonObject u) {
        // The new session id and the user id go back on the request as r.newSid and r.userId; the
        // answer is the user's view.
        r.newSid = st.openSession(u.get("id").getAsLong());
        r.userId = u.get("id").getAsLong();
        return view(u);
    }

    private Object logout(Req r) {
        st.closeSession(r.sid);
        return true;
    }

    private Object resetPassword(Req r) {
        // The password is checked before the code, so a bad password does not spend it; an unknown
        // phone is refused only after the code is spent.
        String phone = phone(r.str("phone"));
        String password = password(r.str("password"));
        checkCode(phone, code(r));
        JsonObject u = st.userBy("phone", phone);
        if (u == null) {
            throw new Fail(BAD_REQUEST, "该手机号尚未注册");
        }
        synchronized (st) {
            st.passwords.put(u.get("id").getAsLong(), password);
        }
        return "ok";
    }

    private Object bindPhone(Req r) {
        String phone = phone(r.str("phone"));
        // the phone the account has just signed in with by its code needs no code again
        if (code(r) != null || !phone.equals(Store.strOf(st.user(r.user()), "phone"))) {
            // A code that is given is always checked, even for the account's current phone.
            checkCode(phone, code(r));
        }
        JsonObject other = st.userBy("phone", phone);
        // Refused only when another account holds the phone; binding the account's own phone again
        // is allowed.
        if (other != null && other.get("id").getAsLong() != r.user()) {
            throw new Fail(BAD_REQUEST, "该手机号已绑定其他账号");
        }
        JsonObject u = st.user(r.user());
        u.addProperty("phone", phone);
        // An optional password follows the same 6 to 20 rule as at registration.
        if (r.str("password") != null) {
            synchronized (st) {
                st.passwords.put(r.user(), password(r.str("password")));
            }
        }
        return view(u);
    }

    static String password(String p) {
        // Length is counted in Java chars; null is refused like a short password.
        if (p == null || p.length() < 6 || p.length() > 20) {
            throw new Fail(BAD_REQUEST, "密码必须在6到20位之间");
        }
        return p;
    }

    // ---------------------------------------------------------------- users

    private JsonObject newUser() {
        // id and userId carry the same value; createdAt is in milliseconds. The user is in
        // st.users before Family.ensureSelf gets it.
        JsonObject u = new JsonObject();
        long id = st.nextId();
        u.addProperty("id", id);
        u.addProperty("userId", id);
        u.addProperty("createdAt", System.currentTimeMillis());
        synchronized (st) {
            st.users.put(id, u);
        }
        Family.ensureSelf(st, u);
        return u;
    }

    /** The user as the app's User model reads it: stored fields without the "_" ones, and its stage. */
    static JsonObject view(JsonObject u) {
        // stage is added last, so it replaces any stored field of that name.
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                v.add(e.getKey(), e.getValue());
            }
        }
        v.addProperty("stage", stage(u));
        return v;
    }

    /** 3: pregnancy status still to give; 2: doctor still to choose; 0: done. */
    static int stage(JsonObject u) {
        // The status check comes first: status 0 gives 3 even with a doctor chosen; status 1 with
        // no companion gives 2; status 1 with a companion object gives 0.
        if (Store.intOf(u, "status") == 0) {
            return 3;
        }
        if (!u.has("companion") || u.get("companion").isJsonNull()) {
            return 2;
        }
        return 0;
    }

    /** Keeps the pregnancy status and its dates on the user and on the user's own archive. */
    void setStatus(JsonObject u, Map<String, String> p) {
        // A non-empty value is parsed as a double and cut to a long: "28" and "28.9" both give 28.
        // A missing or empty value leaves the stored one.
        for (String f : new String[]{"status", "cycle", "duration", "lastMenstruation", "expectChildBirthTime", "babyBirth"}) {
            if (p.get(f) != null && !p.get(f).isEmpty()) {
                u.addProperty(f, (long) Double.parseDouble(p.get(f)));
            }
        }
        // Runs after the loop, so a status of 3 sent in the same call already counts for the
        // baby's sex.
        if (p.get("sex") != null && Store.intOf(u, "status") == 3) {
            u.addProperty("babySex", (long) Double.parseDouble(p.get("sex")));
        }
        Family.statusChanged(st, u);
    }

    private Object updateProfile(Req r) {
        JsonObject u = st.user(r.user());
        for (String f : new String[]{"name", "birth", "phone1", "nickName"}) {
            if (r.str(f) != null) {
                u.addProperty(f, r.str(f));
            }
        }
        if (r.str("birth") != null) {
            // User.birth travels as "yyyy-MM-dd", User.birthday as milliseconds
            try {
                // Parsed at midnight in the server's default time zone.
                u.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(r.str("birth")).getTime());
            } catch (ParseException e) {
                throw new Fail(BAD_REQUEST, "生日格式不正确");
            }
        }
        if (r.str("sex") != null) {
            u.addProperty("sex", r.num("sex", 0));
        }
        // Only a status above 0 is kept; a missing or non-numeric one reads as -1 here and is
        // skipped.
        if (r.str("pregnantStatus") != null && r.num("pregnantStatus", -1) > 0) {
            u.addProperty("status", r.num("pregnantStatus", 0));
        }
        byte[] photo = r.files.get("photoFile");
        if (photo != null) {
            // The photo is kept with st.putFile, and what that returns becomes the avatar.
            u.addProperty("avatar", st.putFile(photo));
        }
        Family.profileChanged(st, u);
        return view(u);
    }

    // ---------------------------------------------------------------- summary

    static JsonObject summary(Store st, long userId) {
        JsonObject u = st.user(userId);
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        // The user is a member while _expireDate lies ahead. userStatus is 2 for a member,
        // otherwise 1 with a phone and 0 without.
        long expire = Store.longOf(u, "_expireDate");
        boolean vip = expire > now;
        o.addProperty("userId", userId);
        o.addProperty("needPregnant", Store.intOf(u, "status") == 0);
        o.addProperty("leftUrgentCard", Store.intOf(u, "_leftUrgentCard"));
        o.addProperty("leftFreeCard", 0);
        o.addProperty("userStatus", vip ? 2 : Store.strOf(u, "phone") != null ? 1 : 0);
        // Days are rounded up: 1 ms left gives 1, 86,400,000 ms gives 1, 86,400,001 ms gives 2.
        o.addProperty("leftDay", vip ? (int) ((expire - now + 86399999L) / 86400000L) : 0);
        if (expire > 0) {
            o.addProperty("expireDate", expire);
        }
        // The open request of type 0 and the open one of type 1. An inbox message counts as a
        // reply only when its doctorId is not 1 and it was made no earlier than the type 0
        // request.
        JsonObject urgent = st.row("urgentRequests", userId, "open", true, "requestType", 0);
        JsonObject free = st.row("urgentRequests", userId, "open", true, "requestType", 1);
        // urgent: 1 once the doctor has replied to the open urgent request; until then the user waits
        boolean replied = false;
        for (JsonObject m : st.rows("messages", userId, "inboxMsg", true)) {
            replied |= urgent != null && Store.longOf(m, "doctorId") != 1 && Store.longOf(m, "createdAt") >= Store.longOf(urgent, "createdAt");
        }
        o.addProperty("isUrgent", replied ? 1 : 0);
        o.addProperty("isUrgentOrWatingDoctor", urgent != null || free != null ? 1 : 0);
        o.addProperty("isInFreeRequest", free != null ? 1 : 0);
        // seconds, as the app reads it
        o.addProperty("lastUrgentTime", urgent != null ? Store.longOf(urgent, "createdAt") / 1000 : 0);
        // 1: urgent help can be asked for, 2: the doctors are busy (with the message to show), 0: off
        JsonObject urgentConfig = st.data("packages.json").getAsJsonObject().getAsJsonObject("urgentConfig");
        // Both values come from the urgentConfig object of packages.json.
        o.addProperty("urgentEnable", Store.intOf(urgentConfig, "enable"));
        o.addProperty("urgentComment", Store.strOf(urgentConfig, "comment"));
        // when each part of the user's data last changed, in seconds
        o.addProperty("recordTime", lastChange(st, userId, "records"));
        o.addProperty("historyTime", Math.max(lastChange(st, userId, "diseaseHistory"), lastChange(st, userId, "pregnantHistory")));
        o.addProperty("pregnantUpdateTime", lastChange(st, userId, "persons"));
        o.addProperty("syncTime", System.currentTimeMillis() / 1000);
        // changes whenever the chat bar's text does
        o.addProperty("statusNotificationLastModified", Records.navStatus(st, userId).get("text").getAsString().hashCode());
        // the pregnancy state as the old pregnancy screen reads it (data.vo.MedicalPregnant), dates in milliseconds
        o.addProperty("status", Store.intOf(u, "status"));
        // Each pair maps a stored field to the name this summary uses; fields that are missing or
        // null are left out.
        String[][] names = {{"expectChildBirthTime", "expectedChildBirthDate"}, {"lastMenstruation", "lastMenstruationDate"},
                {"cycle", "menstruationPeriod"}, {"duration", "menstruationDuration"}, {"babyBirth", "babyBirth"},
                {"babySex", "babySex"}, {"readyPregnantDate", "readyPregnantDate"}, {"menstrualRegularity", "menstrualRegularity"},
                {"mature", "mature"}, {"birthWeight", "birthWeight"}, {"feedMethod", "feedMethod"}};
        for (String[] n : names) {
            if (u.has(n[0]) && !u.get(n[0]).isJsonNull()) {
                o.add(n[1], u.get(n[0]));
            }
        }
        return o;
    }

    /**
     * The old pregnancy screen's save: the status and the fields of its panel, dates as
     * "yyyy-MM-dd", yes/no as 1/0. Kept where the stage choice keeps them; answers the summary.
     */
    private Object savePregnancy(Req r) {
        // Dates become millisecond strings so setStatus can parse them; a missing date becomes
        // null, which setStatus skips. A missing status reads as 0. The answer is the summary, not
        // the user.
        JsonObject u = st.user(r.user());
        Map<String, String> p = new HashMap<>();
        p.put("status", String.valueOf(r.num("status", 0)));
        p.put("expectChildBirthTime", millis(r.str("expectedChildBirthDate")));
        p.put("lastMenstruation", millis(r.str("lastMenstruationDate")));
        p.put("babyBirth", millis(r.str("babyBirth")));
        if (r.str("menstruationPeriod") != null) {
            p.put("cycle", String.valueOf(r.num("menstruationPeriod", 0)));
        }
        if (r.str("babySex") != null) {
            p.put("sex", String.valueOf(r.num("babySex", 0)));
        }
        if (r.str("readyPregnantDate") != null) {
            // Set straight on the user, not through setStatus.
            u.addProperty("readyPregnantDate", Long.parseLong(millis(r.str("readyPregnantDate"))));
        }
        for (String f : new String[]{"menstrualRegularity", "mature"}) {
            if (r.str(f) != null) {
                // Only 1 gives true; any other number gives false.
                u.addProperty(f, r.num(f, 0) == 1);
            }
        }
        for (String f : new String[]{"birthWeight", "feedMethod"}) {
            if (r.str(f) != null) {
                u.addProperty(f, r.num(f, 0));
            }
        }
        setStatus(u, p);
        return summary(st, r.user());
    }

    /**
     * Null passes through as null; text not in "yyyy-MM-dd" is refused.
     */
    private static String millis(String date) {
        if (date == null) {
            return null;
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
        } catch (ParseException e) {
            throw new Fail(BAD_REQUEST, "日期格式不正确");
        }
    }

    private static long lastChange(Store st, long userId, String table) {
        long last = 0;
        for (JsonObject row : st.rows(table, userId)) {
            last = Math.max(last, Math.max(Store.longOf(row, "createdAt"), Store.longOf(row, "updatedAt") * 1000));
        }
        return last / 1000;
    }

    private Object summary(long userId) {
        return summary(st, userId);
    }

    // ---------------------------------------------------------------- companions

    /** The doctors of one subject (1 pediatrics, 2 obstetrics and gynecology), from data/companions.json. */
    private Object companions(long subject) {
        // The subject is looked up as a string key: 1 reads "1". An unknown subject gives an empty
        // list.
        JsonElement list = st.data("companions.json").getAsJsonObject().get(String.valueOf(subject));
        return list == null ? new JsonArray() : list;
    }

    JsonObject companion(long id) {
        // Searches every subject's list; the first doctor with the id wins, and no match fails
        // with NOT_FOUND.
        for (Map.Entry<String, JsonElement> e : st.data("companions.json").getAsJsonObject().entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                if (c.getAsJsonObject().get("id").getAsLong() == id) {
                    return c.getAsJsonObject();
                }
            }
        }
        throw new Fail(NOT_FOUND, "医生不存在");
    }

    private void setCompanion(JsonObject u, long id) {
        // Parsing the text again gives the user its own doctor object, so later changes to the
        // user do not reach the data file's object.
        u.add("companion", new com.google.gson.JsonParser().parse(companion(id).toString()));
        u.addProperty("companionId", id);
    }

    private Object chooseDoctor(Req r) {
        JsonObject u = st.user(r.user());
        // Without selectedCompanionId the doctor stays as it was.
        if (r.str("selectedCompanionId") != null) {
            setCompanion(u, r.num("selectedCompanionId", 0));
        }
        return view(u);
    }

    /** Request parameters as a JSON object: numbers and true/false typed, the rest text. */
    static JsonObject toJson(Map<String, String> params) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            // An optional minus, then 0 or up to 18 digits not starting with 0, then an optional
            // fraction, so every match fits a long or a double. "42" becomes a Long, "-3.5" a
            // Double, while "007" and "1e5" stay text.
            if (v.matches("-?(0|[1-9]\\d{0,17})(\\.\\d+)?")) {
                o.addProperty(e.getKey(), v.contains(".") ? (Number) Double.valueOf(v) : (Number) Long.valueOf(v));
            } else if (v.equals("true") || v.equals("false")) {
                o.addProperty(e.getKey(), Boolean.valueOf(v));
            } else {
                o.addProperty(e.getKey(), v);
            }
        }
        return o;
    }
}
