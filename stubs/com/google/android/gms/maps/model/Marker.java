// Stand-in for the Google Maps Android SDK: a marker kept by GoogleMap, whose info window the map shows.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker
{
	private final GoogleMap map;
	private final String id;
	private LatLng position;
	private String title;
	private String snippet;

	public Marker(GoogleMap map, String id, MarkerOptions options)
	{
		this.map = map;
		this.id = id;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
	}

	public String getId()
	{
		return id;
	}

	public LatLng getPosition()
	{
		return position;
	}

	public void setPosition(LatLng position)
	{
		this.position = position;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSnippet()
	{
		return snippet;
	}

	public void setSnippet(String snippet)
	{
		this.snippet = snippet;
	}

	public void showInfoWindow()
	{
		map.showInfoWindow(this);
	}

	public boolean isInfoWindowShown()
	{
		return map.isInfoWindowShown(this);
	}
}
