/* Stand-in for the Yulefu billing SDK's billing result: the billing index and the CP's parameter. */
package cn.yulefu.billing.bean;

public class BillingResultBean {
	private final String billingIndex, cpParam;

	public BillingResultBean(String billingIndex, String cpParam) {
		this.billingIndex = billingIndex;
		this.cpParam = cpParam;
	}

	@Override
	public String toString() {
		return billingIndex + " (" + cpParam + ")";
	}
}
