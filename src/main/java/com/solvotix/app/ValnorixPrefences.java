/*
 * Static get and set helpers over one private SharedPreferences file. Each getter reads its key
 * with a fixed default, and each setter writes with commit, which saves to disk before returning.
 * Several getters and setters also copy the value into a static field, and getUserID alone reads
 * that field before the file: once a user ID is non-null it is served from memory until setUserID
 * replaces it. The constructor preloads the token, nickname and user ID fields. isLogin is built
 * on getUserID, and ValnorixApplication uses it for page-view counting and the enter-time
 * accessors for its daily request.
 */
package com.solvotix.app;

import android.content.Context;
import android.content.SharedPreferences;

public class ValnorixPrefences {
/**
 * Each accessor opens this file with mode 0, Context.MODE_PRIVATE.
 */
private static final String settingFile = "qingsongxiong_settings";
	
	/**
	 * Set only by the constructor; the static methods use the context they are given.
	 */
	public Context mContext = null;
	
	private static final String mAccessTokenString = "accesstoken";
	private static final String mNickNameString = "nickname";
	private static final String mUserIDString = "userid";
	private static final String mXuanyanString = "xuanyan";
	private static final String mBirthdayString = "birthday";
	private static final String mAvatarString="avatar";
	private static final String firstOpen = "firstOpen";
	//非登录用户的pv使用pref来存储
	private static final String enterTimeString = "enterTime";
	private static final String noLoginPVDate = "nologinpvdate";
	private static final String noLoginPVTimes = "nologinpvtimes";
	
	/**
	 * Static fields shared by all callers; the getters and setters that touch them overwrite them
	 * with whatever they last read or wrote.
	 */
	private static String mAccessToken = null;
	private static String mNickName = null;
	private static String mUserID = null;
	private static String mXuanyan = null;
	private static String mBirthday = null;
	private static String mAvatar = null;
	//网络连接模式设置信息
	private static final String mConnNetModelString = "netmodel";
	//是首次使用吗
	private static final String isFirst = "first";
	//手机唯一编号
	private static final String imei_name = "imei";
	// check for the today's option dialog
	private static final String todayPushDialogTime = "time";
	/**
	 * Private and never assigned, so the access token's default is null.
	 */
	private static String mDefaultToken = null;

	public ValnorixPrefences(Context context) {
		mContext = context;
		final SharedPreferences preference = mContext.getSharedPreferences(settingFile, 0);
		// Creating an instance refreshes these fields from the file, including the user ID that
		// getUserID would otherwise serve from memory.
		ValnorixPrefences.mAccessToken = preference.getString(mAccessTokenString, ValnorixPrefences.mDefaultToken);
		ValnorixPrefences.mNickName = preference.getString(mNickNameString, null);
		ValnorixPrefences.mUserID = preference.getString(mUserIDString, null);
	}

	// -- Methods

