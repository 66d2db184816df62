package galririx.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import galririx.R;
import galririx.listeners.UserLocationListener;

import com.google.android.gms.maps.model.LatLng;

/**
 * Wraps LocationManager for the map screen: it reads a last known position, subscribes a
 * UserLocationListener to ongoing updates, and tells the user by toast why no fix is shown yet.
 * Provider presence is judged from device hardware features, while whether a provider is switched
 * on is checked separately in showAppropriateMsg. getLastKnownLocation also stores the raw
 * Location that getLastLocationAccuracy reads.
 */
public class LocationTracker
{
	/**
	 * MIN_TIME in milliseconds and MIN_DISTANCE in meters are the minimum interval and movement
	 * passed to requestLocationUpdates.
	 */
	private static final float MIN_DISTANCE = 10;
	private static final long MIN_TIME = 10 * 1000; // 10 secs

	private Context context;
	/**
	 * Last Location read by getLastKnownLocation, kept so its accuracy can be read later; null
	 * before that or when no provider had a fix.
	 */
	private Location location;
	private PackageManager packageManager;
	private UserLocationListener locationListener;
	private LocationManager locationManager;

	public LocationTracker(Context context)
	{
		this.context = context;
		packageManager = context.getPackageManager();
		locationListener = new UserLocationListener(context);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public LatLng getLastKnownLocation()
	{
		// GPS is tried first and network only if GPS hardware is absent or has no cached fix; null
		// means neither had one.
		if (locationManager != null)
		{
			if (isDeviceHasGPSProvider())
			{
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				if (location != null)
				{
					return new LatLng(location.getLatitude(), location.getLongitude());
				}
			}

			if (isDeviceHasNetworkProvider())
			{
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if (location != null)
				{
					return new LatLng(location.getLatitude(), location.getLongitude());
				}
			}
		}

		return null;
	}

	/**
	 * Valid only after getLastKnownLocation returned a non-null position, since it reads the
	 * Location stored there.
	 */
	public float getLastLocationAccuracy()
	{
		return location.getAccuracy();
	}

	public void registerForLocationUpdates()
	{
		if (locationManager != null)
		{
			// The same listener is registered with every provider the device has, so its callbacks
			// mix GPS and network fixes.
			if (isDeviceHasGPSProvider() && isDeviceHasNetworkProvider())
			{
				System.out.println("Device has GPS & Network, registering for updates");
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
			}
			else if (isDeviceHasGPSProvider())
			{
				System.out.println("Device has GPS, registering for updates");
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
			}
			else if (isDeviceHasNetworkProvider())
			{
				System.out.println("Device doesn't has GPS. Using Network Provider");
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
			}
		}
	}

	public void unregisterForLocationUpdates()
	{
		// One removeUpdates call detaches the listener from every provider it was registered with.
		locationManager.removeUpdates(locationListener);
		System.out.println("Unregistering for location updates");
	}

	public void showAppropriateMsg()
	{
		// A device with GPS hardware is judged only by the GPS setting, even if network location
		// is on.
		if (isDeviceHasGPSProvider())
		{
			if (isGPSEnabled())
			{
				Toast.makeText(context, context.getString(R.string.waiting_for_location), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, context.getString(R.string.enable_gps), Toast.LENGTH_SHORT).show();
			}
		}
		else if (isDeviceHasNetworkProvider())
		{
			if (isNetworkEnabled())
			{
				Toast.makeText(context, context.getString(R.string.waiting_for_location), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, context.getString(R.string.enable_network), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(context, R.string.no_location_services, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isDeviceHasGPSProvider()
	{
		return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}

	private boolean isDeviceHasNetworkProvider()
	{
		return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
	}

	private boolean isGPSEnabled()
	{
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private boolean isNetworkEnabled()
	{
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
