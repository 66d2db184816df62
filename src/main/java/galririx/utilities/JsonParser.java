package galririx.utilities;

import android.location.Location;

import galririx.models.BikeStation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the station feed's JSON into BikeStation objects, reading each entry of stationBeanList
 * and, when a user position is given, attaching a formatted distance from it. parse does the
 * reading and getDistanceText picks meters, kilometers or miles.
 */
public class JsonParser
{
	private static final String STATIONS_ARRAY = "stationBeanList";
	private static final String ID = "id";
	private static final String STATION_NAME = "stationName";
	private static final String AVAILABLE_BIKES = "availableBikes";
	private static final String AVAILABLE_DOCKS = "availableDocks";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	/**
	 * Any missing field or wrong type in any entry throws JSONException from the getter, so one
	 * bad station fails the whole parse rather than being skipped.
	 */
	public List<BikeStation> parse(String json, LatLng userLatLng) throws JSONException
	{
		JSONObject jsonRoot = new JSONObject(json);
		JSONArray stationsArray = jsonRoot.getJSONArray(STATIONS_ARRAY);
		List<BikeStation> bikeStations = new ArrayList<>();

		for (int count = 0; count < stationsArray.length(); count++)
		{
			JSONObject stationJSON = stationsArray.getJSONObject(count);
			String id = stationJSON.getString(ID);
			String stationName = stationJSON.getString(STATION_NAME);
			int bikesAvailable = stationJSON.getInt(AVAILABLE_BIKES);
			int emptyDocks = stationJSON.getInt(AVAILABLE_DOCKS);
			double latitude = stationJSON.getDouble(LATITUDE);
			double longitude = stationJSON.getDouble(LONGITUDE);

			BikeStation bikeStation = new BikeStation();
			bikeStation.setId(id);
			bikeStation.setName(stationName);
			bikeStation.setBikesAvailable(bikesAvailable);
			bikeStation.setEmptyDocks(emptyDocks);
			bikeStation.setLatitude(latitude);
			bikeStation.setLongitude(longitude);

			// With no user position, setDistance is never called for the station.
			if (userLatLng != null)
			{
				float[] results = new float[3];
				// distanceBetween puts the distance in meters in results[0]; the other slots hold
				// bearings and go unused.
				Location.distanceBetween(userLatLng.latitude, userLatLng.longitude, latitude, longitude, results);
				bikeStation.setDistance(getDistanceText(results[0]));
			}

			bikeStations.add(bikeStation);
		}

		return bikeStations;
	}

	/**
	 * Formats the distance between the user location & Bike Station
	 *
	 * @param distanceBetween Distance between user & Bike Station in meters
	 * @return String. Formatted distance
	 */
	private String getDistanceText(float distanceBetween)
	{
		// 1609.34 is meters per mile, so 1000 m up to just under a mile show in km and anything
		// longer in miles: 850 gives 850.0 m away, 1200 gives 1.2 km away, 3218.68 gives 2.0 mi
		// away.
		if (distanceBetween >= 1000 && distanceBetween < 1609.34)
		{
			return String.format("%.1f", (distanceBetween / 1000)) + " km away";
		}
		else if (distanceBetween >= 1609.34)
		{
			return String.format("%.1f", (distanceBetween / 1609.34f)) + " mi away";
		}
		else
		{
			return String.format("%.1f", distanceBetween) + " m away";
		}
	}
}
