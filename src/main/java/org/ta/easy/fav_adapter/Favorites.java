/*
 * Holds the favourites list that Gson reads from the server's JSON answer.
 */
package org.ta.easy.fav_adapter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to get_favorite_addresses.
 */
public class Favorites {
    /**
     * Gson fills this from the JSON key; when the answer lacks that key the list stays null.
     */
    @SerializedName("get_favorite_addresses")
    private List<GetFavoriteAddress2> getFavoriteAddresses;

    public List<GetFavoriteAddress2> getGetFavoriteAddresses() {
        return getFavoriteAddresses;
    }
}
