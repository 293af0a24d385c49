package com.vellezo.DragonCall2;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppFlyer {

	/**
	 * Reports a share as the AppsFlyer in-app event af_share.
	 */
	public static void afShare(Map<String, Object> eventValues) {
		AppsFlyerLib.getInstance().trackEvent(DragonCall2.getActivity().getApplicationContext(),
				"af_share", eventValues);
	}
}
