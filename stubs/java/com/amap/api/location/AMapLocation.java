package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (old 1.x API, not served): the host's position
 * with the place names Android's Geocoder gave for it. AMap's own city and area codes have no
 * Android counterpart and stay null.
 */
public class AMapLocation extends Location {

	private AMapLocException exception;
	private Address address;

	AMapLocation(Location location, Address address) {
		super(location);
		this.exception = new AMapLocException(0);
		this.address = address;
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getAddress() {
		return address == null ? null : address.getAddressLine(0);
	}

	public String getProvince() {
		return address == null ? null : address.getAdminArea();
	}

	public String getCity() {
		return address == null ? null : address.getLocality();
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return address == null ? null : address.getSubLocality();
	}

	public String getAdCode() {
		return null;
	}

	public String getStreet() {
		return address == null ? null : address.getThoroughfare();
	}
}
