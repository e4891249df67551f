/*
 * Mirrors a geocoding JSON response as public fields: a status string and an array of results,
 * each holding address components, a formatted address, types and a geometry whose coordinates are
 * kept as strings.
 */
package jp.welrelin.camp.search;

public class SearchGoogleGeoJson {

	public results[] results;

	public String status;

	public class address_component {
		public String long_name;
		public String short_name;
		public String[] types;
	}

	public class location {
		public String lat;
		public String lng;
	}

	public class bounds {
		public location northeast;

		public location southwest;
	}

	public class geometry {
		public bounds bounds;
		public location location;
		public String location_type;
		public bounds viewport;
	}

	public class results {

		public address_component[] address_components;
		public String formatted_address;

		public geometry geometry;

		public String[] types;
	}

}
