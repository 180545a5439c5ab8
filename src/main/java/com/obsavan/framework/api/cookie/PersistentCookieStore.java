/*
 * Cookie store keeping an in-memory map from request host to cookies keyed by name@domain,
 * mirrored into a private SharedPreferences file. For each host the file holds an index entry
 * under the host name listing its keys comma-separated, plus one entry per cookie under
 * cookie_<host>_<key> holding the serialized cookie as hex. The constructor rebuilds the map from
 * the file; add and get, both synchronized, update map and file together.
 */
package com.obsavan.framework.api.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按host保存cookie，持久化到SharedPreferences
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "cookies_prefs";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    /**
     * host -> (name@domain -> cookie); changed only in the constructor and the synchronized
     * methods.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // 读取本地保存的cookie，过期的丢弃
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Prefixed keys are cookie bodies, fetched by key below; only the host index entries
            // drive this loop.
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX)) {
                continue;
            }
            // For index value a@d,b@d under host h this reads cookie_h_a@d and cookie_h_b@d;
            // undecodable or expired ones are skipped, but their entries stay in the file.
            for (String name : TextUtils.split((String) entry.getValue(), ",")) {
                Cookie cookie = decodeCookie(cookiePrefs.getString(COOKIE_NAME_PREFIX + entry.getKey() + "_" + name, null));
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    hostCookies(entry.getKey()).put(name, cookie);
                }
            }
        }
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        // Keying by name and domain lets same-named cookies for different domains live under one
        // host; a later cookie with the same key replaces the earlier one.
        String name = cookie.name() + "@" + cookie.domain();
        Map<String, Cookie> hostCookies = hostCookies(url.host());
        // An already-expired cookie acts as a delete of the stored cookie with the same key.
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            hostCookies.put(name, cookie);
        } else {
            hostCookies.remove(name);
        }
        save(url.host(), hostCookies, name, cookie);
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            return result;
        }
        // Iterates a copy so expired entries can be removed from the live map mid-loop without
        // ConcurrentModificationException.
        for (Map.Entry<String, Cookie> entry : new ArrayList<>(hostCookies.entrySet())) {
            if (entry.getValue().expiresAt() > System.currentTimeMillis()) {
                result.add(entry.getValue());
            } else {
                hostCookies.remove(entry.getKey());
                save(url.host(), hostCookies, entry.getKey(), null);
            }
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    // cookie为null或已移除时删除其记录
    private void save(String host, Map<String, Cookie> hostCookies, String name, Cookie cookie) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // The index is rewritten from the current key set on each save, so after every call it
        // matches this host's in-memory map.
        editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
        if (cookie != null && hostCookies.containsKey(name)) {
            editor.putString(COOKIE_NAME_PREFIX + host + "_" + name, encodeCookie(new OkHttpCookies(cookie)));
        } else {
            editor.remove(COOKIE_NAME_PREFIX + host + "_" + name);
        }
        // apply writes to disk in the background; the in-memory map is already updated, so lookups
        // do not wait on it.
        editor.apply();
    }

    private String encodeCookie(OkHttpCookies cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(os)) {
            out.writeObject(cookie);
        } catch (IOException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte, so the string is twice the serialized length.
        for (byte b : os.toByteArray()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Cookie decodeCookie(String hex) {
        if (hex == null) {
            return null;
        }
        // Reverses encodeCookie: each two-character pair becomes one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return ((OkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
