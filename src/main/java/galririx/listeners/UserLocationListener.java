/*
 * Turns each fix from Android's location service into a LatLng plus the fix's accuracy in meters
 * and passes both to the context; status and provider changes are ignored.
 */
package galririx.listeners;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import galririx.interfaces.ILocation;

import com.google.android.gms.maps.model.LatLng;

/**
 * Registered by LocationTracker. Hands each fix to the context, which must implement ILocation.
 */
public class UserLocationListener implements LocationListener
{
	private ILocation iLocation;

	public UserLocationListener(Context context)
	{
		// The cast throws ClassCastException here, at construction, if the context does not
		// implement ILocation, rather than on the first fix.
		this.iLocation = (ILocation) context;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		iLocation.onLocationChanged(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
