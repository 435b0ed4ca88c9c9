/*
 * Stores each cookie as one JSON string entry in the cookie_store preferences. add and remove
 * write through at once with commit. get, getCookies and getURIs rebuild every HttpCookie from all
 * stored entries on each call. The JSON keeps the request host next to the cookie's own fields,
 * plus an absolute expiry in milliseconds that decode turns back into a remaining max-age. Every
 * public method is synchronized on the store instance.
 */
package com.torbera.m.restapi_retrofit_v2.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CookieStore kept in SharedPreferences, so every new instance sees the cookies stored before.
 * A cookie is keyed by the host of the URI it was added for, plus its name and path; expired
 * cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREF_NAME = "cookie_store";
    private static final String KEY_SEPARATOR = "|";

    private final SharedPreferences pref;

    public PersistentCookieStore(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Example: host api, cookie sid, path / gives the key "api|sid|/". A later cookie with the
        // same host, name and path overwrites the earlier one.
        String key = getHost(uri) + KEY_SEPARATOR + cookie.getName() + KEY_SEPARATOR + cookie.getPath();
        // An already expired cookie, such as one with max-age 0, deletes the stored cookie with
        // the same key instead of being written.
        if (cookie.hasExpired()) {
            pref.edit().remove(key).commit();
        } else {
            pref.edit().putString(key, encode(getHost(uri), cookie)).commit();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        String host = getHost(uri);
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
            // Only an exact host match counts, because the prefix ends in the separator. A cookie
            // added for one host is not returned for its subdomains, and the cookie's own domain
            // field is not consulted.
            if (entry.getKey().startsWith(host + KEY_SEPARATOR)) {
                HttpCookie cookie = decode(entry.getValue());
                if (cookie != null) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        // Every entry in the file is decoded as a cookie; an unreadable or expired one is left out
        // of the list.
        for (Object value : pref.getAll().values()) {
            HttpCookie cookie = decode(value);
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (Object value : pref.getAll().values()) {
            try {
                // Each URI is rebuilt as http plus the stored request host, and duplicate hosts
                // collapse to one URI.
                String host = new JSONObject(String.valueOf(value)).optString("uriHost");
                URI uri = URI.create("http://" + host);
                if (!result.contains(uri)) {
                    result.add(uri);
                }
            } catch (JSONException | IllegalArgumentException e) {
                // skips an unreadable entry
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = getHost(uri) + KEY_SEPARATOR + cookie.getName() + KEY_SEPARATOR + cookie.getPath();
        if (!pref.contains(key)) {
            return false;
        }
        pref.edit().remove(key).commit();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // Returns true only when the file held at least one entry before it was cleared.
        boolean hadCookies = !pref.getAll().isEmpty();
        pref.edit().clear().commit();
        return hadCookies;
    }

    private static String getHost(URI uri) {
        return (uri == null || uri.getHost() == null) ? "" : uri.getHost();
    }

    private static String encode(String uriHost, HttpCookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("uriHost", uriHost);
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("version", cookie.getVersion());
            // maxAge -1 means a session cookie; otherwise the absolute expiry time is kept.
            json.put("expiresAt", cookie.getMaxAge() < 0 ? -1L : System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one, so add needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private HttpCookie decode(Object value) {
        try {
            JSONObject json = new JSONObject(String.valueOf(value));
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
            // org.json's put drops a key whose value is null, so has() tells whether a domain and
            // a path were stored.
            if (json.has("domain")) {
                cookie.setDomain(json.getString("domain"));
            }
            if (json.has("path")) {
                cookie.setPath(json.getString("path"));
            }
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version", 1));
            // A missing expiresAt, like the stored -1 of a session cookie, leaves the cookie at
            // HttpCookie's default max-age.
            long expiresAt = json.optLong("expiresAt", -1L);
            if (expiresAt >= 0) {
                // Example: max-age 3600 added at 1,000,000 ms is stored as expiresAt 4,600,000.
                // Read at 2,000,000 ms, it gives (4,600,000 − 2,000,000) / 1000 = 2600 s.
                long maxAge = (expiresAt - System.currentTimeMillis()) / 1000L;
                // Integer division rounds down, so less than one second left counts as expired.
                // The stale entry stays in the preferences until the same key is written or
                // removed.
                if (maxAge <= 0) {
                    return null;
                }
                cookie.setMaxAge(maxAge);
            }
            return cookie;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
