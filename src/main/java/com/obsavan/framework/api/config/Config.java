/*
 * Holds the server base URL, which the app.base.url system property can override, and the success
 * code.
 */
package com.obsavan.framework.api.config;

public class Config {
    /**
     * 服务器连接.
     */
    public static final String BASE_URL = "http://app.example/api/";

    public static final int BASE_CODE = 0;

    public static String getBaseUrl() {
        return System.getProperty("app.base.url", BASE_URL);
    }

}
