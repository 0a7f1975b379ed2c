/*
 * Unity activity that drives an in-app purchase plugin. InitIapPlugin picks the release or
 * development plugin by mGameStae and immediately requests product info. Each query method sets
 * mPayStae before sending, and the shared mAbsRequestCallback uses that state to route the
 * response to the matching handler and then resets it to -1, so only one query should be in flight
 * at a time. Payments use a separate callback that forwards a JSON summary of a successful
 * purchase to Unity. The static mContext, mActivity and Instance are set in onCreate and read by
 * subclasses.
 */
package com.kr.ship.onestore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.ProcessType;
import com.skplanet.dodo.ReceiptVerificationTask;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;
import com.skplanet.dodo.pdu.VerifyReceipt;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KrOneActivity extends UnityPlayerActivity {
	public static KrOneActivity Instance;
	public static Context mContext;
	public static Activity mActivity;
	IapPlugin mPlugin;
	final String OneStoreID= "OA00719633";
	String PayProductId = "0910090527";
	JSONArray mPayJSONArray = new JSONArray() ;
	JSONObject mPayJson = new JSONObject();
	/**
	 * Request state read by mAbsRequestCallback: 1 for product info, 2 for purchase history, 3 for
	 * purchasability, and -1 after any response or error.
	 */
	int mPayStae = 0;
	final String successCode = "0000";
	/**
	 * Set through setEnvironment and only consulted in InitIapPlugin, so it must be set before
	 * that call.
	 */
	boolean mGameStae = false;//游戏的状态
	String TAG = "ONESTORE";
	/**
	 * Returns the instance registered in onCreate if there is one; otherwise it builds a plain
	 * object with new that has not run onCreate, so its mPlugin stays null until InitIapPlugin is
	 * called.
	 */
	public static KrOneActivity GetInstace(){
		Log.e("ONESTORE","instance in");
		if (Instance == null)
		{
			Instance  =  new KrOneActivity() ;
		}
		Log.e("ONESTORE","instance" );
		return Instance ;
	}
	
	public  void checkPermission() {
		int i = getPackageManager().checkPermission("android.permission.READ_PHONE_STATE" ,"go.cyfun.WarshipMobile" );
		if (i==PackageManager.PERMISSION_GRANTED){
			Log.e( "checkPermission","有这个权限");
		}else {
			Log.e( "checkPermission","木有这个权限");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mContext = this;
		 mActivity = this;
		 Instance = this;
	}
	
	public void setEnvironment(boolean b) {   //判断正式环境还是 测试环境
		Log.e(TAG,"setEnvironment "+b);
		mGameStae = b;
	}
	
	public void SetPayStae(int i) {
		mPayStae = i;
	}
		
	public void InitIapPlugin(){
		  
		 // true selects the "release" plugin mode, false the "development" one.
		 if (mGameStae) {
				Log.e(TAG,"InitIapPlugin 正式环境");
				mPlugin = IapPlugin.getPlugin(mContext, "release");
		 }else {
				 Log.e(TAG,"InitIapPlugin 测试用");
				 Log.e(TAG,"development");
			mPlugin = IapPlugin.getPlugin(mContext, "development");
				 Log.e(TAG,"InitIapPlugin out  1111");
		 }
		 Log.e(TAG,"InitIapPlugin out");
		 // Product info is requested straight away, which needs mPlugin to be assigned above
		 // first.
		 getIapPluginInfo();
	}
	
	public void getIapPluginInfo(){
		 Log.e(TAG,"getIapPluginInfo in");
		 SetPayStae(1);
		 Log.e(TAG,"getIapPluginInfo in 222");
		 // The state is set before sending so that the asynchronous response is routed to
		 // SaveIapPluginPayInLoal.
		 mPlugin.sendCommandProductInfo(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, OneStoreID);
		 Log.e(TAG,"getIapPluginInfo in 333");
	}
	
	public void SendPurchaseHistor(String strID){
		SetPayStae(2);
		mPlugin.sendCommandPurchaseHistory(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, OneStoreID, strID);
	}
	
	public void SendPurchasabilit(String strID){
		SetPayStae(3);
	       mPlugin.sendCommandCheckPurchasability(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, OneStoreID, strID);
	}
	
	 String strextra = "";
	      
	 public void IapPluginPay(String strID,String strName,String strdeveloperPayload){
		 
		Log.e(TAG,strID + " //  "+strdeveloperPayload + " // "+ OneStoreID);
		PaymentParams paymentParams = new PaymentParams.Builder(OneStoreID, strID).build();
		try {
			Log.e(TAG,  " .. .. // "+paymentParams.toString());
			// The result arrives in mAbsPayCallback rather than the shared request callback, so
			// payments leave mPayStae untouched; exceptions thrown while sending are logged and
			// swallowed.
			mPlugin.sendPaymentRequest(OneStoreID, strID, strName, strdeveloperPayload, "", mAbsPayCallback);
		}catch (Exception e)
		{
			Log.e(TAG,  " error.. .. // "+e);
			e.printStackTrace();
		}
		
		
	}
	 
	 public void SaveIapPluginPayInLoal(Response response) {
		// Appends one JSON object per product to mPayJSONArray, which nothing in this class
		// clears, so repeated product-info queries add up; a JSONException leaves a partly filled
		// object that is still appended.
		for (Response.Product p : response.result.product) {
			
			JSONObject jsontemp = new JSONObject();
			try {
				jsontemp.put("id", p.id);
				jsontemp.put("price", p.price);
				jsontemp.put("type", p.type);
				jsontemp.put("validity", p.validity);
				jsontemp.put("id", p.id);
				jsontemp.put("name", p.name);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPayJSONArray .put(jsontemp);
		}
		 
	 }
	 
	 public void SendPurchasabilitlogic(Response response)
	 {
		 if (!successCode.equals(response.result.code)
                 || response.result.product == null || response.result.product.size() <= 0
                 || !response.result.product.get(0).purchasability) {
		 }
		 
	 }

	 public void SendPurchaseHistorlogic(Response response){  // 查询购买记录
         for (Response.Product p : response.result.product) {
             // Only products whose status code equals "PH00" get a JSON object holding their start
             // date and strextra.
             if ("PH00".equals(p.status.code)) {
                 JSONObject jsontemp = new JSONObject();

                 try {
                	 jsontemp.put("date", p.startDate);
                	 jsontemp.put("token", strextra);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         }
	 
	 }
	 
	 // Dispatches the response by the current request state set in SetPayStae
	 private IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() {
	        @Override
	        protected void onResponse(Response response) {

	        	Log.e(TAG,"onResponse");
	        	 if(mPayStae  == 1){
	        		 SaveIapPluginPayInLoal(response);
	        	 }else if (mPayStae  == 2) {
	        		 SendPurchaseHistorlogic(response);
				}else if (mPayStae  == 3) {
					SendPurchasabilitlogic(response);
				}
	        	 
	        	 // Reset after dispatch, so a later response that arrives without a new SetPayStae
	        	 // call matches none of the branches.
	        	 mPayStae  = -1;
	        }

	        @Override
	        public void onError(String category, String errCode, String errMsg) {
	            // Errors reset the state too, so the next query has to set it again.
	            mPayStae  = -1;
	        	Log.d(TAG, "errcode=====" + errCode);
	            Log.d(TAG, "errmsg=====" + errMsg);
	        }
	    };
	    
	    private IapPlugin.AbsRequestCallback mAbsPayCallback = new IapPlugin.AbsRequestCallback() { //支付  回调 
	        @Override
	        protected void onResponse(Response response) {
	        	Log.e(TAG,"支付回调");
	            if (successCode.equals(response.result.code)) {
	            	Log.e(TAG,"支付回调 支付成功");
	            	// The JSON text is built with String.format, so the product list appears as
	            	// its toString output.
	            	String strSava = String.format("{ \"txid\":\"%s\",\"info\":\"%s\",\"receipt\":\"%s\"}",response.result.txid,response.result.product,response.result.receipt);
	            	Log.e(TAG,"支付成功"+strSava);
	            	// Only a response whose code equals successCode reaches Unity; failures and
	            	// onError are only logged.
	            	UnityPlayer.UnitySendMessage("GOOGLEONESTORE", "oneStorePurCallback", strSava);
	            	 
	            }else {
					Log.e(TAG,"支付回调 支付失败");
				}
	        }

	        @Override
	        public void onError(String category, String errCode, String errMsg) {
	            Log.d(TAG, "errcode=====" + errCode);
	            Log.d(TAG, "errmsg=====" + errMsg);
	        }
	    };
	    
	    private ReceiptVerificationTask.AbsRequestCallback mRvRequestcallback = new ReceiptVerificationTask.AbsRequestCallback() {
	        @Override
	        protected void onResponse(VerifyReceipt response) {

	        }

	        @Override
	        public void onError(int errCode) {
	        }
	    };
	    
	    

}
