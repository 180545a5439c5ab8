// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): the outcome every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        /** the geocoder answered with no address */
        RESULT_NOT_FOUND,
        /** the geocoder could not be reached */
        NETWORK_ERROR
    }

    public ERRORNO error;
}
