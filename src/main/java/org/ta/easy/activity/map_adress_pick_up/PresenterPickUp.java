package org.ta.easy.activity.map_adress_pick_up;

import android.app.Activity;

import org.ta.easy.map.iMap;

/**
 * The pick-up screen's presenter; the screen only makes it.
 */
public class PresenterPickUp {
    private final Activity mActivity;
    private final iMap.View mView;

    /**
     * Both are kept as given for the presenter's whole life.
     */
    public PresenterPickUp(Activity activity, iMap.View view) {
        mActivity = activity;
        mView = view;
    }
}
