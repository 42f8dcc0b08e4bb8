/*
 * Asks the location SDK for network-only fixes, copies the first successful fix into a string map,
 * then stops updates on its own. startLocation must be called before any fix arrives, and it
 * restarts the failure count. getLocationData returns the same live map every time. The map is
 * never cleared, so keys from an earlier fix stay until a later success overwrites them. Updates
 * also stop after 12 failed callbacks in a row, and isRunLocation reports whether updates are
 * still registered.
 */
package com.xa.bwaround.utils.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.xa.bwaround.utils.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GDLocation implements AMapLocationListener {

	private Context mContext;
	private Map<String, String> locationMap;
	/**
	 * Null means stopped; startLocation creates it and closeLocation clears it, and isRunLocation
	 * reads it.
	 */
	private volatile LocationManagerProxy mLocationManagerProxy;
	/**
	 * Failed callbacks since the last start; reaching 12 stops updates.
	 */
	private int locationCount;
	
	public GDLocation(Context mContext) {
		this.mContext = mContext;
		this.locationMap = new HashMap<String, String>();
		locationCount = 0;
	}

	public void startLocation() {
		Lg.i("info", "开始定位--->");
		locationCount = 0;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		}
		// Clears any earlier registration of this listener before the new request is made.
		mLocationManagerProxy.removeUpdates(this);
		// 每隔固定时间发起一次网络定位请求，不使用GPS
		mLocationManagerProxy.setGpsEnable(false);
		// Provider "lbs", at least 2000 ms and 10 m between updates.
		mLocationManagerProxy.requestLocationData("lbs", 2000L, 10.0F, this);
	}

	public void closeLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Cleared even when already null, so isRunLocation returns false after any close.
		mLocationManagerProxy = null;
		Lg.i("info", "关闭定位--->");
	}

	public Map<String, String> getLocationData() {
		return locationMap;
	}
	
	public boolean isRunLocation() {
		return mLocationManagerProxy != null;
	}

	/**
	 * The plain Location callbacks do nothing; results come only through the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.i("info", "location--->");
		if (amapLocation != null) {
			Log.e("info", "getErrorCode--->" + amapLocation.getAMapException().getErrorCode());
		}
		// An error code of 0 counts as success; a null location counts as a failure.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Log.i("info", "OK--->");
			// Numbers are stored as text, e.g. a latitude of 34.25 becomes "34.25".
			locationMap.put("latitude", ""+amapLocation.getLatitude());
			locationMap.put("longitude", ""+amapLocation.getLongitude());
			locationMap.put("accuracy", String.valueOf(amapLocation.getAccuracy()) );
			locationMap.put("provider", amapLocation.getProvider());
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date date = new Date(amapLocation.getTime());
			locationMap.put("time", df.format(date));
			locationMap.put("address", amapLocation.getAddress());
			// A missing province is stored as the text "null"; the other address fields are stored
			// exactly as returned, which HashMap allows to be null.
			if(amapLocation.getProvince() == null){
				locationMap.put("province", "null");
			}else{
				locationMap.put("province", amapLocation.getProvince());
			}
			locationMap.put("city", amapLocation.getCity());
			locationMap.put("cityCode", amapLocation.getCityCode());
			locationMap.put("district", amapLocation.getDistrict());
			locationMap.put("adCode", amapLocation.getAdCode());
			locationMap.put("street", amapLocation.getStreet());
			Lg.e("info", "ADDRESS---->" + amapLocation.getCity());
			// Stops after the first good fix, so the map holds a single reading per start.
			closeLocation();
		}else{
			locationCount ++ ;
			// The twelfth failure in a row closes the proxy; a success does not reset the count,
			// but the next start does.
			if(locationCount >= 12){
				closeLocation();
				locationCount = 0;
			}
		}
	}

}
