/* Stand-in for the vision engine's black-frame result (stubs/): the smallest rectangle holding every non-black
   pixel of the scene. */
package com.ssystudio.aimmaster.aimcore.events;

import android.graphics.Rect;

public class BlackFrameEvent {
    private final Rect coordinate;

    public BlackFrameEvent(Rect coordinate) {
        this.coordinate = coordinate;
    }

    public Rect getCoordinate() {
        return coordinate;
    }

    @Override public String toString() {
        return "BlackFrameEvent{coordinate=" + coordinate + "}";
    }
}
