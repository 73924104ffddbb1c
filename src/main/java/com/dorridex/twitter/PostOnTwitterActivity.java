/*
 * Collects a user name and password, loads the image named by the "path" extra, and posts it with
 * the "msg" extra as its caption through a photo-upload client. A click on the sign-in button
 * creates a progress dialog and runs onSignFunc. That method checks the fields, loads the image,
 * PNG-encodes the bitmap and uploads it on a worker thread in post_twitpic. The worker reports
 * back only through mHandler, with code 3 for success or 4 for failure, so result dialogs appear
 * on the main thread.
 */
package com.dorridex.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.lorvinix.utility.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PostOnTwitterActivity extends Activity {

	private Button signbtn = null;
	private EditText usernameedit = null, passwordedit = null;
	private String message = null, path = null;
	
	private ProgressDialog progressDialog = null;
	private ImageView imageTarget = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.twitter_login);
		
		signbtn = (Button)findViewById(R.id.twitter_sign_in_btn);
		usernameedit = (EditText)findViewById(R.id.twitter_user_name_edit);
		passwordedit = (EditText)findViewById(R.id.twitter_password_edit);
		
		Intent intent = this.getIntent();
		// Both extras stay null when the launching intent omits them.
		message = intent.getStringExtra("msg");
		path =  intent.getStringExtra("path");
		
		setListener();
	}
	
	public void setListener(){
		signbtn.setOnClickListener(clickListener);
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == R.id.twitter_sign_in_btn){
				
				// A new dialog is made for each click. onSignFunc and mHandler both use this
				// field, so it must be set before onSignFunc runs.
				progressDialog = new ProgressDialog(PostOnTwitterActivity.this);
				onSignFunc();
			}
		}
	};
	
	public void post_twitpic(String name, String passwd, byte[] media){
		Log.v("ifoodtv", path);
		Utilities.logDebug("uname: " + name);
		TwitPic twitPic = new TwitPic(name, passwd);
		TwitPicResponse response = null;
		// If either exception is caught, code 4 is sent and response stays null, so the block
		// below sends nothing more: each upload yields one code.
		try {
			response = twitPic.uploadAndPost(media, message);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(4);
		} catch (TwitPicException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(4);
		}
		
		if(response != null){
			response.dumpVars();
			
			// Any status other than "ok" counts as failure.
			if(response.getStatus().equals("ok")){
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	public byte[] getImageData(String path){
		return null;
	}
	
	public void onSignFunc(){

		
		final String name = usernameedit.getText().toString();
		final String password = passwordedit.getText().toString();
		
		// Empty input shows a dialog titled "Information", which keeps the activity open for
		// another try, and nothing is loaded or uploaded.
		if("".equals(name) || "".equals(password)){
			showMessage("Information", "Username/Password is empty.\nPlease enter again.");
			return;
		}

		
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		// The loader holds its target view weakly: this field keeps it until the load ends.
		imageTarget = new ImageView(this);
		GlobalObject.imageLoader.displayImage(path, imageTarget, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				// The image goes up PNG-encoded, and off the main thread.
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 100 is ignored.
				loadedImage.compress(Bitmap.CompressFormat.PNG, 100, png);
				new Thread(() -> post_twitpic(name, password, png.toByteArray())).start();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed image load sends the same code 4 as a failed upload, so the user sees
				// one failure message for both.
				mHandler.sendEmptyMessage(4);
			}
		});
		
		
	}
	
	
	public void showMessage(final String title, String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the result dialogs from mHandler pass "", so "Sharing failed" closes the
				// activity on OK while the "Information" prompt does not.
				if("".equals(title)){
					finish();
				}
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * Built during activity construction on the main thread, so it is bound to the main looper and
	 * handles the upload thread's messages there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 3:
				progressDialog.hide();
				showMessage("", "This video has been shared on your twitter account");
				break;
			case 4:
				progressDialog.hide();
				showMessage("", "Sharing failed. Please try again");
				break;
	
			default:
				break;
			}
		
		}
	};
	
	
	
}
