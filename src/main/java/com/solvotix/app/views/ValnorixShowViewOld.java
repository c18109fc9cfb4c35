/*
 * Renders a marked-up string in a custom View as wrapped, coloured text with animated inline
 * images and tappable links. setContent stores the text and forces a measure, and onMeasure runs
 * the tokenizer and then the layout pass. That pass splits the tokens into per-line DrawItems with
 * x positions and baselines, and registers touch rectangles. onDraw paints those items, advancing
 * image frames and invalidating itself while any known image is shown. Taps go through a
 * GestureDetector to the touch-region map, and only link items open another activity; frame
 * bitmaps come from a static cache shared across instances.
 */
package com.solvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solvotix.app.ValnorixFont;
import com.solvotix.app.activity.WebActivity;
import com.solvotix.app.utils.ResourceFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValnorixShowViewOld extends View {
	/**
	 * Two parallel static tables keyed by the text found inside an emotion tag: the first gives
	 * the resource-name stem for its frames and the second the number of frames, which onDraw
	 * cycles through.
	 */
	public static Map<String, String> mBiaoqingNameMaps = new HashMap<String, String>();
	public static Map<String, Integer> mBiaoqingNumberMaps = new HashMap<String, Integer>();
	private Context mContext = null;
	static {
		mBiaoqingNameMaps.put("坏笑", "huaixiao");
		mBiaoqingNumberMaps.put("坏笑",4);
		mBiaoqingNameMaps.put("么么", "meme");
		mBiaoqingNumberMaps.put("么么",3);
		mBiaoqingNameMaps.put("刚巴德", "gangbade");
		mBiaoqingNumberMaps.put("刚巴德",2);
		mBiaoqingNameMaps.put("囧", "jiong");
		mBiaoqingNumberMaps.put("囧",3);
		mBiaoqingNameMaps.put("如花", "ruhua");
		mBiaoqingNumberMaps.put("如花",3);
		mBiaoqingNameMaps.put("害羞", "haixiu");
		mBiaoqingNumberMaps.put("害羞",9);
		mBiaoqingNameMaps.put("心碎", "xinsui");
		mBiaoqingNumberMaps.put("心碎",6);
		mBiaoqingNameMaps.put("怒", "nu");
		mBiaoqingNumberMaps.put("怒",9);
		mBiaoqingNameMaps.put("思考", "sikao");
		mBiaoqingNumberMaps.put("思考",2);
		mBiaoqingNameMaps.put("抓狂", "zhuakuang");
		mBiaoqingNumberMaps.put("抓狂",10);
		mBiaoqingNameMaps.put("拒绝", "jujue");
		mBiaoqingNumberMaps.put("拒绝",2);
		mBiaoqingNameMaps.put("得意", "deyi");
		mBiaoqingNumberMaps.put("得意",2);
		mBiaoqingNameMaps.put("星星眼", "xinxinyan");
		mBiaoqingNumberMaps.put("星星眼",5);
		mBiaoqingNameMaps.put("晕死", "yunsi");
		mBiaoqingNumberMaps.put("晕死",4);
		mBiaoqingNameMaps.put("汗", "han");
		mBiaoqingNumberMaps.put("汗",2);
		mBiaoqingNameMaps.put("泪", "lei");
		mBiaoqingNumberMaps.put("泪",1);
		mBiaoqingNameMaps.put("泪汪汪", "leiwangwang");
		mBiaoqingNumberMaps.put("泪汪汪",9);
		mBiaoqingNameMaps.put("流泪", "liulei");
		mBiaoqingNumberMaps.put("流泪",12);
		mBiaoqingNameMaps.put("猥琐", "weisuo");
		mBiaoqingNumberMaps.put("猥琐",4);
		mBiaoqingNameMaps.put("猪头", "zhutou");
		mBiaoqingNumberMaps.put("猪头",2);
		mBiaoqingNameMaps.put("白菜", "baicai");
		mBiaoqingNumberMaps.put("白菜",6);
		mBiaoqingNameMaps.put("笑", "xiao");
		mBiaoqingNumberMaps.put("笑",2);
		mBiaoqingNameMaps.put("色色", "sese");
		mBiaoqingNumberMaps.put("色色",2);
		mBiaoqingNameMaps.put("调皮", "tiaopi");
		mBiaoqingNumberMaps.put("调皮",6);
		mBiaoqingNameMaps.put("财迷", "caimi");
		mBiaoqingNumberMaps.put("财迷",3);
		mBiaoqingNameMaps.put("转眼珠", "zhuanyanzhu");
		mBiaoqingNumberMaps.put("转眼珠",8);
		mBiaoqingNameMaps.put("鄙视", "bishi");
		mBiaoqingNumberMaps.put("鄙视",2);
		mBiaoqingNameMaps.put("酷", "ku");
		mBiaoqingNumberMaps.put("酷",3);
		mBiaoqingNameMaps.put("长草", "zhangcao");
		mBiaoqingNumberMaps.put("长草",7);
		mBiaoqingNameMaps.put("问号", "wenhao");
		mBiaoqingNumberMaps.put("问号",2);
		mBiaoqingNameMaps.put("飞吻", "feiwen");
		mBiaoqingNumberMaps.put("飞吻",6);
		mBiaoqingNameMaps.put("骷髅", "kulou");
		mBiaoqingNumberMaps.put("骷髅",1);
		mBiaoqingNameMaps.put("小红心", "xiaohongxin");
		mBiaoqingNumberMaps.put("小红心",1);
	}
	
	/**
	 * One laid-out piece: from is the left x, height the baseline y, line the wrapped line index,
	 * and retext the whole token text a wrapped segment came from; the image fields carry frame
	 * animation state.
	 */
	public class DrawItem{
		public final static int NORMAL = 1;
		public final static int TOPIC = 2;
		public final static int IMAGE = 3;
		public final static int ATME = 4;
		public final static int LINK = 5;
		public float from;
		public String imageid;
		public int imageframe;
		public float length;
		public int type;
		public String text = null;
		public String retext = null;
		public int line = 0;
		public float height;
		public long starttime;
		public int totalframenumber;
		
	}
	/**
	 * A raw piece of input text tagged with one of the DrawItem type codes.
	 */
	public class Token{
		public String text = null;
		public int type;
		public Token(String t,int tt){
			text = t;
			type = tt;
		}
	}
	
	/**
	 * Splits the input once, in the constructor, into typed tokens and then hands them out in
	 * order through hasMoreToken and nextToken.
	 */
	private class ValnorixToken {
		private String mText = null;
		private ArrayList<Token> mTokens = new ArrayList<ValnorixShowViewOld.Token>();
	    private int index = 0;
	    
	    public ValnorixToken(String text){
		    if(text==null) return;
		      mText = text;
		      // A small state machine: in NORMAL it looks for <topic|, <emotion|, <atme| or <link|
		      // and flushes pending text; in any other state it collects characters until '>'. For
		      // "hi <topic|news> x" this yields NORMAL "hi ", TOPIC "#news#" and NORMAL " x".
		      int status = DrawItem.NORMAL;
		      int length = mText.length();
		      mTokens.clear();
		      StringBuilder token = new StringBuilder();
		      for(int i = 0;i<length;i++){
		    	  if(status==DrawItem.NORMAL){
		    		  if(i+6<length && ch(i)=='<' && ch(i+1)=='t' && ch(i+2) == 'o' && ch(i+3)=='p' && ch(i+4)=='i' && ch(i+5)=='c' && ch(i+6)=='|'){
		    			  if(token.toString().length()>0) {
		    				  mTokens.add(new Token(token.toString(), status));
		    				  token = new StringBuilder();
		    			  }
		    			  status = DrawItem.TOPIC;
		    			  token.append("#");
		    			  // The index jumps to the '|' and the loop increment moves past it, so
		    			  // the tag name never reaches the token.
		    			  i = i + 6;
		    		  }else if(i+8<length && ch(i)=='<' && ch(i+1)=='e' && ch(i+2) == 'm' && ch(i+3)=='o' && ch(i+4)=='t' && ch(i+5)=='i' && ch(i+6)=='o' && ch(i+7)=='n' && ch(i+8)=='|'){
		    			  if(token.toString().length()>0) {
		    				  mTokens.add(new Token(token.toString(), status));
		    				  token = new StringBuilder();
		    			  }
		    			  status = DrawItem.IMAGE;
		    			  i = i + 8;
		    		  }
		    		  else if(i+5<length && ch(i)=='<' && ch(i+1)=='a' && ch(i+2) == 't' && ch(i+3)=='m' && ch(i+4)=='e' && ch(i+5)=='|'){
		    			  if(token.toString().length()>0) {
		    				  mTokens.add(new Token(token.toString(), status));
		    				  token = new StringBuilder();
		    			  }
		    			  status = DrawItem.ATME;
		    			  // Mentions get a leading '@' but, unlike topics, no trailing marker.
		    			  token.append("@");
		    			  i = i + 5;
		    		  }
		    		  else if(i+5<length && ch(i)=='<' && ch(i+1)=='l' && ch(i+2) == 'i' && ch(i+3)=='n' && ch(i+4)=='k' && ch(i+5)=='|'){
		    			  if(token.toString().length()>0) {
		    				  mTokens.add(new Token(token.toString(), status));
		    				  token = new StringBuilder();
		    			  }
		    			  status = DrawItem.LINK;
		    			  i = i + 5;
		    		  }
		    		  else{
		    			  token.append(ch(i));
		    		  }
		    	  }else if (status==DrawItem.TOPIC){
		    		  if(ch(i)=='>'){
		    			  token.append("#");
		    			  mTokens.add(new Token(token.toString(), status));
		    			  token = new StringBuilder();
		    			  status = DrawItem.NORMAL;
		    		  }else{
		    			  token.append(ch(i));
		    		  }
		    	  }else if (status==DrawItem.ATME){
		    		  if(ch(i)=='>'){
		    			  mTokens.add(new Token(token.toString(), status));
		    			  token = new StringBuilder();
		    			  status = DrawItem.NORMAL;
		    		  }else{
		    			  token.append(ch(i));
		    		  }
		    	  }else if (status==DrawItem.LINK){
		    		  if(ch(i)=='>'){
		    			  mTokens.add(new Token(token.toString(), status));
		    			  token = new StringBuilder();
		    			  status = DrawItem.NORMAL;
		    		  }else{
		    			  token.append(ch(i));
		    		  }
		    	  }
		    	  else if (status==DrawItem.IMAGE){
		    		  if(ch(i)=='>'){
		    			  mTokens.add(new Token(token.toString(), status));
		    			  token = new StringBuilder();
		    			  status = DrawItem.NORMAL;
		    		  }else{
		    			  token.append(ch(i));
		    		  }
		    	  }
		    	  
		      }
		      // Flush whatever is left; an unclosed tag at the end is still emitted with its tag
		      // type.
		      if(token.toString().length()>0) {
  				  mTokens.add(new Token(token.toString(), status));
  				  token = new StringBuilder();
  			  }
		      index = 0;
	    }
	    
	    public char ch(int i){ return mText.charAt(i);}
	    
	    public boolean hasMoreToken(){
	      return index<mTokens.size();
	    }
	    
	    public Token nextToken(){
	      return mTokens.get(index++);  
	    }  
	}


    /**
     * Both constructors create the paints that measuring and drawing use.
     */
    public ValnorixShowViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
		mContext = context;
	  	mBitmapPaint = new Paint();
	  	mTextPaint = new Paint();
	  	mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAntiAlias(true);
    }
    
    public ValnorixShowViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		mContext = context;
	  	mBitmapPaint = new Paint();
	  	mTextPaint = new Paint();
	  	mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAntiAlias(true);
    }
	
	ArrayList<DrawItem> mMesures = new ArrayList<DrawItem>();
	Paint mBitmapPaint = null;
	Paint mTextPaint = null;
	int mTextSize = 16;
	int mBiaoqingSize = 32;
	int mNoBiaoqingTextHeight = 30;
	int mWidth = 480;
	int mHeight = 40;
	float mLeftPadding = 40;
	float mRightPadding = 760;
	float mTopPadding = 20;
	float mScale = 0;
	public float mTextWidth = 0;
	float widthScale = 1;
	float heightScale = 1;
	
	private String mShowText = null;
	private String mMesureText = null;
	
	private int mStatus = 0;
	/**
	 * STATUS_REF_MODE and STATUS_TOUCH_MODE share the value 1, so either one narrows the width in
	 * onMeasure.
	 */
	public static final int STATUS_REF_MODE = 1;
	public static final int STATUS_NORMAL_MODE = 0;
	public static final int STATUS_TOUCH_MODE = 1;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the text is compared, so repeated measure passes for the same string reuse the
		// stored size, and a status change alone keeps the earlier width.
		if(mShowText.equals(mMesureText)){
			//no need to do mesure
			setMeasuredDimension(mWidth, mHeight);
		}else{
			// Sizes derive from the screen width rather than the measure specs, against a 480 px
			// baseline: at 720 px, mScale is 1.5, the left padding 14.4 and the wrap limit 705.6.
			mWidth = getScreenWidth();
			if(mStatus==STATUS_REF_MODE){
				mWidth = (int) (mWidth * 0.95f);
			}
			mScale = mWidth / 480f;
			mLeftPadding = mWidth *0.02f;
			mTextWidth = mWidth *0.98f;
			mTopPadding = 20;
			// Text size, image size and plain line height come from ValnorixFont for the hosting
			// Activity; this cast, like getScreenWidth, requires mContext to be an Activity.
			mTextSize = ValnorixFont.getInstance((Activity)mContext).getMiddleSize();
			mBiaoqingSize = ValnorixFont.getInstance((Activity)mContext).getBiaoqingSize();
			mNoBiaoqingTextHeight = ValnorixFont.getInstance((Activity)mContext).getNoBiaoqingTextSize();
			mTextPaint.setTextSize(mTextSize);
			mHeight = mesuareAndGetHegiht();
			
			setMeasuredDimension(mWidth, mHeight);
			// Recording the text last lets the next pass take the early branch.
			mMesureText = mShowText;
		}
		
	}
	
	int getScreenWidth(){
		DisplayMetrics dMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		return dMetrics.widthPixels;
	}

	/**
	 * Builds mMesures from the tokens, computes each line's baseline and the touch regions, and
	 * returns the total height in pixels.
	 */
	int mesuareAndGetHegiht() {
		mMesures.clear();
		ValnorixToken mt = new ValnorixToken(mShowText);
		float from = mLeftPadding;
		int mLine = 0;
		while (mt.hasMoreToken()) {
			Token todraw = mt.nextToken();
			String currentToken = "";
			
			if(todraw.type==DrawItem.NORMAL||todraw.type==DrawItem.TOPIC||todraw.type==DrawItem.ATME||todraw.type==DrawItem.LINK){
				//fill up and get new line
				String chuan = todraw.text;		
				// Characters are added while the run still ends left of mTextWidth; the first that
				// would cross it closes the current segment on this line and starts the next line
				// at the left padding. If the line was already full, that closed segment can be
				// empty.
				for(int i=0;i<chuan.length();i++){
					char c = chuan.charAt(i);

					if(from+mTextPaint.measureText(currentToken+c)<mTextWidth){
						currentToken +=c;
					}else{
						DrawItem di = new DrawItem();
						di.type = todraw.type;
						di.from = from;
						di.length = mTextPaint.measureText(currentToken);
						di.text = currentToken;
						di.retext = chuan;
						di.line = mLine;
						
						mMesures.add(di);
						mLine++;
						
						currentToken = "" + c;
						from = mLeftPadding;
					}
				}
				DrawItem di = new DrawItem();
				di.type = todraw.type;
				di.from = from;
				di.length = mTextPaint.measureText(currentToken);
				di.text = currentToken;
				di.retext = chuan;
				di.line = mLine;
				
				mMesures.add(di);
				
				// The next token continues right after this segment on the same line.
				from = di.from + di.length;
				
			}else if(todraw.type==DrawItem.IMAGE){
				// An image is never split: if its full width does not fit, it moves to a new line.
				if(from + mBiaoqingSize>mTextWidth){
					//no room left on this line
					mLine++;
					from = mLeftPadding;
				}
				Log.w("ValnorixView", "token: "+ todraw.text);
				DrawItem di = new DrawItem();
				di.type = todraw.type;
				di.from = from;
				di.length = mBiaoqingSize;
				di.text = todraw.text;
				di.line = mLine;
				// Unknown names get the id "-1", which onDraw skips, so they take up space but
				// draw nothing.
				if(mBiaoqingNameMaps.containsKey(todraw.text)){
					di.imageid = mBiaoqingNameMaps.get(todraw.text);
					di.imageframe = 1;
					di.starttime = System.currentTimeMillis();
					di.totalframenumber = mBiaoqingNumberMaps.get(todraw.text);
				}else{
					di.imageid = "-1";
				}
				mMesures.add(di);
				from = di.from + di.length;
			}
		}
		//now to adjust height
		
		HashMap<Integer, Boolean> hasbiaoqing = new HashMap<Integer, Boolean>();
		for(int i=0;i<=mLine;i++){
			hasbiaoqing.put(i, false);
		}
		for(int i=0;i<mMesures.size();i++){
			if(mMesures.get(i).type==DrawItem.IMAGE){
				//this line has biaoqing
				hasbiaoqing.put(mMesures.get(i).line, true);
			}
		}
		
		// Lines containing an image are 40*mScale tall, others mNoBiaoqingTextHeight, after a
		// 10*mScale top margin; each item's height is the running total, its baseline, with images
		// 4*mScale lower. With mScale 1.5, a text height of 30 and an image on the first of two
		// lines: 15, then 75 (image at 81), then 105, plus 15 below gives 120.
		float currentHegight = 10*mScale;
		for(int i=0;i<=mLine;i++){
			if(hasbiaoqing.get(i)) currentHegight += 40*mScale;
			else currentHegight += mNoBiaoqingTextHeight;
			for(int j=0;j<mMesures.size();j++){
				if(mMesures.get(j).line==i){
					if(mMesures.get(j).type==DrawItem.IMAGE) mMesures.get(j).height = currentHegight+4*mScale;
					else mMesures.get(j).height = currentHegight;
				}
			}
		}
		// Integer division: an odd text height loses its half pixel here.
		currentHegight += mNoBiaoqingTextHeight/2;
		
		//register clickable regions for topics, mentions and links
		clearTouchRegion();
		// Regions are rebuilt on every layout. Each topic, mention or link segment gets a
		// rectangle padded 40 px left and right, reaching 15 px above the baseline and a text
		// height plus 15 px below it; a wrapped token gets one rectangle per segment.
		for(int i=0;i<mMesures.size();i++){
			DrawItem di = mMesures.get(i);
			if(di.type==DrawItem.TOPIC){
				addTouchRegion(new Rect((int)di.from-40,(int)di.height-15,(int)(di.from+di.length+40),(int) (di.height+mNoBiaoqingTextHeight+15)), di);
			}else if(di.type==DrawItem.ATME){
				addTouchRegion(new Rect((int)di.from-40,(int)di.height-15,(int)(di.from+di.length+40),(int) (di.height+mNoBiaoqingTextHeight+15)), di);
			}
			else if(di.type==DrawItem.LINK){
				addTouchRegion(new Rect((int)di.from-40,(int)di.height-15,(int)(di.from+di.length+40),(int) (di.height+mNoBiaoqingTextHeight+15)), di);
			}
		}
		
		return (int) currentHegight;
	}
	
	public void setContent(String text){
		setContent(text, STATUS_NORMAL_MODE);
	}
	
	/**
	 * measure(0, 0) passes unspecified specs to run onMeasure at once, so mMesures and the height
	 * are ready before the parent is asked to lay out again; the view must already have a parent
	 * here.
	 */
	public void setContent(String text, int status){
		mShowText = text;
		mStatus = status;
		measure(0, 0);
		getParent().requestLayout();
		invalidate();
		requestLayout();
	}
	
	public void setImage(Bitmap img){
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean needrefresh = false;
		// Each text item is drawn with from as x and height as its baseline; topics, mentions and
		// links share one highlight colour.
		for(int i=0;i<mMesures.size();i++){
			DrawItem di = mMesures.get(i);
			if(di.type==DrawItem.NORMAL){
				mTextPaint.setColor(Color.BLACK);
				canvas.drawText(di.text, di.from, di.height, mTextPaint);
			}else if(di.type==DrawItem.TOPIC){
				mTextPaint.setColor(Color.rgb(0xfc, 0x7a, 0xa6));
				canvas.drawText(di.text, di.from, di.height, mTextPaint);
			}else if(di.type==DrawItem.ATME){
				mTextPaint.setColor(Color.rgb(0xfc, 0x7a, 0xa6));
				canvas.drawText(di.text, di.from, di.height, mTextPaint);
			}else if(di.type==DrawItem.LINK){
				mTextPaint.setColor(Color.rgb(0xfc, 0x7a, 0xa6));
				canvas.drawText(di.text, di.from, di.height, mTextPaint);
			}else if(di.type == DrawItem.IMAGE){
				mTextPaint.setColor(Color.BLACK);
				if(!di.imageid.equals("-1")){
					needrefresh = true;
					long nowtime = System.currentTimeMillis();
					// Frames advance at most once every 200 ms and wrap from the last back to 1:
					// with 3 frames the sequence is 1, 2, 3, 1.
					if(nowtime>(di.starttime+200)){
						//advance to the next animation frame
						if(di.imageframe>=di.totalframenumber) di.imageframe = 0;
						di.imageframe++;
						di.starttime = nowtime;
					}
					// The frame is looked up by the name biaoqing_<imageid>_<frame> and decoded
					// into the shared cache at mBiaoqingSize on first use.
					int resid = ResourceFileManager.getResourceId("com.valnorix", "drawable", "biaoqing_"+di.imageid+"_"+di.imageframe);
					cacheBitmap(getContext(), resid, mBiaoqingSize);
					
					// The bitmap's bottom sits on the item's baseline.
					canvas.drawBitmap(mBitmapCache.get(resid),di.from
							,di.height-mBitmapCache.get(resid).getHeight(),mTextPaint);
				}
			}
		}
		// Redrawing whenever a known image is present keeps the animation running; the 200 ms
		// check, not the redraw rate, sets its speed.
		if(needrefresh){
			invalidate();
		}
	}

	public static Map<Integer,Bitmap> mBitmapCache = new HashMap<Integer,Bitmap>();
	public static Bitmap tBmp = null;
	
	/**
	 * A static cache shared by all instances and keyed only by resource id, so the first size
	 * requested for an id is the one kept. The decoded bitmap stays in tBmp until the next cache
	 * miss recycles it, unless it already had that size and is itself the cached bitmap.
	 */
	public static void cacheBitmap(Context context,int imageid, int size) {
		if(!mBitmapCache.containsKey(imageid)){
		  	BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDither = true;
				if(tBmp!=null && !tBmp.isRecycled()){
					tBmp.recycle();
				}
				tBmp = BitmapFactory.decodeResource(context.getResources(), imageid, opts);
				Bitmap scaled = Bitmap.createScaledBitmap(tBmp, size, size, false);
				mBitmapCache.put(imageid, scaled);
				if(scaled==tBmp){
					tBmp = null;
				}
		  }
	}
	
	/**
	 * Returns the item of the first rectangle that contains the point, or null. The rectangles
	 * overlap through their 40 px padding and HashMap iteration order is unspecified, so which of
	 * two neighbours wins is not fixed.
	 */
	public ValnorixShowViewOld.DrawItem getTouchObject(int x,int y){
		Set<Rect> mKeys = mTouchRegions.keySet();
		for(Rect r : mKeys){
			if(r.contains(x, y)){
				return mTouchRegions.get(r);
			}
		}
		return null;
	}
	
	public void addTouchRegion(Rect r,DrawItem o){
		mTouchRegions.put(r, o);
	}
	
	public void clearTouchRegion(){
		mTouchRegions.clear();
	}

	public HashMap<Rect,DrawItem> mTouchRegions = new HashMap<Rect, ValnorixShowViewOld.DrawItem>();
	
	GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener(){

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		// Only single taps act: a tap on a link opens WebActivity with retext under the "uri"
		// extra, so a link wrapped over several lines still passes its whole text; topic and
		// mention taps are consumed with no effect.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			ValnorixShowViewOld.DrawItem toread = getTouchObject((int) e.getX(), (int) e.getY());
			if(toread!=null && toread.type==DrawItem.LINK){
				Intent intent = new Intent(mContext,
						WebActivity.class);
				Bundle bd = new Bundle();
				bd.putString("uri", toread.retext);
				intent.putExtras(bd);
				mContext.startActivity(intent);
			}
			return true;
		}
		
	});
	  /**
	   * Returning true claims every event, so the detector sees the whole down-to-up sequence it
	   * needs to report single taps.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    detector.onTouchEvent(event);
	    return true;
	  }

}
