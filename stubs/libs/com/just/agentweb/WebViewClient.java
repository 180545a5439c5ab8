// Stand-in for AgentWeb (com.just.agentweb): the page client callers extend; Android's own WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
