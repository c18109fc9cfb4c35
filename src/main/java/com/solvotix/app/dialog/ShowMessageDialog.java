/*
 * Shows a bottom-aligned, translucent, full-width dialog offering to install a bundled APK.
 * Tapping the install area copies the APK from the app's assets into its own files directory,
 * opens the system package installer on it, posts a statistics event and saves a dialog-time
 * preference before dismissing; the close button only dismisses. Every constructor keeps the
 * context because the click handler needs it for assets, file output and starting the activity.
 */
package com.solvotix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solvotix.R;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.utils.StatisticsRequestV1;
import com.solvotix.app.utils.downLoadTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowMessageDialog extends Dialog {

		downLoadTask task;
		Context context;
	public ShowMessageDialog(Context context) {
		super(context);
		this.context =context;
	}

	public ShowMessageDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public ShowMessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.newdownloaddialog);
        Window win = this.getWindow();
        win.setWindowAnimations(R.style.Theme_at_her_two);
        WindowManager.LayoutParams wmlp = win.getAttributes();
        wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wmlp.alpha = 0.8f; 
 	    wmlp.gravity = Gravity.BOTTOM;
        win.setAttributes(wmlp);
        RelativeLayout down = (RelativeLayout) findViewById(R.id.install);
        Button close = (Button)findViewById(R.id.close);
      
	    down.setOnClickListener(new View.OnClickListener() {//从asset复制文件
			
			@Override
			public void onClick(View v) {
				AssetManager asset = context.getAssets();	 
				try {					
					// asset.open throws IOException when the asset is absent, which lands in the
					// catch below and leaves the dialog open.
					InputStream inputStream = asset.open("Valnorix-10113.apk");					
					if(inputStream != null)				
					{	//保存到应用自己的目录，别的应用只能读不能改
						FileOutputStream fileOutputStream = context.openFileOutput("valnorix.apk", Context.MODE_WORLD_READABLE);					
						// Copies in 1024-byte chunks; read returns -1 at end of stream, and only
						// the count actually read is written.
						byte[] buffer = new byte[1024];					
							int ins = -1;					
							while(true)					
							{					
								ins = inputStream.read(buffer);					
								if(ins == -1)					
								break;					
								else				
								fileOutputStream.write(buffer, 0, ins);					
							}
							fileOutputStream.flush();
							fileOutputStream.close();
						} 
					 inputStream.close();  
	            } 
		
				catch (IOException e)
				{
					e.printStackTrace();
					// 没复制成功就不打开安装，对话框留着
					return;
				}
				Intent intent = new Intent();
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setAction(android.content.Intent.ACTION_VIEW); 
				// getFileStreamPath resolves the same name passed to openFileOutput, so the
				// installer opens the file just written.
				intent.setDataAndType(Uri.fromFile(context.getFileStreamPath("valnorix.apk")),
						"application/vnd.android.package-archive");
				context.startActivity(intent); 
				StatisticsRequestV1.postEventStatistic(context, "download_valnorix",
						"", "");
			 			
			   // Saves 1 through setDialogTime only after a successful copy and installer launch.
			   ValnorixPrefences.setDialogTime(context, 1);
			    dismiss();
			}
		    });
	    
	    close.setOnClickListener(new View.OnClickListener() {
	    @Override
        public void onClick(View v) {
	    	dismiss();
            }
	    });
		
    }
}
