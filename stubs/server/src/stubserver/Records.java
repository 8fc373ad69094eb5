package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.Paged;
import static stubserver.StubServer.Raw;
import static stubserver.StubServer.Req;

/**
 * The family health archive: measurements and their charts, medical records with their courses
 * and to-dos, images, pregnancy and disease history, the vaccine, antenatal and development plans
 * (data/vaccines.json, antenatal.json, gesell.json) with each person's progress, feeding records,
 * care cards and assessment results. Times are in seconds, as the app's archive models keep them.
 */
class Records {
    private static final long DAY = 86400000L;

    private final StubServer s;
    private final Store st;

    Records(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        // measurements (data.model.GrowthRecordDetail)
        s.route("POST", "/app/user/data/batch", this::saveMeasurements);
        s.route("GET", "/app/user/data", this::measurements);
        s.route("DELETE", "/app/user/data/{id}", r -> removed(st.remove("measurements", r.user(), r.var("id"))));
        s.route("GET", "/app/user/data/charts", this::charts);

        // medical records (data.model.DiagnosisHistoryModel), courses, to-dos
        s.route("GET", "/app/medicalRecords/person/{personId}", r -> {
            person(r, r.var("personId"));
            return newestFirst(st.rows("records", r.user(), "personId", r.var("personId")), "updatedAt");
        });
        s.route("POST", "/app/medicalRecords/person/{personId}", this::newRecord);
        s.route("GET", "/app/medicalRecords/user/{userId}", r -> newestFirst(st.rows("records", r.user()), "updatedAt"));
        s.route("GET", "/app/user/record/{recordId}", r -> record(r, r.var("recordId")));
        s.route("PUT", "/app/medicalRecords/{recordId}/action/read", r -> {
            record(r, r.var("recordId")).addProperty("isRead", 2);
            return null;
        });
        s.route("DELETE", "/app/medicalRecords/{recordId}", r -> {
            record(r, r.var("recordId"));
            st.remove("records", r.user(), r.var("recordId"));
            return "ok";
        });
        s.route("PUT", "/app/medicalRecords/userRecord/{recordId}", this::addCourse);
        s.route("GET", "/app/user/record/course/list", r -> {
            record(r, r.num("recordId", 0));
            return st.rows("courses", r.user(), "recordId", r.num("recordId", 0));
        });
        s.route("GET", "/app/user/record/todo/list", r -> {
            record(r, r.num("recordId", 0));
            return st.rows("todos", r.user(), "recordId", r.num("recordId", 0));
        });
        s.route("POST", "/app/user/record/todo/changeStatus", r -> {
            JsonObject todo = st.row("todos", r.user(), "id", r.num("todoId", 0));
            if (todo == null) {
                throw new Fail(NOT_FOUND, "待办不存在");
            }
            todo.addProperty("status", r.num("status", 0));
            return todo;
        });

        // images
        s.route("GET", "/app/images", r -> {
            List<JsonObject> l = r.str("personId") != null
                    ? st.rows("images", r.user(), "personId", r.num("personId", 0)) : st.rows("images", r.user());
            return new Paged(newestFirst(l, "takeTime"), r.num("pageNo", 1), r.num("pageSize", 20), 1);
        });
        s.route("POST", "/app/image/add", this::addImage);

        // pregnancy history (data.vo.PregnantHistory) and disease history (data.model.DiseaseTree)
        s.route("GET", "/app/user/pregnant/history", r -> {
            // no history yet: no data (the screen keeps its zero counts)
            return st.row("pregnantHistory", r.user(), "personId", r.num("personId", 0));
        });
        s.route("POST", "/app/user/pregnant/history", r -> {
            JsonObject h = st.row("pregnantHistory", r.user(), "personId", r.num("personId", 0));
            if (h == null) {
                JsonObject n = new JsonObject();
                n.addProperty("personId", r.num("personId", 0));
                h = st.add("pregnantHistory", r.user(), n);
            }
            merge(h, Accounts.toJson(r.params));
            return Accounts.summary(st, r.user());
        });
        s.route("GET", "/app/user/history", r -> {
            person(r, r.num("personId", 0));
            JsonObject h = st.row("diseaseHistory", r.user(), "personId", r.num("personId", 0));
            return h != null ? h : new JsonObject();
        });
        s.route("POST", "/app/user/history", r -> {
            person(r, r.num("personId", 0));
            JsonObject h = st.row("diseaseHistory", r.user(), "personId", r.num("personId", 0));
            if (h == null) {
                JsonObject n = new JsonObject();
                n.addProperty("personId", r.num("personId", 0));
                h = st.add("diseaseHistory", r.user(), n);
            }
            merge(h, Accounts.toJson(r.params));
            return "ok";
        });

        // plans
        s.route("GET", "/app/user/baby/vaccine/list", this::vaccines);
        s.route("POST", "/app/user/baby/vaccine/finish", r -> vaccineDone(r, true));
        s.route("POST", "/app/user/baby/vaccine/todo", r -> vaccineDone(r, false));
        s.route("GET", "/app/user/pregnant_care/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : st.dataArray("antenatal.json")) {
                out.add(care(r, e.getAsJsonObject().get("serialNumber").getAsInt()));
            }
            return out;
        });
        s.route("GET", "/app/user/pregnant_care/show", r -> care(r, (int) r.num("serialNumber", 0)));
        s.route("POST", "/app/user/pregnant_care/finish", this::finishCare);
        s.route("GET", "/app/user/baby/gesell/list", this::gesell);
        s.route("POST", "/app/user/baby/gesell/finish", r -> {
            person(r, r.num("personId", 0));
            Object[] key = {"personId", r.num("personId", 0), "serial", r.num("serial", 0),
                    "type", r.num("type", 0), "typeSerial", r.num("typeSerial", 0)};
            JsonObject done = st.row("gesellDone", r.user(), key);
            if (done != null) {
                st.remove("gesellDone", r.user(), done.get("id").getAsLong());
            } else {
                JsonObject d = new JsonObject();
                for (int i = 0; i < key.length; i += 2) {
                    d.addProperty((String) key[i], (Number) key[i + 1]);
                }
                st.add("gesellDone", r.user(), d);
            }
            return null;
        });

        // feeding tool
        s.route("POST", "/app/feedrecord/feedRecord", this::addFeed);
        s.route("GET", "/app/feedrecord/somedayRecord/{data}", r -> dayFeeds(r.user(), r.var("data")));
        s.route("GET", "/app/feedrecord/history/{page}/{size}", this::feedHistory);
        s.route("DELETE", "/app/feedrecord/feedRecord/{id}", r -> removed(st.remove("feeds", r.user(), r.var("id"))));
        s.route("GET", "/app/feedrecord/suggestion/{date}/{type}", this::feedSuggestion);

        // care cards (sent by the doctors' side, which is not here: only what is stored is listed)
        s.route("GET", "/app/dealcard/user/{userId}/{pageNo}/{pageSize}",
                r -> new Paged(newestFirst(st.rows("cards", r.user()), "createdAt"), r.var("pageNo"), r.var("pageSize"), 1));
        s.route("GET", "/app/dealcard/{id}", r -> {
            JsonObject c = st.row("cards", r.user(), "id", r.var("id"));
            if (c == null) {
                throw new Fail(NOT_FOUND, "卡片不存在");
            }
            c.addProperty("isread", 1);
            return c;
        });
        s.route("DELETE", "/app/dealcard/{id}", r -> removed(st.remove("cards", r.user(), r.var("id"))));
        s.route("POST", "/webapp/dynamicForm/submitResult", r -> {
            st.add("assessments", r.user(), json(r.body).getAsJsonObject());
            return null;
        });

        // archive home page and tags
        s.route("GET", "/app/s/archives", this::archiveHome);
        s.route("GET", "/app/self/tags", r -> {
            // answered bare (no envelope), as the app reads it: the symptoms by category for the
            // person's life stage (data/selftags.json), each with the page that explains it
            JsonObject p = st.row("persons", r.user(), "personId", r.num("personId", 0));
            String stage = p != null && Store.intOf(p, "lifeStage") == Family.STAGE_BABY ? "baby" : "mother";
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonElement> c : st.data("selftags.json").getAsJsonObject().getAsJsonObject(stage).entrySet()) {
                JsonArray items = new JsonArray();
                for (JsonElement e : c.getValue().getAsJsonArray()) {
                    JsonObject item = new JsonObject();
                    item.add("symptom", e.getAsJsonObject().get("symptom"));
                    item.addProperty("url", st.baseUrl + e.getAsJsonObject().get("url").getAsString());
                    items.add(item);
                }
                data.add(c.getKey(), items);
            }
            JsonObject tags = new JsonObject();
            tags.add("data", data);
            return new Raw("application/json; charset=utf-8", tags.toString());
        });
        s.route("GET", "/app/s/nav-status", r -> navStatus(st, r.user()));
    }

    /**
     * NavStatusNotification, the bar over the chat: a VIP membership's last week, with a link to
     * the membership page; empty text (no bar) otherwise.
     */
    static JsonObject navStatus(Store st, long userId) {
        long expire = Store.longOf(st.user(userId), "_expireDate");
        long left = (expire - System.currentTimeMillis() + DAY - 1) / DAY;
        JsonObject o = new JsonObject();
        o.addProperty("text", expire > System.currentTimeMillis() && left <= 7 ? "会员还有" + left + "天到期" : "");
        o.addProperty("notificationType", 1);
        o.addProperty("webUrl", st.baseUrl + "/static/html/pay.html");
        o.addProperty("bgColor", "#FF8A65");
        o.addProperty("textColor", "#FFFFFF");
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject person(Req r, long personId) {
        return Family.person(st, r.user(), personId);
    }

    private static Object removed(boolean done) {
        if (!done) {
            throw new Fail(NOT_FOUND, "记录不存在");
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l, String field) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingLong((JsonObject o) -> Store.longOf(o, field)).reversed());
        return out;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("userId")) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonElement json(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            if (e == null || e.isJsonNull()) {
                throw new Fail(BAD_REQUEST, "数据格式错误");
            }
            return e;
        } catch (RuntimeException ex) {
            if (ex instanceof Fail) {
                throw ex;
            }
            throw new Fail(BAD_REQUEST, "数据格式错误");
        }
    }

    /** A day given as "yyyy-MM-dd" (or already as seconds), in seconds. */
    private static long seconds(String day) {
        if (day.matches("\\d+")) {
            return Long.parseLong(day);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new Fail(BAD_REQUEST, "日期格式不正确");
        }
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---------------------------------------------------------------- measurements

    private Object saveMeasurements(Req r) {
        JsonElement body = json(r.body);
        if (!body.isJsonArray()) {
            throw new Fail(BAD_REQUEST, "数据格式错误");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            person(r, Store.longOf(m, "personId"));
            // the app gives the day as recordDate in milliseconds; the lists read recordTime in seconds
            if (Store.longOf(m, "recordTime") == 0 && Store.longOf(m, "recordDate") > 0) {
                m.addProperty("recordTime", Store.longOf(m, "recordDate") / 1000);
            }
            // GrowthRecord reads the same rows: its names for the day, the entry time and the type
            m.add("recordDate", m.get("recordTime"));
            JsonObject old = Store.longOf(m, "id") > 0 ? st.row("measurements", r.user(), "id", m.get("id").getAsLong()) : null;
            if (old != null) {
                merge(old, m);
            } else {
                m.remove("id");
                m.addProperty("createTime", System.currentTimeMillis() / 1000);
                m.add("dataType", m.get("type"));
                st.add("measurements", r.user(), m);
            }
        }
        return null;
    }

    /** One type's measurements of a person, newest first; pageTime (when set) gives those before it. */
    private Object measurements(Req r) {
        long personId = r.num("personId", 0);
        person(r, personId);
        List<JsonObject> out = new ArrayList<>();
        long before = r.num("pageTime", 0);
        for (JsonObject m : newestFirst(st.rows("measurements", r.user(), "personId", personId), "recordTime")) {
            if (r.str("type") != null && Store.longOf(m, "type") != r.num("type", 0)) {
                continue;
            }
            if (before > 0 && Store.longOf(m, "recordTime") >= before) {
                continue;
            }
            out.add(m);
        }
        long limit = r.num("limit", 0);
        return limit > 0 && out.size() > limit ? out.subList(0, (int) limit) : out;
    }

    /**
     * Per measurement type (each of weight, height and head size present), three lists of the
     * last "offset" months (all when 0), oldest first: values, statuses, times in seconds.
     */
    private Object charts(Req r) {
        long personId = r.num("personId", 0);
        person(r, personId);
        long months = r.num("offset", 0);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, (int) -months);
        Map<String, List<List<Long>>> out = new LinkedHashMap<>();
        for (int type = 0; type < 3; type++) {
            out.put(String.valueOf(type), threeLists());
        }
        List<JsonObject> rows = newestFirst(st.rows("measurements", r.user(), "personId", personId), "recordTime");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject m = rows.get(i);
            long t = Store.longOf(m, "recordTime");
            if (months > 0 && t < from.getTimeInMillis() / 1000) {
                continue;
            }
            List<List<Long>> lists = out.computeIfAbsent(String.valueOf(Store.longOf(m, "type")), k -> threeLists());
            lists.get(0).add(Store.longOf(m, "value"));
            lists.get(1).add(Store.longOf(m, "status"));
            lists.get(2).add(t);
        }
        return out;
    }

    private static List<List<Long>> threeLists() {
        List<List<Long>> l = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            l.add(new ArrayList<>());
        }
        return l;
    }

    // ---------------------------------------------------------------- medical records

    private JsonObject record(Req r, long id) {
        JsonObject rec = st.row("records", r.user(), "id", id);
        if (rec == null) {
            throw new Fail(NOT_FOUND, "病历不存在");
        }
        return rec;
    }

    private Object newRecord(Req r) {
        long personId = r.var("personId");
        person(r, personId);
        JsonObject rec = new JsonObject();
        rec.addProperty("personId", personId);
        // a record the user made (channel 1, a check: recordType 1) is read by its maker
        rec.addProperty("isRead", 2);
        rec.addProperty("channel", 1);
        rec.addProperty("recordType", 1);
        JsonObject course = new JsonObject();
        fillUserRecord(r, rec, course);
        st.add("records", r.user(), rec);
        // the record's one course holds what was given with it
        course.addProperty("recordId", rec.get("id").getAsLong());
        st.add("courses", r.user(), course);
        return rec;
    }

    /**
     * The user's edit of their record (NetUploadImageActivity): its course takes the new type,
     * date and remark; its pictures are sent again after this, so the course's list starts anew.
     */
    private Object addCourse(Req r) {
        JsonObject rec = record(r, r.var("recordId"));
        JsonObject course = st.row("courses", r.user(), "recordId", r.var("recordId"));
        if (course == null) {
            course = new JsonObject();
            course.addProperty("recordId", r.var("recordId"));
            st.add("courses", r.user(), course);
        }
        fillUserRecord(r, rec, course);
        course.remove("imageUrlArray");
        return course;
    }

    /** The check type (its id in "type", or its name in "title"), date "time" (seconds) and "comment". */
    private void fillUserRecord(Req r, JsonObject rec, JsonObject course) {
        String name = checkType(r.num("type", 0));
        if (name == null) {
            name = r.str("title");
        }
        if (name == null || name.isEmpty()) {
            throw new Fail(BAD_REQUEST, "未选择检查类型");
        }
        long now = System.currentTimeMillis() / 1000;
        long date = r.str("time") != null ? r.num("time", 0) : now;
        rec.addProperty("type", name);
        rec.addProperty("disease", name);
        rec.addProperty("description", r.str("comment"));
        rec.addProperty("lastReportDate", date);
        rec.addProperty("updatedAt", now);
        rec.addProperty("updateTime", now);
        course.addProperty("recordType", 1);
        course.addProperty("diagnoseTitle", name);
        course.addProperty("description", r.str("comment"));
        course.addProperty("date", date);
    }

    /** The name of the check type of this id in data/checktypes.json; null for none. */
    private String checkType(long id) {
        for (JsonElement e : st.dataArray("checktypes.json")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- images

    private Object addImage(Req r) {
        long personId = r.num("personId", 0);
        person(r, personId);
        byte[] photo = r.files.get("imageFile");
        if (photo == null) {
            throw new Fail(BAD_REQUEST, "缺少图片");
        }
        JsonObject img = Accounts.toJson(r.params);
        img.remove("id");
        img.addProperty("personId", personId);
        img.addProperty("url", st.putFile(photo));
        // ImageModel's names: taken at "time" (seconds; now when not given), its type and remark
        long now = System.currentTimeMillis() / 1000;
        long taken = r.str("time") != null ? r.num("time", 0) : now;
        img.addProperty("takeTime", taken);
        img.addProperty("date", taken);
        img.addProperty("uploadDate", now);
        if (img.has("type")) {
            img.add("imageType", img.get("type"));
            img.addProperty("imageTypeName", checkType(Store.longOf(img, "type")));
        }
        if (img.has("comment")) {
            img.add("userComment", img.get("comment"));
            img.add("description", img.get("comment"));
        }
        st.add("images", r.user(), img);
        if (Store.longOf(img, "channel") == 1) {
            // a picture of a medical record's course, named by the course (an edit) or by the
            // record (a new record: its one course): the course lists it too
            long channelId = Store.longOf(img, "channelId");
            JsonObject course = st.row("courses", r.user(), "id", channelId);
            if (course == null) {
                course = st.row("courses", r.user(), "recordId", channelId);
            }
            if (course != null) {
                img.add("courseId", course.get("id"));
                String urls = Store.strOf(course, "imageUrlArray");
                String url = img.get("url").getAsString();
                course.addProperty("imageUrlArray", urls == null || urls.isEmpty() ? url : urls + "," + url);
            }
        }
        return img;
    }

    // ---------------------------------------------------------------- vaccines

    /** data.vo.Vaccine rows by their age label, dated from the baby's birth, with the person's progress. */
    private Object vaccines(Req r) {
        long personId = r.num("personId", 0);
        JsonObject baby = person(r, personId);
        long birth = Store.longOf(baby, "birth") * 1000;
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        int i = 0;
        for (JsonElement e : st.dataArray("vaccines.json")) {
            JsonObject v = Content.copy(e.getAsJsonObject());
            v.addProperty("id", ++i);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(birth);
            c.add(Calendar.MONTH, v.get("month").getAsInt());
            v.addProperty("startDate", c.getTimeInMillis() / 1000);
            c.add(Calendar.MONTH, 1);
            v.addProperty("endDate", c.getTimeInMillis() / 1000);
            JsonObject done = st.row("vaccinesDone", r.user(), "personId", personId,
                    "name", v.get("name").getAsString(), "serial", v.get("serial").getAsInt());
            v.addProperty("status", done != null ? 1 : 0);
            if (done != null) {
                v.addProperty("finishTime", done.get("createdAt").getAsLong() / 1000);
            }
            out.computeIfAbsent(v.get("dateStr").getAsString(), k -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private Object vaccineDone(Req r, boolean done) {
        long personId = r.num("personId", 0);
        person(r, personId);
        String name = r.need("name");
        long serial = r.num("serialNumber", 0);
        boolean known = false;
        for (JsonElement e : st.dataArray("vaccines.json")) {
            JsonObject v = e.getAsJsonObject();
            known |= v.get("name").getAsString().equals(name) && v.get("serial").getAsLong() == serial;
        }
        if (!known) {
            throw new Fail(NOT_FOUND, "疫苗不存在");
        }
        JsonObject row = st.row("vaccinesDone", r.user(), "personId", personId, "name", name, "serial", serial);
        if (done && row == null) {
            JsonObject d = new JsonObject();
            d.addProperty("personId", personId);
            d.addProperty("name", name);
            d.addProperty("serial", serial);
            st.add("vaccinesDone", r.user(), d);
        } else if (!done && row != null) {
            st.remove("vaccinesDone", r.user(), row.get("id").getAsLong());
        }
        return null;
    }

    // ---------------------------------------------------------------- antenatal care

    private JsonObject careRow(long userId, long personId, int serial) {
        JsonObject row = st.row("cares", userId, "personId", personId, "serialNumber", serial);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("personId", personId);
            row.addProperty("serialNumber", serial);
            row.addProperty("finishStatus", 0);
            st.add("cares", userId, row);
        }
        return row;
    }

    /**
     * data.vo.AntenatalCare: the plan's checkup, dated from the expected birth date, with what the
     * person did (finished, remark, report images). Status: 2 finished, 1 the current one, 0 other.
     */
    private JsonObject care(Req r, int serial) {
        long personId = r.num("personId", 0);
        JsonObject mother = person(r, personId);
        JsonObject plan = null;
        for (JsonElement e : st.dataArray("antenatal.json")) {
            if (e.getAsJsonObject().get("serialNumber").getAsInt() == serial) {
                plan = Content.copy(e.getAsJsonObject());
            }
        }
        if (plan == null) {
            throw new Fail(NOT_FOUND, "产检不存在");
        }
        long due = Store.longOf(mother, "expectedChildBirthDate") * 1000;
        long start = due - 280 * DAY;
        long from = start + plan.get("startWeek").getAsLong() * 7 * DAY;
        long to = start + (plan.get("endWeek").getAsLong() + 1) * 7 * DAY;
        long now = System.currentTimeMillis();
        plan.addProperty("startTime", from / 1000);
        plan.addProperty("endTime", to / 1000);
        JsonObject row = st.row("cares", r.user(), "personId", personId, "serialNumber", serial);
        int finished = row == null ? 0 : Store.intOf(row, "finishStatus");
        boolean current = due > 0 && now >= from && now < to;
        plan.addProperty("status", finished == 1 ? 2 : current ? 1 : 0);
        plan.addProperty("stageStatus", current ? 1 : due > 0 && now >= to ? 2 : 0);
        plan.addProperty("finishStatus", finished);
        plan.addProperty("checkStatus", finished);
        plan.addProperty("reviewStatus", 0);
        if (row != null) {
            plan.add("finishTime", row.get("finishTime"));
            plan.add("comment", row.get("comment"));
            plan.addProperty("remarkText", Store.strOf(row, "comment"));
            plan.add("updateTime", row.get("updateTime"));
        }
        // the reports: the person's images taken within the checkup's weeks
        JsonArray images = new JsonArray();
        for (JsonObject img : st.rows("images", r.user(), "personId", personId)) {
            long t = Store.longOf(img, "takeTime");
            if (due > 0 && t >= from / 1000 && t < to / 1000) {
                images.add(img);
            }
        }
        plan.add("images", images);
        return plan;
    }

    private Object finishCare(Req r) {
        long personId = r.num("personId", 0);
        int serial = (int) r.num("serialNumber", 0);
        care(r, serial);
        JsonObject row = careRow(r.user(), personId, serial);
        row.addProperty("finishStatus", 1);
        row.addProperty("finishTime", r.str("time") == null ? System.currentTimeMillis() / 1000 : seconds(r.str("time")));
        if (r.str("comment") != null) {
            row.addProperty("comment", r.str("comment"));
        }
        row.addProperty("updateTime", System.currentTimeMillis() / 1000);
        return care(r, serial);
    }

    // ---------------------------------------------------------------- development assessment

    /** {"sum": {round: {finish, total}}, "list": {round: {type: [growth...]}}} with the person's ticks. */
    private Object gesell(Req r) {
        long personId = r.num("personId", 0);
        person(r, personId);
        JsonObject plan = st.data("gesell.json").getAsJsonObject().getAsJsonObject("rounds");
        JsonObject sum = new JsonObject();
        JsonObject list = new JsonObject();
        for (Map.Entry<String, JsonElement> round : plan.entrySet()) {
            JsonObject byType = new JsonObject();
            int finish = 0;
            int total = 0;
            String advice = round.getValue().getAsJsonObject().get("doctorAdvice").getAsString();
            for (JsonElement e : round.getValue().getAsJsonObject().getAsJsonArray("items")) {
                JsonObject g = Content.copy(e.getAsJsonObject());
                boolean done = st.row("gesellDone", r.user(), "personId", personId, "serial", g.get("serial").getAsLong(),
                        "type", g.get("type").getAsLong(), "typeSerial", g.get("typeSerial").getAsLong()) != null;
                g.addProperty("status", done ? 1 : 0);
                g.addProperty("doctorAdvice", advice);
                finish += done ? 1 : 0;
                total++;
                String key = g.get("title").getAsString();
                if (!byType.has(key)) {
                    byType.add(key, new JsonArray());
                }
                byType.getAsJsonArray(key).add(g);
            }
            JsonObject count = new JsonObject();
            count.addProperty("finish", finish);
            count.addProperty("total", total);
            sum.add(round.getKey(), count);
            list.add(round.getKey(), byType);
        }
        JsonObject out = new JsonObject();
        out.add("sum", sum);
        out.add("list", list);
        return out;
    }

    // ---------------------------------------------------------------- feeding

    private static final String[] FEED_TYPES = {"", "母乳", "奶粉", "大便"};
    /** A stool's quantity is the 1-based code of the stool screen's picker; these are its labels. */
    private static final String[] STOOL_KINDS = {"", "稀水", "稀糊", "正常", "偏干", "干硬"};

    /** A feeding (recordType 1 breast milk, 2 formula) or nappy (3) record: FeedItemRecord. */
    private Object addFeed(Req r) {
        long type = r.num("recordType", 0);
        if (type < 1 || type > 3) {
            throw new Fail(BAD_REQUEST, "记录类型不正确");
        }
        long time = r.num("recordTime", System.currentTimeMillis());
        long quantity = r.num("quantity", 0);
        JsonObject f = new JsonObject();
        f.addProperty("recordType", type);
        f.addProperty("recordTypeStr", FEED_TYPES[(int) type]);
        f.addProperty("recordTime", time / 1000);
        f.addProperty("recordTimeMillisecond", time);
        f.addProperty("quantity", quantity);
        f.addProperty("quantityStr", type == 2 ? quantity + "ml" : type == 1 ? quantity + "分钟" : quantity >= 1 && quantity < STOOL_KINDS.length ? STOOL_KINDS[(int) quantity] : String.valueOf(quantity));
        return st.add("feeds", r.user(), f);
    }

    private List<JsonObject> feedsOfDay(long userId, long day) {
        long from = startOfDay(day);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(st.rows("feeds", userId), "recordTimeMillisecond")) {
            long t = Store.longOf(f, "recordTimeMillisecond");
            if (t >= from && t < from + DAY) {
                out.add(f);
            }
        }
        return out;
    }

    /** The day as the feeding screens name it: the given word for today, else its date. */
    private static String dayName(long day, String todayWord) {
        return startOfDay(day) == startOfDay(System.currentTimeMillis()) ? todayWord
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date(startOfDay(day)));
    }

    /**
     * The day's records (FeedItemRecord), each naming its day in recordTimeStr: "今日" for today,
     * else the date; the screens head today's records by that word.
     */
    private List<JsonObject> dayFeeds(long userId, long day) {
        String dayStr = dayName(day, "今日");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feedsOfDay(userId, day)) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : f.entrySet()) {
                copy.add(e.getKey(), e.getValue());
            }
            copy.addProperty("recordTimeStr", dayStr);
            out.add(copy);
        }
        return out;
    }

    /**
     * Days before today with records, newest first, each a FeedHistoryRecord counting that day's
     * records; the screen shows today's records apart, from somedayRecord.
     */
    private Object feedHistory(Req r) {
        Map<Long, JsonObject> days = new LinkedHashMap<>();
        long today = startOfDay(System.currentTimeMillis());
        for (JsonObject f : newestFirst(st.rows("feeds", r.user()), "recordTimeMillisecond")) {
            long day = startOfDay(Store.longOf(f, "recordTimeMillisecond"));
            if (day >= today) {
                continue;
            }
            JsonObject d = days.get(day);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("id", day / 1000);
                d.addProperty("uid", r.user());
                d.addProperty("recordTime", day / 1000);
                d.addProperty("recordTimeMillisecond", day);
                d.addProperty("recordTimeStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)));
                for (String c : new String[]{"breastMilkTimes", "powderMilkTimes", "shitTimes", "milkQuantity"}) {
                    d.addProperty(c, 0);
                }
                days.put(day, d);
            }
            long type = Store.longOf(f, "recordType");
            String counter = type == 1 ? "breastMilkTimes" : type == 2 ? "powderMilkTimes" : "shitTimes";
            d.addProperty(counter, Store.longOf(d, counter) + 1);
            if (type == 2) {
                d.addProperty("milkQuantity", Store.longOf(d, "milkQuantity") + Store.longOf(f, "quantity"));
            }
        }
        return new Paged(new ArrayList<>(days.values()), r.var("page"), r.var("size"), 1);
    }

    /**
     * The doctor's word on the day's records of a type (FeedingSuggestion), from what they add up
     * to; type 4 asks about all the day's records.
     */
    private Object feedSuggestion(Req r) {
        long day = r.var("date");
        long type = r.var("type");
        long total = 0;
        int times = 0;
        for (JsonObject f : feedsOfDay(r.user(), day)) {
            if (type == 4 || Store.longOf(f, "recordType") == type) {
                total += Store.longOf(f, "quantity");
                times++;
            }
        }
        JsonObject doctor = st.user(r.user()).getAsJsonObject("companion");
        JsonObject o = new JsonObject();
        o.addProperty("doctorName", doctor != null ? Store.strOf(doctor, "name") : null);
        o.addProperty("doctorAvatar", doctor != null ? Store.strOf(doctor, "avatar") : null);
        String what = type >= 1 && type <= 3 ? FEED_TYPES[(int) type] : "";
        String when = dayName(day, "今天");
        o.addProperty("suggestion", times == 0 ? when + "还没有" + what + "记录，记得按时记录哦。"
                : when + "共记录" + what + times + "次" + (type == 2 ? "，合计" + total + "ml" : "") + "。");
        return o;
    }

    // ---------------------------------------------------------------- archive home

    /**
     * ArchiveHomePageData: the person and, per part of the archive, the latest or current item:
     * medical record, development assessment, measurements, vaccines, antenatal checkup.
     */
    private Object archiveHome(Req r) {
        long personId = r.num("personId", 0);
        JsonObject p = person(r, personId);
        boolean baby = Family.BABY.equals(Store.strOf(p, "Role"));
        JsonObject o = new JsonObject();
        o.add("personInfo", p);

        List<JsonObject> recs = newestFirst(st.rows("records", r.user(), "personId", personId), "updatedAt");
        if (!recs.isEmpty()) {
            JsonObject rec = recs.get(0);
            JsonObject m = new JsonObject();
            m.add("disease", rec.get("disease"));
            List<JsonObject> courses = newestFirst(st.rows("courses", r.user(), "recordId", rec.get("id").getAsLong()), "date");
            if (!courses.isEmpty()) {
                m.addProperty("courseDate", Store.longOf(courses.get(0), "date"));
                m.add("courseDescription", courses.get(0).get("description"));
                m.add("doctorAdvice", courses.get(0).get("doctorAdvice"));
            }
            o.add("medicalRecord", m);
        }

        JsonArray indices = new JsonArray();
        Map<Long, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject m : newestFirst(st.rows("measurements", r.user(), "personId", personId), "recordTime")) {
            latest.putIfAbsent(Store.longOf(m, "type"), m);
        }
        for (JsonObject m : latest.values()) {
            JsonObject g = new JsonObject();
            g.add("id", m.get("id"));
            g.add("personId", m.get("personId"));
            g.add("type", m.get("type"));
            g.add("dataType", m.get("type"));
            g.add("value", m.get("value"));
            g.add("familyMember", m.get("familyMember"));
            g.addProperty("recordDate", Store.longOf(m, "recordTime"));
            g.addProperty("createTime", Store.longOf(m, "recordTime"));
            indices.add(g);
        }
        o.add("healthIndices", indices);

        if (baby) {
            JsonArray next = new JsonArray();
            @SuppressWarnings("unchecked")
            Map<String, List<JsonObject>> plan = (Map<String, List<JsonObject>>) vaccines(r);
            for (List<JsonObject> group : plan.values()) {
                for (JsonObject v : group) {
                    if (v.get("status").getAsInt() == 0 && next.size() < 2) {
                        JsonObject n = new JsonObject();
                        n.add("name", v.get("name"));
                        n.add("type", v.get("type"));
                        next.add(n);
                    }
                }
            }
            o.add("vaccineInfo", next);
            o.add("growthInfo", growthInfo(r, p));
        } else if (Store.longOf(p, "expectedChildBirthDate") > 0) {
            // the first checkup whose weeks are not over: the current one or the next
            for (JsonElement e : st.dataArray("antenatal.json")) {
                JsonObject c = care(r, e.getAsJsonObject().get("serialNumber").getAsInt());
                if (!o.has("pregnantCare") && c.get("stageStatus").getAsInt() != 2) {
                    JsonObject pc = new JsonObject();
                    pc.add("serialNumber", c.get("serialNumber"));
                    pc.addProperty("status", Store.intOf(c, "finishStatus") == 1 ? 2 : 0);
                    pc.add("finishTime", c.get("finishTime"));
                    pc.add("commment", c.get("comment"));
                    o.add("pregnantCare", pc);
                }
            }
        }
        return o;
    }

    /** The development assessment round for the baby's age, and whether it is all ticked. */
    private JsonObject growthInfo(Req r, JsonObject baby) {
        long personId = baby.get("personId").getAsLong();
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(Store.longOf(baby, "birth") * 1000);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        int round = 1;
        JsonArray ages = st.data("gesell.json").getAsJsonObject().getAsJsonArray("ages");
        for (int i = 0; i < ages.size(); i++) {
            if (Integer.parseInt(ages.get(i).getAsString().replace("月", "")) <= Math.max(1, months)) {
                round = i + 1;
            }
        }
        JsonObject plan = st.data("gesell.json").getAsJsonObject().getAsJsonObject("rounds").getAsJsonObject(String.valueOf(round));
        List<JsonObject> done = newestFirst(st.rows("gesellDone", r.user(), "personId", personId, "serial", round), "createdAt");
        JsonObject g = new JsonObject();
        g.addProperty("serial", round);
        g.addProperty("status", done.size() >= plan.getAsJsonArray("items").size() ? 1 : 0);
        g.addProperty("finishedAt", done.isEmpty() ? 0 : Store.longOf(done.get(0), "createdAt") / 1000);
        g.add("doctorAdvice", plan.get("doctorAdvice"));
        return g;
    }
}
