/*
 * Holds the URL an ImageView is bound to, stored as that view's tag.
 */
package com.solvotix.app.adapter;

public class PhotoInfo {

	public String photoUrl;

	public PhotoInfo(String purl) {
		photoUrl = purl;
	}

}
