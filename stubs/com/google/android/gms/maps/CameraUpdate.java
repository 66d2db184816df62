// Stand-in for the Google Maps Android SDK: a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition position)
	{
		return new CameraPosition(target, zoom != null ? zoom : position.zoom);
	}
}
