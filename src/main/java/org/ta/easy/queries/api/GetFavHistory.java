/*
 * Holds one get_top_addresses query whose parameters are fixed at construction from the given
 * service id, phone, code and locale, and sends it through Options.
 */
package org.ta.easy.queries.api;

import android.content.Context;

import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.Options;

/**
 * Asks the server for the customer's recent addresses (JSON: fav_adapter.GetTopAdress).
 */
public class GetFavHistory {
    private final Options mOptions;

    public interface CustomCallback extends Options.CustomCallback {
    }

    public GetFavHistory(Context context, int id, String phone, String code, String locale) {
        mOptions = new Options(TaxiService.getInstance(), id, phone, code, locale);
    }

    /**
     * Each call starts a new thread and the callback runs on it, so a caller must post any UI work
     * to the main thread.
     */
    public void getHis(CustomCallback callback) {
        mOptions.send("get_top_addresses", callback);
    }
}
