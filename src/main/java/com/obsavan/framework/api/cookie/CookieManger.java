/*
 * Connects OkHttp's cookie hooks to a PersistentCookieStore. Cookies from each response are added
 * under their URL, and whatever the store returns for a URL is attached to the request. The store
 * and context are static, so the store built by the first instance is shared by every later one.
 */
package com.obsavan.framework.api.cookie;

import android.content.Context;
import android.util.Log;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

//①要将接口返回的header的cookie拿到并保存下来
//
//②请求三方带上相应的cookie
public class CookieManger implements CookieJar{
    private static Context mContext;
    private static PersistentCookieStore cookieStore;


    //传入application的context
    public CookieManger(Context context) {
        mContext = context;
        // Only the first construction creates the store; later contexts replace mContext but not
        // the store.
        if (cookieStore == null){
            cookieStore = new PersistentCookieStore(context);
        }
    }

    //存
    //从response中取出cookie保存

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list leaves the store untouched.
        if (cookies != null && cookies.size() > 0){
            for (Cookie item : cookies){
                //将cookie保存起来
                cookieStore.add(url,item);
            }
        }
    }

    //取
    //从cookie中取出cookie
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url);
            // Logs each cookie name, which requires get to return a non-null list.
            for (int i = 0; i < cookies.size(); i++) {
                Log.e("","拿出来的 cookies name()=="+cookies.get(i).name());
            }
        return cookies;
    }
}
