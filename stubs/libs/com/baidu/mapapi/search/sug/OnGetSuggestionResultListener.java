// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): receives suggestion results on the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
