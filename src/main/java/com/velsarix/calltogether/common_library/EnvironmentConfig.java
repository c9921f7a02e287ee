/*
 * One server environment from assets/environments.json. name is what the server setting page
 * shows; enabled marks the entry checked there.
 */
package com.velsarix.calltogether.common_library;

public class EnvironmentConfig {

    public String name;
    public boolean enabled;

    /**
     * Base URL of the API, with scheme, port and a trailing slash.
     */
    String url;
    /**
     * Base URL of uploaded images and other stored resources.
     */
    String serviceUrl;
    /**
     * Base URL of the web pages opened in the app.
     */
    String fileUrl;
    /**
     * IM app key.
     */
    String appKey;
    /**
     * Analytics app id.
     */
    String appId;
}
