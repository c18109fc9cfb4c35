/*
 * Lazily built singleton that picks pixel sizes for three text sizes, mBiaoqingSize and a
 * single-line height from the screen's pixel dimensions. The first getInstance call reads the
 * default display's metrics and applies exactly one of four private tiers, each of which sets all
 * five fields. Later calls return the cached instance whatever Activity they pass, so the sizes
 * stay fixed for the life of the process.
 */
package com.solvotix.app;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ValnorixFont {
	
	private int mLargeSize = 10;	//大字体的大小，以px为单位
	private int mMiddleSize = 10;	//中等字体的大小，以px为单位
	private int mSmallSize = 10;	//小字体的大小，以px为单位
	
	//帖子体的表情大小，以px为单位
	private int mBiaoqingSize = 32;
	
	//无表情帖子的单行高度，以px为单位
	private int mNoBiaoqingTextHeight = 30;
	
	private ValnorixFont(Activity context){
		//获取屏幕的像素宽酷和高度
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		float dpi = dm.density;
		// 800 * 1024 is 819200 pixels; 720x1280 (921600) picks xlarge, 480x800 picks hdpi, 320x480
		// picks mdpi and 240x320 picks ldpi. Width and height follow the current orientation, so
		// 800x480 in landscape fails height > 799 and gets mdpi.
		if(mScreenWidth * mScreenHeight > 800 * 1024){
			//分辨率高于800 * 1024，为xlarge设备
			xlarge();
		} else if((mScreenWidth > 479) &&
				(mScreenHeight > 799)){
			//分辨率高于480 * 800，为hdpi设备
			hdpi();
		} else if((mScreenWidth > 319) && 
				(mScreenHeight > 479)){
			//分辨率高于320 * 480，为mdpi设备
			mdpi();
		} else {
			//分辨率低于320 * 480，为ldpi设备
			ldpi();
		}
	}
	
	private static ValnorixFont mFont = null;
	
	public static ValnorixFont getInstance(Activity context){
		// Only the first Activity's display is measured; every later call returns that same
		// object.
		return null == mFont ? (mFont = new ValnorixFont(context)) : mFont;
	}
	
	/**
	 * xlarge设备的字体大小，单位：px
	 */
	private void xlarge(){
		//大字体
		mLargeSize = 17;
		//中字体
		mMiddleSize = 15;
		//小字体
		mSmallSize = 14;
		//帖子体的表情大小
		mBiaoqingSize = 32;
		//无表情帖子的单行高度
		mNoBiaoqingTextHeight = 30;
	}
	
	/**
	 * hdpi设备的字体大小，单位：px
	 */
	private void hdpi(){
		//大字体
		mLargeSize = 20;
		//中字体
		mMiddleSize = 24;
		//小字体
		mSmallSize = 18;
		//帖子体的表情大小
		mBiaoqingSize = 32;
		//无表情帖子的单行高度
		mNoBiaoqingTextHeight = 30;
	}
	
	/**
	 * mdpi设备的字体大小，单位：px
	 */
	private void mdpi(){
		//大字体
		mLargeSize = 17;
		//中字体
		mMiddleSize = 18;
		//小字体
		mSmallSize = 12;
		//帖子体的表情大小
		mBiaoqingSize = 24;
		//无表情帖子的单行高度
		mNoBiaoqingTextHeight = 20;
	}
	
	/**
	 * ldpi设备的字体大小，单位：px
	 */
	private void ldpi(){
		//大字体
		mLargeSize = 17;
		//中字体
		mMiddleSize = 12;
		//小字体
		mSmallSize = 9;
		//帖子体的表情大小
		mBiaoqingSize = 16;
		//无表情帖子的单行高度
		mNoBiaoqingTextHeight = 15;
	}
	
	public int getLargeSize(){
		return mLargeSize;
	}
	
	public int getMiddleSize(){
		return mMiddleSize;
	}
	
	public int getSmallSize(){
		return mSmallSize;
	}
	
	public int getBiaoqingSize(){
		return mBiaoqingSize;
	}
	
	/**
	 * Returns mNoBiaoqingTextHeight, the line height, despite the "Size" in its name.
	 */
	public int getNoBiaoqingTextSize(){
		return mNoBiaoqingTextHeight;
	}
	
}
