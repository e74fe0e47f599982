/*
 * Runs the app's network queries and map presenter against a local TaxiServer that each test
 * starts and seeds, then stops afterwards. Query callbacks feed either a future (Answer) or a
 * list, and the test blocks on it until the answer arrives or the waitFor condition holds. The
 * server accepts the phone "+15550100" with code "4321". Tests provoke a refusal by using "0000"
 * instead, and a connection failure by stopping the server.
 */
package org.ta.easy.queries;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.fav_adapter.Favorites;
import org.ta.easy.fav_adapter.GetTopAdress;
import org.ta.easy.instances.AddressPush;
import org.ta.easy.instances.Cards;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Order;
import org.ta.easy.map.MapPresenter;
import org.ta.easy.map.iMap;
import org.ta.easy.queries.api.GetFavHistory;
import org.ta.easy.queries.api.GetFavoritesAdress;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.payment.wayforpay.QueryCards;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.base.BaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ta.easy.StartApp.NEAR_ELM_STREET;
import static org.ta.easy.StartApp.fillTables;
import static org.ta.easy.StartApp.newServer;
import static org.ta.easy.StartApp.setLocation;
import static org.ta.easy.StartApp.waitFor;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TaxiServer server;

    /**
     * The answer of one query: its JSON, or "failure" and the error.
     */
    static class Answer extends CompletableFuture<String> implements GetFavoritesAdress.CustomCallback, GetFavHistory.CustomCallback {
        @Override
        public void onSucess(String json) {
            // Completes with the raw JSON, so each test can parse it with Gson into the type it
            // expects.
            complete(json);
        }

        @Override
        public void onFailure(String error) {
            // A failure completes the future normally with text rather than exceptionally, so
            // answer() returns it and the test compares strings. The "failure " prefix keeps it
            // apart from any JSON.
            complete("failure " + error);
        }

        String answer() throws Exception {
            // Waits at most ten seconds. If neither callback fires by then, get throws
            // TimeoutException and the test fails instead of hanging.
            return get(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server because one test stops it midway. fillTables seeds the
        // rows the assertions read from what start returns, such as the home favourite at 48 Oak
        // Avenue.
        server = newServer();
        fillTables(server.start());
        // Reads the taxi service and customer 1 through BaseHelper before any query runs. The card
        // test later builds its Options from TaxiService.getInstance() and Customer.getInstance().
        new BaseHelper(app).getTaxiService();
        new BaseHelper(app).getCustomer(1);
    }

    @After
    public void stopServer() {
        // This also runs after the test that has already stopped the server itself.
        server.stop();
    }

    @Test
    public void favouritesComeBackAndAWrongCodeIsRefused() throws Exception {
        Answer answer = new Answer();
        new GetFavoritesAdress(app, 1, "+15550100", "4321", "en_US").getAutFav(answer);
        Favorites favorites = new Gson().fromJson(answer.answer(), Favorites.class);
        assertEquals("home", favorites.getGetFavoriteAddresses().get(0).getType());
        assertEquals("48 Oak Avenue", favorites.getGetFavoriteAddresses().get(0).getAddress().getMain());

        Answer refused = new Answer();
        new GetFavoritesAdress(app, 1, "+15550100", "0000", "en_US").getAutFav(refused);
        // A refusal arrives as the HTTP status followed by the server's JSON body, so the whole
        // string is compared, including the api field.
        assertEquals("failure 403 {\"error\":\"wrong phone or code\",\"api\":\"0.5.4\"}", refused.answer());
    }

    @Test
    public void recentAddressesComeBackAndAStoppedServerFails() throws Exception {
        Answer answer = new Answer();
        new GetFavHistory(app, 1, "+15550100", "4321", "en_US").getHis(answer);
        GetTopAdress top = new Gson().fromJson(answer.answer(), GetTopAdress.class);
        assertEquals(3, top.getGetTopAddresses().size());
        assertEquals("Central Station", top.getGetTopAddresses().get(0).getGeocode().getPlaceName());

        // With the server stopped the connection itself fails, so the error text starts with the
        // exception class rather than a status code.
        server.stop();
        Answer failed = new Answer();
        new GetFavHistory(app, 1, "+15550100", "4321", "en_US").getHis(failed);
        // The answer doubles as the assertion message, so a failure shows what actually came back.
        assertTrue(failed.answer(), failed.answer().startsWith("failure java.net.ConnectException"));
    }

    @Test
    public void savedCardsComeBackAndARefusalIsAnError() throws Exception {
        // One list receives both outcomes, a card list or an exception. Its size shows how many
        // callbacks have fired, and each result is checked at its index.
        final List<Object> answers = new ArrayList<>();
        QueryCards.OnWfpCardsListener listener = new QueryCards.OnWfpCardsListener() {
            @Override
            public void onSuccess(List<Cards> listCard) {
                answers.add(listCard);
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        };
        // Constructing QueryCards is all it takes to send the request. The result only comes back
        // through the listener, so waitFor polls the list size.
        new QueryCards(new Options(TaxiService.getInstance(), Customer.getInstance()), listener);
        waitFor(() -> answers.size() == 1);
        List<Cards> cards = (List<Cards>) answers.get(0);
        assertEquals(2, cards.size());
        // The cards come in the server's order: the first is not the default, and the second is
        // the default with a masked number.
        assertEquals(false, cards.get(0).isDefault());
        assertEquals(true, cards.get(1).isDefault());
        assertEquals("5500 **** **** 0004", cards.get(1).getCardNumber());

        // With the code changed to "0000" the next request is refused, and the listener gets an
        // exception whose message carries the server's error text.
        Customer.getInstance().set("+15550100", "0000", null, null);
        new QueryCards(new Options(TaxiService.getInstance(), Customer.getInstance()), listener);
        waitFor(() -> answers.size() == 2);
        assertTrue(String.valueOf(answers.get(1)), ((Exception) answers.get(1)).getMessage().contains("wrong phone or code"));
    }

    @Test
    public void detectingThePositionFindsTheNearestPlace() throws Exception {
        final List<Object> calls = new ArrayList<>();
        iMap.View view = new iMap.View() {
            @Override
            public void setPlaceMapTitlePoint(String place, AddressPush address) {
                calls.add(place);
                calls.add(address);
            }

            @Override
            public void useConfirmButton(boolean use) {
            }

            @Override
            public void showGpsButton(boolean show) {
                calls.add("gps " + show);
            }
        };
        // MapPresenter takes a real activity, so Robolectric builds one and runs it through its
        // lifecycle with setup().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapPresenter presenter = new MapPresenter(activity, view);
        // No location is set yet, so detection only asks the view to show the GPS button and
        // reports no place; calls holds just "gps true".
        presenter.doDetectPosition();
        assertEquals("[gps true]", calls.toString());

        calls.clear();
        // Once a location near Elm Street exists, detection hides the GPS button and reports a
        // place asynchronously. That gives three entries: the gps flag, the place name and the
        // address.
        setLocation(NEAR_ELM_STREET[0], NEAR_ELM_STREET[1]);
        presenter.doDetectPosition();
        waitFor(() -> calls.size() == 3);
        assertEquals("gps false", calls.get(0));
        assertEquals("12 Elm Street", calls.get(1));
        AddressPush address = (AddressPush) calls.get(2);
        assertEquals(50.4501, address.getLatitude(), 0);
        assertEquals(30.5234, address.getLongitude(), 0);
        assertEquals("Springfield", address.getCity());
        // The detected address is also stored as the order's temporary address, equal to the one
        // passed to the view.
        assertEquals(address, Order.getInstance().getTemp());
    }
}
