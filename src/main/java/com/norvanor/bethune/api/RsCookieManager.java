/*
 * Keeps the app's session cookie, named sid, in three places: the java.net cookie store that this
 * CookieManager fills from responses, a static name=value string, and a CookieHolder persisted
 * through CacheUtils. put takes a new sid value from app-host responses and writes it into the
 * string and the cache. getCookie reads the string, refilling it on first use from the cache or
 * from the SharedPreferences store named cookieStore, which it then clears. clearCookie wipes
 * every copy, and RsRequestInterceptor sends getCookie and getPretendIdCookie as Cookie headers.
 */
package com.norvanor.bethune.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.data.model.CookieHolder;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class RsCookieManager extends CookieManager {
    public static final String TAG = RsCookieManager.class.getSimpleName();
    private static RsLogger logger = RsLoggerManager.getLogger();
    /**
     * Header-ready string such as "sid=abc"; empty means not loaded yet or cleared, which makes
     * getCookie look it up again.
     */
    private static String cachedCookie = "";
    /**
     * Last sid saved by put or the preferences fallback; put compares against its value so an
     * unchanged sid is not written to the cache again.
     */
    private static CookieHolder cookieHolder = new CookieHolder();
    private static volatile RsCookieManager instance;

    public RsCookieManager() {
        super();
        setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    public static RsCookieManager getInstance() {
        if (instance == null) {
            synchronized (RsCookieManager.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance, and volatile lets threads that skip the lock see a fully
                // built object.
                if (instance == null) {
                    instance = new RsCookieManager();
                }
            }
        }

        return instance;
    }

    public static String getSidValue() {
        String cookieStr = getCookie();
        if (!StringUtils.isEmpty(cookieStr)) {
            // Returns everything after the first '=', so "sid=abc" yields "abc"; a string without
            // '=' gives indexOf -1 and hence the whole string.
            return cookieStr.substring(cookieStr.indexOf("=") + 1);
        } else {
            return null;
        }
    }

    public static String getCookie() {
        if (StringUtils.isEmpty(cachedCookie)) {
            CookieHolder tmpCookieHolder = CacheUtils.uniqueInstance().get(CookieHolder.class);
            if (tmpCookieHolder != null && !StringUtils.isEmpty(tmpCookieHolder.getName())) {
                cachedCookie = tmpCookieHolder.getName() + "=" + tmpCookieHolder.getValue();
            } else {
                try {
                    SharedPreferences sp = NorvanorApplication.getInstance().getSharedPreferences("cookieStore", Context.MODE_PRIVATE);
                    // Key is "sid." plus the MD5 of AppConfig.host, and the value is read from
                    // that key plus ".value".
                    String cookieNameKey = "sid" + "." + Strings.md5(AppConfig.host);
                    String cookieValue = sp.getString(cookieNameKey + ".value", "");
                    if (!StringUtils.isEmpty(cookieValue)) {
                        cachedCookie = "sid" + "=" + cookieValue;
                        cookieHolder.setName("sid");
                        cookieHolder.setValue(cookieValue);
                        saveCookie(cookieHolder);
                        // The preferences file is cleared after its value moves into the cache, so
                        // later calls that reach this branch find nothing there.
                        sp.edit().clear().apply();
                    }
                } catch (Exception ex) {
                    Ln.e(ex);
                }
            }
        }
        // Logs only whether a cookie exists, not its value.
        logger.debug(TAG, "cached cookie present: " + !StringUtils.isEmpty(cachedCookie));
        return cachedCookie;
    }

    public static void clearCookie() {
        cachedCookie = "";
        cookieHolder.setName("");
        cookieHolder.setValue("");
        cookieHolder.setPretendUserId("");
        // The store exists only after getInstance has run; before that only the static copies and
        // the cache entry are reset.
        if (instance != null && instance.getCookieStore() != null) {
            instance.getCookieStore().removeAll();
        }
        CacheUtils.delete(CookieHolder.class);
    }

    private static boolean isAppHost(URI uri) {
        return uri != null && uri.getHost() != null
                && uri.getHost().equalsIgnoreCase(URI.create("http://" + AppConfig.host).getHost());
    }

    private static void saveCookie(CookieHolder cookieHolder) {
        logger.debug(TAG, "save cookie:" + cookieHolder.getName());
        CacheUtils.uniqueInstance().put(CookieHolder.class, cookieHolder);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Storing first is required, because the loop below reads this response's cookies back out
        // of the store for the URI instead of parsing the headers.
        super.put(uri, responseHeaders);
        Ln.i(responseHeaders.keySet());
        if (!isAppHost(uri)) {
            return;
        }
        // Scans the stored cookies that apply to this app-host response for a non-empty sid.
        List<HttpCookie> cookies = getCookieStore().get(uri);
        for (HttpCookie cookie : cookies) {
            if (null == cookie || !cookie.getName().equals("sid")) {
                continue;
            }
            String value = cookie.getValue();

            if (StringUtils.isEmpty(value)) {
                continue;
            }
            // Empty values were skipped above, so they never replace a stored sid, and a value
            // equal to the held one causes no cache write.
            if (!value.equals(cookieHolder.getValue())) {
                cookieHolder.setName(cookie.getName());
                cookieHolder.setValue(cookie.getValue());
                logger.debug(TAG, "saveCookie Possible cookie: " + cookie.getName());

                cachedCookie = cookie.getName() + "=" + value;
                saveCookie(cookieHolder);
            }
        }
    }

    public static String getPretendIdCookie() {
        // An empty preference yields "", so RsRequestInterceptor adds no second Cookie header; an
        // id of "42" becomes "_pretendUserId=42".
        String pretendUserId = PrefUtils.get("key_pretend_id", "").toString();
        if (!StringUtils.isEmpty(pretendUserId)) {
            return "_pretendUserId=" + pretendUserId;
        } else {
            return "";
        }
    }
}
