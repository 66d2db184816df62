package galririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import galririx.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startShowsTitleVersionAndTorontoOnTheSavedLayer()
	{
		MainActivity activity = AppRun.start();
		GoogleMap map = AppRun.map(activity);

		assertEquals(activity.getString(R.string.bike_stations), activity.getSupportActionBar().getTitle());
		// The version line is expected to read the package's versionName, 1.0 in these tests.
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
		// Only the selected layer row shows its check image. The other row is GONE, not just
		// INVISIBLE, so it takes no space.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.road_check).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.satellite_check).getVisibility());
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		CameraPosition camera = map.getCameraPosition();
		// With no known position, the camera starts on this fixed downtown Toronto point at zoom
		// 12. The 1e-9 tolerance demands the exact constant.
		assertEquals(43.653317, camera.target.latitude, 1e-9);
		assertEquals(-79.38365, camera.target.longitude, 1e-9);
		assertEquals(12f, camera.zoom, 0);
	}

	@Test
	public void baseLayerSwitchIsSavedForTheNextLaunch()
	{
		MainActivity activity = AppRun.start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The drawer is opened without animation so that it is fully open at once, before the
		// layer tap.
		drawer.openDrawer(GravityCompat.START, false);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		activity.findViewById(R.id.satellite).performClick();
		// The satellite row selects MAP_TYPE_HYBRID, which is imagery with roads drawn over it.
		assertLayer(activity, R.id.satellite_check, R.id.road_check, GoogleMap.MAP_TYPE_HYBRID);
		// The drawer slides shut over frames; a frame is where a view computes its scroll.
		for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++)
		{
			// 16 ms is about one 60 Hz frame. Idling that long advances the clock so the drawer's
			// scroller moves, and computeScroll applies the step. Sixty frames, about a second,
			// bound the wait so the loop cannot spin forever.
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		// Picking a layer must close the drawer by itself.
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));

		// A second activity reads the satellite choice, so the choice was stored beyond the first
		// activity, not only held in its memory.
		MainActivity next = AppRun.start();
		assertLayer(next, R.id.satellite_check, R.id.road_check, GoogleMap.MAP_TYPE_HYBRID);
		next.findViewById(R.id.roads).performClick();
		assertLayer(next, R.id.road_check, R.id.satellite_check, GoogleMap.MAP_TYPE_NORMAL);
		// Switching back to roads is saved too, and a third launch opens on roads.
		assertLayer(AppRun.start(), R.id.road_check, R.id.satellite_check, GoogleMap.MAP_TYPE_NORMAL);
	}

	/**
	 * Checks both check marks and the map type, because they are set separately and could
	 * disagree.
	 */
	private static void assertLayer(MainActivity activity, int shownCheck, int hiddenCheck, int mapType)
	{
		assertEquals(View.VISIBLE, activity.findViewById(shownCheck).getVisibility());
		assertEquals(View.GONE, activity.findViewById(hiddenCheck).getVisibility());
		assertEquals(mapType, AppRun.map(activity).getMapType());
	}

	@Test
	public void rateShareAndMoreAppsStartTheStoreAndShareIntents()
	{
		MainActivity activity = AppRun.start();

		activity.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link is the store's details page for the package the tests run as,
		// galririx.bikestations.
		assertEquals("market://details?id=galririx.bikestations", rate.getDataString());

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share is wrapped in a chooser, and the actual send intent travels in the chooser's
		// EXTRA_INTENT extra.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the ending is checked because the text begins with a string resource and ends with
		// the web store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=galririx.bikestations"));

		activity.findViewById(R.id.more_apps).performClick();
		Intent moreApps = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals("market://search?q=pub:galririx", moreApps.getDataString());
	}
}
