/*
 * Renders marked-up text in a TextView. An inner tokenizer splits the string into typed tokens.
 * setContent lays those tokens end to end in one SpannableStringBuilder: plain text is colored
 * black, topic, mention and link text share one accent color, and emotion names are covered by
 * drawable image spans chosen through the static name map. A separate static helper decodes and
 * scales resource bitmaps into a shared static cache.
 */
package com.solvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvotix.app.utils.ResourceFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ValnorixShowView extends TextView {

	public static final int STATUS_NORMAL_MODE = 0;
	public static final int STATUS_TOUCH_MODE = 1;
	public static final int STATUS_REF_MODE = 1;
	/**
	 * Maps an emotion token's text to an image id string; setContent shows no image when the value
	 * is "-1" or the key is absent.
	 */
	public static Map<String, String> mBiaoqingNameMaps = new HashMap<String, String>();
	public static Map<String, Integer> mBiaoqingNumberMaps = new HashMap<String, Integer>();
	/**
	 * Filled only by cacheBitmap, keyed by drawable resource id, holding the scaled copies.
	 */
	public static Map<Integer, Bitmap> mBitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Keeps the most recent full-size decode so the next cache miss can recycle it.
	 */
	public static Bitmap tBmp = null;
	

	private Context mContext;
	/**
	 * The type constants double as tokenizer states and span kinds. start and end are half-open
	 * offsets into the composed text.
	 */
	public class DrawItem {
		public static final int NORMAL = 1;
		public static final int TOPIC = 2;
		public static final int IMAGE = 3;
		public static final int ATME  = 4;
		public static final int LINK  = 5;
	
		public int type = 0;
		public String text = "";
		public int start = 0;
		public int end;
	}

	public ValnorixShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValnorixShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	

	/**
	 * Holds a token's text with the markup removed, plus its DrawItem type.
	 */
	public class Token {
		public String text = null;
		public int type;

		public Token(String t, int tt) {
			text = t;
			type = tt;
		}
	}
	
	// Splits text with <topic|...>, <emotion|...>, <atme|...>, <atme1|...> and <link|...> markup into typed tokens
	private class ValnorixToken {
		private String mText = null;
		private ArrayList<Token> mTokens;
		private int index = 0;
		
		public ValnorixToken(String text) {
			mTokens = new ArrayList<Token>();
			if(text != null) {
				mText = text;
				int i = 0;
				int status = DrawItem.NORMAL;
				int end = text.length();
				mTokens.clear();
				StringBuilder sb = new StringBuilder();
				while(i < end) {
					if (status == DrawItem.NORMAL) {
						// A marker only matches when at least one character follows its '|',
						// checked by i+6 < end; otherwise it stays literal text. The pending plain
						// text is flushed as a NORMAL token first. i += 6 plus the loop's i++
						// skips all seven marker characters.
						if ((i+6 < end) && (ch(i) == '<') && (ch(i+1) == 't') && (ch(i+2) == 'o') && (ch(i+3) == 'p') &&
							(ch(i+4) == 'i') && (ch(i+5) == 'c') && (ch(i+6) == '|')) {
								if(sb.toString().length() > 0) {
									Token token = new Token(sb.toString(), status);
									mTokens.add(token);
									sb = new StringBuilder();
								}
								status = DrawItem.TOPIC;
								sb.append("#");
								i += 6;
						}
						else if ((i+8 < end) && (ch(i) == '<') && (ch(i+1) == 'e') && (ch(i+2) == 'm') && (ch(i+3) == 'o') &&
								(ch(i+4) == 't') && (ch(i+5) == 'i') && (ch(i+6) == 'o') && (ch(i+7) == 'n') && (ch(i+8) == '|')) {
							if(sb.toString().length() > 0) {
								Token token = new Token(sb.toString(), status);
								mTokens.add(token);
								sb = new StringBuilder();
							}
							status = DrawItem.IMAGE;
							i += 8;
						}
						else if ((i+5 < end) && (ch(i) == '<') && (ch(i+1) == 'a') && (ch(i+2) == 't') && (ch(i+3) == 'm') &&
								(ch(i+4) == 'e') && (ch(i+5) == '|')) {
							if(sb.toString().length() > 0) {
								Token token = new Token(sb.toString(), status);
								mTokens.add(token);
								sb = new StringBuilder();
							}
							status = DrawItem.ATME;
							sb.append("@");
							i += 5;
						}
						else if ((i+6 < end) && (ch(i) == '<') && (ch(i+1) == 'a') && (ch(i+2) == 't') && (ch(i+3) == 'm') &&
								(ch(i+4) == 'e') && (ch(i+5) == '1') && (ch(i+6) == '|')) {
							if(sb.toString().length() > 0) {
								Token token = new Token(sb.toString(), status);
								mTokens.add(token);
								sb = new StringBuilder();
							}
							status = DrawItem.ATME;
							sb.append("@");
							i += 6;
						}
						else if ((i+5 < end) && (ch(i) == '<') && (ch(i+1) == 'l') && (ch(i+2) == 'i') && (ch(i+3) == 'n') &&
								(ch(i+4) == 'k') && (ch(i+5) == '|')) {
							if(sb.toString().length() > 0) {
								Token token = new Token(sb.toString(), status);
								mTokens.add(token);
								sb = new StringBuilder();
							}
							status = DrawItem.LINK;
							i += 5;
						}
						else {
							sb.append(ch(i));
						}
					}
					else if (status == DrawItem.TOPIC) {
						// Inside a tag, only '>' ends it, and any '<' is kept literally, so tags
						// don't nest. The closing '#' makes "<topic|x>" become "#x#".
						char c = ch(i);
						if (c == '>') {
							sb.append("#");
							Token token = new Token(sb.toString(), status);
							mTokens.add(token);
							sb = new StringBuilder();
							status = DrawItem.NORMAL;
						}
						else {
							sb.append(ch(i));
						}
					}
					else if (status == DrawItem.ATME) {
						if (ch(i) == '>') {
							Token token = new Token(sb.toString(), status);
							mTokens.add(token);
							sb = new StringBuilder();
							status = DrawItem.NORMAL;
						}
						else {
							sb.append(ch(i));
						}
					}
					else if (status == DrawItem.IMAGE) {
						if (ch(i) == '>') {
							Token token = new Token(sb.toString(), status);
							mTokens.add(token);
							sb = new StringBuilder();
							status = DrawItem.NORMAL;
						}
						else {
							sb.append(ch(i));
						}
					}
					else if (status == DrawItem.LINK) {
						if (ch(i) == '>') {
							Token token = new Token(sb.toString(), status);
							mTokens.add(token);
							sb = new StringBuilder();
							status = DrawItem.NORMAL;
						}
						else {
							sb.append(ch(i));
						}
					}
					i ++;
				}
				
				// An unterminated tag is flushed with its open status. For example, "a<atme|bob"
				// yields "a" as NORMAL and "@bob" as ATME.
				if (sb.toString().length() > 0) {
					Token token = new Token(sb.toString(), status);
					mTokens.add(token);
					sb = new StringBuilder();
				}
				index = 0;
			}
		}
		
		/**
		 * Only called when mText is non-null, because the loop runs only for non-null text.
		 */
		public char ch(int i) {
			return mText.charAt(i);
		}
		
		public boolean hasMoreToken() {
			return index < mTokens.size();
		}
		
		/**
		 * Callers must check hasMoreToken first, since get past the list's end throws.
		 */
		public Token nextToken() {
			return mTokens.get(index ++);
		}
		
		
	}

	/**
	 * Delegates to the one-argument overload.
	 */
	public  void setContent(String content, int numberSelectLimit) {
		setContent(content);
	}

	/**
	 * A null content yields no tokens, so the view gets an empty spannable.
	 */
	public void setContent(String content) {
		ValnorixToken tokens = new ValnorixToken(content);
		StringBuilder sb = new StringBuilder();
		// Offsets are laid contiguously. For example, "hi<topic|x>!" gives "hi" at [0,2), "#x#" at
		// [2,5) and "!" at [5,6), so the text reads "hi#x#!".
		int maxStart = 0;
		ArrayList<DrawItem> layouts = new ArrayList<DrawItem>();
		while(tokens.hasMoreToken()) {
			DrawItem item = new DrawItem();
			Token token = tokens.nextToken();
			if (token.type == DrawItem.NORMAL) {
				item.start = maxStart;
				item.end = item.start + token.text.length();
				maxStart = item.end;
				item.text = token.text;				
				item.type = DrawItem.NORMAL;
				sb.append(item.text);
			}
			else if (token.type == DrawItem.TOPIC || token.type == DrawItem.ATME
					|| token.type == DrawItem.LINK) {
				item.start = maxStart;
				item.end = item.start + token.text.length();
				maxStart = item.end;
				item.text = token.text;				
				// ATME and LINK tokens are recorded as TOPIC, so the second loop gives all three
				// kinds the same accent color.
				item.type = DrawItem.TOPIC;
				sb.append(item.text);
			}
			else if (token.type == DrawItem.IMAGE) {
				item.start = maxStart;
				item.end = item.start + token.text.length();
				maxStart = item.end;
				item.text = token.text;				
				item.type = DrawItem.IMAGE;
				sb.append(item.text);
			}
			layouts.add(item);
		}
		
		SpannableStringBuilder spannable = new SpannableStringBuilder(sb.toString());
		
		for (int i = 0;i < layouts.size(); i ++) {
			DrawItem item = layouts.get(i);
			if (item.type == DrawItem.NORMAL) {
				spannable.setSpan(new ForegroundColorSpan(
					Color.BLACK), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if (item.type == DrawItem.IMAGE) {
				// The emotion name remains in the text under the image span. When no image
				// applies, that name shows as unspanned text.
				String imageid = mBiaoqingNameMaps.get(item.text);
				if (imageid != null) {
					if(!imageid.equals("-1")) {
						int resId = ResourceFileManager.getResourceId("com.valnorix", "drawable", "small_biaoqing_"+imageid+"_1");						

						Drawable drawable = getResources().getDrawable(resId);
						// Setting bounds gives the drawable its intrinsic size, which ImageSpan
						// uses to measure and draw the image.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
						spannable.setSpan(span, item.start, item.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			
			}
			else {
				// This branch handles TOPIC items, which include the mentions and links collapsed
				// earlier.
				spannable.setSpan(new ForegroundColorSpan(
						0xffff6699), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	
		setText(spannable);
	}

	/**
	 * Decodes and scales each resource only once, keyed by res, to a size x size square. The
	 * full-size decode stays in tBmp until the next cache miss recycles it, unless it already had
	 * that size and is itself the cached bitmap.
	 */
	public static void cacheBitmap(Context context, int res, int size) {
		if (!mBitmapCache.containsKey(res)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			
			if (tBmp != null && ! tBmp.isRecycled()) {
				tBmp.recycle();
			}
			
			tBmp = BitmapFactory.decodeResource(context.getResources(), res, opts);
			// Scales to a square whatever the source aspect ratio, with filtering turned off.
			Bitmap biaoqing = Bitmap.createScaledBitmap(tBmp, size, size, false);
			mBitmapCache.put(res, biaoqing);
			if (biaoqing == tBmp) {
				tBmp = null;
			}
		}
	}

}
