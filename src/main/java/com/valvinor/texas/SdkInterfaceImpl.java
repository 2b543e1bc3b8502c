/*
 * Connects a Cocos2d-x Lua game to native Android services: Facebook sharing, Google Play in-app
 * billing, ValvinorAdjust tracking and a payment activity driven by URL parameters. Static entry
 * points only build Message objects and post them to one static Handler, whose handleMessage does
 * the work on the thread that ran initHandler, so initHandler and initInterface must both run
 * before any of them. A Google Play purchase goes androidOrderHandler, a server order-id request,
 * HANDLER_GOOGLE_PLAY_ORDER, pay_google_goods, HANDLER_GOOGLE_PLAY_PAY and then the billing
 * helper. Its result returns through activityResultHandler to the callback set in initInterface.
 * Each signed purchase is kept in the "order" SharedPreferences file until
 * ClearAndroidOrderRepair, and while one is kept callGoogleIAB starts no new purchase.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.utils.FacebookInterfaces;
import com.facebook.utils.FacebookRequests;
import com.poektec.fortumo.pay.ValvinorFortumoPayActivity;
import com.valvinor.texas.adjust.sdk.ValvinorAdjust;
import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;
import com.valvinor.texas.interfaces.ValvinorJSCallGooglePlayInterface;
import com.valvinor.texas.interfaces.ValvinorJSGetTokenInterface;
import com.valvinor.texas.interfaces.SDKInterface;
import com.valvinor.texas.sdk.ValvinorSdkOrderInterface;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.cocos2dx.lua.DeviceInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static, so the static entry points, the handler and this instance all read and
 * write the same fields; callGoogleIAB and get_jsp_dataUrl come from the implemented interfaces.
 */
public class SdkInterfaceImpl implements SDKInterface ,ValvinorJSCallGooglePlayInterface,ValvinorJSGetTokenInterface
{

    /**
     * Created in initInterface; onPause, onResume and onDestroy forward to it, so they must not
     * run before initInterface.
     */
    public ValvinorAdjust _adjust ;
	/**
	 * Message codes for msg.what; each sender sets one and handleMessage switches on it.
	 */
	private static final int HANDLE_ALI_PAY = 1;
	private static final int HANDLE_TEXAS_LOGIN = 2;
	private static final int HANDLER_GOOGLE_PLAY_PAY = 3;
	private static final int HANDLER_GOOGLE_PAY_FROM_WEB = 4;
	private static final int HANDLER_SHOW_TOAST = 5;
	private static final int HANDLER_FORTUMO_PAY = 6;
	private static final int HANDLE_MLHW_OPEN_URL = 7;
	private static final int HANDLER_SHARE_LINK = 8;
	private static final int HANDLER_INVITE_FRIENDS = 9;
	private static final int HANDLER_MYCARD_PAY = 10;
	protected static final int HANDLER_GOOGLE_PLAY_ORDER = 12;
	private static final int HANDLER_GOOGLE_PLAY_FAIL = 13;

	// for paysuccessfullycallback
	private static int m_curr_sku_index = -1;
	public static String _extraData;
	/**
	 * Price string from get_price, written by callGoogleIAB and by HANDLER_GOOGLE_PLAY_PAY; the
	 * success callback reads whichever wrote last.
	 */
	public static String ap_price;
	/**
	 * Lua callback id stored by texasThirdPartyLoginHandle.
	 */
	public static int loginLuaFunc ;
	public static String pay_sku ;
	

	
	// sku array
	private static String[] skus = {
            "chip_6","chip_5","chip_4","chip_3","chip_2","chip_1","coin_6","coin_5", "coin_4","coin_3","coin_2", "coin_1"

	};

	private static String[] prices = {
            "99.99","49.99","19.99","9.99","2.99","0.99",
            "99.99","49.99","19.99","9.99","2.99","0.99"

	};

	public FacebookRequests fbRequest;

	/**
	 * Activity given to initInterface; handler cases use it for toasts, resources and starting
	 * activities.
	 */
	private static Activity texasActivity = null;

    /**
     * One handler shared by every static sender; it is null until initHandler runs, and a send
     * before then throws NullPointerException.
     */
    private static Handler handler = null;
    
