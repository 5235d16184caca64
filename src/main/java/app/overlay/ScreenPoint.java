/*
 * Mutable position and size that the geometry helpers adjust in place.
 */
package app.overlay;

public class ScreenPoint {
    public int x;
    public int y;
    public int width;
    public int height;
}
