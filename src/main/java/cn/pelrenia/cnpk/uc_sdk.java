/*
 * Wraps the UC game and pay SDKs for SMS billing. The constructor registers two SDK callbacks,
 * starts the SDK, then creates the static handler that shows toasts and reports failures to the
 * activity. Pay stores the pay code in a static field, looks up the amount, and builds a carrier
 * pay code from the SIM operator group. It then calls SDKCore.pay, whose callbacks post success
 * (result 0) or failure (result 1) back through the handler. The static helpers read the SIM state
 * and operator and sort the MCC+MNC value into group 0, 1 or 2.
 */
package cn.pelrenia.cnpk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class uc_sdk {
	
	/**
	 * Static, so it always refers to the most recently constructed instance.
	 */
	private static uc_sdk m_MyInst;
	private MainActivity m_MainActivity;
	
	public static final int HANDLER_SDK_SUCCESS = 100;
	public static final int HANDLER_PAY_SUCCESS = 101;
	public static final int HANDLER_LOADING_STEP = 18;
	public static final int HANDLER_HIDE_LOADING = 19;
	public static final int HANDLER_SDK_CALLBACK = 14;

	private static final int HANDLER_SHOW_ERRORDIALOG = 2;
	private static final int HANDLER_FINISH_GAME = 12;
	
	/**
	 * Static so the static getPaycode can index szPayCode with it; Pay assigns it before calling
	 * getPaycode.
	 */
	public static int m_nPayCode;
	
	/**
	 * Maps pay codes 1 to 9 to order amounts; any other code gives null.
	 */
	HashMap<Integer, String> m_payParams; // 计费参数
	/**
	 * Indexed by pay code minus one, so the nine entries cover codes 1 to 9.
	 */
	static final String[] szPayCode = {"001", "002", "003", "004", "005", "006", "008", "009", "010"}; // 移动计费点
	
	/**
	 * Static and replaced on each construction; both the SDK callbacks and getPaycode read this
	 * field when they run.
	 */
	public static Handler handler;
	
	public uc_sdk(MainActivity context) {
		m_MainActivity = context;
		m_MyInst = this;
		// The callbacks registered in init read handler only when they fire, so initHandler must
		// assign it before any callback arrives.
		init();
		initHandler();
	}
	
	public void init() {		
		m_payParams = new HashMap<Integer, String>();
		
		m_payParams.put(1, "2");
		m_payParams.put(2, "4");
		m_payParams.put(3, "6");
		m_payParams.put(4, "10");
		m_payParams.put(5, "16");
		m_payParams.put(6, "20");
		m_payParams.put(7, "16");
		m_payParams.put(8, "2");
		m_payParams.put(9, "10");
		
		// Type-1 callback: a response of type HANDLER_PAY_SUCCESS is marked "00" and its order
		// fields are parsed, and a JSON error is printed and dropped. An error response becomes a
		// HANDLER_SHOW_ERRORDIALOG message.
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener(){
			 @Override
		        public void onSuccessful(final int statusCode, final Response response) {
			    if(response.getType() == HANDLER_SDK_SUCCESS){
			    }else if(response.getType() == HANDLER_PAY_SUCCESS){
			    	response.setMessage("00");
		        	try {
		        		 JSONObject jsonObject = new JSONObject(response.getData());
		                 // getString throws when a key is missing, which skips the remaining
		                 // reads; the two optString calls give "" instead.
		                 String order_id=jsonObject.getString("CP_ORDER_ID");
		                 String tradeId=jsonObject.getString("TRADE_ID");
		                 String pay_money=jsonObject.getString("PAY_MONEY");
		                 String pay_type=jsonObject.getString("PAY_TYPE");
		                 String status=jsonObject.getString("ORDER_STATUS");
		                 String finish_time=jsonObject.getString("ORDER_FINISH_TIME");
		                 String pro_name=jsonObject.getString("PRO_NAME");		             
		                 String ext_info=jsonObject.optString("EXT_INFO");
		                 String attach_info=jsonObject.optString("ATTACH_INFO");
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }
			 }
			 
			 @Override
		        public void onErrorResponse(final SDKError error) {
		        	String errorMessage = error.getMessage();

		            if (TextUtils.isEmpty(errorMessage)) {
		            	// Falls back to a fixed text so the toast is never blank.
		            	errorMessage = "SDK occur error!";
		            }

		            final Message msg = new Message();
		            msg.what = HANDLER_SHOW_ERRORDIALOG;
		            msg.obj = errorMessage;
		            handler.sendMessage(msg);
		        }
		});
		
		// Status 0 queues HANDLER_SDK_SUCCESS after 3000 ms; any other status sends
		// HANDLER_SHOW_ERRORDIALOG with data as the text, or a fixed text when data is empty.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			  @Override
			  public void callback(int statuscode, String data) {

				  switch (statuscode) {
				       case 0:
				    	  Message msg = new Message();
				    	  msg.what = HANDLER_SDK_SUCCESS;				    	
				    	  uc_sdk.handler.sendMessageDelayed(msg, 3000);
				          break;
				       default:
				          String errorMessage = data;
				          if (TextUtils.isEmpty(errorMessage)) {
				            errorMessage = "SDK occur error!";
				          }
				            final Message errorMsg = new Message();
				            errorMsg.what = HANDLER_SHOW_ERRORDIALOG;
				            errorMsg.obj = errorMessage;
				            handler.sendMessage(errorMsg);
				            break;
				         }
				   }
		});
		
		try{
			Bundle myGameParams = new Bundle();
			// Starts the SDK with an empty Bundle; any exception is swallowed, so construction
			// always finishes.
			UCGameSdk.defaultSdk().init(m_MainActivity,myGameParams);
		}
		catch(Exception e) {}
	}
	
	public void initHandler() {
		// The no-argument Handler binds to the looper of the thread that builds it; the activity's
		// onCreate builds it, so toasts and reports run on the UI thread.
		handler = new Handler() {
			@Override
            public void handleMessage(Message msg)  {
				switch (msg.what) {
		        // Both codes show the message, or "unknown" when it is empty, then report failure
		        // (result 1, count 1) for the activity's m_nPayCode.
		        case HANDLER_SHOW_ERRORDIALOG:
		        case HANDLER_SDK_CALLBACK:
		        	String payFailInfo = (String)msg.obj;
		            if (TextUtils.isEmpty(payFailInfo)) {
		              payFailInfo = "unknown";
		            }
		            Toast.makeText(m_MainActivity, payFailInfo, Toast.LENGTH_LONG).show();
		            m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 1, 1);
		          break;
		        // Sent by getPaycode for operator groups 1 and 2; it only shows a warning and
		        // reports nothing.
		        case 200:
		        	Toast.makeText(m_MainActivity, "提示：短信支付仅支持移动手机卡", Toast.LENGTH_LONG).show();
		        	break;
				default:
					break;
				}
			}
		};
	}

	public void Pay(int paycode) throws Exception {
		m_nPayCode = paycode;
		
		Intent data = new Intent();
		data.putExtra("app_name", "超能跑酷");
		// For example, pay code 4 gives "10", and an unmapped code puts a null extra.
		data.putExtra("order_amount", m_payParams.get(m_nPayCode));
		data.putExtra("product_name", "Diamond");
		data.putExtra("attach_info", "info");
		// Must come after m_nPayCode is assigned, because getPaycode indexes szPayCode with it.
		String payCode = getPaycode(m_MainActivity.getApplicationContext());
		// With no pay code the toast warns, and the pay call still goes ahead without the pay_code
		// extra.
		if (TextUtils.isEmpty(payCode)) {
			Toast.makeText(m_MainActivity.getApplicationContext(),
					"无法识别SIM卡!不支持使用短信支付!", Toast.LENGTH_SHORT).show();
		} else {
			data.putExtra("pay_code", payCode);
		}
		try {
			// Both outcomes are posted to handler, so the toast and the native report run on its
			// thread rather than the SDK callback thread.
			SDKCore.pay(m_MainActivity, data, new SDKCallbackListener() {
				@Override
				public void onSuccessful(int code, Response response) {
					// Only type HANDLER_PAY_SUCCESS is handled; any other success type reports
					// nothing to native code.
					if (response.getType() == HANDLER_PAY_SUCCESS) {
						// 支付成功
						response.setMessage("00");
						try {
							String data = response.getData();
							// Null data skips parsing but still reports success; a JSONException
							// jumps to the catch and skips the success post.
							if (data != null) {
								JSONObject jsonObject = new JSONObject(
										response.getData());
								String order_id = jsonObject
										.getString("CP_ORDER_ID"); // 游戏订单号
								String tradeId = jsonObject
										.getString("TRADE_ID"); // 第三方订单号
								String pay_money = jsonObject
										.getString("PAY_MONEY"); // 实际支付金额
								String pay_type = jsonObject
										.getString("PAY_TYPE"); // 支付类型
								String status = jsonObject
										.getString("ORDER_STATUS"); // 订单状态
								String finish_time = jsonObject
										.getString("ORDER_FINISH_TIME"); // 订单完成时间
								String pro_name = jsonObject
										.getString("PRO_NAME"); // 商品名称
								String ext_info = jsonObject
										.optString("EXT_INFO"); // 扩展信息,无则为空
								String attach_info = jsonObject
										.optString("ATTACH_INFO"); // 支付时透传的自定义信息,无则为空
							}
							handler.post(new Runnable() {
					             @Override
					             public void run() {
					                   Toast.makeText(m_MainActivity,"支付成功啦!",Toast.LENGTH_LONG).show();
					                   m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 0, 1);
					             }
				            });
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onErrorResponse(SDKError error) {
					final String msg = error.getMessage();
					// Failures report result 1 with the SDK's message in the toast.
					handler.post(new Runnable() {
			             @Override
			             public void run() {
			                 Toast.makeText(m_MainActivity," 支付失败,错误原因："+msg,Toast.LENGTH_LONG).show();
			                 m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 1, 1);
			             }
		            });
				}
			});
		} catch (Exception e) {
			// An exception thrown by SDKCore.pay itself is only printed; no result reaches native
			// code.
			e.printStackTrace();
		}
	}
	
	/**
	 * Group 0 gives szPayCode[m_nPayCode-1], so pay code 1 gives "001" and 7 gives "008". In that
	 * group m_nPayCode must be 1 to 9 to stay within the array. Groups 1 and 2 give "9999" and
	 * send message 200.
	 */
	private static String getPaycode(Context ctx) {
	    String paycode = "";
	    switch(getOperatorByMnc(getOperator(ctx))){
	        case 0: paycode = szPayCode[m_nPayCode-1];break;
	        case 1:{ paycode = "9999"; handler.sendEmptyMessage(200);}break;//unicom
	        case 2:{ paycode = "9999";handler.sendEmptyMessage(200);}break;//telecom
	    }
	    return paycode;
	}

	public static boolean getSimState(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown states give false.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	public static String getOperator(Context ctx) {
		String type = "";
		// With no ready SIM this returns "", which getOperatorByMnc maps to group 0.
		if (!getSimState(ctx))
			return type;
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if (operator != null) {
			type = operator;
		}
		return type;
	}

	/**
	 * The whole MCC+MNC string is parsed as one number, so "46001" becomes 46001 and falls in
	 * group 1. An empty string, a parse failure (mnc stays 0) or an unlisted code all give group
	 * 0.
	 */
	public static int getOperatorByMnc(String mccmnc) {
		int id = 0;
		if (TextUtils.isEmpty(mccmnc)) {
			return id;
		}
		int mnc = 0;
		try {
			mnc = Integer.parseInt(mccmnc);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch (mnc) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			id = 0;
			break;// 中国移动
		case 46001:
		case 46006:
			id = 1;
			break;// 中国联通
		case 46003:
		case 46005:
		case 46011:
			id = 2;
			break;// 中国电信
		default:
			break;
		}
		return id;
	}
}
