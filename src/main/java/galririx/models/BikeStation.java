/*
 * Mutable holder for one bike-share station: its id and name, the counts of bikes and empty docks,
 * and its position in degrees. No setter checks what it is given, and the numeric fields stay 0
 * until they are set.
 */
package galririx.models;

/**
 * One station of the feed, as JsonParser fills it. Distance stays null without a user position.
 */
public class BikeStation
{
	private String id;
	private String name;
	/**
	 * Both counts are whole numbers taken as given; nothing here keeps them non-negative.
	 */
	private int bikesAvailable;
	private int emptyDocks;
	private double latitude;
	private double longitude;
	/**
	 * Kept as ready-to-show text rather than a number, so nothing can compute with it.
	 */
	private String distance;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getBikesAvailable()
	{
		return bikesAvailable;
	}

	public void setBikesAvailable(int bikesAvailable)
	{
		this.bikesAvailable = bikesAvailable;
	}

	public int getEmptyDocks()
	{
		return emptyDocks;
	}

	public void setEmptyDocks(int emptyDocks)
	{
		this.emptyDocks = emptyDocks;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}
}
