package galririx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.LocationManager;

import galririx.activities.MainActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's marker, location updates and Show location, with the device's part set through
 * Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
	/**
	 * A tolerance of 1e-5 degrees is about a meter of latitude. That is enough to tell 43.65 from
	 * 43.66.
	 */
	private static void assertAt(double latitude, double longitude, LatLng position)
	{
		assertEquals(latitude, position.latitude, 1e-5);
		assertEquals(longitude, position.longitude, 1e-5);
	}

	@Test
	public void lastKnownFixShowsMarkerAndShowLocationReturnsToIt()
	{
		AppRun.lastGpsFix(43.65, -79.38, 5f);
		MainActivity activity = AppRun.start();
		GoogleMap map = AppRun.map(activity);

		Marker user = map.getMarkers().get(0);
		assertEquals(activity.getString(R.string.last_location), user.getTitle());
		// The accuracy is printed as a float with one decimal, so 5f appears as 5.0.
		assertEquals("Accurate to 5.0 meters", user.getSnippet());
		assertAt(43.65, -79.38, map.getCameraPosition().target);
		// A known fix starts the camera on the fix at zoom 16, closer than the zoom 12 used for
		// the default city view.
		assertEquals(16f, map.getCameraPosition().zoom, 0);

		// The camera is moved away first, so the assertion proves the button brings it back rather
		// than the camera simply staying put.
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(43.7, -79.4)));
		activity.findViewById(R.id.action_show_location).performClick();
		assertAt(43.65, -79.38, map.getCameraPosition().target);
	}

	@Test
	public void fixWhileResumedMovesMarkerAndIsCachedForNextLaunch()
	{
		AppRun.lastGpsFix(43.65, -79.38, 5f);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		GoogleMap map = AppRun.map(controller.get());
		Marker user = map.getMarkers().get(0);

		// simulateLocation reaches the listener registered while the activity is resumed. Idling
		// then runs whatever that listener posted to the main looper.
		shadowOf(AppRun.locationManager()).simulateLocation(AppRun.fix(43.66, -79.39, 12.34f));
		AppRun.idle();
		// There is still one marker: an update moves the existing user marker instead of adding a
		// second one.
		assertEquals(1, map.getMarkers().size());
		assertAt(43.66, -79.39, user.getPosition());
		assertEquals(controller.get().getString(R.string.current_location), user.getTitle());
		// 12.34 is shown as 12.3, so the accuracy is rounded to one decimal.
		assertEquals("Accurate to 12.3 meters", user.getSnippet());

		// Once paused, a new fix must not move the marker, so updates are expected only while
		// resumed.
		controller.pause();
		shadowOf(AppRun.locationManager()).simulateLocation(AppRun.fix(43.70, -79.50, 3f));
		AppRun.idle();
		assertAt(43.66, -79.39, user.getPosition());
		controller.stop().destroy();

		// With the system's last fix cleared, the next launch can only use the fix the app stored
		// itself, which is the 12.34 m one from before the pause.
		shadowOf(AppRun.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		Marker cached = AppRun.map(AppRun.start()).getMarkers().get(0);
		assertAt(43.66, -79.39, cached.getPosition());
		assertEquals("Accurate to 12.3 meters", cached.getSnippet());
	}

	@Test
	public void showLocationWithoutPositionToastsWhatTheDeviceLacks()
	{
		MainActivity activity = AppRun.start();
		activity.findViewById(R.id.action_show_location).performClick();
		assertEquals(activity.getString(R.string.no_location_services), ShadowToast.getTextOfLatestToast());

		// Once GPS exists but is disabled, the same tap asks the user to enable GPS instead of
		// saying location services are missing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(AppRun.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity.findViewById(R.id.action_show_location).performClick();
		assertEquals(activity.getString(R.string.enable_gps), ShadowToast.getTextOfLatestToast());
	}
}
