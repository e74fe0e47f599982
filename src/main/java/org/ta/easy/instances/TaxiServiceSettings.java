/*
 * Plain holder of a service's settings; the class has an implicit no-arg constructor, so each
 * field keeps its initial default whenever the stored JSON omits that key.
 */
package org.ta.easy.instances;

/**
 * The settings of a taxi service: the JSON document kept under the service's id in the
 * "settings" table, read with Gson.
 */
public class TaxiServiceSettings {
    public enum MapType {GOOGLE, YANDEX}

    /**
     * Without a map type in the JSON, GOOGLE stands.
     */
    private MapType mapType = MapType.GOOGLE;
    /**
     * TaxiService.getBrandColor passes this to Color.parseColor, so a stored value must be a
     * colour that method accepts.
     */
    private String brandColor = "#1565C0";
    private boolean requireEndAddress;
    private boolean useBonusSystem;
    private boolean cardPayEnable;
    /**
     * These three flags feed BaseMapActivity.isExtraOptionsVisible, where any one of them being
     * true shows the extra pickup options.
     */
    private boolean allow_input_building;
    private boolean allow_input_entrance;
    private boolean allow_input_apartment;

    public MapType getMapType() {
        return mapType;
    }

    /**
     * "#RRGGBB".
     */
    public String getBrandColor() {
        return brandColor;
    }

    public boolean isRequireEndAddress() {
        return requireEndAddress;
    }

    public boolean isUseBonusSystem() {
        return useBonusSystem;
    }

    public boolean isCardPayEnable() {
        return cardPayEnable;
    }

    public boolean isallow_input_building() {
        return allow_input_building;
    }

    public boolean isallow_input_entrance() {
        return allow_input_entrance;
    }

    public boolean isallow_input_apartment() {
        return allow_input_apartment;
    }
}
