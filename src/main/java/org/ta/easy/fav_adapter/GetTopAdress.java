package org.ta.easy.fav_adapter;

import com.google.gson.annotations.SerializedName;

import org.ta.easy.queries.newgeo.MapReverseGeocodeV2;

import java.util.List;

/**
 * The server's answer to get_top_addresses: the customer's recent addresses, newest first.
 */
public class GetTopAdress {
    /**
     * The key equals the query name. The list keeps the server's order, newest first.
     */
    @SerializedName("get_top_addresses")
    private List<MapReverseGeocodeV2> getTopAddresses;

    public List<MapReverseGeocodeV2> getGetTopAddresses() {
        return getTopAddresses;
    }
}
