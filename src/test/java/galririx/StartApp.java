/*
 * Prints the launched app's screen as text lines instead of asserting: the title, the drawer rows,
 * the map type and camera, then any toast and each marker's window after a search. It finds the
 * launcher class through the package manager's launch intent rather than naming it, then casts the
 * activity to MainActivity, so a different launcher class would fail with ClassCastException.
 */
package galririx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galririx.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: Robolectric builds the launcher activity that the manifest declares, then
 * Search stations is tapped, and what the screen shows is printed. Not a test; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class named in the manifest's launch intent is loaded by name and narrowed to
		// Activity, so buildActivity receives that exact class.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		GoogleMap map = AppRun.map(activity);

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		for (int id : new int[] {R.id.roads, R.id.satellite, R.id.rate, R.id.share, R.id.more_apps, R.id.version})
			System.out.println("Drawer: " + texts(activity.findViewById(id)));
		// Any type other than normal is printed as satellite, which covers the hybrid type the
		// drawer sets.
		System.out.println("Map type: " + (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? "roads" : "satellite"));
		System.out.println("Camera: " + map.getCameraPosition().target.latitude + ", "
			+ map.getCameraPosition().target.longitude + " at zoom " + map.getCameraPosition().zoom);

		AppRun.tapAndWaitForTask(activity.findViewById(R.id.action_search_stations));
		// ShadowToast gives null when no toast has been shown, so the line is printed only after a
		// failed search.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (Marker marker : map.getMarkers())
		{
			// Each showInfoWindow replaces the previous window in the map fragment's view, so
			// AppRun.window then returns this marker's window.
			marker.showInfoWindow();
			System.out.println("Marker at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude
				+ ": " + texts(AppRun.window(activity)));
		}
	}

	/**
	 * The shown texts of a view and its children; a shown image is a check mark.
	 */
	private static String texts(View view)
	{
		// Invisible and gone views contribute nothing, and neither do any of their children.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().replace('\n', ' ') + " ";
		// Any visible leaf that is not text is reported as checked, whatever kind of view it is.
		if (!(view instanceof ViewGroup))
			return "[checked] ";
		String texts = "";
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
