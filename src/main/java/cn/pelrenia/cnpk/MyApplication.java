/*
 * Registers the UC pay SDK with the application at process start, before any activity builds
 * uc_sdk.
 */
package cn.pelrenia.cnpk;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SDKCore.registerEnvironment(this);
	}
}
