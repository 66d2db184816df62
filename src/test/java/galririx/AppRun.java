package galririx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import galririx.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts MainActivity as the app starts it, reaches its map through the Maps stand-in, and waits for
 * the station task, which runs on a background thread. The device's location part is Robolectric's.
 */
final class AppRun
{
	static LocationManager locationManager()
	{
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static Location fix(double latitude, double longitude, float accuracy)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * A device with GPS whose last known fix is the given one.
	 */
	static void lastGpsFix(double latitude, double longitude, float accuracy)
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude, accuracy));
	}

	static MainActivity start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static SupportMapFragment mapFragment(MainActivity activity)
	{
		return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
	}

	/**
	 * The info window that the Maps stand-in shows in the map fragment's view.
	 */
	static View window(MainActivity activity)
	{
		return ((ViewGroup) mapFragment(activity).getView()).getChildAt(0);
	}

	static GoogleMap map(MainActivity activity)
	{
		final GoogleMap[] map = new GoogleMap[1];
		mapFragment(activity).getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				map[0] = googleMap;
			}
		});
		idle();
		return map[0];
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the view and waits until the station task it starts has run to its end on the main looper.
	 */
	static void tapAndWaitForTask(View view) throws InterruptedException
	{
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		view.performClick();
		for (int i = 0; i < 1000 && pool.getCompletedTaskCount() == done; i++)
			Thread.sleep(10);
		idle();
	}
}
