/*
 * Bridges native game code and the hosting MainActivity. The constructor stores the activity and
 * itself in static fields, so it must run before any static method that uses AppActivityInst. Pay
 * and user-id results go back to native code through the two native methods.
 */
package cn.pelrenia.interaction;

import android.content.Context;
import android.os.Handler;

import cn.pelrenia.cnpk.MainActivity;

public class interaction {

	private static MainActivity AppActivityInst;
	private static interaction MyInst;
	private static Handler handler;

	public interaction(Context context) {
		 AppActivityInst = (MainActivity)context;
		 MyInst = this;

	}
	
	public void return_PayResult(int nPayCode, int nResult, int nCount)
	{
		returnPayResult(nPayCode, nResult, nCount);
	}
	
	public static void return_UserId(String szUserId)
	{
		returnUserId(szUserId);
	}
	
	public static void startPay(int paycode) throws Exception
	{
		// The code is stored on the activity before startPay runs, so it is already set during the
		// pay call.
		AppActivityInst.m_nPayCode = paycode;
		AppActivityInst.startPay(paycode);
	}
	
	public static void FinishGame()
	{
		AppActivityInst.Finish_Game();
	}
	
	public static void More()
	{
		AppActivityInst.More();
	}
	
	/**
	 * Always reports music as playing, whatever the activity's state.
	 */
	public static boolean isMusicPlay()
	{
		return  true;

	}
	
	public static void addStatistics(int nType)
	{
		AppActivityInst.addStatistics(nType);
	}
	
    private static native void returnPayResult(int nPayCode, int nResult,int nCount);
    private static native void returnUserId(String szUserId);
}
