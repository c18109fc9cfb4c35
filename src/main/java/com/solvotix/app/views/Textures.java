/*
 * Static bitmap helpers. releaseBitmapCache recycles every bitmap in the shared list that is still
 * live and then empties the list, and loadBitmap decodes a drawable resource.
 */
package com.solvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvotix.app.utils.BitmapWrapper;

import java.util.ArrayList;

public class Textures {
	private static ArrayList<BitmapWrapper> bmpCache = new ArrayList<BitmapWrapper>();
	
	private static int MAX_CACHE_SIZE = 20;
	
	public static void releaseBitmapCache(){
		for (int i = 0; i < Textures.bmpCache.size(); i++) {
			Bitmap bitmap = Textures.bmpCache.get(i).bitmap;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		Textures.bmpCache.clear();
	}
    
    private static Bitmap loadBitmap(int resid,Context context){
    	Bitmap tmp = null;
    	// A resource id of 0 returns null without touching the resources; any other id is decoded
    	// with dithering and density scaling on.
    	if(resid==0) {
    		tmp = null;
    	}else{
		  	BitmapFactory.Options opts = new BitmapFactory.Options();
		  	opts.inDither = true;opts.inScaled=true;
		  	tmp = BitmapFactory.decodeResource(context.getResources(), resid, opts);
    	}
    	
    	return tmp;
    }
}
