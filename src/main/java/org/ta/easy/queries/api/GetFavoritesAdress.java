/*
 * Holds one get_favorite_addresses query whose parameters are fixed at construction from the given
 * service id, phone, code and locale, and sends it through Options.
 */
package org.ta.easy.queries.api;

import android.content.Context;

import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.Options;

/**
 * Asks the server for the customer's favourite addresses (JSON: fav_adapter.Favorites).
 */
public class GetFavoritesAdress {
    private final Options mOptions;

    public interface CustomCallback extends Options.CustomCallback {
    }

    public GetFavoritesAdress(Context context, int id, String phone, String code, String locale) {
        mOptions = new Options(TaxiService.getInstance(), id, phone, code, locale);
    }

    /**
     * The callback runs on Options' worker thread; calling this again sends the same parameters
     * once more.
     */
    public void getAutFav(CustomCallback callback) {
        mOptions.send("get_favorite_addresses", callback);
    }
}
