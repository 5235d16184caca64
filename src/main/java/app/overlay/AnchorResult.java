/*
 * Holds the offset and the relative height, with scale starting at 1.
 */
package app.overlay;

/**
 * Where the game picture sits: its offset on the screen and its height relative to the screen's.
 */
public class AnchorResult {
    public int xOffset;
    public int yOffset;
    public float scale = 1;
}
