/*
 * Defines integer constants used elsewhere as mode identifiers and message codes. The mode values
 * run consecutively from 30001 to 30019, 40011 stands apart, and the last four sit near 1000 and
 * 100000, so no two values in the class are equal.
 */
package com.solvotix.app;

public class AppConstants {

	public final static int HOT_MODE = 30001;
	public final static int HOME_MODE = 30002;
	public final static int LASTEST_MODE = 30003;
	public static final int ATME_MODE = 30004;
	public static final int ME_ALL_MODE = 30005;
	public static final int ME_PICTURE_MODE = 30006;
	public static final int ME_LIKE_MODE = 30007;
	public static final int SINGLE_DANBAO_MODE = 30008;
	public static final int TOPIC_MODE = 30009;
	public static final int HER_ALL_MODE = 30010;
	public static final int HER_PICTURE_MODE = 30011;
	public static final int HER_LIKE_MODE = 30012;
	public static final int SEARCH_GOODS_MODE = 30013;
	public static final int SHOPPING_MODE = 30014;
	public static final int CLASSIFICATION = 30015;
	public static final int TOGETHER_PHOTO_MODE = 30016;
	public static final int DAPEIXIU_MODE = 30017;
	public static final int SINGLE_TWITTER_HAIBAO = 30018;
	public static final int GROUP_MAGA_MODE = 30019;
	
	public static final int MODE_CAINIXIHUAN = 40011;

	/**
	 * These two sit at 100000 and above, well clear of the 300xx and 400xx mode values and the
	 * 100x error codes below them.
	 */
	public final static int UPDATE_VIEW = 100000;
	public final static int REQUEST_TO_BUTTOM = 100001;
	public final static int NETWORKERROR = 1002;
	public final static int SERVERBUSY = 1001;
}
