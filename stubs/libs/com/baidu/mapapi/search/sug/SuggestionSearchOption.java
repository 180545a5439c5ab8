// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): what a suggestion search asks for.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** the city the keyword is looked for in */
    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
