package org.ta.easy.instances;

import android.content.Context;
import android.graphics.Color;

import org.ta.easy.bd.EventNotification;
import org.ta.easy.utils.base.BaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The current taxi service: its row in the "services" table and its settings, filled by
 * BaseHelper, and the state that the screens share while an order is made.
 */
public class TaxiService {
    private static final TaxiService INSTANCE = new TaxiService();
    private int id;
    private String protocol;
    private String ip;
    /**
     * Defaults exist so getSettings and getBrandColor work before set is called.
     */
    private TaxiServiceSettings settings = new TaxiServiceSettings();
    private String json_favorite;
    /**
     * True at process start, so the start dialogs show once per process until setIsstart(false).
     */
    private boolean isstart = true;
    private String card_default;
    private int autoC_roads;
    private String cur_aucomp_text;
    /**
     * True until cleared, so map moves update the pickup by default.
     */
    private boolean updateMap = true;

    private TaxiService() {
    }

    public static TaxiService getInstance() {
        return INSTANCE;
    }

    public void set(int id, String protocol, String ip, TaxiServiceSettings settings) {
        this.id = id;
        this.protocol = protocol;
        this.ip = ip;
        // All four fields are replaced together; the settings object is the caller's.
        this.settings = settings;
    }

    public int getId() {
        return id;
    }

    /**
     * The address of the service's server: protocol and host:port, e.g. "http://host:8080".
     */
    public String getUrl() {
        return protocol + "://" + ip;
    }

    public TaxiServiceSettings getSettings() {
        return settings;
    }

    public int getBrandColor() {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the brand
        // colour must stay "#RRGGBB".
        return Color.parseColor(getBrandColor2());
    }

    public String getBrandColor2() {
        return settings.getBrandColor();
    }

    public String getJson_favorite() {
        return json_favorite;
    }

    public void setJson_favorite(String json_favorite) {
        this.json_favorite = json_favorite;
    }

    /**
     * The stored event notifications of the given type.
     */
    public List<EventNotification> getES(int type, Context context) {
        List<EventNotification> result = new ArrayList<>();
        // The table is read on every call. The result is a new list each time, empty when no event
        // has that type.
        for (EventNotification event : new BaseHelper(context).getEvents()) {
            if (event.getType() == type) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * True until the start screen has shown its event dialogs.
     */
    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public String getCard_default() {
        return card_default;
    }

    public void setCard_default(String card_default) {
        this.card_default = card_default;
    }

    /**
     * Which point the address search fills: 0 the pickup, 1 the destination.
     */
    public int getAutoC_roads() {
        return autoC_roads;
    }

    public void setAutoC_roads(int autoC_roads) {
        this.autoC_roads = autoC_roads;
    }

    public void setCur_aucomp_text(String cur_aucomp_text) {
        this.cur_aucomp_text = cur_aucomp_text;
    }

    /**
     * Whether a map move may update the pickup title and route.
     */
    public boolean getUpdateMap() {
        return updateMap;
    }

    public void setUpdateMap(boolean updateMap) {
        this.updateMap = updateMap;
    }
}
