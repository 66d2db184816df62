/*
 * Downloads the station feed on a background thread, parses it with JsonParser against the user's
 * position and adds the stations to the map as markers. The task string chooses the progress
 * display: "search" swaps the search item's view for a progress layout, and any other value spins
 * the refresh icon; onPostExecute undoes whichever was started. A failure yields a null result and
 * no markers, and a network or parse error also shows a toast.
 */
package galririx.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import galririx.R;
import galririx.animations.RefreshAnimation;
import galririx.layers.BikeStationsLayer;
import galririx.models.BikeStation;
import galririx.utilities.JsonParser;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class SearchStationsTask extends AsyncTask<Void, Void, List<BikeStation>>
{
	private static final String API_URL = "https://tor.publicbikesystem.net/ube/stations";
	/**
	 * Both timeouts are in milliseconds, so each allows 60 seconds.
	 */
	private static final int CONNECTION_TIME_OUT = 60000; // 60 secs
	private static final int READ_TIME_OUT = 60000; // 60 secs
	private Context context;
	/**
	 * Compared with "search"; every other value is treated as a refresh in both onPreExecute and
	 * onPostExecute.
	 */
	private String task;
	private MenuItem miSearchStations;
	private MenuItem miRefresh;
	private ImageView ivRefreshActionView;
	private RefreshAnimation refreshAnimation;
	private BikeStationsLayer bikeStationsLayer;
	private LatLng userLatLng;

	public SearchStationsTask(
		Context context, String task, MenuItem miSearchStations,
		MenuItem miRefresh, ImageView ivRefreshActionView,
		RefreshAnimation refreshAnimation,
		BikeStationsLayer bikeStationsLayer,
		LatLng userLatLng
	) {
		this.context = context;
		this.task = task;
		this.miSearchStations = miSearchStations;
		this.miRefresh = miRefresh;
		this.ivRefreshActionView = ivRefreshActionView;
		this.refreshAnimation = refreshAnimation;
		this.bikeStationsLayer = bikeStationsLayer;
		this.userLatLng = userLatLng;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (task.equals("search"))
			MenuItemCompat.setActionView(miSearchStations, R.layout.search_action_view);
		else
			refreshAnimation.start(ivRefreshActionView);
	}

	@Override
	protected List<BikeStation> doInBackground(Void ... params) {
		return searchStations();
	}

	@Override
	protected void onPostExecute(List<BikeStation> result) {
		// After a successful search the search item is hidden and refresh is shown, so later loads
		// go through the refresh path; a failed search leaves the search item in place for another
		// try.
		if (task.equals("search")) {
			MenuItemCompat.setActionView(miSearchStations, null);
			if (result != null) {
				miSearchStations.setVisible(false);
				miRefresh.setVisible(true);
			}
		} else {
			refreshAnimation.stop(ivRefreshActionView);
		}

		if (result != null) {
			System.out.println(result.size());
			bikeStationsLayer.addMarkers(result);
		}
	}

	private List<BikeStation> searchStations() {
		List<BikeStation> bikeStations = null;
		HttpURLConnection connection = null;

		try {
			// The system property galririx.feed_url points the task at another feed, such as the stand-in in stubs/.
			URL url = new URL(System.getProperty("galririx.feed_url", API_URL));

			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(READ_TIME_OUT);
			connection.setConnectTimeout(CONNECTION_TIME_OUT);
			connection.connect();

			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();

			String line;
			// readLine drops the line terminators, so the body is joined into one string without
			// them; this does not change the JSON, where line breaks are only whitespace.
			while ((line = reader.readLine()) != null)
				builder.append(line);
			reader.close();

			String json = builder.toString();
			JsonParser parser = new JsonParser();
			bikeStations = parser.parse(json, userLatLng);
		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it has to be caught first; it
			// only logs, with no toast.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			showToast(context.getString(R.string.internet_conn_error));
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(context.getString(R.string.server_down_error));
		} finally {
			// Runs after both success and failure, closing the connection whenever it was opened.
			if (connection != null)
				connection.disconnect();
		}

		return bikeStations;
	}

	/**
	 * searchStations runs on the background thread, where a toast cannot be shown directly, so the
	 * toast is posted to the UI thread; this requires context to be an Activity.
	 */
	private void showToast(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
