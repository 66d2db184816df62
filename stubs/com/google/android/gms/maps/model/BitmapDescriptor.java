// Stand-in for the Google Maps Android SDK: a marker icon, which no renderer here draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
	BitmapDescriptor()
	{
	}
}
