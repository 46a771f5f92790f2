/*
 * Draws a full-screen, untouchable, translucent MyLoadView overlay from within an accessibility
 * service. onServiceConnected stores the service in the static instance and starts
 * ScreenFilterService. onUnbind saves false under "is_Running_accessiblity", clears instance and
 * starts that service again. runFilter removes any current overlay, builds new layout params,
 * hands the window manager and params to the view, sizes them in setOrientation and adds the view
 * again.
 */
package com.melvibex.bluelight;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.melvibex.bluelight.utils.Data_Manage;
import com.melvibex.bluelight.utils.MyApplication;

import java.util.Date;

public class MyAccessibilityService extends AccessibilityService {
	public WindowManager mWindowManager;
	public MyLoadView mView;
	/**
	 * This class sets it in onServiceConnected and sets it back to null in onUnbind.
	 */
	public static MyAccessibilityService instance;
	/**
	 * Built fresh on each runFilter call and shared with mView, which writes screenBrightness into
	 * this same object.
	 */
	public WindowManager.LayoutParams mParams;
	/**
	 * Gates all logging and stack traces here; while it is false, caught exceptions leave no
	 * trace.
	 */
	boolean debug = false;
	public MyAccessibilityService(){
	}
	public void RefreshService() {		// ScreenFilterService 강제 새로고침
		try{
			Intent intent = new Intent(MyAccessibilityService.this, ScreenFilterService.class);
			startService(intent);
		}catch (Exception e){
			if(debug)
				e.printStackTrace();
		}
	}
	public int getStatusBarHeight() {  //시스템 dimen 에서 statusbar 높이를 구해 두 배로 돌려준다
		int result = 0;
		// getIdentifier returns 0 when no such dimen exists, so the method then returns 0.
		// Example: a 24px bar returns 48.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
		return result + result;
	}
	public WindowManager getWindowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if(debug)
			Log.e("111", "" + new Date().getTime());
	}

	@Override
	public void onDestroy() {
		if(debug)
			Log.e("111", "onDestroy");
		super.onDestroy();
	}
	@Override
	public void onInterrupt() {
		if(debug)
			Log.e("onInterrupt", "onInterrupt");
	}

	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		if(debug)
			Log.e("MyAccessibilityService", "onServiceConnected");
		instance = this;
		RefreshService();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		try {
			// The flag is saved first, so a failure later in this block cannot skip it.
			Data_Manage.saveData("is_Running_accessiblity", false, MyAccessibilityService.this);
			if(debug)
				Log.e("MyAccessibilityService", "onUnbind");
			instance = null;
			RefreshService();
		} catch (Exception e) {}
		try {
			// Kept in its own try, so an exception in the block above does not skip stopSelf.
			stopSelf();
		}catch (Exception e){}
		return super.onUnbind(intent);
	}

	public void runFilter(final String from) {		//필터 돌리기
		if(debug)
			Log.e("\ub098 \ud638\ucd9c",  "111 ->" + new Date().getTime() + " : " + from);
		// Detaching first keeps the reused view from being added while it is still attached.
		stopFilter();

		try {
			// Below M the window is a TYPE_SYSTEM_OVERLAY, as in ScreenFilterService before O.
			mParams = new WindowManager.LayoutParams(  //실 활용되는 파람스
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_SPLIT_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			// One MyLoadView is reused across calls; only its params and window manager are
			// replaced.
			if (mView == null) {					//우선 생성을 해줘야함
				mView = new MyLoadView(this);
			}

			//윈도우매니저 생성
			mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			mView.mWindowManager = mWindowManager;
			mView.mParams = mParams;
			// Must run after mParams is built, because it overwrites width and height on that
			// object.
			setOrientation();
		}catch (Exception e){
			if(debug)
				e.printStackTrace();
			// If the params could not be set up, no view is added.
			return;
		}
		try {
			// This throws when the view is not attached, as after stopFilter, and the catch
			// ignores it.
			mWindowManager.removeViewImmediate(mView);
		}catch (Exception e){}
		try {  //필터 추가
			mWindowManager.addView(mView, mParams);
		}catch (Exception e){
		}
	}
	public void setOrientation() {    	// 색온도적용될 스크린필터 전체 사이즈 조정
		try {
			// Below M, both dimensions stay MATCH_PARENT and no margin is added.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				return;
			}
			Display display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();                            // 캔버스 사이즈 데이터 가공
			Point size = new Point();
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) { // Android 4.2 이상
				display.getRealSize(size);
			} else {
				display.getSize(size);
			}
			int statusBarHeight = getStatusBarHeight();
			try{
				statusBarHeight += (int) MyApplication.convertDpToPixel(20, getApplicationContext()); //20dp 추가 보정
			}catch (Exception e){statusBarHeight +=50;}				// 위 에서 예외발생시
			int w = size.x;
			int h = size.y;

			// In landscape, the longer side becomes the width plus the margin and the shorter side
			// gets 100 more, whichever order the display reports. Example: a 1080x2340 size with a
			// 108 margin gives a width of 2448 and a height of 1180.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){		//가로모드일때
				if (h > w) {
					mParams.width = h+statusBarHeight; // 전체 해상도 + 보정 높이, 가로모드 전용.
					mParams.height = w+100;
				}else{
					mParams.width = w+statusBarHeight;
					mParams.height = h+100;
				}
			}else{		//세로 모드
				// In portrait, the shorter side is the width and the longer side plus the margin
				// is the height.
				if(w<h){
					mParams.width = w;
					mParams.height =  h+statusBarHeight;  //실 영역
				}else{
					mParams.width = h;
					mParams.height = w+statusBarHeight;  // 실 영역
				}
			}
		}catch (Exception e){
			if(debug)
				e.printStackTrace();
			// Falls back to covering the parent when sizing fails.
			try {
				//예외시 안전하게 처리
				mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			}catch(Exception e2){
				if(debug)
					e2.printStackTrace();
			}
		}
	}

	public void stopFilter() {    //뷰리무브로 제거
		try {
			if (mView != null) {		 //뷰 삭제
				// The window manager is fetched again, so this removal does not depend on
				// runFilter having set the field.
				mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				mWindowManager.removeViewImmediate(mView);
			}
		} catch (Exception e) {
			if(debug)
				e.printStackTrace();
		}
	}

}
