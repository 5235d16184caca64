package app.overlay2;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Base class for add/remove overlay FrameLayout view
 */
public abstract class OverlayView extends FrameLayout {
    /**
     * LayoutParams configured by subclasses; must be initialised via initLayoutParams().
     */

    public WindowManager.LayoutParams layoutParams = null;

    /**
     * Constructs a base view and initialises layout params for subclasses.
     */
    public OverlayView(Context context) {
        super(context);
        // This runs from the base constructor, before subclass field initialisers and constructor
        // bodies. Implementations should therefore only set layoutParams.
        initLayoutParams();
    }

    /**
     * Initialise WindowManager.LayoutParams for the specific overlay
     */
    public abstract void initLayoutParams();

    /**
     * Removes this view from the window if attached, then adds it again with its layout params.
     */
    public void show() {
        // Both tasks go to the same main-thread queue in order, so removal runs before the re-add.
        // The add is posted whenever params exist, even if the view was not attached.
        if (null != getParent()) {
            MainHandler.getInstance().handler.post(new DetachFrameTask(this));
        }

        if (null != layoutParams) {
            MainHandler.getInstance().handler.post(new AddViewTask(this));
        }
    }

    /**
     * Removes this view from the window on the main thread.
     */
    public void remove() {
        MainHandler.getInstance().handler.post(new DetachFrameLaterTask(this));
    }

}
