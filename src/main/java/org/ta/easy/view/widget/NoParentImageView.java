/*
 * Image view that will not turn pressed while its parent is pressed, so a pressed parent does not
 * light it up.
 */
package org.ta.easy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that does not take the pressed state from its parent.
 */
public class NoParentImageView extends AppCompatImageView {
    public NoParentImageView(Context context) {
        super(context);
    }

    public NoParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only pressed=true is blocked, and only while the parent is pressed; false always passes,
        // so the view cannot stay stuck pressed.
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
