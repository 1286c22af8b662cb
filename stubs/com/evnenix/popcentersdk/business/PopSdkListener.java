/* Stand-in for the pop-centre SDK's listener of results. */
package com.evnenix.popcentersdk.business;

public interface PopSdkListener {
	void CenterResult(String result);
}
