/*
 * Answers whether a network is available by passing the application instance to
 * Tools.isConnectingToInternet, so callers need no context.
 */
package com.xa.bwaround.utils.network;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.utils.Tools;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable() {
		return Tools.isConnectingToInternet(AroundApplication.getInstance());
	}
}
