/*
 * Draws one map marker per bike station and keeps two lookups in step: bikeStationObjects maps a
 * marker id to its station data and is shared with whoever passed it in, while bikeStationsMarkers
 * maps a station id to its marker. Each feed refresh goes through addMarkers, which builds every
 * marker the first time and afterwards only swaps in new station data.
 */
package galririx.layers;

import galririx.R;
import galririx.models.BikeStation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

public class BikeStationsLayer
{
	private GoogleMap googleMap;
	/**
	 * Keyed by marker id, so code handed a tapped Marker can find its station; this class only
	 * adds or overwrites entries.
	 */
	private HashMap<String, BikeStation> bikeStationObjects;
	/**
	 * Keyed by the feed's station id; a station that drops out of a later feed keeps its old
	 * marker.
	 */
	private HashMap<String, Marker> bikeStationsMarkers;

	public BikeStationsLayer(GoogleMap googleMap, HashMap<String, BikeStation> bikeStationObjects)
	{
		this.googleMap = googleMap;
		this.bikeStationObjects = bikeStationObjects;
		bikeStationsMarkers = new HashMap<>();
	}

	public void addMarkers(List<BikeStation> bikeStations)
	{
		// Markers are created only on the first call. Later calls refresh the station data behind
		// the existing markers instead of adding duplicates; only a station new to the feed gets one.
		if (bikeStationsMarkers.isEmpty())
		{
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bike_station_marker);

			for (BikeStation bikeStation : bikeStations)
			{
				MarkerOptions options = new MarkerOptions().position(new LatLng(bikeStation.getLatitude(), bikeStation.getLongitude())).icon(icon);
				Marker marker = googleMap.addMarker(options);
				bikeStationObjects.put(marker.getId(), bikeStation);
				bikeStationsMarkers.put(bikeStation.getId(), marker);
			}
		}
		else
		{
			updateMarkers(bikeStations);
		}
	}

	private void updateMarkers(List<BikeStation> bikeStations)
	{
		for (BikeStation bikeStation : bikeStations)
		{
			String id = bikeStation.getId();
			Marker marker = bikeStationsMarkers.get(id);
			if (marker == null)
			{
				marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(bikeStation.getLatitude(), bikeStation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bike_station_marker)));
				bikeStationsMarkers.put(id, marker);
			}
			// Overwriting under the same marker id is what refreshes the data; when that marker's
			// window is open, showInfoWindow redraws it so the new counts appear at once.
			bikeStationObjects.put(marker.getId(), bikeStation);
			if (marker.isInfoWindowShown())
			{
				marker.showInfoWindow();
			}
		}
	}
}
