/*
 * Callback contract receiving Location updates and last-known fixes, shadowing the platform
 * LocationManager name.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.location.Location;

public interface LocationManager {
	public void onLocationChanged(Location location);
	public void getLastKnownLocation(Location location);
}
