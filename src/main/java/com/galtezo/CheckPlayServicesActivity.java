/*
 * Extends the in-app-purchase activity with a Google Play Services availability check whose result
 * is pushed to Unity as a string message. sendUnity runs checkPlayServiceshandle, which reads the
 * inherited static mContext and mActivity, so a KrOneActivity onCreate must have run before the
 * check is called. The class also keeps its own static references, set in onCreate or onInstance.
 * isPkgInstalled answers whether a package is present through the same shared context.
 */
package com.galtezo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.unity.R;
import com.kr.ship.onestore.KrOneActivity;
import com.unity3d.player.UnityPlayer;

public class CheckPlayServicesActivity extends  KrOneActivity {
	
	public static Context mPlayServicesmContext;
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static Activity mPlayServicesActivity;
	/**
	 * Created at class load, so the null branch in Getinstance runs only if this field is later
	 * cleared.
	 */
	public static CheckPlayServicesActivity instance = new CheckPlayServicesActivity();

	public CheckPlayServicesActivity(){
	}
	public static CheckPlayServicesActivity Getinstance(){
		Log.e("CheckPlayServices","Getinstance in");
		if (instance == null)
		{
			Log.e("CheckPlayServices","Getinstance 2222");
			instance  =  new CheckPlayServicesActivity() ;
		}
		Log.e("CheckPlayServices","Getinstance end");
		return instance ;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("CheckPlayServices","onCreate in");

		mPlayServicesmContext = this;
		mPlayServicesActivity = this ;
		Log.e("CheckPlayServices","onCreate end");
		setContentView(R.layout.activity_check_play_services);
	}
	
	public void onInstance()
	{
		mPlayServicesmContext = this;
		mPlayServicesActivity = this ;
	}
		
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(go.english.BattleShipHunter.R.menu.check_play_services, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the settings item as handled without doing anything else.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }	
	
	public boolean checkPlayServiceshandle (){
		Log.e("CheckPlayServices","checkPlayServiceshandle in");
		boolean blRet=true;
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		// Reads the static mContext set in KrOneActivity.onCreate rather than this object's own
		// context; it is null if no such activity has been created yet.
		int result = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
		if(result != ConnectionResult.SUCCESS){
		    Log.e("CheckPlayServices","checkPlayServiceshandle >>>>>>//// /"+googleApiAvailability.isUserResolvableError(result));
		    // A resolvable error shows the Play Services dialog over mActivity with request code
		    // 9000, and an unresolvable one finishes mActivity instead; either way the method
		    // returns false.
		    if (googleApiAvailability.isUserResolvableError(result)){	    	
                googleApiAvailability.getErrorDialog(mActivity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
		    	Log.e("CheckPlayServices","checkPlayServiceshandle in  444444444");
		    }
		    else {  
                Log.e("CheckPlayServices","checkPlayServiceshandle finish");
                mActivity.finish();
		    	Log.e("CheckPlayServices","checkPlayServiceshandle in  6666666");
		    }
		    Log.e("CheckPlayServices","checkPlayServiceshandle in  777777777");
		    blRet = false;
		}
		Log.e("CheckPlayServices","checkPlayServiceshandle in  8888888888");
		 return blRet;
	}
	
	public boolean isPkgInstalled(String packageName) {
		Log.e("isPkgInstalled"," in...");
        PackageInfo packageInfo = null;
        try {
        	Log.e("isPkgInstalled"," in...//////");
            // Flags 0 asks only for basic package info; NameNotFoundException is the not-installed
            // signal and maps to false below.
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            Log.e("isPkgInstalled"," in...222222");
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e("isPkgInstalled"," in..33333"+e);
            e.printStackTrace();
            packageInfo = null;
        }
 
        if (packageInfo == null) {
        	Log.e("isPkgInstalled"," in...4444444");
            return false;
        } else {
        	Log.e("isPkgInstalled"," in...55555");
            return true;
        }
    }
	
	public void sendUnity(String strUnityClass){
		Log.e("CheckPlayServices","sendUnity in");
		boolean blRet = checkPlayServiceshandle();
		// The boolean reaches the CheckPlayServicesCallback method of the named Unity object as
		// the text "true" or "false".
		UnityPlayer.UnitySendMessage(strUnityClass, "CheckPlayServicesCallback", String.valueOf(blRet));	
		Log.e("CheckPlayServices","sendUnity end");
	}
}
