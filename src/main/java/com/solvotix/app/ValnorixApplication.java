/*
 * Process-wide Application subclass that keeps itself in a static field for getInstance and
 * installs CrashHandler at startup. checkNologinPVTimes counts page views of users with no stored
 * user ID and reports when a limit is reached, and noLoginPrompt shows a small themed dialog.
 * getTTID_URL and getTotaobaoURL build query strings from the phone's subscriber and device
 * identifiers. doPostToTaobao sends a startup GET unless ValnorixPrefences already holds today's
 * date; postTaobaoGet stores that date only after a 200 reply. doPostToTaobao sets nowTime, which
 * postTaobaoGet writes, so it must run first.
 */
package com.solvotix.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.R;

import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ValnorixApplication extends Application{

	/**
	 * The int that ValnorixPrefences stores for the connection mode indexes this array.
	 */
	public static final String[] connNetModel = {"省流量模式","高清模式"};
	public static final String packagename = "com.valnorix";
	public String type;
	public String auth;
	public static int appid;
	public static int sdkversion;
	public static long starttraficc = 0;
	
	 /**
	  * Null until onCreate runs, so getInstance returns null before the application is created.
	  */
	 private static ValnorixApplication instance = null;
	 /**
	  * Held only in memory, so the count restarts at 0 in each new process.
	  */
	 public int noLoginPVTimes;
	 private int noLoginPVLimit = 5;
	 public boolean hasValnorix;
	 private static final String ttid = "YOUR_TTID";
	 private String nowTime = null;
	 
	 @Override
	 public void onCreate(){
		 super.onCreate();
		 // Assigned first so that code run afterwards, including CrashHandler setup, can reach the
		 // application through getInstance.
		 instance = this;
		 CrashHandler.getInstance().init(getApplicationContext());
	 }

	 
	 
	 /**
    	 * 判断非登录用户的pv是否达到限定值
    	 */
    	 public boolean checkNologinPVTimes(){
    		 // Only users without a stored user ID are counted. With the limit at 5, calls one to
    		 // five raise the count from 0 to 5 and return true, and the sixth resets it to 0 and
    		 // returns false.
    		 if(ValnorixPrefences.getUserID(getBaseContext()) == null){
    			 if(noLoginPVTimes < noLoginPVLimit){
    			 noLoginPVTimes++; 
    			 }else{
    				 noLoginPVTimes = 0;
    				 return false;
    			 }
    		 }
    		 return true;
    		 
    	 }
    
    	 public void noLoginPrompt(Context context){
    		 // The same style serves as the dialog theme and as its window animations.
    		 final Dialog dialog = new Dialog(context,R.style.Theme_at_her);
    		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
    		dialog.setContentView(view);
    		
    		//设置对话框的显示动画
    		Window window = dialog.getWindow();
    		window.setWindowAnimations(R.style.Theme_at_her);
    		
    		//设置对话框大小与透明度
    		WindowManager.LayoutParams lp = window.getAttributes();
    		// 280 dp converted with the display density, for example 560 px at density 2.0; alpha
    		// 0.8 makes the whole window partly transparent.
    		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
    		lp.alpha = 0.8f;
    		window.setAttributes(lp);
    		//显示对话框
    		dialog.show();
    		//定义布局中的元素
    		Button ok = (Button) view.findViewById(R.id.ok_btn);
    		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
    		TextView text = (TextView) view.findViewById(R.id.text);
    		text.setText("您需要登录注册吗?");
    		
    		ok.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				Toast.makeText(getBaseContext(), "开始下载", Toast.LENGTH_SHORT).show();
    				dialog.dismiss();
    			}
    		});
    		
    		cancel.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    				
    			}
    		});
    		
    	 }
    	 
    	 /**
    	  * Returns a query string with no leading "?". When getSubscriberId returns null the
    	  * device ID is used in its place, and sid is 't' followed by the device ID, so an ID
    	  * "123" gives "&sid=t123".
    	  */
    	 public String getTTID_URL(){
    		 StringBuffer sb = new StringBuffer();
    		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    		String imsi = tm.getSubscriberId();
    		String imei = tm.getDeviceId();
    		if(imsi == null)
    			imsi = imei;
    		sb.append("ttid=").append(ttid)
    		.append("&imei=").append(imei)
    		.append("&imsi=").append(imsi)
    		.append("&sid=").append('t').append(imei);
    		return sb.toString();
    	}
    	 
    	 
    	 /**
    	  * Carries the same identifiers and fallback as getTTID_URL, plus clt_act=startup, inside
    	  * a full URL.
    	  */
    	 public String getTotaobaoURL(){
    		 StringBuffer sb = new StringBuffer();
 	    	TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
 	    	String imsi = tm.getSubscriberId();
 	    	String imei = tm.getDeviceId();
 	    	if(imsi == null)
 	    		imsi = imei;
 	    	sb.append("http://m.taobao.com/syscheck.htm?ttid=").append(ttid)
 	    	.append("&imei=").append(imei)
 	    	.append("&imsi=").append(imsi)
 	    	.append("&clt_act=").append("startup");
 	    	return sb.toString();
    	 }
    	 
    	 public void doPostToTaobao(){
    		 	//判断今天是否已经发过信息到淘宝，如果有，则不发送，否则发送
	    	 	//得到当前日期
    		 SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	        // Year, month and day, e.g. 7 March 2026 gives "20260307".
	        nowTime = format.format(System.currentTimeMillis());
	        // getEnterTime returns "1" when no date has been stored. Both branches send the same
	        // request, so it goes out unless the stored value equals today: stored "20260306" with
	        // today "20260307" sends, and stored "20260307" does not.
	        String enterTime = ValnorixPrefences.getEnterTime(getBaseContext());
	        if (enterTime.equals("1")) {
	            // 当第一次启动的时候
	            postTaobaoGet(getTotaobaoURL());
	        } else if (!enterTime.equals(nowTime)) {
	            // 直接发送，并记录日期，否则不发送
	            postTaobaoGet(getTotaobaoURL());
	        }
    	 }
	 	
	 	public void postTaobaoGet(String url){
    		// Blocks the calling thread; each call makes its own client, and the finally block
    		// shuts its connection manager down whether or not the request succeeded.
    		HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);

            try
            {
                HttpResponse response = client.execute(request);
                // Only a 200 reply records the date, so after a failure or exception the next call
                // on the same day sends again.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                	 ValnorixPrefences.setEnterTime(getBaseContext(), nowTime);
                }
            }
            catch (Exception e)
            {
            	// Network errors are printed and not passed to the caller.
            	e.printStackTrace();
            }
            finally
            {
                client.getConnectionManager().shutdown();
            }
		}
	 	/**
	 	 * 获取当前application的唯一实例
	 	 */
	 	public static ValnorixApplication getInstance(){
	 		return instance;
	 	}
	    
	    
		public int getNoLoginPVLimit() {
			return noLoginPVLimit;
		}
		/**
		 * Takes effect on the next checkNologinPVTimes call; with a limit of 0 or less, each
		 * logged-out call resets the count and returns false.
		 */
		public void setNoLoginPVLimit(int noLoginPVLimit) {
			this.noLoginPVLimit = noLoginPVLimit;
		}

	
}
