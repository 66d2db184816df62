// Stand-in for the Google Maps Android SDK (a renderer backed by Google Play services, which no machine
// here has): only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap googleMap);
}
