package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.Req;

/**
 * The family archive's persons (data.model.PersonInfo): the user's own record, made with the
 * account, and the babies the app adds; one of them is focused. Rows of table "persons". Its
 * dates are in seconds, as PersonInfo keeps them.
 */
class Family {
    static final String MOTHER = "1";
    static final String BABY = "2";
    /** PersonInfo.lifeStage: ArchivePersonLifeStageEnum ordinals. */
    static final int STAGE_MOTHER = 0;
    static final int STAGE_BABY = 2;

    private final StubServer s;
    private final Store st;

    Family(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("GET", "/app/s/persons", r -> st.rows("persons", r.user()));
        s.route("GET", "/app/s/persons/{personId}", r -> person(st, r.user(), r.var("personId")));
        s.route("PUT", "/app/s/persons/focused/{personId}", r -> {
            focus(st, r.user(), person(st, r.user(), r.var("personId")));
            return null;
        });
        s.route("PUT", "/app/s/persons", this::update);
        s.route("POST", "/app/s/persons", this::create);
        s.route("POST", "/app/s/persons/{personId}/avatars", r -> {
            JsonObject p = person(st, r.user(), r.var("personId"));
            byte[] photo = r.files.get("avatar");
            if (photo == null) {
                throw new Fail(BAD_REQUEST, "缺少头像");
            }
            p.addProperty("avatar", st.putFile(photo));
            JsonObject pic = new JsonObject();
            pic.addProperty("url", p.get("avatar").getAsString());
            pic.addProperty("personId", r.var("personId"));
            return pic;
        });
        s.open("GET", "/files/{id}", r -> {
            byte[] b;
            synchronized (st) {
                b = st.files.get(r.var("id"));
            }
            if (b == null) {
                throw new Fail(NOT_FOUND, "文件不存在");
            }
            return new StubServer.Raw("application/octet-stream", b);
        });
    }

    static JsonObject person(Store st, long userId, long personId) {
        JsonObject p = st.row("persons", userId, "personId", personId);
        if (p == null) {
            throw new Fail(NOT_FOUND, "档案不存在");
        }
        return p;
    }

    static JsonObject focused(Store st, long userId) {
        JsonObject p = st.row("persons", userId, "focus", true);
        return p != null ? p : st.row("persons", userId, "Role", MOTHER);
    }

    static void focus(Store st, long userId, JsonObject person) {
        synchronized (st) {
            for (JsonObject p : st.rows("persons", userId)) {
                p.addProperty("focus", p == person);
            }
        }
    }

    private Object create(Req r) {
        JsonObject body = body(r);
        body.remove("id");
        body.remove("personId");
        if (!body.has("Role")) {
            body.addProperty("Role", BABY);
        }
        if (!body.has("lifeStage")) {
            body.addProperty("lifeStage", BABY.equals(Store.strOf(body, "Role")) ? STAGE_BABY : STAGE_MOTHER);
        }
        body.addProperty("focus", false);
        return addPerson(st, r.user(), body);
    }

    private Object update(Req r) {
        JsonObject body = body(r);
        long id = body.has("personId") ? body.get("personId").getAsLong() : Store.longOf(body, "id");
        JsonObject p = person(st, r.user(), id);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("personId") && !e.getKey().equals("focus")) {
                p.add(e.getKey(), e.getValue());
            }
        }
        p.addProperty("updatedAt", System.currentTimeMillis() / 1000);
        if (MOTHER.equals(Store.strOf(p, "Role")) && p.has("status")) {
            // the user's own status follows her archive
            st.user(r.user()).addProperty("status", p.get("status").getAsLong());
        }
        return p;
    }

    /** The JSON body as PersonInfo's fields: the app writes it with getter names ("role"). */
    private static JsonObject body(Req r) {
        JsonElement e;
        try {
            e = new JsonParser().parse(r.body);
        } catch (RuntimeException ex) {
            throw new Fail(BAD_REQUEST, "数据格式错误");
        }
        if (e == null || !e.isJsonObject()) {
            throw new Fail(BAD_REQUEST, "数据格式错误");
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("role")) {
            o.add("Role", o.remove("role"));
        }
        return o;
    }

    static JsonObject addPerson(Store st, long userId, JsonObject p) {
        long id = st.nextId();
        p.addProperty("id", id);
        p.addProperty("personId", id);
        p.addProperty("updatedAt", System.currentTimeMillis() / 1000);
        return st.add("persons", userId, p);
    }

    // ---------------------------------------------------------------- kept in step with the account

    /** The user's own archive, made with the account and focused. */
    static void ensureSelf(Store st, JsonObject u) {
        long userId = u.get("id").getAsLong();
        if (st.row("persons", userId, "Role", MOTHER) == null) {
            JsonObject p = new JsonObject();
            p.addProperty("Role", MOTHER);
            p.addProperty("lifeStage", STAGE_MOTHER);
            p.addProperty("sex", 1);
            p.addProperty("focus", true);
            addPerson(st, userId, p);
        }
    }

    static void statusChanged(Store st, JsonObject u) {
        long userId = u.get("id").getAsLong();
        JsonObject me = st.row("persons", userId, "Role", MOTHER);
        long status = Store.longOf(u, "status");
        me.addProperty("status", status);
        // the app sends milliseconds; PersonInfo keeps seconds
        seconds(u, "expectChildBirthTime", me, "expectedChildBirthDate");
        seconds(u, "lastMenstruation", me, "realLastMenstruation");
        copy(u, "cycle", me, "menstruationPeriod");
        copy(u, "duration", me, "menstruationLastTime");
        if (status == 3 && u.has("babyBirth") && st.row("persons", userId, "Role", BABY) == null) {
            JsonObject baby = new JsonObject();
            baby.addProperty("Role", BABY);
            baby.addProperty("lifeStage", STAGE_BABY);
            baby.addProperty("birth", Store.longOf(u, "babyBirth") / 1000);
            baby.addProperty("sex", Store.longOf(u, "babySex"));
            baby.addProperty("focus", false);
            addPerson(st, userId, baby);
            focus(st, userId, st.row("persons", userId, "Role", BABY));
        }
    }

    static void profileChanged(Store st, JsonObject u) {
        JsonObject me = st.row("persons", u.get("id").getAsLong(), "Role", MOTHER);
        copy(u, "name", me, "name");
        copy(u, "avatar", me, "avatar");
        copy(u, "phone", me, "phone");
        String birth = Store.strOf(u, "birth");
        if (birth != null) {
            try {
                me.addProperty("birth", new SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime() / 1000);
            } catch (ParseException e) {
                if (birth.matches("\\d+")) {
                    me.addProperty("birth", Long.parseLong(birth));
                }
            }
        }
    }

    private static void seconds(JsonObject from, String f, JsonObject to, String t) {
        if (from.has(f) && !from.get(f).isJsonNull()) {
            to.addProperty(t, from.get(f).getAsLong() / 1000);
        }
    }

    private static void copy(JsonObject from, String f, JsonObject to, String t) {
        if (from.has(f) && !from.get(f).isJsonNull()) {
            to.add(t, from.get(f));
        }
    }
}
