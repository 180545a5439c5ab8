/*
 * Opens a URL from the Intent in an AgentWeb view inside ll_web and shows the Intent's title in
 * the layout's title bar. When isDevice is set, the device id and the signed-in user's token are
 * read up front. After each page finishes loading, if it shares the opened URL's scheme, host and
 * port, both values are passed to the page's JavaScript function getParams.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.presenter.EmptyPresenter;

/**
 * 展示网页
 */
public class WebViewActivity extends BaseActivity<IEmptyContract.Presenter> implements IEmptyContract.View {
    private String url;
    private String title;
    /**
     * Boxed Boolean filled from getBooleanExtra with a default of false, so it is not null once
     * getIntentData has run.
     */
    private Boolean isDevice;
    private String token;
    private long deviceId;

    private AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        return new EmptyPresenter(this, new EmptyModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        setImmersionBar();
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isDevice = intent.getBooleanExtra("isDevice", false);
        if (isDevice) {
            deviceId = intent.getLongExtra("deviceId", 0);
            // The token is taken from UserGlobalInfo only for device pages; otherwise it stays
            // null.
            token = UserGlobalInfo.get().getUserInfo().getToken();
        }
        setTitle(title);
    }


    /**
     * Writes into the layout's tv_title view; this String overload is chosen over
     * Activity.setTitle(CharSequence) because String is the more specific type.
     */
    private void setTitle(String title) {
        TextView title_textView = findViewById(R.id.tv_title);
        title_textView.setText(title);
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        mLinearLayout = findViewById(R.id.ll_web);

        // Attaches the web view to ll_web at full size with AgentWeb's default progress indicator
        // and mWebViewClient, then loads url. mWebViewClient is already set here because field
        // initializers run when the activity is constructed.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    // passes the device id and token to the page once it has loaded,
    // as long as the page is on the same origin as the one that was opened
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The url parameter is the page that just finished loading, while
            // WebViewActivity.this.url is the one originally opened; deviceId is sent as a decimal
            // string.
            if (isDevice && isSameOrigin(WebViewActivity.this.url, url)) {
                mAgentWeb.getJsAccessEntrace()
                        .quickCallJs("getParams",
                                String.valueOf(deviceId), token
                        );
            }
        }
    };

    /**
     * Schemes and hosts compare case-insensitively, and a missing host matches only another
     * missing host. Ports must be equal as Uri.getPort returns them, which is -1 when none is
     * written. So the same site with the default port written in one URL and left out of the other
     * counts as different. A URL without a scheme never matches.
     */
    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        String schemeA = a.getScheme();
        String schemeB = b.getScheme();
        if (schemeA == null || !schemeA.equalsIgnoreCase(schemeB)) {
            return false;
        }
        String hostA = a.getHost();
        String hostB = b.getHost();
        boolean sameHost = hostA == null ? hostB == null : hostA.equalsIgnoreCase(hostB);
        return sameHost && a.getPort() == b.getPort();
    }

}
