/*
 * Hosts the map screen: a map fragment, a navigation drawer for choosing the base layer and
 * opening app links, and action-bar items that load bike stations and center the map on the user.
 * onCreate asks for the map asynchronously and then builds the helpers and drawer views. When the
 * map arrives, onMapReady applies the saved map type, builds the user-location and station layers,
 * shows the last known or cached location and starts location updates. Most handlers do nothing
 * until googleMap is set, so that field is the map-ready flag. Each search or refresh runs a fresh
 * SearchStationsTask, and the location is cached in preferences on pause.
 */
package galririx.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galririx.R;
import galririx.animations.RefreshAnimation;
import galririx.asynctasks.SearchStationsTask;
import galririx.interfaces.IBaseLayer;
import galririx.interfaces.ILocation;
import galririx.interfaces.IRefresh;
import galririx.layers.BikeStationsLayer;
import galririx.layers.UserLocationLayer;
import galririx.listeners.MainActivityClickListener;
import galririx.listeners.StationInfoWindowClickListener;
import galririx.models.BikeStation;
import galririx.utilities.IntentManager;
import galririx.utilities.LocationTracker;
import galririx.utilities.StationInfoWindowAdapter;
import galririx.utilities.UserPreferences;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements
	IBaseLayer,
	ILocation,
	IRefresh
{
	/**
	 * Zoom level for the first camera move in onMapReady.
	 */
	private static final float DEFAULT_ZOOM = 12;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ImageView ivRoadCheck;
	private ImageView ivSatelliteCheck;

	/**
	 * Stays null until onMapReady runs; the null checks in the menu, layer and location handlers
	 * use it as the signal that the map is ready.
	 */
	private GoogleMap googleMap;

	/**
	 * Fixed camera target for the first view, set before any user location is known.
	 */
	private LatLng torontoLatLng = new LatLng(43.653317, -79.38365);
	private UserPreferences preferences;
	private LocationTracker locationTracker;
	private IntentManager intentManager;
	private MainActivityClickListener clickListener;
	/**
	 * Latest user position, taken from a fresh fix, the preferences cache or onLocationChanged; it
	 * stays null until one exists and is handed to each SearchStationsTask when that task is
	 * created.
	 */
	private LatLng userLatLng;
	/**
	 * Accuracy paired with userLatLng; it stays 0 until a fix or a cached value has been read.
	 */
	private float accuracy = 0;
	private UserLocationLayer userLocationLayer;
	private MenuItem miSearchStations;
	private MenuItem miRefresh;
	private ImageView ivRefreshActionView;

	/**
	 * Keeps the last task so its status can be checked; an AsyncTask can be executed only once, so
	 * each run replaces it with a new instance.
	 */
	private SearchStationsTask searchStationsTask;

	private BikeStationsLayer bikeStationsLayer;
	private RefreshAnimation refreshAnimation;
	private StationInfoWindowAdapter infoWindowAdapter;
	private StationInfoWindowClickListener infoWindowClickListener;
	/**
	 * The same map instance is given to BikeStationsLayer and StationInfoWindowAdapter, so both
	 * work from one set of station objects.
	 */
	private HashMap<String,BikeStation> bikeStationObjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.bike_stations);

		setContentView(R.layout.activity_main);

		setupMap();
		initialize();
	}

	private void setupMap() {
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
			.findFragmentById(R.id.map_fragment);
		// The callback reads preferences and the check-mark views, which initialize() sets up
		// after this call, so it relies on being delivered after onCreate returns.
		supportMapFragment.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap) {
				MainActivity.this.googleMap = googleMap;
				if (googleMap != null) {
					int layerType = preferences.getBaseLayer();
					// Any saved type other than MAP_TYPE_NORMAL is shown as the satellite choice
					// in the drawer.
					if (layerType == GoogleMap.MAP_TYPE_NORMAL)
						ivRoadCheck.setVisibility(View.VISIBLE);
					else
						ivSatelliteCheck.setVisibility(View.VISIBLE);
					googleMap.setMapType(layerType);
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(torontoLatLng, DEFAULT_ZOOM));

					// The layers must exist before showLastKnowLocation runs, because it adds its
					// marker through userLocationLayer.
					initLayers();

					// Show last known location.
					showLastKnowLocation();

					// onResume found no map yet, so updates start here.
					registerForLocationUpdates();
				}
			}
		});
	}

	private void initialize() {
		preferences = new UserPreferences(this);
		locationTracker = new LocationTracker(this);
		intentManager = new IntentManager(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_opened, R.string.drawer_closed);
		drawerLayout.addDrawerListener(drawerToggle);

		ivRoadCheck = (ImageView) findViewById(R.id.road_check);
		ivSatelliteCheck = (ImageView) findViewById(R.id.satellite_check);

		clickListener = new MainActivityClickListener(this, drawerLayout, ivRoadCheck, ivSatelliteCheck, intentManager);

		LinearLayout llRoads = (LinearLayout) findViewById(R.id.roads);
		llRoads.setOnClickListener(clickListener);
		LinearLayout llSatellite = (LinearLayout) findViewById(R.id.satellite);
		llSatellite.setOnClickListener(clickListener);

		TextView tvRate = (TextView) findViewById(R.id.rate);
		tvRate.setOnClickListener(clickListener);
		TextView tvShare = (TextView) findViewById(R.id.share);
		tvShare.setOnClickListener(clickListener);
		TextView tvMoreApps = (TextView) findViewById(R.id.more_apps);
		tvMoreApps.setOnClickListener(clickListener);

		// Add ripple effect for all clickable views in navigation drawer.
		setRipple(llRoads, llSatellite, tvRate, tvShare, tvMoreApps);

		TextView tvVersion = (TextView) findViewById(R.id.version);
		tvVersion.setText(getString(R.string.version) + intentManager.getAppVersion());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Placeholder built with null arguments and never executed; its PENDING status lets the
		// RUNNING checks in onOptionsItemSelected and performRefresh pass on the first call.
		searchStationsTask = new SearchStationsTask(null, null, null, null, null, null, null, null);

		bikeStationObjects = new HashMap<>();
		refreshAnimation = new RefreshAnimation(this);
	}

	/**
	 * On API 21 and later, resolves the theme's selectableItemBackground attribute to a resource
	 * id and sets it as each view's background; on older versions the views keep their
	 * backgrounds.
	 */
	private void setRipple(View ... views) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TypedValue outValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
			for (View view : views)
				view.setBackgroundResource(outValue.resourceId);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer indicator in line with the drawer's open or closed state once the
		// activity's state has been restored.
		drawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions_main, menu);

		miSearchStations = menu.findItem(R.id.action_search_stations);
		miRefresh = menu.findItem(R.id.action_refresh);
		// Clicks on a custom action view do not reach onOptionsItemSelected, so the refresh view
		// is wired to the shared click listener directly.
		ivRefreshActionView = (ImageView) MenuItemCompat.getActionView(miRefresh);
		ivRefreshActionView.setOnClickListener(clickListener);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle navigation drawer
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		int id = item.getItemId();

		switch (id) {
			case R.id.action_search_stations:
				// Starts a search only once the map is ready and while no search or refresh task
				// is running; performRefresh makes the same status check.
				if (googleMap != null && searchStationsTask.getStatus() != AsyncTask.Status.RUNNING) {
					// userLatLng is passed in when the task is created, so the station list uses
					// the position known at that moment, which may be null.
					searchStationsTask = new SearchStationsTask(
						this, "search", miSearchStations, miRefresh,
						ivRefreshActionView, refreshAnimation, bikeStationsLayer, userLatLng
					);
					searchStationsTask.execute();
				}
				break;
			case R.id.action_show_location:
				if (googleMap != null) {
					// With no known location, the tracker shows a message instead of the camera
					// moving.
					if (userLatLng != null)
						userLocationLayer.animateCamera(userLatLng);
					else
						locationTracker.showAppropriateMsg();
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume this does nothing if the map is not ready yet; onMapReady registers
		// in that case.
		registerForLocationUpdates();
	}

	/**
	 * Setup all layers.
	 */
	private void initLayers() {
		userLocationLayer = new UserLocationLayer(this, googleMap);
		bikeStationsLayer = new BikeStationsLayer(googleMap, bikeStationObjects);
		infoWindowAdapter = new StationInfoWindowAdapter(this, userLocationLayer, bikeStationObjects);
		infoWindowClickListener = new StationInfoWindowClickListener(this, userLocationLayer);

		googleMap.setInfoWindowAdapter(infoWindowAdapter);
		googleMap.setOnInfoWindowClickListener(infoWindowClickListener);
	}

	/**
	 * Add marker for the last known location.
	 */
	private void showLastKnowLocation() {
		// Get last known location.
		userLatLng = locationTracker.getLastKnownLocation();

		// A fresh fix is cached together with its accuracy; otherwise the cached values are used,
		// and if those are also null no marker is added.
		if (userLatLng != null) {
			accuracy = locationTracker.getLastLocationAccuracy();
			// Save this as well.
			preferences.setCacheLatLng(userLatLng);
			preferences.setAccuracy(accuracy);
		} else {
			userLatLng = preferences.getCacheLatLng();
			accuracy = preferences.getAccuracy();
		}

		if (userLatLng != null)
			userLocationLayer.addMarker(userLatLng, getString(R.string.last_location), accuracy);
	}

	/**
	 * Register for location updates.
	 */
	private void registerForLocationUpdates() {
		if (googleMap != null) {
			// Register for location updates.
			locationTracker.registerForLocationUpdates();
		}
	}

	/**
	 * This method gets invoked from interface IBaseLayer when we change
	 * location base layers in the navigation drawer.
	 */
	@Override
	public void onLayerChange(int layerType) {
		// Ignored before the map is ready, so the saved preference keeps its earlier value.
		if (googleMap != null) {
			googleMap.setMapType(layerType);
			preferences.setBaseLayer(layerType);
		}
	}

	/**
	 * This method gets invoked from interface ILocation when
	 * user's location changes.
	 */
	@Override
	public void onLocationChanged(LatLng location, float accuracy) {
		// Updates that arrive before the map is ready are dropped, because userLocationLayer does
		// not exist yet.
		if (googleMap != null) {
			userLatLng = location;
			this.accuracy = accuracy;
			userLocationLayer.moveMarker(userLatLng, getString(R.string.current_location), accuracy);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterForLocationUpdates();

		// Caches the latest position so the next showLastKnowLocation can fall back to it when the
		// tracker has no fix.
		if (userLatLng != null) {
			preferences.setCacheLatLng(userLatLng);
			preferences.setAccuracy(accuracy);
		}
	}

	/**
	 * Unregister for location updates.
	 */
	private void unregisterForLocationUpdates() {
		if (googleMap != null) {
			locationTracker.unregisterForLocationUpdates();
		}
	}

	@Override
	public void performRefresh() {
		// Runs a refresh only while no search or refresh task is running; the task is marked as a
		// refresh, so it spins the refresh icon instead of swapping the search item.
		if (searchStationsTask.getStatus() != AsyncTask.Status.RUNNING) {
			searchStationsTask = new SearchStationsTask(
				this, "refresh", miSearchStations, miRefresh,
				ivRefreshActionView, refreshAnimation, bikeStationsLayer, userLatLng
			);
			searchStationsTask.execute();
		}
	}
}
