package galririx.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stores the chosen map type, the last user position and its accuracy in a private
 * SharedPreferences file, writing each value synchronously with commit.
 */
public class UserPreferences
{
	private static final String PREFERENCES_NAME = "bikestations_toronto_preferences";
	private static final String BASE_LAYER = "base_layer";
	private static final String CACHE_LATITUDE = "cache_latitude";
	private static final String CACHE_LONGITUDE = "cache_longitude";
	private static final String ACCURACY = "accuracy";

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public UserPreferences(Context context)
	{
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.commit();
	}

	public void setBaseLayer(int type)
	{
		editor.putInt(BASE_LAYER, type).commit();
	}

	public int getBaseLayer()
	{
		// Defaults to the road map until a layer is saved.
		return preferences.getInt(BASE_LAYER, GoogleMap.MAP_TYPE_NORMAL);
	}

	public void setCacheLatLng(LatLng userLatLng)
	{
		// Coordinates are saved as floats, so the double values lose precision on the way in and
		// are widened back on read.
		editor.putFloat(CACHE_LATITUDE, (float) userLatLng.latitude);
		editor.putFloat(CACHE_LONGITUDE, (float) userLatLng.longitude);
		editor.commit();
	}

	public LatLng getCacheLatLng()
	{
		LatLng latLng;
		double latitude = preferences.getFloat(CACHE_LATITUDE, 0);
		double longitude = preferences.getFloat(CACHE_LONGITUDE, 0);

		// A saved 0 on either axis is read the same as nothing saved, returning null.
		if (latitude != 0 && longitude != 0)
		{
			latLng = new LatLng(latitude, longitude);
		}
		else
		{
			latLng = null;
		}

		return latLng;
	}

	public void setAccuracy(float accuracy)
	{
		editor.putFloat(ACCURACY, accuracy).commit();
	}

	public float getAccuracy()
	{
		// 0 when nothing is saved, which UserLocationLayer treats as no accuracy to show.
		return preferences.getFloat(ACCURACY, 0);
	}
}
