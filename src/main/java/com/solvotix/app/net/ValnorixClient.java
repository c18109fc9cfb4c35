/*
 * Holds a single private constant with the API base URL.
 */
package com.solvotix.app.net;

public class ValnorixClient {

	private static final String BASE_URL = "http://apiserver.example/1/";

}
