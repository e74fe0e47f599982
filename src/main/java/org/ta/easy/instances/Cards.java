package org.ta.easy.instances;

import com.google.gson.annotations.SerializedName;

/**
 * A payment card that the customer saved with the taxi service.
 */
public class Cards {
    @SerializedName("card_number")
    private String cardNumber;
    /**
     * "default" is a Java keyword, so the JSON key is mapped to isDefault.
     */
    @SerializedName("default")
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
