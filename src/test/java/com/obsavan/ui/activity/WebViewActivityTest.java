/*
 * Checks WebViewActivity's title, the URL it loads and its call into the page's script. getParams
 * is evaluated with the device id and the user's token only when the page was opened as a device
 * page and finishes loading on the same scheme, host and port as the configured URL. No real page
 * loads, so the tests find the WebView nested inside ll_web and fire page-finished through its
 * client themselves.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavan.AppTestCase;
import com.obsavan.example.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The in-app web page, and the device page's parameters handed to its script. */
public class WebViewActivityTest extends AppTestCase {

    private static final String PAGE = "http://app.service.example:8184/#/water";

    @Test
    public void devicePageGetsDeviceIdAndTokenAfterLoading() {
        String token = login().getToken();
        WebViewActivity web = open(true);
        assertEquals("水质信息", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = webView(web);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        loaded(page, PAGE);
        // The device id, 2 from the extras, and the login token are both passed as quoted strings.
        assertEquals("getParams('2','" + token + "')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void onlyDevicePagesOfTheSameOriginGetTheParameters() {
        login();
        WebView plain = webView(open(false));
        loaded(plain, PAGE);
        assertNull(shadowOf(plain).getLastEvaluatedJavascript());

        WebView page = webView(open(true));
        // Each URL differs from PAGE in one part: the scheme, the port, no port (so the default
        // 80), or the host.
        for (String other : new String[]{"https://app.service.example:8184/#/water",
                "http://app.service.example:8185/#/water", "http://app.service.example/#/water",
                "http://other.example:8184/#/water"}) {
            loaded(page, other);
            assertNull(other, shadowOf(page).getLastEvaluatedJavascript());
        }
        // scheme and host are matched ignoring case
        loaded(page, "HTTP://App.Service.Example:8184/#/filter");
        // Only the function name is compared, since the path after # may differ from the
        // configured one.
        assertEquals("getParams", shadowOf(page).getLastEvaluatedJavascript().substring(0, 9));
    }

    /** Opened as the device page opens it. */
    private static WebViewActivity open(boolean isDevice) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", PAGE)
                .putExtra("title", "水质信息").putExtra("isDevice", isDevice).putExtra("deviceId", 2L)).setup().get();
    }

    /** The WebView tells its client that it has loaded the page at url. */
    private static void loaded(WebView page, String url) {
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    private static WebView webView(WebViewActivity web) {
        // ll_web's first child holds the WebView as its own first child.
        View frame = ((ViewGroup) web.findViewById(R.id.ll_web)).getChildAt(0);
        return (WebView) ((ViewGroup) frame).getChildAt(0);
    }
}
