/*
 * Hosts the Cocos2d-x game view and exposes static entry points for payment, splash removal, phone
 * info and logging. onCreate stores this activity in static fields, initialises LoginInfo, locks
 * landscape, keeps the screen on and overlays a full-screen splash image. The static methods use
 * those fields, so they work only after onCreate has run.
 */
package com.pririfen.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lanbera.dsby.gf.R;

import org.cocos2d.lua.pay.alipay.AliPayHandler;
import org.cocos2d.lua.pay.wxpay.WXPayHandler;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.DefaultPayActivity;
import org.cocos2dx.lua.tools.LogCxx;
import org.cocos2dx.lua.tools.LoginInfo;

@SuppressLint("HandlerLeak")
public class AppActivity extends DefaultPayActivity {
	private static Context mContext = null;
	private static Activity activity = null;
	/**
	 * True between onResume and onPause, so other code can check whether this activity is in the
	 * foreground.
	 */
	public static boolean on_resume = false;
	private static ImageView imageSplash = null;


	@Override
	public Cocos2dxGLSurfaceView onCreateView(){
		Cocos2dxGLSurfaceView glSurfaceView =  new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		LoginInfo.init(mContext);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showImageSplash();
	}
	private static void showImageSplash()
	{
		// Added on top of the game view with addContentView, so it covers the screen until
		// removeImageSplash hides it.
		imageSplash = new ImageView(activity);
		imageSplash.setScaleType(ScaleType.FIT_XY);
		imageSplash.setImageResource(R.drawable.hlby_boot_page_01);
		activity.addContentView(imageSplash, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
	}
	public static void removeImageSplash()
	{
		// Views must be changed on the UI thread, so the hide is posted there; clearing the field
		// makes any later call do nothing.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				if(imageSplash != null)
				{
					imageSplash.setVisibility(View.GONE);
					imageSplash = null;
				}
			}
		});
	}
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		on_resume = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		on_resume = false;
	}
	
	public static void on_click_alipay(String aliPayConfigs) {
		AliPayHandler.aliToPay(aliPayConfigs);
	}

	public static void wxPay(final String prePayId){
		// WXPayHandler.weChatPay runs on the UI thread, whereas on_click_alipay calls
		// AliPayHandler on the caller's thread and aliToPay then starts its own background thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WXPayHandler.weChatPay(prePayId);
			}
		});
	}
	public static String getPhoneInfo()
	{
		// Relies on LoginInfo.init, called from onCreate, having filled phoneinfo.
		return LoginInfo.phoneinfo.toString();
	}
	public static void Log(String tag, String msg)
	{
		LogCxx.i(tag, msg);
	}
}
