/*
 * Stand-in for the native game (libcocos2dcpp is not rebuilt): under Robolectric this shadow takes
 * the natives of cn.pelrenia.interaction.interaction, keeps the last of each that the game received
 * and prints it.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.pelrenia.interaction.interaction", isInAndroidSdk = false)
public class ShadowInteraction {
	/** The last pay result: pay code, result, count. */
	public static int[] payResult;
	public static String userId;

	@Implementation
	protected static void returnPayResult(int nPayCode, int nResult, int nCount) {
		payResult = new int[] {nPayCode, nResult, nCount};
		System.out.println("game: pay result " + nPayCode + ", " + nResult + ", " + nCount);
	}

	@Implementation
	protected static void returnUserId(String szUserId) {
		userId = szUserId;
		System.out.println("game: user id " + szUserId);
	}
}
