package org.ta.easy.instances;

import org.ta.easy.fav_adapter.GetFavoriteAddress2;
import org.ta.easy.queries.newgeo.MapReverseGeocodeV2;

/**
 * The address of one route point: where it is, the server's geocode of it and the details that
 * the customer adds.
 */
public class AddressPush {
    private double latitude;
    private double longitude;
    /**
     * Starts empty, and SetAddressNew_add turns a missing city into an empty one rather than null.
     */
    private String city = "";
    private String place_name;
    private String housing;
    private String entrance;
    private String room;
    private AddressNew addressNew;

    public static class AddressNew {
        private MapReverseGeocodeV2 mapReverseGeocodeV2;

        public MapReverseGeocodeV2 getMapReverseGeocodeV2() {
            return mapReverseGeocodeV2;
        }
    }

    /**
     * Fills this address from one that the server geocoded.
     */
    public void SetAddressNew_add(MapReverseGeocodeV2 geocode) {
        latitude = geocode.getLat();
        longitude = geocode.getLng();
        city = geocode.getCity() == null ? "" : geocode.getCity();
        // Null when the geocode has no geocode part.
        place_name = geocode.getGeocode() == null ? null : geocode.getGeocode().getPlaceName();
        // A fresh AddressNew replaces any earlier geocode instead of merging with it. Housing,
        // entrance and room are left untouched.
        addressNew = new AddressNew();
        addressNew.mapReverseGeocodeV2 = geocode;
    }

    /**
     * Fills this address from a favourite.
     */
    public void AddressFav_add(GetFavoriteAddress2 favorite) {
        // Only the favourite's address is copied; its type is not kept.
        SetAddressNew_add(favorite.getAddress());
    }

    public AddressNew getAddressNew() {
        return addressNew;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String get_PlaceName() {
        return place_name;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
