package galririx.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import galririx.R;
import galririx.layers.UserLocationLayer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Opens directions from the user's marker to a station when the station's info window is tapped,
 * handing the route to any app that can view the maps URL.
 */
public class StationInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener
{
	private Context context;
	private UserLocationLayer locationLayer;

	public StationInfoWindowClickListener(Context context, UserLocationLayer locationLayer)
	{
		this.context = context;
		this.locationLayer = locationLayer;
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{
		// Nothing happens before the first fix or when the user's own window is tapped, since a
		// route needs two different points.
		if (locationLayer.marker != null && !marker.equals(locationLayer.marker))
		{
			LatLng userLatLng = locationLayer.marker.getPosition();
			LatLng stationLatLng = marker.getPosition();

			String sourceAddress = userLatLng.latitude + "," + userLatLng.longitude;
			String destinationAddress = stationLatLng.latitude + "," + stationLatLng.longitude;

			// saddr and daddr take bare latitude,longitude pairs, so a user at 1.5,2.25 gives
			// saddr=1.5,2.25.
			String uriString = "http://maps.google.com/maps?saddr=" + sourceAddress + "&daddr=" + destinationAddress;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));

			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException exception)
			{
				// Shown when no installed app can handle the URL.
				Toast.makeText(context, context.getString(R.string.no_direction_app), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
