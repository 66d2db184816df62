/*
 * Turns taps on drawer rows and the refresh view into calls on the activity or IntentManager, then
 * closes the drawer. The road and satellite rows act as a pair of radio options: each shows its
 * own check mark, hides the other's, and reports a GoogleMap type through IBaseLayer.
 */
package galririx.listeners;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import galririx.R;
import galririx.activities.MainActivity;
import galririx.interfaces.IBaseLayer;
import galririx.interfaces.IRefresh;
import galririx.utilities.IntentManager;

import com.google.android.gms.maps.GoogleMap;

/**
 * Handles taps in the navigation drawer and on the action bar's refresh view. The activity passed
 * in serves as both the base layer and the refresh callback.
 */
public class MainActivityClickListener implements View.OnClickListener
{
	private IBaseLayer iBaseLayer;
	private IRefresh iRefresh;
	private DrawerLayout drawerLayout;
	/**
	 * ivRoadCheck and ivSatelliteCheck are the check marks toggled so exactly one base layer looks
	 * selected.
	 */
	private ImageView ivRoadCheck;
	private ImageView ivSatelliteCheck;
	private IntentManager intentManager;

	public MainActivityClickListener(MainActivity mainActivity, DrawerLayout drawerLayout, ImageView ivRoadCheck, ImageView ivSatelliteCheck, IntentManager intentManager)
	{
		this.iBaseLayer = mainActivity;
		this.iRefresh = mainActivity;
		this.drawerLayout = drawerLayout;
		this.ivRoadCheck = ivRoadCheck;
		this.ivSatelliteCheck = ivSatelliteCheck;
		this.intentManager = intentManager;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.satellite:
				ivSatelliteCheck.setVisibility(View.VISIBLE);
				ivRoadCheck.setVisibility(View.GONE);
				// Satellite maps to MAP_TYPE_HYBRID, which draws road labels over the imagery.
				iBaseLayer.onLayerChange(GoogleMap.MAP_TYPE_HYBRID);
				break;

			case R.id.roads:
				ivRoadCheck.setVisibility(View.VISIBLE);
				ivSatelliteCheck.setVisibility(View.GONE);
				iBaseLayer.onLayerChange(GoogleMap.MAP_TYPE_NORMAL);
				break;

			case R.id.rate:
				intentManager.startRateIntent();
				break;

			case R.id.share:
				intentManager.startShareIntent();
				break;

			case R.id.more_apps:
				intentManager.startMoreAppsIntent();
				break;

			case R.id.refresh:
				iRefresh.performRefresh();
				break;
		}

		// Runs for every click, including ids with no case, so any tap handled here leaves the
		// left drawer closed.
		closeDrawer();
	}

	private void closeDrawer()
	{
		drawerLayout.closeDrawer(Gravity.LEFT);
	}
}
