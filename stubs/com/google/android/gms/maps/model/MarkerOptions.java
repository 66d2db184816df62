// Stand-in for the Google Maps Android SDK: what a new marker is made of. Icon and flatness only matter to a
// renderer, so they are not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		return this;
	}

	public MarkerOptions flat(boolean flat)
	{
		return this;
	}
}
