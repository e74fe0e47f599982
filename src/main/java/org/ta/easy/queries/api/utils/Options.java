/*
 * Parameters gather in a Uri.Builder: the constructor adds srv_id, phone, code and locale, put
 * appends more, and send builds the URL and runs the request on a new thread. A 200 answer's body
 * goes to onSucess; any other status, or an I/O error, goes to onFailure as text.
 */
package org.ta.easy.queries.api.utils;

import android.net.Uri;

import org.ta.easy.instances.Customer;
import org.ta.easy.instances.TaxiService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * A query to the current taxi service's server: GET {server}/api/{query} with the customer's
 * credentials as parameters. The server answers a JSON object keyed by the query's name, or an
 * error status with {"error": "..."}.
 */
public class Options {
    private static final int TIMEOUT_MS = 15000;
    private final Uri.Builder mParams;
    private final String mUrl;

    public interface CustomCallback {
        void onSucess(String json);

        void onFailure(String error);
    }

    public Options(TaxiService service, Customer customer) {
        // Takes the id from the service, the credentials from the customer and the device's
        // default locale, e.g. en_US.
        this(service, service.getId(), customer.getPhone(), customer.getCode(), Locale.getDefault().toString());
    }

    public Options(TaxiService service, int id, String phone, String code, String locale) {
        // send appends the query name to this base, then the builder's encoded query string.
        mUrl = service.getUrl() + "/api/";
        mParams = new Uri.Builder()
                .appendQueryParameter("srv_id", String.valueOf(id))
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("code", code)
                .appendQueryParameter("locale", locale);
    }

    /**
     * Values become text with String.valueOf, so 50.45 goes out as "50.45" and null as "null"; a
     * repeated name is appended again, not replaced.
     */
    public Options put(String name, Object value) {
        mParams.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    /**
     * Sends the query off the main thread; the callback is called on that thread.
     */
    public void send(final String query, final CustomCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The builder has no scheme or path, so build() yields only the query part,
                    // e.g. "?srv_id=3&phone=...", which can be joined after mUrl and query.
                    HttpURLConnection connection = (HttpURLConnection) new URL(mUrl + query + mParams.build()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try {
                        // Only 200 counts as success; any other status, e.g. 404, becomes "404 "
                        // followed by the error body, or by the status message when there is no
                        // body.
                        int status = connection.getResponseCode();
                        if (status == HttpURLConnection.HTTP_OK) {
                            callback.onSucess(read(connection.getInputStream()));
                        } else {
                            InputStream error = connection.getErrorStream();
                            callback.onFailure(status + " " + (error == null ? connection.getResponseMessage() : read(error)));
                        }
                    } finally {
                        // Runs on both paths, after the body has been read.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Timeouts and network failures arrive here as IOException and reach onFailure
                    // as the exception's text.
                    callback.onFailure(String.valueOf(e));
                }
            }
        }, "query " + query).start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
