/*
 * Callback for receiving the user's new position and its accuracy.
 */
package galririx.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface ILocation
{

	void onLocationChanged(LatLng userLatLng, float accuracy);
}
