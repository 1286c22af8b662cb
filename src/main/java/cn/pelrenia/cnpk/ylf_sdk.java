/*
 * Sets up the Yulefu billing SDK at construction: statistics, SDK order 0 then 11, billing texts,
 * and login and billing listeners, followed by app initialization, login and an update check.
 * Login chooses the activity's m_nPaySdk and then offers any pending awards. A billing result is
 * either reported to native code or retried on the next SDK from getSdkByNext. Pay starts a
 * billing with a timestamp as the CP parameter. onExit blocks exit during a payment, otherwise it
 * submits values and shuts down in the submit callback.
 */
package cn.pelrenia.cnpk;

import android.content.DialogInterface;

import cn.pelrenia.interaction.interaction;
import cn.yulefu.billing.api.YulefuInterface;
import cn.yulefu.billing.bean.AwardBean;
import cn.yulefu.billing.bean.BillingResultBean;
import cn.yulefu.billing.bean.PromotionBean;
import cn.yulefu.billing.utils.MessageBoxConfirmItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ylf_sdk{
	private ylf_sdk m_MyInst;
	private MainActivity m_MainActivity;
	
	private static String feature_code = "CNPK_UC";
	private static int feature_version = 1;
	private static String product_code = "YOUR_PRODUCT_CODE";
	private static String version_code = "YOUR_VERSION_CODE";
	private static String channel_code = "YOUR_CHANNEL_CODE";
	private static String API_KEY = "YOUR_API_KEY";

	private static String sub_channel_code = null;
	private static final boolean is_allow_expand_data = true;
	private int gold = 0;

	public ylf_sdk(MainActivity context) {
		m_MainActivity = context;
		m_MyInst = this;
		InitYLFSdk();
	}
	
	public void InitYLFSdk() {

		YulefuInterface.allowStatistics(true);
		// Registers the same two SDK ids, 0 and 11, that MainActivity.Pay dispatches on.
		YulefuInterface.setSdkOrder("0,11");
		{
			YulefuInterface.addExtendSdk(0);
			YulefuInterface.addExtendSdk(11);
		}
		YulefuInterface
				.setBillingInfo("尊敬的用户，您即将购买游戏《超能跑酷》提供的道具《#ITEM#》，资费：#PRICE# 元，如需购买，请确认。\r\n\r\n"
						+ "如有问题请联系客服电话：000-00000000，我们将竭诚为您服务。\r\n\r\n" + "购买需要发送短信，如有提示请同意。");
		YulefuInterface.setBillingInfo2("若不进行付费，您将无法获得更多的应用体验，是否确认");
		// Result 1 selects channel 11; result 0 takes the channel from getSdk, records statistic 1
		// and runs onLogin; any other result leaves m_nPaySdk unchanged.
		YulefuInterface.setLoginListener(new YulefuInterface.ILoginCallback() {
			@Override
			public void onResult(int result, int error, String params) {
				if (result == 1) {
					m_MainActivity.m_nPaySdk = 11;
				} else if (result == 0) {
					m_MainActivity.m_nPaySdk = YulefuInterface.getSdk();
					YulefuInterface.addStatistics(1);
					onLogin(params);
				}
			}
		});
		// Result 0 reports success. Results 1 and 2 ask getSdkByNext, relative to m_nPaySdk, for
		// another SDK. A negative answer reports failure; otherwise the purchase is retried
		// through MainActivity.Pay. The retry passes nextSdk directly and does not store it in
		// m_nPaySdk.
		YulefuInterface.setBillingListener(new YulefuInterface.IPayCallback() {
			@Override
			public void onResult(int result, int error, BillingResultBean bean) {

				switch (result) {
				case 0: {
					YulefuInterface.Toast("购买成功"); // 购买成功
					m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 0, 1);
				}
					break;
				case 1: {
					int nextSdk = YulefuInterface
							.getSdkByNext(m_MainActivity.m_nPaySdk);
					if (nextSdk < 0) {
						m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 1, 1);
					} else
						try {
							m_MainActivity.Pay(m_MainActivity.m_nPayCode, nextSdk);
						} catch (Exception e) {
							e.printStackTrace();
						} // 购买失败,尝试下个sdk

				}
					break;
				case 2:
					int nextSdk = YulefuInterface
							.getSdkByNext(m_MainActivity.m_nPaySdk);
					if (nextSdk < 0) {
						m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 1, 1);
					} else
						try {
							m_MainActivity.Pay(m_MainActivity.m_nPayCode, nextSdk);
						} catch (Exception e) {
							e.printStackTrace();
						} // 购买失败,尝试下个sdk 
					
				break;
				}

			}
		});

		// initializeApp also calls login, so the login listener above must already be registered.
		initializeApp();
		upgradeGame();
	}
	
	private void initializeApp() {
		YulefuInterface.initializeApp(m_MainActivity, product_code, version_code);
		YulefuInterface.login();
	}
	
	public void upgradeGame() {
		// 检查更新，有新版本时弹出升级提示
		YulefuInterface.Upgrade(feature_code, feature_version,
				new YulefuInterface.IUpgradeCallback() {
					@Override
					public void onResult(final String info, final String url) {
						// The dialog shows the update text, and OK opens the download url.
						MessageBoxConfirmItem dlgInfo = new MessageBoxConfirmItem();
						dlgInfo.setMsg(info);
						dlgInfo.setTitle("游戏有更新啦！");
						dlgInfo.setOkListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								YulefuInterface.openUrl(url);
							}
						});
						YulefuInterface.MssageConfirm(dlgInfo);
					}
				});
	}

	/**
	 * iClass is ignored; the value is reported as the count of a successful result under the
	 * current m_nPayCode, and true lets the caller acknowledge the award.
	 */
	private boolean addGold(int iClass, int value) {
		m_MainActivity.returnNativePayResult(m_MainActivity.m_nPayCode, 0, value);
		return true;
	}
	
	public void Pay(String strCode) {
		YulefuInterface.Toast("正在购买，请稍后~~");
		// strCode comes from MainActivity.getBillingIndex; the CP parameter is a fresh timestamp.
		YulefuInterface.doBilling(strCode, makeCpParam());
	}

	public String makeCpParam() {
		// 以当前时间作为CP参数
		Date currentTime = new Date();
		// Produces a 17-digit string down to milliseconds, so two calls within the same
		// millisecond give equal values.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return formatter.format(currentTime);

	}

	private void onLogin(String params) {
		// Passes the login params to native code as the user id before checking for awards.
		interaction.return_UserId(params);
		Awards(); // 是否有首次赠送的消息
	}

	private void Awards() {
		// A null list shows nothing.
		final List<AwardBean> awards = YulefuInterface.getAwardList();
		// 不为null时，弹出对话框显示所获取的奖励信息。
		// 当确认领取后，给玩家增加游戏币，并调用awardReceived()方法。
		if (awards != null) {
			// 提示玩家领取 Please tell the player to receive
			MessageBoxConfirmItem dlgInfo = new MessageBoxConfirmItem();
			dlgInfo.setTitle("免费领取") ;
			dlgInfo.setMsg("您获取得了以下奖励:\r\n\r\n"
					+ YulefuInterface.getAwardsInfo() + "\r\n"
					+ "点击确认免费领取");
			dlgInfo.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 给玩家增加游戏币，并调用awardReceived(awardid); Increase the
					// number of the user currency in game
					for (AwardBean bean : awards) {
						if (addGold(bean.getAwardClass(), bean.getAwardValue())) {
							YulefuInterface.awardReceived(bean.getAwardId());
						}
					}
					// 提交对奖励的领取数据
					YulefuInterface.submitAward(null);
				}
			});
			YulefuInterface.MssageConfirmOnlyOK(dlgInfo);
		}
	}

	@SuppressWarnings("unused")
	private void Promotion() {

		// The promotion is marked as shown before its dialog opens. OK starts promotion billing
		// with a timestamp, and cancel does nothing.
		final PromotionBean promotion = YulefuInterface.getPromotion();

		if (promotion != null && promotion.isCanShow()) {

			// 提示玩家购买商品
			MessageBoxConfirmItem dlgInfo = new MessageBoxConfirmItem();
			dlgInfo.setTitle(promotion.getTitle());
			dlgInfo.setMsg(promotion.getContent());
			dlgInfo.setOkListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 提交玩家购买促销商品请求
					YulefuInterface.doPromotionBilling(makeCpParam());
				}
			});
			dlgInfo.setCannelListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			promotion.saveShowType();// 记录玩家已经查看该商品
			YulefuInterface.MssageConfirm(dlgInfo);
		} else {
			YulefuInterface.Message("没有促销信息");
		}

	}

	public boolean onExit() { // 添加是否可以退出的条件

		// While a payment is running this returns true and does not exit.
		if (YulefuInterface.isPaying()) {
			YulefuInterface.Message("有定单正在支付中，请稍后退出，以免无法正常获得物品");
			return true;
		}
		// 供后台统计使用。
		YulefuInterface.submitValues(new YulefuInterface.ISubmitCallback() {
			@Override
			public void onResult(int result, int error) {
				// 提交结束后退出程序
				YulefuInterface.exit();
				m_MainActivity.finish();
				System.exit(0);
			}
		});
		return false;
	}

	public void addStatistics(int nType){
		YulefuInterface.addStatistics(nType);
	}	
}