    public void initHandler() {
    	// The no-argument Handler binds to the Looper of the calling thread, so initHandler must
    	// run on a thread with a Looper, and every case below runs on that thread.
    	handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
			    switch (msg.what) {
			    case HANDLER_GOOGLE_PLAY_ORDER:
			    	// arg1 and arg2 are the sku index and uid of the androidOrderHandler call that
			    	// asked for this order. For uid 7 and order 55, extraDataPay is "uid=7&orderid=55".
			    	String orderid = msg.obj.toString();

			    	String extraDataPay ="uid="+msg.arg2+"&orderid="+orderid;
			    	Log.e("process", "extraDataPay"+extraDataPay);
			    	 
			    	 pay_google_goods(extraDataPay,msg.arg1);
			    	break;
				case HANDLER_GOOGLE_PLAY_FAIL:
					Toast.makeText(texasActivity, "Payment invalid", Toast.LENGTH_LONG).show();
					break;
			    case HANDLE_ALI_PAY:
					Log.e("process", "HANDLE_ALI_PAY");
			    	break;
			    case HANDLE_TEXAS_LOGIN:
					break;
			    // Sent by pay_google_goods; obj is {extraData, 1-based sku index as text}.
			    case HANDLER_GOOGLE_PLAY_PAY:
			    	String[] info = (String[])msg.obj;
			    	Log.v(Const.LOGTAG, "productId=" + info[0] + ", info=" + info[1]);
			    	// The index is 1-based, so it is shifted before indexing skus: index 3 gives
			    	// skuIndex 2, skus[2] "chip_4" and ap_price "19.99".
			    	int skuIndex = Integer.parseInt(info[1]) - 1;
			    	String extraData = info[0];
					Log.i("GoogleIABPay", "SkuIndex is " + skuIndex + "sku = " + skus[skuIndex]);
					 ap_price = get_price(skus[skuIndex]);
					Log.e("process", "ap_price=="+ap_price);
                    // When billing setup has not finished, the user sees a toast and no purchase
                    // starts.
                    if(!ValvinorIabHelper.instance().  isSetupDone()) {
						Log.i("GoogleIABPay", "is not ready");
						showToast(texasActivity.getResources().getString(R.string.unsupport_google_payment), Toast.LENGTH_LONG);
					}
					else {
                            ValvinorIabHelper.instance().startEnterPurchaseFlow(skus[skuIndex], extraData);}
			    	break;

                // Toasts are shown here so showToast can be called from any thread; arg1 is the
                // Toast duration constant.
                case HANDLER_SHOW_TOAST:
					if (msg.obj != null) {
						String cont = msg.obj.toString();
						int duration = msg.arg1;
						Toast toast = Toast.makeText(texasActivity, cont, duration);
						toast.show();
					}
			    	break;
                    case HANDLER_FORTUMO_PAY:
                        // Passes the three instance fields as fortumo_split last left them; they
                        // are read when the message is handled, not when it is sent.
                        Intent intent=new Intent(texasActivity,ValvinorFortumoPayActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("serviceid", serviceid);
                        bundle.putString("pyid", pyid);
                        bundle.putString("appsecret", appsecret);
                        intent.putExtras(bundle);
                        texasActivity.startActivity(intent);
                        break;
                        // Sent by openUrl; opens the fixed page with ACTION_VIEW in whatever app
                        // handles it.
                        case HANDLE_MLHW_OPEN_URL:
                            Intent viewIntent = new Intent();
                            viewIntent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("https://social.example/app-page/");
                            Log.e("FBLike", "FBLike url="+content_url);
                            viewIntent.setData(content_url);
                            texasActivity.startActivity(viewIntent);
                            break;
                            case HANDLER_GOOGLE_PAY_FROM_WEB:
                        // Sent by callGoogleIAB one second after the call; this path passes the
                        // sku name straight to the helper, and the setup check was done before
                        // posting.
                        GooglePayInfo purchaseInfo = (GooglePayInfo)msg.obj;
                        ValvinorIabHelper.instance().startEnterPurchaseFlow(purchaseInfo.sku, purchaseInfo.extraData);
                        break;
				// arg1 carries the Lua callback id through to FacebookRequests.shareLinks.
				case HANDLER_SHARE_LINK:
					String share_url = msg.obj.toString();
					share_link_param(msg.arg1,share_url);
					break;
				case HANDLER_INVITE_FRIENDS:
					String invite_url = msg.obj.toString();
					facebook_invite_friend(msg.arg1,invite_url);
					break;


                case HANDLER_MYCARD_PAY:
			    	break;
			    default:
			    	break;
				}
			}
		};
    }

    /**
     * Logs out only when the Facebook SDK is initialized, so calling it before Facebook setup does
     * nothing.
     */
    public static void logout() {
    	Log.e("process", "logout");
    	if (FacebookSdk.isInitialized()) {
    		FacebookInterfaces.shareInterface().logOut();
    	}
	}

    public static void aliPayHandle(final String orderInfo){
	}
    /**
     * Only posts url and the callback id to the handler, which calls share_link_param on the
     * handler thread.
     */
    public static void facebook_share_link(final int func,String url) {
    	Log.e("process", "facebook_share_link--"+url);    
   	   	Message msg = new Message();
    	msg.what = HANDLER_SHARE_LINK;
    	msg.obj = url;
    	msg.arg1 = func;
    	handler.sendMessage(msg);
	}

	/**
	 * Builds the share JSON from a fixed link, two string resources and share_url as the image,
	 * then hands it with func to FacebookRequests.shareLinks.
	 */
	private void share_link_param(final int func,final String share_url) {
		Log.e("process", "share_link_param"+"---"+func);
		String contentURL;
		String contentTitle;
		String imageURL;
		String contentDescription ;

		JSONObject jsonInfo = null;
		contentURL = "https://share.example/app-link";
		contentTitle = texasActivity.getResources().getString(com.pocket.hk.texas.R.string.facebook_title);
		imageURL = share_url;
		contentDescription = texasActivity.getResources().getString(com.pocket.hk.texas.R.string.facebook_des);
		try{
			jsonInfo = new JSONObject();
			jsonInfo.put("contentURL", contentURL);
			jsonInfo.put("contentTitle", contentTitle);
			jsonInfo.put("imageURL", imageURL);
			jsonInfo.put("contentDescription", contentDescription);
			jsonInfo.put("callfunction", func);
		}catch(JSONException e){
			e.printStackTrace();

		}
		FacebookRequests.shareLinks(jsonInfo.toString(),func);
	}

	/**
	 * Posts to HANDLER_INVITE_FRIENDS; the handled request is the same shareLinks call used for
	 * sharing, with only contentURL and imageURL set.
	 */
	public static void facebook_friends(int func, String url) {
		Log.e("process", "facebook_friends"+"---"+url);
		Message msg = new Message();
    	msg.what = HANDLER_INVITE_FRIENDS;
    	msg.obj = url;
    	msg.arg1 = func;
    	handler.sendMessage(msg);
	}
	private void facebook_invite_friend(final int func,String url){
		Log.e("process", "facebook_invite_friend"+"--"+func);
		String contentURL;
		String imageURL;

		JSONObject jsonInfo = null;
		contentURL = "https://share.example/app-link";
		imageURL = url;
		try{
			jsonInfo = new JSONObject();
			jsonInfo.put("contentURL", contentURL);
			jsonInfo.put("imageURL", imageURL);
		}catch(JSONException e){
			e.printStackTrace();
		}
		FacebookRequests.shareLinks(jsonInfo.toString(),func);
	}
	public static String luaPressBack() {
		return "false";
	}
    
	/**
	 * Posts HANDLE_MLHW_OPEN_URL so the page opens on the handler thread.
	 */
	public static void openUrl () {
    	handler.sendEmptyMessage(HANDLE_MLHW_OPEN_URL);
    }
	
	/**
	 * Sets up Facebook requests, ValvinorAdjust, ValvinorThirdSdk and the billing helper, whose
	 * callback receives each finished purchase. It must run before the static entry points that
	 * read texasActivity or _adjust.
	 */
	@Override
	public void initInterface(Activity context) {
		texasActivity = context;
		fbRequest = new FacebookRequests(context);
		fbRequest.prepare();
		_adjust=new ValvinorAdjust();
		_adjust.onCreate(context);
		_adjust.initInterface();
        ValvinorThirdSdk.ValvinorInit(context);
		// google pay init
		ValvinorIabHelper.instance().initHelper(context, new IGooglePlayPaymentCallback() {

            @Override
            public void getPayData(String data, String sign) {
                // The helper reports a failed purchase with data "error"; then only a toast is
                // shown and nothing is saved.
                if(data.equals("error")){
                    Toast.makeText(texasActivity, "Payment invalid", Toast.LENGTH_LONG).show();

                }else {
                    // Saving comes first, so the signed purchase stays in the "order" preferences
                    // until ClearAndroidOrderRepair even if the Lua request below never completes,
                    // and AndroidOrderRepair can resend it.
                    saveAndroidOrder(sign, data);

			        Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--data="+data);
			        Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--sign="+sign);
				    // Uses ap_price, _extraData and userid as callGoogleIAB,
				    // HANDLER_GOOGLE_PLAY_PAY and submitdata last left them.
				    ValvinorAdjust.payCreditsPeople("" + ap_price, _extraData, userid);
				    JSONObject json = new JSONObject();
				    try {
				    json.put("data", data);
				    json.put("sign", sign);
				    } catch (Exception e) {
				    Log.e(Const.LOGTAG, ""+e.getMessage());
				    }
				    // Lua global functions are called on the GL thread, so
				    // google_play_order_request is posted there with the {"data","sign"} JSON.
				    final String jsondata = json.toString();
				    ((Cocos2dxActivity)AppActivity.context).runOnGLThread(new Runnable() {
				    @Override
				    public void run() {
				    Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--callLuaGlobalFunctionWithString="+"");
				    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("google_play_order_request", jsondata);
				    }
				    });

                }




                }
		}, true);

	}

    /**
     * Filled by fortumo_split and read by HANDLER_FORTUMO_PAY.
     */
    private String pyid = "";
    private String serviceid = "";
    private String appsecret = "";
	/**
	 * Set by submitdata and read by the purchase success callback.
	 */
	private static int userid;
	/**
	 * Stores the Lua callback id in loginLuaFunc and also posts it in arg1.
	 */
	public static void texasThirdPartyLoginHandle(final int loginCallBack) {

		loginLuaFunc = loginCallBack;
		Log.e("process", "texasThirdPartyLoginHandle");
    	Message msg = new Message();
    	msg.what = HANDLE_TEXAS_LOGIN;
        msg.arg1 = loginCallBack;
    	handler.sendMessage(msg);
	}
	
	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {
		_adjust.onDestroy(context);

	}
	@Override
	public void onPause(Activity context) {
		_adjust.onPause();
		Log.e("process", "onPause(Activity context)--test");
	}

	@Override
	public void onResume(Activity context) {
		_adjust.onResume();
	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public boolean onPressBack() {
		return false;
	}

	/**
	 * Facebook sees every result first; the billing helper gets results only for its REQUEST_CODE,
	 * on RESULT_OK or RESULT_CANCELED, and other result codes are not handled here.
	 */
	@Override
	public void activityResultHandler(int requestCode, int resultCode, Intent data) {
		FacebookInterfaces.shareInterface().activityResultHandler(requestCode, resultCode, data);
		Log.i("Test", "Call this...");
		if(resultCode==Activity.RESULT_OK){
			Log.v(Const.LOGTAG, "onActivityResult");
			switch (requestCode) {
				// The in-app purchase flow's request code falls through to default, which only breaks.
				case ValvinorIabHelper.REQUEST_CODE:
					Log.i("IabPurchaseFlow","IabPhrchaseFlow return RESULT_OK"); 
					 ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
				
	         default:
	         break;
			}
		} else if(resultCode==Activity.RESULT_CANCELED) {
			Log.i("MainActivity", "Activity.RESULT_CANCELED");
			if(requestCode == ValvinorIabHelper.REQUEST_CODE) {
				ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
				Log.i("IabPurchaseFlow", "IabPhrchaseFlow return RESULT_CANCELED");
                // After a cancelled purchase, stopService is called with the billing BIND intent
                // limited to the Play Store package.
                Intent intent = new Intent();
                intent.setAction("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                texasActivity.stopService(intent);
			}
		}
	}

    /**
     * Routes by the Do= marker in the url; only DoFortumo leads to an action, and DoMycard is only
     * logged.
     */
    @Override
    public void get_jsp_dataUrl(String url) {
    	Log.e("process","url=="+url );

    	if(url.contains("Do=DoFortumo")){
    		fortumo_split(url);
    	}else if(url.contains("Do=DoMycard")){
    		Log.e("process","url=="+url );
    	}
    }

    /**
     * Decodes the url as UTF-8, splits it on & and each part on =, then posts HANDLER_FORTUMO_PAY.
     * For "serviceid=S&appsecret=A&productname=P" it sets serviceid "S", appsecret "A" and pyid
     * "P".
     */
    public void fortumo_split(String url){
        String decodedUrl  = null;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
            Log.e("process", "openWebCharge--url"+URLDecoder.decode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String[] urlParams = decodedUrl.split("\\&");
        int len =urlParams.length;
        for(int i=0; i<len; i++)
        {
            Log.e("process", "vu----onResume"+"--url="+i+"=="+urlParams[i]);
            // The -1 limit keeps trailing empty strings, so "serviceid=" gives {"serviceid",""}
            // and clears serviceid; a part without = has length 1 and is skipped. Keys match with
            // contains, so any key that holds the word also matches.
            String[] params = urlParams[i].split("=", -1);
            if(params.length>1)
            {

                if(params[0].contains("serviceid"))
                {
                    // These fields start as "" and keep their previous value when a key is absent.
                    // HANDLER_FORTUMO_PAY reads them only when it is handled.
                    serviceid = params[1];
                }
                if(params[0].contains("appsecret"))
                {
                    appsecret = params[1];
                }
                if(params[0].contains("productname"))
                {
                    pyid = params[1];
                }


            }


        }

        Log.e("process", "serviceid="+serviceid);
        Log.e("process", "pyid="+pyid);
        Log.e("process", "appsecret set="+!appsecret.isEmpty());

        // Posted even when no key matched; the activity then starts with the earlier or empty
        // values.
        handler.sendEmptyMessage(HANDLER_FORTUMO_PAY);

    }

	/**
	 * Callable from any thread; duration goes straight to Toast.makeText, so it should be
	 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToast(String msg, int duration) {
		Message message = new Message();
		message.arg1 = duration;
		message.obj = msg;
		message.what = HANDLER_SHOW_TOAST;
		handler.sendMessage(message);
	}
	/**
	 * Maps the twelve known sku names to price strings, with chip_n and coin_n sharing prices; any
	 * other sku, including a case difference, yields "".
	 */
	public String get_price(String sku) {
		String price = "";
        if(sku.equals("chip_1")){
            price = "0.99";
        }
        else if(sku.equals("chip_2")){
            price = "2.99";
        }
        else if(sku.equals("chip_3")){
            price = "9.99";
        }
        else if(sku.equals("chip_4")){
            price = "19.99";
        }
        else if(sku.equals("chip_5")){
            price = "49.99";
        }
        else if(sku.equals("chip_6")){
            price = "99.99";
        }
        else if(sku.equals("coin_1")){
            price = "0.99";
        }
        else if(sku.equals("coin_2")){
            price = "2.99";
        }
        else if(sku.equals("coin_3")){
            price = "9.99";
        }else if(sku.equals("coin_4")){
            price = "19.99";
        }else if(sku.equals("coin_5")){
            price = "49.99";
        }else if(sku.equals("coin_6")){
            price = "99.99";
        }


		return price;
	}
	public static void send_sucess_pay() {
		Log.e("process", "send_sucess_pay");
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("支付价格", ap_price);
		eventValue.put("支付id", pay_sku);
		eventValue.put("货币", "USD");

	}
	public static void paySuccessFullyCallBack() {
		Log.e(Const.LOGTAG, "paySuccessFullyCallBack");
		if (m_curr_sku_index >= 12) {
		}
	}
	/**
	 * Records sku, price and extraData for the success callback, then starts a purchase only when
	 * no signed order is saved and billing setup is done.
	 */
	@Override
	public void callGoogleIAB(String sku, String extraData){
		
		Log.e("process", "callGoogleIAP");
		Log.e("process", "sku="+sku);
		Log.e("process", "extraData="+extraData);
		
		       pay_sku = sku;
			   ap_price = get_price(sku);
		       _extraData = extraData;
			   Log.e("process", "ap_price="+ap_price);
               // A result of 1 means a saved purchase exists; checkRepairOrder has then already
               // posted OrderRepairCheckAndroid to Lua, and no new purchase starts.
               int order_flag = checkRepairOrder();
               if(order_flag != 1){
            	   if(!ValvinorIabHelper.instance().isSetupDone()) {
  						showToast(texasActivity.getResources().getString(R.string.unsupport_google_payment),Toast.LENGTH_LONG);
  					} else {
		    	   GooglePayInfo info = new GooglePayInfo();

		    	   info.sku = sku;
		    	   info.extraData = extraData;
		    	   Message msg = new Message();
		    	   msg.obj = info;
		    	   msg.what = HANDLER_GOOGLE_PAY_FROM_WEB;
		    	   // The purchase flow starts on the handler thread after 1000 ms.
		    	   handler.sendMessageDelayed(msg, 1000);

	   	   		   }
               }
	}

	/**
	 * Only uid is kept; name and level are not stored.
	 */
	public static void submitdata(String name, int uid, int level) {
		userid = uid;
	}

	/**
	 * Closes the Lua charge dialog, maps productId to a 1-based sku index, asks commonOrderUrl for
	 * an order id, and on success continues through HANDLER_GOOGLE_PLAY_ORDER with that index and
	 * uid.
	 */
	public static void androidOrderHandler( String smsOrderUrl,String commonOrderUrl,
			String productId,int pric, String desc,int gold,int uid) {
		Log.e("process", "androidOrderHandler");
		 close_mall_charge();
		 // productId must be decimal text or parseInt throws NumberFormatException; for example
		 // "23" maps to index 3.
		 final int skuIndex = getIndex(Integer.parseInt(productId));
		 // An index of 0 or below, or 16 and above, shows "Payment invalid" with no server
		 // request. Unmapped ids keep their value, so id 5 passes as index 5.
		 if(skuIndex < 16 && skuIndex >0){
			 
			 ValvinorThirdSdk.ValvinorHttpRequsetOrderid(commonOrderUrl,new ValvinorSdkOrderInterface() {

	                @Override
	                public void HttpGetDataFinish(String data) {
	                	// Only a positive numeric order id continues, and posting through the handler
	                	// moves the work off the HTTP callback. Any other answer is an invalid payment.
	                	int orderid = 0;
	                	try {
	                		orderid = Integer.parseInt(data);
	                	} catch (NumberFormatException e) {
	                		// not a number: orderid stays 0
	                	}
	                	if(orderid>0){
	                		
	                		Message msg = new Message();
	                		msg.obj = data;
	                		msg.arg1 = skuIndex;
	                		msg.arg2 = uid;
	                		msg.what = HANDLER_GOOGLE_PLAY_ORDER;
	                		handler.sendMessage(msg);
	                		
	                	}else{
	                		handler.sendEmptyMessage(HANDLER_GOOGLE_PLAY_FAIL);
	                	}
	                	
	                }
	            });
		 }else{
			 handler.sendEmptyMessage(HANDLER_GOOGLE_PLAY_FAIL);
		 }
		 
		 
		
	
	}
	// maps a server product id to a 1-based sku index
	private static int getIndex(int gid) {

		// Ids not listed are returned unchanged, so callers must range-check the result; for
		// example 33 and 13 both give 9.
		int mIndex = gid;
		if(gid==21){
			mIndex =1;
		}else if(gid==22){
			mIndex =2;
		}else if(gid==23){
			mIndex =3;
		}else if(gid==24){
			mIndex =4;
		}else if(gid==25){
			mIndex =5;
		}else if(gid==26){
			mIndex =6;
		}else if(gid==31){
			mIndex =7;
		}else if(gid==32){
			mIndex =8;
		}else if(gid==33){
			mIndex =9;
		}else if(gid==34){
			mIndex =10;
		}else if(gid==35){
			mIndex =11;
		}else if(gid==36){
			mIndex =12;
		}
		else if(gid==16){
			mIndex =12;
		}
		else if(gid==15){
			mIndex =11;
		}
		else if(gid==14){
			mIndex =10;
		}	else if(gid==13){
			mIndex =9;
		}else if(gid==12){
			mIndex =8;
		}else if(gid==11){
			mIndex =7;
		}
        Log.e("process", "mIndex=="+mIndex);
		return mIndex;
		
	}

    /**
     * commit writes before returning, so the read-back logs show the stored pair; the keys are
     * fixed, so a later purchase overwrites the earlier one.
     */
    public static void saveAndroidOrder(String payToken,String payData){
    	SharedPreferences orderRepair =AppActivity.context.getSharedPreferences("order", AppActivity.context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = orderRepair.edit();
    	editor.putString("payToken", payToken);
    	editor.putString("payData", payData);
    	editor.commit();
    	String savedToken = orderRepair.getString("payToken", "error");
    	String savedData = orderRepair.getString("payData", "error");
    	Log.e("process", "payToken111111=="+savedToken);
    	Log.e("process", "payData=="+savedData);
    	
    	
    }
     /**
      * Removes every key in the "order" file, which ends the pending state that checkRepairOrder
      * and AndroidOrderRepair test.
      */
     public static void ClearAndroidOrderRepair(){
    	SharedPreferences orderRepair =AppActivity.context.getSharedPreferences("order", AppActivity.context.MODE_PRIVATE);
     	orderRepair.edit().clear().commit();
       	Log.e("process", "ClearAndroidOrderRepair");
      	String savedToken = orderRepair.getString("payToken", "error");
    	String savedData = orderRepair.getString("payData", "error");
    	Log.e("process", "payToken111111=="+savedToken);
    	Log.e("process", "payData=="+savedData);
     }
    /**
     * Replays the saved pair to Lua google_play_order_request in the same JSON form as the success
     * callback; "error" as the default marks an absent token, and then nothing is sent.
     */
    public static void AndroidOrderRepair(){
    	
    	Log.e("process", "AndroidOrderRepair"+"-------"+texasActivity);

    	SharedPreferences orderRepair =AppActivity.context.getSharedPreferences("order", AppActivity.context.MODE_PRIVATE);
    	
    	Log.e("process", "AndroidOrderRepair999");
    	String payToken = orderRepair.getString("payToken", "error");
    	String payData = orderRepair.getString("payData", "error");
    	Log.e("process", "payToken222222=="+payToken);
    	Log.e("process", "payData=="+payData);
    	if(!payToken.equals("error")){
    		
    		JSONObject json = new JSONObject();
            
            try {
                json.put("data", payData);
                json.put("sign", payToken);
            } catch (Exception e) {
                Log.e(Const.LOGTAG, ""+e.getMessage());
            }
            
            final String jsondata = json.toString(); 
            ((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
					@Override
						public void run() {
						     Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--AndroidOrderRepair="+"");
							 Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("google_play_order_request", jsondata);
							
						}
					});
    	}
    	
    	
    }
    /**
     * Only posts close_charge_dialog to the GL thread with an empty argument, so it may run after
     * androidOrderHandler has gone on to the order request.
     */
    private static void close_mall_charge() {
    	((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
			@Override
				public void run() {
					Log.e("process", "close_mall_charge");
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("close_charge_dialog", "");
				}
 			});
	}
    /**
     * Returns 1 and posts OrderRepairCheckAndroid to Lua when a payToken is saved, otherwise 0;
     * only the token is checked, not payData.
     */
    public int checkRepairOrder(){
    	Log.e("process", "checkRepairOrder");
    	int result = 0;
    	SharedPreferences orderRepair =AppActivity.context.getSharedPreferences("order", AppActivity.context.MODE_PRIVATE);
    	String payToken = orderRepair.getString("payToken", "error");
    	Log.e("process", "checkRepairOrder payToken== "+payToken);
    	if(!payToken.equals("error")){
    		((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
    					@Override
    					public void run() {
    						Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--checkRepairOrder="+"");
    						 Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("OrderRepairCheckAndroid", "");
    					}
    				});
    		result =1;
    	}
    	return result ;
    }

    /**
     * Packs extraData and the 1-based index as strings for HANDLER_GOOGLE_PLAY_PAY. extraData
     * gains a nonce and the app id, for example "uid=7&orderid=55&nonce=<long>&notificationId=<app
     * id>".
     */
    public static void pay_google_goods(String extraData,int skuIndex) {
    	Message msg = new Message();
    	msg.what = HANDLER_GOOGLE_PLAY_PAY;
    	// skuIndex stays 1-based here; HANDLER_GOOGLE_PLAY_PAY subtracts one.
    	String [] info = {extraData,skuIndex+""};
    	SecureRandom random = new SecureRandom();
    	byte[] seed = new byte[32];
    	random.setSeed(seed);
    	long nonce = random.nextLong();
    	info[0] += "&nonce="+nonce;
    	info[0] += "&notificationId="+DeviceInfo.get_app_id();
    	msg.obj = info;
    	handler.sendMessage(msg);
    	// Set after the message is sent and read by paySuccessFullyCallBack, which compares it
    	// with 12.
    	m_curr_sku_index = skuIndex;
	}
	
}
