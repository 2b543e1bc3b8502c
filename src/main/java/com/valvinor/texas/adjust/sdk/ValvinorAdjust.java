/*
 * Sends game analytics events to the Adjust SDK and keeps flags in SharedPreferences so that many
 * events fire only once per user or only until the daily store is cleared. onCreate must run
 * before any static reporting method, because it assigns the preference stores those methods read.
 * On startup it asks the game server for a time check, and a reply of "0" clears the daily store.
 * Login_compelet leads into login_todayCompelet and then Facebook_login. The UID and state statics
 * are later sent to the server when the receiver sees the recent-apps reason.
 */
package com.valvinor.texas.adjust.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.utils.FacebookInterfaces;
import com.valvinor.texas.sdk.HttpGetOrder;
import com.valvinor.texas.sdk.ValvinorSdkOrderInterface;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

import org.cocos2dx.lua.AppActivity;
import org.renmeto.device.DeviceHelper;

public class ValvinorAdjust {
	/**
	 * Flags for events meant to fire once per install or per user; delete_data never clears this
	 * store.
	 */
	private static SharedPreferences adjust_data;
	/**
	 * Flags for events counted once per day; delete_data wipes this store when the server reply
	 * allows it.
	 */
	private static SharedPreferences today_data;
	private static SharedPreferences home_data;
	/**
	 * Last position passed to user_position_state; it stays 0 until that is called and is reported
	 * by send_data.
	 */
	private static int state;
	/**
	 * String form of the last id given to Login_compelet; it stays null before any login, so
	 * send_data would then write "UID=null".
	 */
	private static String UID;
	public void onCreate(Activity context)
	{
		// Hands the launch intent's URI, which may be null, to Adjust so it can attribute
		// deep-link opens.
		Intent intent = context.getIntent();
		Uri data = intent.getData();
		Adjust.appWillOpenUrl(data);
		// The stores are assigned before dele_http starts, so its callback can clear today_data
		// without finding it unset.
		adjust_data = context.getSharedPreferences("Adjust", Context.MODE_PRIVATE);
		today_data = context.getSharedPreferences("Adjust_today", Context.MODE_PRIVATE);
		home_data = context.getSharedPreferences("home_data", Context.MODE_PRIVATE);
		dele_http();
		context.registerReceiver(mHomeKeyEventReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		home_report = true;
     }
	public void onDestroy(Activity context)
	{
		// Must pair with the registerReceiver in onCreate; Android throws IllegalArgumentException
		// if the receiver was never registered.
		context.unregisterReceiver(mHomeKeyEventReceiver);
	}
    //adjust
	public void onResume()
	{
		Log.e("process", " Adjust.onResume");
		// Forwards activity lifecycle to Adjust session tracking, so this is meant to be called
		// from the host activity's onResume.
		Adjust.onResume();
	}
	public void onPause()
	{
		Log.e("process", "Adjust.onPause");
		Adjust.onPause();
	}
	public void initInterface()
	{
		AdjustEvent event = new AdjustEvent("5bj3ub");
		Adjust.trackEvent(event);
	}
	//发送 number+1 次同一事件
	private void sendNumber(int number,String eventToken)
	{
		// Counts down through zero inclusive; for example, number=2 sends at 2, 1 and 0, which is
		// three events, and a negative number sends none.
		for (;number >= 0; number--) {
			AdjustEvent event = new AdjustEvent(eventToken);
			Adjust.trackEvent(event);
		}
	}
	//只发送一次事件，用eventName记录是否已发送
	private void sendOnce(String eventToken,String eventName)
	{
		// "-1" is the default meaning the key is absent; once "1" is committed, this event never
		// sends again for that eventName, since adjust_data is not cleared here.
		String flag = adjust_data.getString(eventName, "-1");
		if (flag.equals("-1")) {
			AdjustEvent event = new AdjustEvent(eventToken);
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = adjust_data.edit();
			editor.putString(eventName, "1");
			editor.commit();
		}
	}
	//新手结束
	public static void newPlayerEnd()
	{
		Log.e("process", "newPlayerEnd");
		AdjustEvent event = new AdjustEvent("3n8o8b");
		Adjust.trackEvent(event);
	}
    //登录异常
	public static void loginError()
	{
		Log.e("process", "loginError");
		AdjustEvent event = new AdjustEvent("q1adnk");
		Adjust.trackEvent(event);
	}
	//登录完成，每个uid只发送一次
	public static void Login_compelet(int userid)
	{
		// UID is set before the check, so a later send_data reports this user even when no event
		// is sent.
		String muserid=userid+"";
		UID=userid+"";
		Log.e("process", "Login_compelet="+muserid);
		// For example, userid 42 gives key "userid42" holding "42"; after the first login the
		// value matches and the event is skipped.
		String Newflag = adjust_data.getString("userid"+userid, "-1");
		Log.e("process", "Newflag="+Newflag);
		if(!Newflag.equals(muserid))
		{
			AdjustEvent event = new AdjustEvent("ta");
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = adjust_data.edit();
			editor.putString("userid"+userid, ""+userid);
			editor.commit();
		}
		// Always runs, whether or not the first-login event fired, so every login also checks the
		// daily and Facebook events.
		login_todayCompelet(userid);
	}
	
	
	
	//每日登录（一个uid一天算一次）
	public static void login_todayCompelet(int userid)
	{
		String muserid=userid+"";
		Log.e("process",  "login_todayCompelet="+muserid);
		// Kept in today_data, so this fires again for the same uid after delete_data clears the
		// store.
		String Newflag = today_data.getString("login_todayCompelet"+userid, "-1");
		Log.e("process", "Newflag="+Newflag);
		if (!Newflag.equals(muserid)) {
			AdjustEvent event = new AdjustEvent("yny07n");
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = today_data.edit();
			editor.putString("login_todayCompelet"+userid, ""+userid);
			editor.commit();
		}
		Facebook_login();
	}
	//每日facebook登录，一个uid一天算一次
	public static void Facebook_login()
	{
		// Nothing is reported when no Facebook id is available, and only a log line is written.
		if (FacebookInterfaces.FacebookUserid() != null) {
			// Keyed by the Facebook id rather than the game uid, so one Facebook account counts
			// once per daily store across game users.
			String Newflag = today_data.getString("facebook"+FacebookInterfaces.FacebookUserid(), "-1");
			Log.e("process",  "facebook="+Newflag);
			if (!Newflag.equals(FacebookInterfaces.FacebookUserid())) {
				AdjustEvent event = new AdjustEvent("73p9kv");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("facebook"+FacebookInterfaces.FacebookUserid(), ""+FacebookInterfaces.FacebookUserid());
				editor.commit();
			}
			//不管里面有没有都要增加一次事件统计
			AdjustEvent event = new AdjustEvent("per4c3");
			// Sent on every call while a Facebook id exists, independent of the daily flag above.
			Adjust.trackEvent(event);
			
		}else {
			Log.e("process", "facebook is not login");
		}
	}
	//玩家等级
	public static void userLevel(String name,int uid,int level)
	{
		// Every level report also runs the full login chain, so per4c3 is sent again on each call.
		Login_compelet(uid);
		Log.e("process", "userLevel"+name+"--"+uid+"--"+level);
		String _uid =uid+"";
		// Only levels 3, 10 and 15 send events; any other level just logs and returns.
		if (level == 3) {
			String userid = adjust_data.getString("user3level"+uid, "-1");
			Log.e("process", "save_data 3 userlevel=="+name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("ik187m");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user3level"+uid, ""+uid);
				editor.commit();
			}
		}else if (level == 10) {
			String userid = adjust_data.getString("user10level"+uid, "-1");
			Log.e("process", "save_data 15 userid=="+name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("116o59");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user10level"+uid, ""+uid);
				editor.commit();
			}
		}else if (level == 15) {
			String userid = adjust_data.getString("user15level"+uid, "-1");
			Log.e("process", "save_data 15 userid=="+name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("ydlfuc");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user15level"+uid, ""+uid);
				editor.commit();
			}
		}
	}
	//玩家成就任务，拿到第一个10张牌
	public static void taskReward(int taskid,int userid)
	{
		Log.e("process", "taskid=="+taskid);
		Log.e("process", "userid=="+userid);
		if (taskid == 801) {
			// The key "card10" does not include userid, so on this device the event fires once per
			// daily store for all users; userid is only logged.
			String taskNew = today_data.getString("card10", "-1");
			if(taskNew.equals("-1"))
			{
				AdjustEvent event = new AdjustEvent("f1jnnt");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("card10", "1");
				editor.commit();
			}
			
		}
	}
	//玩家充值人数
			public static void payCreditsPeople(String prices,String extraData,int userid)
			{
				// Float.parseFloat throws NumberFormatException on non-numeric text and
				// NullPointerException on null, before any event is sent.
				float price = Float.parseFloat(prices);
				AdjustEvent eventRe = new AdjustEvent("nibcc3");
	            eventRe.setRevenue(price, "USD");
	            // The revenue event goes out on every call. The tier events below need an exact
	            // string match, so "1.99" or "0.990" get only this event.
	            Adjust.trackEvent(eventRe);
	            String userdata = "uid=" +userid;
				if(prices.equals("0.99"))
				{
					Log.e("process", "payCreditsPeople1111111111");
					// First-purchase flags are keyed by price only, in adjust_data, so each tier's
					// first-purchase event fires once per install regardless of user.
					payOnlyOnce("xfgbn7", "first0.99");
					payCreditsAmount("bxtc4f");
					// For userid 42 the key is "extraData0.9942" and the stored value is "uid=42";
					// the event fires once per user per daily store.
					String payData = today_data.getString("extraData0.99"+userid, "-1");
						if (!payData.equals(userdata)) {
							Log.e("process", "payCreditsPeople1111111111------------------");
							AdjustEvent event = new AdjustEvent("vj5hh2");
							Adjust.trackEvent(event);
							SharedPreferences.Editor editor = today_data.edit();
							editor.putString("extraData0.99"+userid,userdata );
							editor.commit();
						}
					
				}
				else if(prices.equals("2.99"))
				{
					payOnlyOnce("bxar4z", "first2.99");
					payCreditsAmount("blxyn2");
					// Here the key joins the price with userdata, for example
					// "extraData2.99uid=42"; the value compared is still "uid=42".
					String payData = today_data.getString("extraData2.99"+userdata, "-1");
					if (!payData.equals(userdata)) {
					AdjustEvent event = new AdjustEvent("2rl05y");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("extraData2.99"+userdata, userdata);
					editor.commit();
					}
				}
				else if(prices.equals("9.99"))
				{
					payOnlyOnce("szof40", "first9.99");
					// The flag is read before payCreditsAmount runs, which does not touch
					// preferences, so the order does not change the outcome.
					String payData = today_data.getString("extraData9.99"+userdata, "-1");
					payCreditsAmount("hrxh41");
					if (!payData.equals(userdata)) {
					AdjustEvent event = new AdjustEvent("17yg0v");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("extraData9.99"+userdata, userdata);
					editor.commit();
					}
				}
				else if(prices.equals("19.99"))
				{
					payOnlyOnce("nrrsri", "first19.99");
					payCreditsAmount("aa8v8q");
					String payData = today_data.getString("extraData19.99"+userdata, "-1");
					if (!payData.equals(userdata)) {
					AdjustEvent event = new AdjustEvent("hdqr8o");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("extraData19.99"+userdata, userdata);
					editor.commit();
					}
				}
				else if(prices.equals("49.99"))
				{
					payOnlyOnce("1i0bgf", "first49.99");
					payCreditsAmount("7pcx5u");
					String payData = today_data.getString("extraData49.99"+userdata, "-1");
					if (!payData.equals(userdata)) {
					AdjustEvent event = new AdjustEvent("5m1m31");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("extraData49.99"+userdata, userdata);
					editor.commit();
					}
				}
				else if(prices.equals("99.99"))
				{
					
					payOnlyOnce("ornia7", "first99.99");
					payCreditsAmount("n50qse");
					String payData = today_data.getString("extraData99.99"+userdata, "-1");
					if (!payData.equals(userdata)) {
					AdjustEvent event = new AdjustEvent("q0bliz");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("extraData99.99"+userdata, userdata);
					editor.commit();
					}
				}
				
			}

	/**
	 * No deduplication: each matched purchase sends this tier's amount event once.
	 */
	public static void payCreditsAmount(String eventToken)
	{
		Log.e("process", "payCreditsAmount");
		AdjustEvent event = new AdjustEvent(eventToken);
		Adjust.trackEvent(event);
	}
	// eventName 唯一标识这个事件，防止多次记录该事件
		public static void payOnlyOnce(String eventToken,String eventName)
		{
			Log.e("process", "payOnlyOnce");
			// Same once-only rule as sendOnce, but public and static so the purchase path can use
			// it without an instance.
			String flag = adjust_data.getString(eventName, "-1");
			if (flag.equals("-1")) {
				Log.e("process", "payOnlyOnce222");
				AdjustEvent event = new AdjustEvent(eventToken);
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString(eventName, "1");
				editor.commit();
			}
		}
		//网络状态
		public static void NetWork_state(int uid) 
		{
			Log.e("process", "uid="+uid);
				// Once per uid per daily store; the same "uid matches stored value" check as the
				// login events.
				String userid = today_data.getString("NetWork_state"+uid, "-1");
				Log.e("process",  "NetWork_state=="+userid);
				String _uid =uid+"";
				if(!_uid.equals(userid))
				{
					AdjustEvent event = new AdjustEvent("wpha9w");
					Adjust.trackEvent(event);
					SharedPreferences.Editor editor = today_data.edit();
					editor.putString("NetWork_state"+uid, ""+uid);
					editor.commit();
					Log.e("process", "trackEvent---------");
				}
				// Runs whether or not the daily event fired, so tpor7a counts every call.
				NetWorkNumber();
		}
	//网络状态事件，每次都发送
	public static void  NetWorkNumber() 
	{
		AdjustEvent event = new AdjustEvent("tpor7a");
		Adjust.trackEvent(event);
		Log.e("process", "NetWorkNumber");
	}
	
	//delete invalid data
	public void delete_data()
	{
		// commit writes synchronously, so the daily flags are gone before this returns; the "test"
		// store read through AppActivity.context is wiped too.
		today_data.edit().clear().commit();
		SharedPreferences mySharedPreferences= AppActivity.context.getSharedPreferences("test",
				AppActivity.MODE_PRIVATE);
		mySharedPreferences.edit().clear().commit();
	}
	//home_backgroud
	private boolean home_report = true;
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {  
		  
	        String SYSTEM_REASON = "reason";  
	        String SYSTEM_HOME_KEY = "homekey";  
	        String SYSTEM_HOME_KEY_LONG = "recentapps";  
	       
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	             
	            // ACTION_CLOSE_SYSTEM_DIALOGS carries the cause in the "reason" extra;
	            // TextUtils.equals lets a missing reason simply match neither case.
	            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
	                String reason = intent.getStringExtra(SYSTEM_REASON);  
	                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {  
	                    //表示按了home键,程序到了后台  
	                    Log.e("process", "表示按了home键,程序到了后台");
	                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {  
	                    //表示长按home键,显示最近使用的程序列表  
	                    Log.e("process", "表示长按home键,显示最近使用的程序列表");
	                    // Only the recent-apps reason reports to the server; a plain home press
	                    // just logs.
	                    if (home_report) {
	                    	send_data();
						}
	                }  
	            }  
	        }  
	    };  
	//server
	private void send_data()
	{
		// Sends the last position, the device id and the last logged-in uid as query parameters;
		// both statics keep their defaults until set.
		String http_url = "http://game.example/pkpoker/mobile/api.php?c=report&state="+state+"&deviceId="+ DeviceHelper.GetDeviceId(AppActivity.context)+"&UID="+UID;
		
     	HttpGetOrder.httpGetOrderid(http_url);
	}
	
	//userPosition
	public static void user_position_state(int position)
	{
		Log.e("process", "position=="+position);
		// Only records the value; nothing is sent until the recent-apps broadcast calls send_data.
		state = position;
	}
	
	//send to http server marked delete_data
	private void dele_http()
	{
	
		String http_url="http://game.example/pkpoker/mobile/api.php?c=report&a=getTime";
		ValvinorSdkOrderInterface pi = new ValvinorSdkOrderInterface() {

			@Override
			public void HttpGetDataFinish(String data) {
				Log.e("process", "ValvinorHttpRequsetString data="+data);
				// Only an exact reply of "0" clears the daily stores; any other reply leaves all
				// flags in place.
				if (data.equals("0")) {
					delete_data();
				}
				
			}
		};
		ValvinorThirdSdk.ValvinorHttpRequsetString(http_url, pi);
	}
}
