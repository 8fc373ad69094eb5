package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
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
 * What the app reads (articles and their types, hot words, night-service symptoms and treatments,
 * the remote config, the page list and the pages), shipped as data/blogs.json, night.json and pages.json
 * and filtered, paged and searched here; and what users add to it: stars, search history, comments.
 */
class Content {
    private final StubServer s;
    private final Store st;

    Content(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("GET", "/app/blog/types", this::types);
        s.route("GET", "/app/blog/type/{type}/{pageNo}/{pageSize}",
                r -> new Paged(postsOfType(r.var("type")), r.var("pageNo"), r.var("pageSize"), 1));
        s.route("GET", "/app/blog/current", r -> forStage(r));
        s.route("GET", "/app/blog/list", r -> {
            List<JsonObject> l = r.str("type") != null ? postsOfType(r.num("type", 0)) : posts();
            if (r.str("startDay") != null) {
                // a column pages by day: direction 0 the posts from startDay on, 1 those before it
                long day = r.num("startDay", 0);
                boolean before = r.num("direction", 0) == 1;
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject p : l) {
                    if (before ? Store.longOf(p, "endDay") < day : Store.longOf(p, "startDay") >= day) {
                        kept.add(p);
                    }
                }
                l = kept;
            }
            return new Paged(l, r.num("pageNo", 1), r.num("pageSize", 20), 1);
        });
        s.route("POST", "/app/blog/extend", r -> {
            List<JsonObject> l = forStage(r);
            return l.subList(0, Math.min(3, l.size()));
        });
        s.route("POST", "/app/blog/collect/{sid}", r -> {
            post(r.vars.get("sid"));
            if (st.row("stars", r.user(), "sid", r.vars.get("sid")) == null) {
                JsonObject star = new JsonObject();
                star.addProperty("sid", r.vars.get("sid"));
                star.addProperty("personId", r.num("personId", 0));
                st.add("stars", r.user(), star);
            }
            return null;
        });
        s.route("DELETE", "/app/blog/collect/{sid}", r -> {
            JsonObject star = st.row("stars", r.user(), "sid", r.vars.get("sid"));
            if (star != null) {
                st.remove("stars", r.user(), star.get("id").getAsLong());
            }
            return null;
        });
        s.route("GET", "/app/blog/collect/{sid}", r -> st.row("stars", r.user(), "sid", r.vars.get("sid")) != null);
        s.route("GET", "/app/blog/collect", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject star : st.rows("stars", r.user())) {
                JsonObject p = copy(post(star.get("sid").getAsString()));
                p.addProperty("starred", true);
                out.add(0, p);
            }
            return out;
        });
        s.route("POST", "/app/discovery/search/{pageNo}/{pageSize}", this::search);
        s.route("POST", "/app/discovery/search/type/{articleType}/{pageNo}/{pageSize}", r -> {
            List<JsonObject> hits = hits(r.need("qs"), r.var("articleType"));
            Paged p = new Paged(hits, r.var("pageNo"), r.var("pageSize"), 1);
            return group(r.var("articleType"), hits.size(), toList(p.items));
        });
        s.route("GET", "/app/discovery/search/hot", r -> blogs().get("hot"));
        s.route("GET", "/app/discovery/search/histories", r -> {
            List<String> out = new ArrayList<>();
            for (JsonObject h : st.rows("searches", r.user())) {
                out.add(0, h.get("qs").getAsString());
            }
            return out;
        });
        s.route("DELETE", "/app/discovery/search/histories", r -> {
            for (JsonObject h : st.rows("searches", r.user())) {
                st.remove("searches", r.user(), h.get("id").getAsLong());
            }
            return null;
        });
        s.route("POST", "/app/comment", r -> {
            JsonObject c = Accounts.toJson(r.params);
            c.remove("id");
            c.addProperty("targetId", target(r, st.user(r.user())));
            st.add("comments", r.user(), c);
            return true;
        });
        s.route("GET", "/app/comment/list/{id}", r -> {
            List<JsonObject> out = new ArrayList<>();
            synchronized (st) {
                for (JsonObject c : st.table("comments")) {
                    if (c.get("targetId").getAsLong() == r.var("id")) {
                        out.add(0, c);
                    }
                }
            }
            return new Paged(out, r.num("pageNo", 1), r.num("pageSize", 20), 1);
        });

        s.route("GET", "/app/config/sysTime", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("sysTimeMillisecond", System.currentTimeMillis());
            return o;
        });
        s.route("GET", "/app/nightserves/servestyps", r -> night().get("symptoms"));
        s.route("GET", "/app/nightserves/selfServes", r -> absolute(night().get("selfServes")));
        s.route("GET", "/app/nightserves/treatments/{type}/{pageNo}/{pageSize}", this::treatments);
        s.open("GET", "/app/ns/config", r -> {
            JsonObject config = st.data("config.json").getAsJsonObject();
            JsonObject o = new JsonObject();
            JsonObject meta = new JsonObject();
            meta.addProperty("version", config.get("version").getAsInt());
            o.add("meta", meta);
            o.addProperty("configs", config.get("configs").toString());
            return o;
        });

        s.open("GET", "/configure/applist.json", r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject page = new JsonObject();
            page.addProperty("path", st.baseUrl + "/page/discovery");
            page.addProperty("checksum", "discovery-1");
            list.add(page);
            o.add("applist", list);
            JsonObject pages = new JsonObject();
            pages.addProperty("Page_Discovery", st.baseUrl + "/page/discovery");
            o.add("page", pages);
            return new Raw("application/json; charset=utf-8", o.toString());
        });
        s.open("GET", "/blog/{sid}", r -> {
            JsonObject p = post(r.vars.get("sid"));
            return html(p.get("title").getAsString(), p.get("content").getAsString());
        });
        s.open("GET", "/page/{name}", r -> html(r.vars.get("name"), ""));
        s.open("GET", "/page/self/{id}", r -> {
            for (Map.Entry<String, JsonElement> stage : st.data("selftags.json").getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> c : stage.getValue().getAsJsonObject().entrySet()) {
                    for (JsonElement e : c.getValue().getAsJsonArray()) {
                        if (e.getAsJsonObject().get("url").getAsString().equals("/page/self/" + r.vars.get("id"))) {
                            return html(e.getAsJsonObject().get("symptom").getAsString(), e.getAsJsonObject().get("advice").getAsString());
                        }
                    }
                }
            }
            throw new Fail(NOT_FOUND, "页面不存在");
        });
        s.open("GET", "/tweet/doctor/{id}", r -> {
            JsonObject doctor = new Accounts(s).companion(r.var("id"));
            StringBuilder body = new StringBuilder();
            for (JsonObject p : posts()) {
                if (Store.longOf(p, "companionId") == r.var("id")) {
                    body.append(p.get("title").getAsString()).append('\n').append(p.get("content").getAsString()).append('\n');
                }
            }
            return html(doctor.get("name").getAsString(), body.toString().trim());
        });
        StubServer.Handler staticPage = r -> {
            JsonElement page = st.data("pages.json").getAsJsonObject().get(r.vars.get("name"));
            if (page == null) {
                throw new Fail(NOT_FOUND, "页面不存在");
            }
            return html(page.getAsJsonObject().get("title").getAsString(), page.getAsJsonObject().get("body").getAsString());
        };
        s.open("GET", "/static/html/{name}", staticPage);
        // the reading pages the growth advice links open
        s.open("GET", "/webapp/blog/{name}", staticPage);
        s.open("GET", "/error/404", r -> html("404", ""));
        s.open("GET", "/webapp/d/Android", r -> new Raw("application/vnd.android.package-archive", updatePackage()));
    }

    /** The package of the version the remote config's appUpdate announces: a zip that names it. */
    private byte[] updatePackage() throws java.io.IOException {
        String update = st.data("config.json").getAsJsonObject().getAsJsonObject("configs").get("appUpdate").getAsString();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("update.json"));
            zip.write(update.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- articles

    private JsonObject blogs() {
        return st.data("blogs.json").getAsJsonObject();
    }

    private JsonObject night() {
        return st.data("night.json").getAsJsonObject();
    }

    /** Without parentId: the six stage types (api.PageType); with it: that type's groups of tags (ChildPageTypes). */
    private Object types(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : blogs().getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            if (r.str("parentId") == null) {
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("name", t.get("name"));
                out.add(o);
            } else if (t.get("id").getAsLong() == r.num("parentId", 0)) {
                return t.get("children");
            }
        }
        return out;
    }

    private List<JsonObject> posts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : blogs().getAsJsonArray("posts")) {
            JsonObject p = copy(e.getAsJsonObject());
            p.addProperty("url", st.baseUrl + "/blog/" + p.get("sid").getAsString());
            p.addProperty("articleTypeStr", stageName(p.get("articleType").getAsLong()));
            out.add(p);
        }
        return out;
    }

    private JsonObject post(String sid) {
        for (JsonObject p : posts()) {
            if (p.get("sid").getAsString().equals(sid)) {
                return p;
            }
        }
        throw new Fail(NOT_FOUND, "文章不存在");
    }

    /** Posts of a type at any level: a stage, a group, or a tag. */
    private List<JsonObject> postsOfType(long type) {
        List<Long> ids = new ArrayList<>();
        ids.add(type);
        for (JsonElement e : blogs().getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement g : t.getAsJsonArray("children")) {
                JsonObject grp = g.getAsJsonObject();
                boolean under = t.get("id").getAsLong() == type || grp.get("id").getAsLong() == type;
                if (under) {
                    ids.add(grp.get("id").getAsLong());
                }
                for (JsonElement c : grp.getAsJsonArray("childTypes")) {
                    if (under) {
                        ids.add(c.getAsJsonObject().get("id").getAsLong());
                    }
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts()) {
            if (ids.contains(p.get("type").getAsLong()) || p.get("articleType").getAsLong() == type) {
                out.add(p);
            }
        }
        return out;
    }

    /** The posts for the stage of the given person (else the focused one): preparing, pregnant, or a baby. */
    private List<JsonObject> forStage(Req r) {
        long personId = r.num("personId", 0);
        JsonObject focused = personId > 0 ? Family.person(st, r.user(), personId) : Family.focused(st, r.user());
        long stage = 1;
        if (focused != null && Family.BABY.equals(Store.strOf(focused, "Role"))) {
            stage = 5;
        } else if (focused != null && Store.longOf(focused, "status") == 1) {
            stage = 2;
        } else if (focused != null && Store.longOf(focused, "status") == 3) {
            stage = 4;
        }
        return postsOfType(stage);
    }

    // ---------------------------------------------------------------- search

    private List<JsonObject> hits(String qs, long articleType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts()) {
            boolean found = p.get("title").getAsString().contains(qs) || p.get("typeStr").getAsString().contains(qs)
                    || p.get("content").getAsString().contains(qs);
            if (found && (articleType <= 0 || p.get("articleType").getAsLong() == articleType)) {
                out.add(p);
            }
        }
        return out;
    }

    /** ui.discovery.MatchDiscoveryListModel per stage type holding hits, the first page of each. */
    private Object search(Req r) {
        String qs = r.need("qs").trim();
        if (qs.isEmpty()) {
            throw new Fail(BAD_REQUEST, "请输入搜索内容");
        }
        JsonObject h = st.row("searches", r.user(), "qs", qs);
        if (h != null) {
            st.remove("searches", r.user(), h.get("id").getAsLong());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("qs", qs);
        st.add("searches", r.user(), entry);

        Map<Long, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject p : hits(qs, 0)) {
            byType.computeIfAbsent(p.get("articleType").getAsLong(), k -> new ArrayList<>()).add(p);
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : byType.entrySet()) {
            Paged first = new Paged(e.getValue(), r.var("pageNo"), r.var("pageSize"), 1);
            groups.add(group(e.getKey(), e.getValue().size(), toList(first.items)));
        }
        return groups;
    }

    private JsonObject group(long articleType, int hitCount, List<JsonObject> blogs) {
        JsonObject g = new JsonObject();
        g.addProperty("articleType", articleType);
        g.addProperty("hitCount", hitCount);
        g.addProperty("typeTree", stageName(articleType));
        JsonArray arr = new JsonArray();
        for (JsonObject b : blogs) {
            arr.add(b);
        }
        g.add("blogs", arr);
        return g;
    }

    private String stageName(long articleType) {
        for (JsonElement e : blogs().getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("id").getAsLong() == articleType) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static List<JsonObject> toList(List<?> items) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : items) {
            out.add((JsonObject) o);
        }
        return out;
    }

    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    /** The doctor or post a comment is about: the one named, else the user's own doctor. */
    private static long target(Req r, JsonObject user) {
        for (String f : new String[]{"companionId", "doctorId", "postId", "blogId", "targetId"}) {
            if (r.str(f) != null) {
                return r.num(f, 0);
            }
        }
        return Store.longOf(user, "companionId");
    }

    // ---------------------------------------------------------------- night service

    /** ui.chat.NightServesTreatments: the type's treatments, urgent and normal, one page of each. */
    private Object treatments(Req r) {
        long type = r.var("type");
        JsonArray urgent = new JsonArray();
        JsonArray normal = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : night().getAsJsonArray("treatments")) {
            if (e.getAsJsonObject().get("nightServesType").getAsLong() == type) {
                all.add(e.getAsJsonObject());
            }
        }
        for (Object o : new Paged(all, r.var("pageNo"), r.var("pageSize"), 1).items) {
            JsonObject t = (JsonObject) o;
            (t.get("priority").getAsInt() == 0 ? urgent : normal).add(t);
        }
        JsonObject out = new JsonObject();
        JsonObject map = new JsonObject();
        map.add("URGENT", urgent);
        map.add("NORMAL", normal);
        out.add("treatmentsMap", map);
        out.add("companionVO", night().get("companionVO"));
        // the self-service advice on the same symptom, when there is one
        String symptom = all.isEmpty() ? "" : all.get(0).get("symptom").getAsString();
        for (Map.Entry<String, JsonElement> kind : night().getAsJsonObject("selfServes").entrySet()) {
            for (JsonElement advice : kind.getValue().getAsJsonArray()) {
                if (symptom.equals(Store.strOf(advice.getAsJsonObject(), "symptom"))) {
                    out.add("selfService", absolute(advice));
                }
            }
        }
        out.add("type", new JsonPrimitive(type));
        return out;
    }

    /** A copy in which every "url" that starts with "/" points at this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x));
            }
            return a;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            boolean rel = f.getKey().equals("url") && f.getValue().isJsonPrimitive() && f.getValue().getAsString().startsWith("/");
            c.add(f.getKey(), rel ? new JsonPrimitive(st.baseUrl + f.getValue().getAsString()) : absolute(f.getValue()));
        }
        return c;
    }

    private static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(body).replace("\n", "</p><p>") + "</p></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
