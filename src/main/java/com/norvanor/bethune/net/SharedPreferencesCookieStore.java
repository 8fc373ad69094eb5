/*
 * Keeps cookies in the in-memory BasicCookieStore and also writes cookies whose names appear in
 * COOKIE_NAMES to SharedPreferences. The cookies written there are reloaded the next time
 * getCookies runs with initialized unset, which happens on first use and after reload or clear
 * reset it. Each persisted cookie uses a base key of name + "." + md5(domain) that holds the name,
 * plus sibling keys with the suffixes .value, .comment, .domain, .expiry, .path and .version. The
 * lookup, load and removal methods treat a pref key as a cookie entry only if a matching ".value"
 * key exists, and they take the cookie name from the text before the key's first dot.
 */
package com.norvanor.bethune.net;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.norvanor.bethune.inject.CookieStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class SharedPreferencesCookieStore extends BasicCookieStore {
	/**
	 * Read and written only inside synchronized methods; when false, the next getCookies reads
	 * preferences into memory.
	 */
	protected boolean initialized = false;
	/**
	 * Only cookies with these names are written to preferences; every other cookie lives in memory
	 * only.
	 */
	protected final String[] COOKIE_NAMES = new String[] { "uid" };
	protected SharedPreferences prefs;

	@Inject
	public SharedPreferencesCookieStore(@CookieStore SharedPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		final String cookieName = cookie.getName();
		Ln.d(cookie.getDomain());
		// Hashing the domain gives one entry per name and domain, e.g. "uid" on domain d is stored
		// under "uid." + md5(d).
		final String key = cookieName+"."+Strings.md5(cookie.getDomain());
		final boolean isKnownCookie = isKnownCookie(cookieName);

		Ln.d("cookie is %s ", cookie.getName());
		Ln.d("is known cookie %s ", isKnownCookie);

		if (isKnownCookie) {
			Ln.d("Save Cookie :%s, key is :%s", cookieName, key);

			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, cookie.getName());
			editor.putString(key + ".value", cookie.getValue());
			editor.putString(key + ".comment", cookie.getComment());
			Ln.i(cookie.getDomain());
			editor.putString(key + ".domain", cookie.getDomain());
			if (null != cookie.getExpiryDate()) {
				final long v = cookie.getExpiryDate().getTime();
				editor.putLong(key + ".expiry", v);
			} else {
				// Removing a stale expiry keeps a cookie without an expiry that replaces one with
				// an expiry from reloading with the old date.
				editor.remove(key + ".expiry");
			}
			editor.putString(key + ".path", cookie.getPath());
			editor.putInt(key + ".version", cookie.getVersion());

			editor.commit();
		}
		// Memory holds a BasicClientCookie copy of name, value, domain, comment, path, expiry and
		// version, whether or not the cookie was persisted.
		BasicClientCookie c = new BasicClientCookie(cookie.getName(), cookie.getValue());
		c.setDomain(cookie.getDomain());
		c.setComment(cookie.getComment());
		c.setPath(cookie.getPath());
		c.setExpiryDate(cookie.getExpiryDate());
		c.setVersion(cookie.getVersion());
		super.addCookie(c);
	}
	/**
	 * 清除所有cookies
	 */
	@Override
	public synchronized void clear() {
		// Clears the whole preferences file, not only cookie keys, then resets initialized so a
		// later getCookies reloads from the now empty store.
		prefs.edit().clear().commit();
		reload();
		super.clear();
	}
	/**
	 * if exists
	 * @param cookieName
	 * @return key
	 */
	protected String getCookieKeyByName(String cookieName){
		// Returns the first base key whose name part equals cookieName; when the name exists under
		// several domains, map iteration order decides which key is returned.
		Map<String,?> all = prefs.getAll();
		String _key = null;
		for (String key : all.keySet()) {
			if (!all.containsKey(key+".value")) {//equals name
				continue;
			}
			int idx = key.indexOf(".");
			if (idx>0) {
				try {
					_key = key.substring(0,idx);
					if (cookieName.equals(_key)) {
						return key;
					} else {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Compares domains for exact equality with no domain matching, and triggers the lazy load
	 * through getCookies.
	 */
	public String getCookieValueByName(String cookieName,String domain){
		for (Cookie cookie : getCookies()) {
			if (cookie.getName().equals(cookieName)&&cookie.getDomain().equals(domain)) {
				return cookie.getValue();
			}
		}return null;
	}
	/**
	 * 获取cookies
	 */
	@Override
	public synchronized List<Cookie> getCookies() {
		Ln.d("getCookies(initialized=%s)", initialized);

		// Persisted cookies are loaded once until reload() is called. The expiry is restored when
		// one was stored.
		if (!initialized) {
			initialized = true;

			final Map<String, ?> all = prefs.getAll();

			// Example: key "uid.ab12" with "uid.ab12.value" present loads cookie "uid". The casts
			// match the types written by addCookie: strings, an int version and a long expiry.
			for (String key : all.keySet()) {
				String propkey = key + ".value";
				if (all.containsKey(propkey)) {// equals name
					int idx = key.indexOf(".");
					if (idx > 0) {
						int len = idx;

						String cookieName = key.substring(0, len);

						Ln.d("cookieName is %s, idx is %d", cookieName, idx);

						BasicClientCookie cookie = new BasicClientCookie(cookieName, (String) all.get(key + ".value"));
						cookie.setComment((String) all.get(key + ".comment"));
						cookie.setDomain((String) all.get(key + ".domain"));
						cookie.setValue((String) all.get(key + ".value"));
						cookie.setPath((String) all.get(key + ".path"));
						cookie.setVersion((Integer) all.get(key + ".version"));
						if (all.containsKey(key + ".expiry")) {
							cookie.setExpiryDate(new Date((Long) all.get(key + ".expiry")));
						}
						// Calls the superclass directly so loading does not write the entries back
						// to preferences; an equal cookie already in memory is replaced rather
						// than duplicated.
						super.addCookie(cookie);
						Ln.d("Loaded cookie %s", cookie.getName());
						continue;
					} else {
						// A base key with no dot, or a leading one, yields no name, so its whole
						// entry set is deleted instead of loaded.
						remove(key);
						continue;
					}
				}
			}
		}
		return super.getCookies();
	}
	/**
	 * 
	 * @param cookieName
	 * @return exists or not 
	 */
	public synchronized boolean isCookieExists(String cookieName){
		String key = getCookieKeyByName(cookieName);
		return null != key;
	}
	/**
	 * is known , cookie
	 * @param cookieName
	 * @return
	 */
	protected boolean isKnownCookie(String cookieName) {
		boolean is = false;
		for (String string : COOKIE_NAMES) {
			if (string.equals(cookieName)) {
				is = true;
			} else {
				continue;
			}
		}
		return is;
	}
	/**
	 * 重载
	 */
	public synchronized void reload() {
		Ln.d("reload");
		initialized = false;
	}
	protected void remove(String key) {
		Ln.d("remove cookie : %s ", key);
		// Deletes the base key and all six suffixed keys in one commit; suffixes that are absent
		// are simply skipped.
		prefs.edit().remove(key)
				.remove(key + ".value")
				.remove(key + ".comment")
				.remove(key + ".domain")
				.remove(key + ".expiry")
				.remove(key + ".path")
				.remove(key + ".version").commit();
	}
	public synchronized void removeCookie(String cookieName){
		// Deletes the persisted entries for every domain carrying this name. In-memory cookies
		// with that name are dropped only when such a persisted entry exists, so a cookie held in
		// memory alone stays.
		Map<String,?> all = prefs.getAll();
		for (String key : all.keySet()) {
			if (all.containsKey(key+".value")) {//equals name
				int idx = key.indexOf(".");
				if (idx>0) {
					try {
						String _key = key.substring(0,idx);
						if (cookieName.equals(_key)) {
							remove(key);
							// A match drops only the cookies with this name from memory.
							List<Cookie> kept = new ArrayList<Cookie>(super.getCookies());
							super.clear();
							for (Cookie c : kept) {
								if (!cookieName.equals(c.getName())) {
									super.addCookie(c);
								}
							}
						}
						Ln.d("cookieName is %s, idx is %d", _key, idx);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					remove(key);
				}
			}
		}
		
	}
}
