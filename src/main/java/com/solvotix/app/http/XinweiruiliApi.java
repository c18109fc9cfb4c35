/*
 * Groups string constants, three of them relative request paths such as the OAuth access-token and
 * authorize endpoints.
 */
package com.solvotix.app.http;

public class XinweiruiliApi {

    public static final String TIANMEI = "tianmei";

    public static final String ACCESSTOKEN = "oauth/access_token";

    public static final String AUTHORIZECODE = "oauth/authorize"; 
    
    public static final String VALNORIX_SUBAPP_API = "stylesubapp/latest";
    
}
