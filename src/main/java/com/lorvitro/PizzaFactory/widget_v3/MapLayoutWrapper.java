/*
 * A FrameLayout that watches the touches passing to its children and tells a MapUpdateListener
 * when a touch was held long enough to count as moving the map.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapLayoutWrapper extends FrameLayout {
    private MapUpdateListener mMapUpdateListener;
    private static final long SCROLL_TIME = 200L;
    private long lastTouched = 0L;

    @SuppressWarnings("unused")
    public MapLayoutWrapper(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public MapLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public MapLayoutWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A press lasting more than SCROLL_TIME triggers onMapMoved. For example, down at 1000 ms and
     * up at 1250 ms gives 250 > 200 and fires, while up at 1200 ms does not. Every event still
     * goes to super, so the children keep receiving it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouched = SystemClock.uptimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - this.lastTouched > SCROLL_TIME) {
                    if (this.mMapUpdateListener != null) {
                        this.mMapUpdateListener.onMapMoved();
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @SuppressWarnings("unused")
    public void setMapUpdateListener(MapUpdateListener mapUpdateListener) {
        // Passing null removes the listener, which the up handler checks for before calling it.
        this.mMapUpdateListener = mapUpdateListener;
    }

    public interface MapUpdateListener {
        void onMapMoved();
    }
}
