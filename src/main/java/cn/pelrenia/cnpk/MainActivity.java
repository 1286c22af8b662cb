/*
 * Hosts the Cocos2d-x game, loads its native library and, on creation, builds the two billing
 * wrappers and the native bridge. A purchase goes from startPay to Pay, which picks a wrapper by
 * m_nPaySdk; that field starts at 0 and is later set by ylf_sdk's login callback. Both wrappers
 * report back through returnNativePayResult, which hands the result to native code on the GL
 * thread. Exit asks for confirmation and then hands over to ylf_sdk.onExit.
 */
package cn.pelrenia.cnpk;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.pelrenia.interaction.interaction;
import cn.yulefu.billing.api.YulefuInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {

	/**
	 * The last requested pay code; both wrappers read it back when they report a result, so it
	 * must be set before Pay runs.
	 */
	public int m_nPayCode;
	/**
	 * Selects the billing channel: 0 goes to ylf_sdk, 11 goes to uc_sdk, -1 shows a failure toast,
	 * and any other value does nothing.
	 */
	public int m_nPaySdk;
	public MainActivity m_myself;
	public static ylf_sdk m_ylf_sdk;
	public static uc_sdk m_ucSdk;
	public static interaction m_interaction;
	
	public static Handler handle;

    static {
        System.loadLibrary("cocos2dcpp");
    }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 m_myself = this;
		 m_nPaySdk = 0;
		 // uc_sdk is built before ylf_sdk, whose constructor starts login and may overwrite
		 // m_nPaySdk right away.
		 m_ucSdk = new uc_sdk(this);
		 m_ylf_sdk = new ylf_sdk(this);
		 m_interaction = new interaction(this);
	 }

	 public void startPay(int nPayCode) throws Exception {
	    m_nPayCode = nPayCode;
	    Pay(m_nPayCode, m_nPaySdk); // 计费
	}

  
  public void Pay(int nPayCode, int sdk) throws Exception{
    if(sdk == -1){
      YulefuInterface.Toast("购买失败");
    }
    else{
      switch(sdk){
        case 0 :{
        	// The billing index is the pay code zero-padded, for example 3 becomes "00003".
        	m_ylf_sdk.Pay(getBillingIndex(nPayCode));
	        break;
        }
        case 11 :{
        	// The uc wrapper gets the stored m_nPayCode; every caller here passes that same field
        	// as nPayCode.
        	m_ucSdk.Pay(m_nPayCode);
	  	    break;
        }
        default:
		  break;
      }
     }
   }
  
   public void Finish_Game(){
        // Confirming exit runs ylf_sdk.onExit, which may refuse while a payment is running;
        // cancelling only shows a toast.
        GameInterface.exit(m_myself, new GameInterface.GameExitCallback() {

       @Override
        public void onConfirmExit() {
        	m_ylf_sdk.onExit();
         }

         @Override
         public void onCancelExit() {
        	 Toast.makeText(m_myself, "取消退出", Toast.LENGTH_SHORT).show();
         }
        });
    }
   
   public void More(){		
	}

   @Override
    public void onResume() {
      super.onResume(); 	      
 	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void returnNativePayResult(final int nPayCode, final int nResult, final int nCount){
		// Callers run on the UI thread; queueEvent moves the native call onto the GL render
		// thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				// Callers pass result 0 for success and 1 for failure, with a count of 1 or an
				// award value.
				m_interaction.return_PayResult(nPayCode, nResult, nCount);
			}});
	}
	
	public String getBillingIndex(int nPayCode) {
		// Codes up to 9 get four zeros and larger codes get three, so 9 gives "00009", 10 gives
		// "00010" and 100 gives "000100".
		return (nPayCode<=9)?("0000"+nPayCode):("000"+nPayCode);
	}
	//统计添加
	public void addStatistics(int nType){
		m_ylf_sdk.addStatistics(nType);
	}
}
