/* Stand-in for the vision engine's balls result (stubs/): where the white ball and circle are and the direction
   and length of the short lines drawn from it. */
package com.ssystudio.aimmaster.aimcore.events;

import android.graphics.Point;

public class BallsInfoEvent {
    private final Point whiteBall, whiteCircle;
    private final boolean whiteCircleCloseEdge;
    private final float lineAngle, shortlineAngle1, shortlineLen1, shortlineAngle2, shortlineLen2;
    private final int sceneCategory;

    public BallsInfoEvent(Point whiteBall, Point whiteCircle, boolean whiteCircleCloseEdge, float lineAngle,
            float shortlineAngle1, float shortlineLen1, float shortlineAngle2, float shortlineLen2,
            int sceneCategory) {
        this.whiteBall = whiteBall;
        this.whiteCircle = whiteCircle;
        this.whiteCircleCloseEdge = whiteCircleCloseEdge;
        this.lineAngle = lineAngle;
        this.shortlineAngle1 = shortlineAngle1;
        this.shortlineLen1 = shortlineLen1;
        this.shortlineAngle2 = shortlineAngle2;
        this.shortlineLen2 = shortlineLen2;
        this.sceneCategory = sceneCategory;
    }

    public Point getWhiteBall() {
        return whiteBall;
    }

    public Point getWhiteCircle() {
        return whiteCircle;
    }

    public boolean getWhiteCircleCloseEdge() {
        return whiteCircleCloseEdge;
    }

    public float getLineAngle() {
        return lineAngle;
    }

    public float getShortlineAngle1() {
        return shortlineAngle1;
    }

    public float getShortlineLen1() {
        return shortlineLen1;
    }

    public float getShortlineAngle2() {
        return shortlineAngle2;
    }

    public float getShortlineLen2() {
        return shortlineLen2;
    }

    public int getSceneCategory() {
        return sceneCategory;
    }

    @Override public String toString() {
        return "BallsInfoEvent{whiteBall=" + whiteBall + ", whiteCircle=" + whiteCircle + ", closeEdge="
                + whiteCircleCloseEdge + ", lineAngle=" + lineAngle + ", shortline1=" + shortlineAngle1 + "/"
                + shortlineLen1 + ", shortline2=" + shortlineAngle2 + "/" + shortlineLen2 + ", sceneCategory="
                + sceneCategory + "}";
    }
}
