package galririx.interfaces;

public interface IBaseLayer
{
	/**
	 * layerType is a GoogleMap map type constant, such as MAP_TYPE_HYBRID.
	 */
	void onLayerChange(int layerType);
}
