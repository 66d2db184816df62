// Stand-in for the Google Maps Android SDK: keeps the map type, camera and markers instead of drawing them,
// and shows a marker's info window as a view inside the map fragment's view; a tap on it reaches the
// info window click listener.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter
	{
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	private final ViewGroup view;
	private final List<Marker> markers = new ArrayList<>();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private Marker infoWindowMarker;

	GoogleMap(ViewGroup view)
	{
		this.view = view;
	}

	public void setMapType(int mapType)
	{
		this.mapType = mapType;
	}

	public int getMapType()
	{
		return mapType;
	}

	public void moveCamera(CameraUpdate update)
	{
		cameraPosition = update.applyTo(cameraPosition);
	}

	public void animateCamera(CameraUpdate update)
	{
		moveCamera(update);
	}

	public CameraPosition getCameraPosition()
	{
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(this, "m" + markers.size(), options);
		markers.add(marker);
		return marker;
	}

	/**
	 * The stand-in's own read-back: the markers in the order they were added.
	 */
	public List<Marker> getMarkers()
	{
		return markers;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter)
	{
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	/**
	 * Called by Marker.showInfoWindow: the adapter's window, else its contents, else the title and snippet.
	 */
	public void showInfoWindow(final Marker marker)
	{
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null && infoWindowAdapter != null)
			window = infoWindowAdapter.getInfoContents(marker);
		if (window == null)
		{
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			window = text;
		}
		view.removeAllViews();
		view.addView(window);
		window.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		infoWindowMarker = marker;
	}

	public boolean isInfoWindowShown(Marker marker)
	{
		return infoWindowMarker == marker;
	}
}
