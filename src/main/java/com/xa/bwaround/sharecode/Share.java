/*
 * Opens the ShareSDK one-key share dialog for a ShareEntity and fills in extra fields for some
 * platforms once the user picks a target. showOnekeyshare keeps the entity in a field, builds an
 * OnekeyShare with the text, image path and callbacks, and then shows it. The nested
 * ShareContentCustomize reads that same field later, when a platform is picked, and
 * OneKeyShareCallback handles the outcome.
 */
package com.xa.bwaround.sharecode;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.xa.bwaround.R;
import com.xa.bwaround.entity.ShareEntity;
import com.xa.bwaround.utils.Lg;

import java.util.HashMap;

public class Share {

	private Context mContext;

	/**
	 * Set by showOnekeyshare and read afterwards by ShareContentCustomize, so it must be set
	 * before any platform is chosen; a second call replaces the entity that an earlier dialog will
	 * use.
	 */
	private ShareEntity mShareEntity;

	/**
	 * The SDK is initialised with the given context each time a Share is built.
	 */
	public Share(Context context) {
		this.mContext = context;
		ShareSDK.initSDK(mContext);
	}

	public void showOnekeyshare(ShareEntity entity) {
		this.mShareEntity = entity;
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		oks.setText(mShareEntity.getContentText());
		Lg.e("info", "shareImgPath--->" + entity.getImgPath());
		oks.setImagePath(entity.getImgPath());
		oks.setSilent(true);
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setUrl("http://www.baidu.com");
		oks.setCallback(new OneKeyShareCallback());
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.show(mContext);
	}

	class ShareContentCustomize implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

			// Only the QZone and Renren branches change paramsToShare; every other platform gets
			// the text, image and URL set in showOnekeyshare unchanged.
			if ("SinaWeibo".equals(platform.getName())
					|| "TencentWeibo".equals(platform.getName())) {
			} else if ("QZone".equals(platform.getName())) {
				paramsToShare.setTitle(mShareEntity.getTitle());
				paramsToShare.setTitleUrl(mShareEntity.getTitleUrl());
				paramsToShare.setSite(mShareEntity.getSite());
				paramsToShare.setSiteUrl(mShareEntity.getSiteUrl());

			} else if ("Wechat".equals(platform.getName())
					|| "WechatMoments".equals(platform.getName())
					|| "WechatFavorite".equals(platform.getName())) {
			} else if ("SohuMicroBlog".equals(platform.getName())
					|| "NetEaseMicroBlog".equals(platform.getName())) {

			} else if ("Renren".equals(platform.getName())) {
				paramsToShare.setTitle(mShareEntity.getTitle());
				paramsToShare.setTitleUrl(mShareEntity.getTitleUrl());
				paramsToShare.setComment("测试测试……");
			} else if ("WechatMoments".equals(platform.getName())) {
			}
		}
	}

	class OneKeyShareCallback implements PlatformActionListener {

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Failures are only printed; nothing is reported back to the caller of
			// showOnekeyshare.
			t.printStackTrace();
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Log.i("info", "success--->");
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	}
}
