/*
 * Date, text and URL helpers. Server timestamps are parsed to millisecond precision and shifted
 * from UTC to the device zone, and dates are formatted back with a seven-digit fraction.
 * Millisecond durations are split into seconds, minutes and hours, and relative Chinese labels are
 * produced in GMT+8. Other helpers handle query strings and check email addresses. getNetType is
 * the only instance method: it uses the Context given to the constructor, records a network mode
 * in preferences, shows a toast and stores its result in the shared static type.
 */
package com.solvotix.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.solvotix.app.ValnorixPrefences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Adds the default zone's offset at that instant: in a UTC+8 zone that is 28,800,000 ms. A
	 * null date makes getTime throw; the exception is swallowed and null is returned.
	 */
	static public Date UTCTolocalDateTime(Date ds) {
		try {
			TimeZone tz = TimeZone.getDefault();
			long ts = tz.getOffset(ds.getTime());
			ds = new Date(ds.getTime() + ts);
		} catch (Exception ex) {

		}

		return ds;
	}

	static public Date paserDateFromServer(String date) {
		// The seven digits are a fraction of a second: only the first three, the milliseconds, are
		// read.
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS");
		Date ds = null;
		try {
			// Cuts after the dot plus three digits, so ".1234567" becomes ".123". With no dot,
			// indexOf gives -1 and only the first three characters are parsed, which fails and
			// leaves ds null.
			ds = df.parse(date.substring(0, Math.min(date.length(), date.indexOf('.') + 4)));
		} catch (android.net.ParseException e) {
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return UTCTolocalDateTime(ds);
	}

	/**
	 * The literal '0000' pads the three millisecond digits to seven, matching the fraction length
	 * the parser expects. A null date makes format throw, and null is returned.
	 */
	public static String getDateTimeString(Date datatime) {
		String ts = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat(
			"yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'0000'");
			ts = df.format(datatime);
		} catch (Exception ex) {

		}

		return ts;
	}
	
	/**
	 * Needed only by getNetType; the static helpers ignore it.
	 */
	private Context context ;
	
	public StringUtils(Context context){
		this.context = context ;
	}
	/**
	 * Returns {seconds, minutes, hours}; hours do not wrap at 24. Example: 3,725,000 ms is 3725 s,
	 * so parts are {5, 2, 1}. Negative input negates all three, so -61,000 ms gives {-1, -1, 0}.
	 */
	public static int[] getTimeParts(long millis)
    {
        if(millis < 0L)
        {
            int parts[] = getTimeParts(-1L * millis);
            parts[0] = -1 * parts[0];
            parts[1] = -1 * parts[1];
            parts[2] = -1 * parts[2];
            return parts;
        } else
        {
            int parts[] = new int[3];
            long seconds = millis / 1000L;
            parts[0] = (int)(seconds % 60L);
            int minutes = (int)(seconds / 60L);
            parts[1] = minutes % 60;
            parts[2] = minutes / 60;
            return parts;
        }
    }
	private static String formatTimeInternal(long millis, boolean showHours)
    {
        int parts[] = getTimeParts(millis);
        StringBuilder builder = new StringBuilder();
        if(parts[2] > 0 || showHours)
        {
            builder.append(parts[2]);
            builder.append(':');
            if(parts[1] <= 9)
                builder.append("0");
        }
        builder.append(parts[1]);
        builder.append(':');
        if(parts[0] <= 9)
            builder.append("0");
        builder.append(parts[0]);
        return builder.toString();
    }
	
	/**
	 * dd is an absolute difference, so future times get the same labels. Example: 45,000 ms gives
	 * "45" with the seconds-ago suffix. Exactly 10,000 or 60,000 ms matches neither of the first
	 * three tests and falls to the month-day format.
	 */
	public static String getDate(Long publishDateStr)
    {
		SimpleDateFormat sss=new SimpleDateFormat("yyMMdd");
		sss.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Long dd=Math.abs(publishDateStr-System.currentTimeMillis());
		String time;
		if(dd<10000){
			time = "刚刚";
		}else if(10000<dd && dd <60000){
			time = dd / 1000 + "秒前";
		}else if(60000<dd && sss.format(publishDateStr).equals(sss.format(System.currentTimeMillis()))){
			SimpleDateFormat sdf=new SimpleDateFormat("今天HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			time= sdf.format(publishDateStr);
		}else{
			SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			time = sdf.format(publishDateStr);
		}
        return time;
    }
	
	/**
	 * Prepares a URL for appending key=value: "a?x=1" becomes "a?x=1&", and "a" becomes "a?".
	 */
	public static String getURL(String url){
		if(url.indexOf("?")!=-1){
			return url + "&" ;
		}else{
			return url + "?" ;
		}
	}

	/**
	 * matches() requires the whole string to fit, and at least one dot must follow the @.
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^([a-z0-9A-Z_\\-\\.])+@([a-z0-9A-Z_\\-\\.])+\\.([a-zA-Z0-9_-])+";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	public static boolean isNullOrEmpty(String url) {
		if (url == null || url.equals(""))
			return true;
		return false ;
	}
	
	public static String getAbsoluteUrl(String relativeUrl) {
		return "http://apiserver.shopapp.example/1/" + relativeUrl;
	}
	/***
	 * 获取url中的参数的值
	 */
	public static String getUrlParamValue(String url, String paramname) {
		// Without a '?', indexOf returns -1 and the whole string is parsed as the query. Pieces
		// with no '=' or more than one '=' are dropped, for example "a=b=c" or "a=". A repeated
		// name keeps its last value, and values are not URL-decoded.
		String substring = url.substring(url.indexOf("?") + 1, url.length());
		String[] split = substring.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < split.length; i++) {
			String[] sp = split[i].split("=");
			if (sp.length == 2) {
				map.put(sp[0], sp[1]);
			}
		}
		String param = "";
		if (map.containsKey(paramname)) {
			param = map.get(paramname);
		} else {
			param = null;
		}
		return param;
	}
	/**
	 * Static, so every instance shares it and each getNetType call overwrites it.
	 */
	public static String type;

	/**
	 * Shows a Toast, so it must be called on a thread with a Looper. Returns "wifi", the network's
	 * extra info (which may be null) or null when there is no network.
	 */
	public String getNetType()
	{ 
		ConnectivityManager mag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNet = mag.getActiveNetworkInfo();
		if (activeNet != null)
		{
			if("wifi".equalsIgnoreCase(activeNet.getTypeName()))
			{
				type = "wifi";
				// 1 marks wifi and 0 mobile; with no network the stored mode is left unchanged.
				ValnorixPrefences.setConnNetModel(context, 1);
				Toast.makeText(context, "wifi连接,高品质图浏览模式", Toast.LENGTH_SHORT).show();
			}
			else
			{
				type = activeNet.getExtraInfo();
				ValnorixPrefences.setConnNetModel(context, 0);
				Toast.makeText(context, "移动连接,节省流量浏览模式", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			type = null;
			Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
		}
		return type; 
	}
}
