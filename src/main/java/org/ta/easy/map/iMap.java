package org.ta.easy.map;

import org.ta.easy.instances.AddressPush;

/**
 * The contract between a map screen and the presenter that finds its pickup.
 */
public interface iMap {
    interface View {
        /**
         * The pickup found at the device's position: its main text and address, or null and
         * null when no address was found.
         */
        void setPlaceMapTitlePoint(String place, AddressPush address);

        /**
         * Off while a position is looked up, and on again once an answer or failure arrives.
         */
        void useConfirmButton(boolean use);

        /**
         * True when no device position could be read.
         */
        void showGpsButton(boolean show);
    }

    interface Presenter {
        /**
         * Finds the device's position and reverse-geocodes it through the server.
         */
        void doDetectPosition();
    }
}
