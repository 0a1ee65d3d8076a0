package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A widget that custom set the background color of the view to what is defined in the configuration object
 * takes:
 * <table>
 * <tr>
 * <th>parameter</th>
 * <th>data type</th>
 * <th>description</th>
 * </tr>
 * <tr>
 * <td>backgroundColor</td>
 * <td>color value</td>
 * <td>this can be a name of a color property in the app configurations</td>
 * </tr>
 * </table>
 */
public class ISORelativeLayout extends RelativeLayout {
    /**
     * Only the XML constructor exists, so this view can be created only by inflation.
     */
    public ISORelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!this.isInEditMode()) {
            ISOViewHelper.parseAttributes(context, this, attrs);
        } else {
            // Plain white stands in for the configured color in the layout editor.
            this.setBackgroundColor(0xFFffffff);
        }
    }
}
