package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (old 1.x API, not served). It asks
 * Android's LocationManager for the position (network provider, and GPS when enabled) and Android's
 * Geocoder for the place names, and like AMap calls the listener back on the main thread every
 * interval: with the newest fix (error code 0), or with a failure (error code 1) while there is none.
 */
public class LocationManagerProxy {

	private static final int ERROR_NO_FIX = 1;

	private Context mContext;
	private LocationManager mLocationManager;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mGpsEnable = true;
	private Map<AMapLocationListener, Request> mRequests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		mGpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request(listener, minTime);
		for (String p : providers()) {
			try {
				mLocationManager.requestLocationUpdates(p, minTime, minDistance, request, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider on this host, or no location permission: the ticks report failures
			}
		}
		mRequests.put(listener, request);
		mHandler.postDelayed(request, minTime);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = mRequests.remove(listener);
		if (request != null) {
			mHandler.removeCallbacks(request);
			mLocationManager.removeUpdates(request);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mRequests.keySet())) {
			removeUpdates(listener);
		}
	}

	private List<String> providers() {
		List<String> list = new ArrayList<String>();
		List<String> all = mLocationManager.getAllProviders();
		if (all.contains(LocationManager.NETWORK_PROVIDER)) {
			list.add(LocationManager.NETWORK_PROVIDER);
		}
		if (mGpsEnable && all.contains(LocationManager.GPS_PROVIDER)) {
			list.add(LocationManager.GPS_PROVIDER);
		}
		return list;
	}

	private AMapLocation toAMapLocation(Location location) {
		Address address = null;
		try {
			List<Address> list = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				address = list.get(0);
			}
		} catch (Exception e) {
			// no geocoder answer: the fix goes on without place names
		}
		return new AMapLocation(location, address);
	}

	private class Request implements LocationListener, Runnable {

		private AMapLocationListener listener;
		private long interval;
		private Location fix;

		Request(AMapLocationListener listener, long interval) {
			this.listener = listener;
			this.interval = interval;
		}

		@Override
		public void run() {
			Location location = fix;
			if (location == null) {
				for (String p : providers()) {
					try {
						Location last = mLocationManager.getLastKnownLocation(p);
						if (last != null && (location == null || last.getTime() > location.getTime())) {
							location = last;
						}
					} catch (RuntimeException e) {
						// no permission: counts as no fix
					}
				}
			}
			mHandler.postDelayed(this, interval);
			listener.onLocationChanged(location == null ? new AMapLocation("lbs", ERROR_NO_FIX) : toAMapLocation(location));
		}

		@Override
		public void onLocationChanged(Location location) {
			fix = location;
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
	}
}
