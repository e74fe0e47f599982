package org.ta.easy.instances;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The order being made: its route points (0 the pickup, then the destinations), the address of
 * each point, the pickup found at the device's position and the comment. The screens hand it on
 * to one another as JSON.
 */
public class Order {
    private static final Order INSTANCE = new Order();
    /**
     * Parallel to road: the address at index i belongs to route point i.
     */
    private ArrayList<LatLng> route = new ArrayList<>();
    private List<AddressPush> road = new ArrayList<>();
    private AddressPush temp;
    private String comment;

    private Order() {
    }

    public static Order getInstance() {
        return INSTANCE;
    }

    public ArrayList<LatLng> get_route() {
        return route;
    }

    /**
     * Replaces the list, so lists handed out earlier are no longer the order's.
     */
    public void setRoute(ArrayList<LatLng> route) {
        this.route = route;
    }

    public List<AddressPush> getRoad() {
        return road;
    }

    /**
     * The address of route point i, or null when the order has no such point.
     */
    public AddressPush getRoad(int i) {
        // A negative i throws; only indexes past the end give null.
        return i < road.size() ? road.get(i) : null;
    }

    public void cleanAll() {
        // Cleared in place, so lists returned earlier by get_route or getRoad are emptied too.
        route.clear();
        road.clear();
        temp = null;
        comment = null;
    }

    public AddressPush getTemp() {
        return temp;
    }

    public void setTemp(AddressPush temp) {
        this.temp = temp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
