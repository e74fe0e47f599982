package org.ta.easy.view.recycler;

import android.content.Context;

/**
 * The list of the customer's payment cards; the pick-up screen only makes it.
 */
public class RecyclerCardsListAdapter {
    private final Context mContext;
    private final boolean mSelectable;

    public RecyclerCardsListAdapter(Context context, boolean selectable) {
        mContext = context;
        mSelectable = selectable;
    }
}
