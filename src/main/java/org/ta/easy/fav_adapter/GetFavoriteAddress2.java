package org.ta.easy.fav_adapter;

import org.ta.easy.queries.newgeo.MapReverseGeocodeV2;

/**
 * A favourite address of the customer; its type is "home", "work" or another name.
 */
public class GetFavoriteAddress2 {
    /**
     * Any string; only "home" and "work" carry a fixed meaning.
     */
    private String type;
    private MapReverseGeocodeV2 address;

    public String getType() {
        return type;
    }

    public MapReverseGeocodeV2 getAddress() {
        return address;
    }
}
