/*
 * Shows the user's position as a single flat marker and keeps the camera on it. moveMarker is the
 * entry point for updates: it creates the marker on the first fix and zooms in, and on later fixes
 * moves the marker and pans without changing zoom.
 */
package galririx.layers;

import android.content.Context;

import galririx.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class UserLocationLayer
{
	/**
	 * Public so the info window adapter and click listener can tell the user's marker apart from
	 * station markers; null until the first fix.
	 */
	public Marker marker;
	private Context context;
	private GoogleMap map;

	public UserLocationLayer(Context context, GoogleMap map)
	{
		this.context = context;
		this.map = map;
	}

	public void addMarker(LatLng userLatLng, String title, float accuracy)
	{
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);
		MarkerOptions options = new MarkerOptions().icon(icon).flat(true).title(title).position(userLatLng);

		// An accuracy of 0 means unknown, so no snippet is set; 12.345 would give 12.3 between the
		// two strings.
		if (accuracy != 0)
		{
			options.snippet(context.getString(R.string.accurate_to) + String.format("%.1f", accuracy) + context.getString(R.string.meters));
		}

		marker = map.addMarker(options);
		animateCameraWithZoom(userLatLng);
	}

	public void moveMarker(LatLng userLatLng, String title, float accuracy)
	{
		if (marker != null)
		{
			marker.setPosition(userLatLng);
			marker.setTitle(title);

			// With accuracy 0 the snippet from the previous fix stays.
			if (accuracy != 0)
			{
				marker.setSnippet(context.getString(R.string.accurate_to) + String.format("%.1f", accuracy) + context.getString(R.string.meters));
			}

			if (marker.isInfoWindowShown())
			{
				marker.showInfoWindow();
			}

			animateCamera(userLatLng);
		}
		else
		{
			addMarker(userLatLng, title, accuracy);
		}
	}

	public void animateCamera(LatLng userLatLng)
	{
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(userLatLng);
		map.animateCamera(cameraUpdate);
	}

	/**
	 * Zoom 16 is used only for the first placement; later updates call animateCamera, which keeps
	 * whatever zoom the user chose.
	 */
	public void animateCameraWithZoom(LatLng userLatLng)
	{
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(userLatLng, 16.0f);
		map.animateCamera(cameraUpdate);
	}
}
