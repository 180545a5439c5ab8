/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization; both cookie fields are
 * transient, so the fields are written and read by hand. writeObject writes the cookie's parts one
 * by one. readObject reads them back in the same order and builds a new Cookie into clientCookies.
 * getCookies prefers that restored cookie over the constructor's one.
 */
package com.obsavan.framework.api.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookies implements Serializable {

    /**
     * Transient, so this is null after deserialization, and getCookies then returns clientCookies.
     */
    private final transient Cookie cookies;

    private transient Cookie clientCookies;

    public OkHttpCookies(Cookie cookies)
    {
        this.cookies = cookies;
    }

    public Cookie getCookies()
    {
        Cookie bestCookies = cookies;

        if (clientCookies != null)
            bestCookies = clientCookies;

        return bestCookies;
    }

    //序列化
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // This order is the stored format: readObject must read the same nine values in the same
        // order, or every later value shifts.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    //反序列化
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent 标志被读出但不使用
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);

        // A host-only cookie is rebuilt with hostOnlyDomain so it matches only that exact host,
        // not its subdomains.
        if (hostOnly)
            builder = builder.hostOnlyDomain(domain);
        else
            builder = builder.domain(domain);

        builder = builder.path(path);

        if (secure) builder = builder.secure();
        if (httpOnly) builder = builder.httpOnly();
        clientCookies = builder.build();
    }
}
