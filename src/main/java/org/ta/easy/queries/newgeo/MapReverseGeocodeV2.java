package org.ta.easy.queries.newgeo;

import com.google.gson.annotations.SerializedName;

/**
 * An address as the server geocodes it: main line (street, house), secondary line (district,
 * town), city, position and the name of the place there.
 */
public class MapReverseGeocodeV2 {
    private String main;
    private String secondary;
    private String city;
    private double lat;
    private double lng;
    /**
     * Gson fills these by field name from the server's JSON. An absent key leaves a field null, or
     * 0 for lat and lng.
     */
    private Geocode geocode;

    public static class Geocode {
        /**
         * The JSON key is place_name, so the field name alone would not match it.
         */
        @SerializedName("place_name")
        private String placeName;

        public String getPlaceName() {
            return placeName;
        }
    }

    public String getMain() {
        return main;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Geocode getGeocode() {
        return geocode;
    }
}
