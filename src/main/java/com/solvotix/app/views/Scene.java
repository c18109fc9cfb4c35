/*
 * Abstract RelativeLayout base for screen-like views whose subclasses supply the lifecycle hooks.
 * setScene runs onSetScene before the resume path, so setup always precedes onResume. mContext
 * must hold an Activity before setTitle is called.
 */
package com.solvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class Scene extends RelativeLayout {
	
	protected Activity mContext;
	
	public Scene(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Scene(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	public void setScene(){
		onSetScene();
		resume();
	}
	
	public void resume(){
		onResume();
	}
	
	public void setTitle(String title){
		mContext.setTitle(title);
	}
	
	public abstract void onInflate();
	
	public abstract void onSetScene();
	
	public abstract void onResume();
	
	public abstract void refresh();
	
	public abstract void onStop();
	
}
