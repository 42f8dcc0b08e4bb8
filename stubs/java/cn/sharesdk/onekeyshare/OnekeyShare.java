package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served): a plain share service with no platform list
 * and no social apps. show() shares at once to one platform (QZone), lets the customize callback
 * fill its parameters, keeps them (getLastShare) and reports completion to the callback.
 */
public class OnekeyShare {

	private static final int ACTION_SHARE = 9;
	private static Platform.ShareParams lastShare;

	private Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public static Platform.ShareParams getLastShare() {
		return lastShare;
	}

	public void setNotification(int icon, String title) {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		Platform platform = new Platform("QZone");
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		lastShare = params;
		if (callback != null) {
			callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
