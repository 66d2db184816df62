package galririx.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import galririx.R;
import galririx.layers.UserLocationLayer;
import galririx.models.BikeStation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

/**
 * Fills station info windows from the marker-id map shared with the stations layer, while the
 * user's own marker falls back to the map's default title and snippet window. One layout is
 * inflated once and refilled for each station. getInfoWindow returning null keeps the default
 * frame around these contents.
 */
public class StationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
	private Context context;
	/**
	 * Reused for every window, so a field set visible for one station stays visible for the next.
	 */
	private View infoContentView;
	private UserLocationLayer locationLayer;
	private HashMap<String, BikeStation> bikeStationObjects;

	public StationInfoWindowAdapter(Context context, UserLocationLayer locationLayer, HashMap<String, BikeStation> bikeStationObjects)
	{
		this.context = context;
		this.locationLayer = locationLayer;
		this.bikeStationObjects = bikeStationObjects;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infoContentView = inflater.inflate(R.layout.station_info_content, null);
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		if (locationLayer.marker != null && marker.equals(locationLayer.marker))
		{
			return null;
		}
		else
		{
			// Every non-user marker must have an entry here, as the lookups below call methods on
			// the result.
			BikeStation bikeStation = bikeStationObjects.get(marker.getId());

			TextView tvStationName = (TextView) infoContentView.findViewById(R.id.station_name);
			tvStationName.setText(bikeStation.getName());

			TextView tvBikesAvailable = (TextView) infoContentView.findViewById(R.id.bikes_available);
			tvBikesAvailable.setText(context.getString(R.string.bikes_available) + bikeStation.getBikesAvailable());

			TextView tvEmptyDocks = (TextView) infoContentView.findViewById(R.id.empty_docks);
			tvEmptyDocks.setText(context.getString(R.string.empty_docks) + bikeStation.getEmptyDocks());

			// Distance and the directions hint appear only once a user marker exists, matching the
			// click listener, which routes only from that marker.
			if (locationLayer.marker != null)
			{
				TextView tvDistance = (TextView) infoContentView.findViewById(R.id.distance);
				tvDistance.setText(bikeStation.getDistance());
				tvDistance.setVisibility(View.VISIBLE);

				TextView tvDirections = (TextView) infoContentView.findViewById(R.id.directions);
				tvDirections.setVisibility(View.VISIBLE);
			}

			return infoContentView;
		}
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		return null;
	}
}
