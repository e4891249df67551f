/*
 * Plain public-field holders that mirror a geocoding JSON reply: a status plus an array of
 * results, each with address parts, a formatted address and geometry.
 */
package jp.welrelin.camp.geo;

public class GoogleGeoJson
{
	public class address_component
	{
		public String long_name;
		public String short_name;
		public String[] types;
	}
	public class viewport
	{
		public location northeast;
		public location southwest;
	}
	public class location
	{
		/**
		 * Coordinates are held as strings, so callers must parse them before doing any arithmetic.
		 */
		public String lat;
		public String lng;
	}
	public class geometry
	{
		public location location;
		public String location_type;
		public viewport viewport;		
	}
	
	public class results
	{
		public address_component[] address_components;
		public String formatted_address;
		public geometry geometry;
		public String[] types;		
	}
	public String status;
	public results[] results;
}