	/** 公共设置Accesstoken */
	public static String getAccesstoken(Context context) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// Reads the file on each call and refreshes the field with the result.
		mAccessToken = preference.getString(mAccessTokenString, ValnorixPrefences.mDefaultToken);
		return mAccessToken;
	}

	public static void setAccesstoken(Context context, String token) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		ValnorixPrefences.mAccessToken = token;
		// Passing null to putString removes the key, so the next read returns the default.
		preference.edit().putString(mAccessTokenString, mAccessToken).commit();
	}

	/** 公共设置NICKNAME */
	public static String getNickName(Context context) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		mNickName = preference.getString(mNickNameString, null);
		return mNickName;
	}

	public static void setNickName(Context context, String nickname) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		ValnorixPrefences.mNickName = nickname;
		preference.edit().putString(mNickNameString, mNickName).commit();
	}

	/** 公共设置USERID */
	public static String getUserID(Context context) {
		// Reads the file only while the field is null; after setUserID(context, "42"), calls
		// return "42" without touching the file.
		if (ValnorixPrefences.mUserID == null) {
			final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
			ValnorixPrefences.mUserID = preference.getString(mUserIDString, null);
			return ValnorixPrefences.mUserID;
		} else {
			return ValnorixPrefences.mUserID;
		}
	}

	public static void setUserID(Context context, String userid) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// Setting null clears both the field and the stored key, so getUserID and isLogin then
		// report a logged-out user.
		ValnorixPrefences.mUserID = userid;
		preference.edit().putString(mUserIDString, mUserID).commit();
	}

	/** 公共设置xuanyan */
	public static String getXuanyan(Context context) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// An unset value comes back as an empty string rather than null.
		mXuanyan = preference.getString(mXuanyanString, "");
		return mXuanyan;
	}

	public static void setXuanyan(Context context, String xuanyan) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		ValnorixPrefences.mXuanyan = xuanyan;
		preference.edit().putString(mXuanyanString, mXuanyan).commit();
	}
	
	/** 公共设置birthday */
	public static String getBirthday(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// An unset birthday returns this fixed default string.
		mBirthday = preference.getString(mBirthdayString, "1990-00-01");
		return mBirthday;
	}
	
	public static void setBirthday(Context context, String birthday) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		ValnorixPrefences.mBirthday = birthday;
		preference.edit().putString(mBirthdayString, mBirthday).commit();
	}

	public static boolean isLogin(Context context) {
		// Any non-null ID counts as logged in, including an empty string stored with setUserID.
		if (getUserID(context) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**公共设置avatar*/
	public static void setAvatar(Context context, String avatar) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		ValnorixPrefences.mAvatar = avatar;
		preference.edit().putString(mAvatarString, mAvatar).commit();
	}
	
	public static String getAvatar(Context context) {
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		mAvatar = preference.getString(mAvatarString, null);
		return mAvatar;
	}
	
	/**设置进入时间*/
	public static void setEnterTime(Context context,String time){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		preference.edit().putString(enterTimeString, time).commit();
	}
	
	public static String getEnterTime(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// "1" is the value when no date is stored; ValnorixApplication treats it as never sent.
		return preference.getString(enterTimeString, "1");
	}
	
	/**设置noLoginPVDate*/
	public static void setNoLoginPVDate(Context context,int date){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		preference.edit().putInt(noLoginPVDate, date).commit();
	}
	
	public static int getNoLoginPVDate(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// Returns 1 when nothing is stored.
		return preference.getInt(noLoginPVDate, 1);
	}
	
	public static void setNoLoginPVTimes(Context context,int times){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		preference.edit().putInt(noLoginPVTimes, times).commit();
	}
	
	public static int getNoLoginPVTimes(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// Returns 1 when nothing is stored.
		return preference.getInt(noLoginPVTimes, 1);
	}
	
	/**连接模式设置*/
	public static void setConnNetModel(Context context,int model){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		preference.edit().putInt(mConnNetModelString, model).commit();
	}
	
	public static int getConnNetModel(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		// Default 1 is the second entry of ValnorixApplication.connNetModel.
		return preference.getInt(mConnNetModelString, 1);
	}
	
	
	public static void setIsFirst(Context context,boolean model){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		preference.edit().putBoolean(isFirst, model).commit();
	}
	
	/**
	 * Key "first" is separate from the "firstOpen" key used by getFirstOpen, so the two flags
	 * change independently; both default to true.
	 */
	public static boolean getIsFirst(Context context){
		final SharedPreferences preference = context.getSharedPreferences(settingFile, 0);
		return preference.getBoolean(isFirst, true);
	}
	
	public static void setDialogTime(Context context, int n) {
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		prefrence.edit().putInt(todayPushDialogTime, n).commit();
	}

	public static int getDialogTime(Context context) {
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		// Returns 0 when nothing is stored.
		return prefrence.getInt(todayPushDialogTime, 0);
	}
	public static void setFirstOpen(Context context, boolean n) {
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		prefrence.edit().putBoolean(firstOpen, n).commit();
	}

	public static boolean getFirstOpen(Context context) {
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		return prefrence.getBoolean(firstOpen, true);
	}
	
	/**
	 * Stored as given, with no check; null removes the key.
	 */
	public static void setImei(Context context,String imei){
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		prefrence.edit().putString(imei_name, imei).commit();
	}
	
	public static String getImei(Context context){
		SharedPreferences prefrence = context.getSharedPreferences(settingFile, 0);
		// Returns null until setImei has stored a value.
		return prefrence.getString(imei_name, null);
	}
	
}
