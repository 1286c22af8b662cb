/*
 * Demo screen for a charging and user-center SDK. onCreate starts the SDK through N0Run, then
 * initUI registers this activity as the center listener and as the click listener on seven views.
 * onClick routes each view id to a handler. The handlers build JSON or query strings and pass them
 * to N0Run or N0Base. Results arrive through CenterResult, which only logs them. onDestroy
 * releases the SDK before the activity is torn down.
 */
package com.evnenix.popcentersdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.pelrenia.cnpk.uc.R;

import com.n0stop.n0base.N0Base;
import com.evnenix.popcentersdk.business.PopSdkListener;
import com.evnenix.popcentersdk.util.XPUtils;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener,
		PopSdkListener {

	public static String userId = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.egame_sdk_fee_layout);

		// N0Run is initialised before initUI registers this activity as its listener.
		N0Run.ngamerun(this, "YOUR_APP_ID");
		initUI();

		// screenOri的横屏竖屏可根据需要进行切换
		N0Run.setScreenOrientation(this, false);

	}
    public void spjifei(View v){

		startMMPay(v);
    }
	public void startMMPay(View v){


        String cid= "YOUR_CHARGE_ID";   //获得计费点支付代码
        String amount= "3";   //获取计费金额 单位元

        // With the values above, args is YOUR_CHARGE_ID##3 and chargeInfo becomes
        // payctrl:pay?args=YOUR_CHARGE_ID##3&delayTime=1, so the two fields are joined with ## and
        // the parameters with &.
        String args= cid+"##"+amount;
        String chargeInfo="payctrl:pay?args="+args+"&"+"delayTime=1";    //计费
        Log.i("chargeInfo", chargeInfo);
        N0Base.runCharge(this.getBaseContext(), chargeInfo);

    }

	public void startAndPay(View v){
 		String cid= "YOUR_CHARGE_ID";   //获得计费点支付代码
        String amount= "3";   //获取计费金额 单位元
        String args= cid+"##"+amount;
        String chargeInfo="payctrl:pay?args="+args+"&"+"delayTime=1";    //计费
        Log.i("chargeInfo", chargeInfo);
        // Builds the same charge string as startMMPay, but passes a null context instead of the
        // base context.
        N0Base.runCharge(null, chargeInfo);
    }

	public void initUI() {
		// Any failure below, such as a missing view or a view that is not a Button, is caught so
		// onCreate still finishes; the views after the failing one then get no listener.
		try {
			// 登陆、退出等结果通知接口回调方式
			N0Run.setCenterListener(this);

			XPUtils.xpPrint("test1之前");

			XPUtils.xpPrint("R.test1的值： "+R.id.title);
			Button test1 = findViewById(R.id.title);
			// Logs the view found for R.id.title, which is null if the layout lacks it, before the
			// listener call that would then throw.
			XPUtils.xpPrint("test1之后" + test1);
			test1.setOnClickListener(this);
			Button test2 = findViewById(R.id.close);
			test2.setOnClickListener(this);
			// 游戏内数据提交示例按钮
			Button test3 = findViewById(R.id.fee_info_layout);
			test3.setOnClickListener(this);
			// 退出登陆
			Button button = findViewById(R.id.tools_desc_text);
			button.setOnClickListener(this);

			// 支付示例按钮
			Button Chargebutton = findViewById(R.id.tools_price_text);
			Chargebutton.setOnClickListener(this);
			// 度假村按钮
			Button Ubutton = findViewById(R.id.game_name_text);
			Ubutton.setOnClickListener(this);
			// 强力加固接口
			Button QLbutton = findViewById(R.id.tools_name_text);
			QLbutton.setOnClickListener(this);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		XPUtils.xpPrint("my activity");
		// The SDK is released before super.onDestroy, while the activity is still live.
		N0Run.SDKDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Ids are tested one by one, and only title and close share an else-if chain; since a view
		// has a single id, at most one handler runs per click.
		if (v.getId() == R.id.title)
			onClickTest1(v);
		else if (v.getId() == R.id.close)
			onClickTest2(v);

		if (v.getId() == R.id.fee_info_layout)
			onClickTest3(v);

		// 退出登陆
		if (v.getId() == R.id.tools_desc_text)
			onClickLogout(v);

		// 计费支付示例按钮
		if (v.getId() == R.id.tools_price_text)
			onClickChargebutton(v);

		// 度假村入口
		if (v.getId() == R.id.game_name_text)
			onClickUbutton(v);

		if (v.getId() == R.id.tools_name_text)
			onClickQLbutton(v);

	}

	public void onClickTest1(View v) {
		Intent intent = new Intent("android.intent.action.ACTION_SCREEN_ON");
		// 添加自定义参数
		intent.putExtra("msg", "hello receiver.");
		// 发送广播
		sendBroadcast(intent);
	}

	public void onClickTest2(View v) {
		Uri uri = Uri.parse("tel:10010");
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}

	public void onClickTest3(View v) {
		// 以下信息请根据游戏实际情况传入，格式请保持JSON格式
		JSONObject json = new JSONObject();
		// If a put fails, the exception is only printed and the partly filled object is still
		// submitted.
		try {
			json.put("roleid", "R0010"); // 游戏内玩家ID
			json.put("rolename", "令狐一冲"); // 游戏内角色名称
			json.put("rolelevel", "99"); // 游戏内角色等级
			json.put("zoneid", "192825"); // 区服ID
			json.put("zonename", "游戏一区-逍遥谷"); // 区服名称

			json.put("appname", "武道大会"); // 您的应用名称
			json.put("pname", "钻石"); // 您应用内的货币或者计费点名称
			json.put("pinfo", "游戏内钻石是用来购买物品的交易币"); // 您应用内货币描述

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		// 调用接口

		N0Run.SdkSubmitExtendData(json.toString(), this);
	}

	public void onClickLogout(View v) {
		// 退出登陆
		N0Run.UserLogout(this);

	}

	// 计费示例
	public void onClickChargebutton(View v) {
		JSONObject json = new JSONObject();
		try {
			json.put("userid", "123456");
			json.put("price", "1");
			json.put("currency", "CNY");
			json.put("iapname", "com.lequworld.superwarriors.iap_1");
			json.put("reserved", "DB$$$0$$$956");
			json.put("amount", "100");
			json.put("roleid", "956");
			json.put("rolename", "孙悟空");
			json.put("zonename", "游戏一区-逍遥谷");
			json.put("rolelevel", "99");
			json.put("type", "test");

			json.put("appname", "武道大会"); // 您的应用名称
			json.put("pname", "钻石"); // 您应用内的货币或者计费点名称
			json.put("pinfo", "游戏内钻石是用来购买物品的交易币"); // 您应用内货币描述

		} catch (Throwable e) {
			e.printStackTrace();
		}
		// 弹出计费点
		N0Run.charge(this, "0", json.toString(), true);
	}

	// 度假弹出（个人中心）入口
	public void onClickUbutton(View v) {
		N0Run.UserCenter(this, true);
	}

	// 强力加固
	public void onClickQLbutton(View v) {
	}

	@Override
	public void CenterResult(String result) {

		XPUtils.xpPrint("CenterResult-->" + result);
	}
}
