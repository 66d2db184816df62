package galririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import galririx.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stationfeed.StationFeedServer;

/**
 * Search, refresh, the station info window and directions, against a feed served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class StationsTest
{
	/**
	 * TemporaryFolder deletes the feed file after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File feed;
	private HttpServer server;

	@Before
	public void serveFeed() throws Exception
	{
		feed = folder.newFile("stations.json");
		// The default feed holds Front St with 3 bikes and King St, and no extra stations.
		writeFeed(3, "");
		serve();
	}

	private void serve() throws Exception
	{
		// A port of 0 is passed, and the actual port is read back from the server's address, so
		// the URL carries the port in use.
		server = StationFeedServer.serve(feed.toPath(), 0);
		System.setProperty("galririx.feed_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopFeed()
	{
		server.stop(0);
		// Clearing the property stops one test's feed address from leaking into the next test.
		System.clearProperty("galririx.feed_url");
	}

	/**
	 * bikes sets only Front St's count. moreStations is pasted raw after King St, so it must begin
	 * with a comma; "" leaves two stations.
	 */
	private void writeFeed(int bikes, String moreStations) throws Exception
	{
		Files.write(feed.toPath(), ("{\"stationBeanList\": ["
			+ "{\"id\": \"7000\", \"stationName\": \"Front St\", \"availableBikes\": " + bikes + ", \"availableDocks\": 9, \"latitude\": 43.66, \"longitude\": -79.38},"
			+ "{\"id\": \"7001\", \"stationName\": \"King St\", \"availableBikes\": 5, \"availableDocks\": 2, \"latitude\": 43.64, \"longitude\": -79.39}"
			+ moreStations + "]}").getBytes("UTF-8"));
	}

	private static GoogleMap search(MainActivity activity) throws Exception
	{
		// The map is fetched before the tap. AppRun.map idles the main looper, which also runs any
		// map callbacks still pending.
		GoogleMap map = AppRun.map(activity);
		AppRun.tapAndWaitForTask(activity.findViewById(R.id.action_search_stations));
		return map;
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView) AppRun.mapFragment(activity).getView().findViewById(id)).getText().toString();
	}

	@Test
	public void searchPutsOneMarkerPerStationAndSwapsSearchForRefresh() throws Exception
	{
		MainActivity activity = AppRun.start();
		GoogleMap map = search(activity);

		assertEquals(2, map.getMarkers().size());
		// Markers come in feed order: Front St is first and King St second.
		assertEquals(43.66, map.getMarkers().get(0).getPosition().latitude, 0);
		assertEquals(-79.39, map.getMarkers().get(1).getPosition().longitude, 0);
		// After a successful search the menu drops the search item and shows refresh, so the
		// search id is no longer found.
		assertNull(activity.findViewById(R.id.action_search_stations));
		assertTrue(activity.findViewById(R.id.refresh).isShown());
	}

	@Test
	public void refreshPutsNewCountsBehindTheSameMarkersAndRedrawsTheOpenWindow() throws Exception
	{
		MainActivity activity = AppRun.start();
		GoogleMap map = search(activity);
		// Front St's window is opened before the refresh so the test can see it redrawn
		// afterwards.
		map.getMarkers().get(0).showInfoWindow();
		assertEquals("Bikes available: 3", text(activity, R.id.bikes_available));

		writeFeed(11, "");
		AppRun.tapAndWaitForTask(activity.findViewById(R.id.refresh));

		// The open window shows 11 without being reopened, and the refresh adds no duplicate
		// markers.
		assertEquals("Bikes available: 11", text(activity, R.id.bikes_available));
		assertEquals(2, map.getMarkers().size());

		writeFeed(11, ",{\"id\": \"7002\", \"stationName\": \"Bay St\", \"availableBikes\": 1, \"availableDocks\": 4, \"latitude\": 43.65, \"longitude\": -79.37}");
		AppRun.tapAndWaitForTask(activity.findViewById(R.id.refresh));
		// A station that is new in the feed gets a third marker, at index 2, on refresh.
		map.getMarkers().get(2).showInfoWindow();
		assertEquals("Bay St", text(activity, R.id.station_name));
	}

	@Test
	public void searchWithoutFeedToastsAndKeepsSearch() throws Exception
	{
		MainActivity activity = AppRun.start();
		// Stopping the server before the search makes the connection fail, which the app reports
		// as an internet error.
		server.stop(0);
		GoogleMap map = search(activity);
		assertEquals(activity.getString(R.string.internet_conn_error), ShadowToast.getTextOfLatestToast());

		// A reachable server that answers with a body that is not JSON is reported as the server
		// being down instead.
		Files.write(feed.toPath(), "<html>Service Unavailable</html>".getBytes("UTF-8"));
		serve();
		search(activity);
		assertEquals(activity.getString(R.string.server_down_error), ShadowToast.getTextOfLatestToast());

		// Neither failed search adds markers, and search stays in the menu so the user can retry.
		assertTrue(map.getMarkers().isEmpty());
		assertNotNull(activity.findViewById(R.id.action_search_stations));
		assertNull(activity.findViewById(R.id.refresh));
	}

	@Test
	public void stationWindowWithoutUserPositionShowsNameAndCounts() throws Exception
	{
		MainActivity activity = AppRun.start();
		search(activity).getMarkers().get(0).showInfoWindow();

		assertEquals("Front St", text(activity, R.id.station_name));
		assertEquals("Bikes available: 3", text(activity, R.id.bikes_available));
		assertEquals("Empty docks: 9", text(activity, R.id.empty_docks));
		// Without a user position, both the distance row and the directions row are GONE.
		assertEquals(View.GONE, AppRun.window(activity).findViewById(R.id.distance).getVisibility());
		assertEquals(View.GONE, AppRun.window(activity).findViewById(R.id.directions).getVisibility());
	}

	@Test
	public void stationWindowWithUserPositionShowsDistanceAndTapStartsDirections() throws Exception
	{
		AppRun.lastGpsFix(43.65, -79.38, 5f);
		MainActivity activity = AppRun.start();
		GoogleMap map = search(activity);
		// With a known fix, the user's marker is added before the station markers, so index 0 is
		// the user and index 1 is Front St.
		Marker user = map.getMarkers().get(0);
		Marker station = map.getMarkers().get(1);

		station.showInfoWindow();
		// Front St at 43.66,-79.38 lies 0.01 degrees of latitude north of the fix at 43.65,-79.38.
		// That is about 1.11 km, shown with one decimal as 1.1 km.
		assertEquals("1.1 km away", text(activity, R.id.distance));
		assertEquals(View.VISIBLE, AppRun.window(activity).findViewById(R.id.distance).getVisibility());
		assertEquals(View.VISIBLE, AppRun.window(activity).findViewById(R.id.directions).getVisibility());
		AppRun.window(activity).performClick();
		Intent directions = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Directions open a Google Maps web URL, with saddr set to the user's fix and daddr to the
		// station, each written as latitude,longitude.
		assertEquals("http://maps.google.com/maps?saddr=43.65,-79.38&daddr=43.66,-79.38", directions.getDataString());

		user.showInfoWindow();
		// The user's window is a single TextView holding the title and the accuracy line, joined
		// by a newline.
		assertEquals(activity.getString(R.string.last_location) + "\nAccurate to 5.0 meters", ((TextView) AppRun.window(activity)).getText().toString());
		AppRun.window(activity).performClick();
		// Tapping the user's own window starts nothing; only station windows lead to directions.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With checkActivities on, Robolectric throws ActivityNotFoundException when no app
		// resolves an intent. The directions tap then ends in the no-direction-app toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		station.showInfoWindow();
		AppRun.window(activity).performClick();
		assertEquals(activity.getString(R.string.no_direction_app), ShadowToast.getTextOfLatestToast());
	}
}
