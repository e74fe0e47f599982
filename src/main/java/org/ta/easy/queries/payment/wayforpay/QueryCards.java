/*
 * Sends a "get_cards" request through Options and turns the JSON answer's "get_cards" member into
 * a list of Cards. Both outcomes reach the listener on the main thread, posted through a Handler
 * on the main looper. A parsed list goes to onSuccess. A transport error, or an answer that cannot
 * be read, goes to onError as an IOException carrying the message.
 */
package org.ta.easy.queries.payment.wayforpay;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.ta.easy.instances.Cards;
import org.ta.easy.queries.api.utils.Options;

import java.io.IOException;
import java.util.List;

/**
 * Asks the server for the customer's saved cards as soon as it is made; the listener is called
 * on the main thread.
 */
public class QueryCards {
    public interface OnWfpCardsListener {
        void onSuccess(List<Cards> listCard);

        void onError(Exception e);
    }

    public QueryCards(Options options, final OnWfpCardsListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        options.send("get_cards", new Options.CustomCallback() {
            @Override
            public void onSucess(String json) {
                final List<Cards> cards;
                // JsonParser and Gson throw RuntimeExceptions on bad input, such as
                // JsonSyntaxException, or IllegalStateException when the answer is not an object.
                // Catching them sends the listener a single onError, and the exception does not
                // escape the callback.
                try {
                    cards = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("get_cards"),
                            new TypeToken<List<Cards>>() {}.getType());
                } catch (RuntimeException e) {
                    onFailure("Unreadable answer: " + e.getMessage());
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(cards);
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new IOException(error));
                    }
                });
            }
        });
    }
}
