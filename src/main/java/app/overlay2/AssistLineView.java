/*
 * Draws aim guide lines for a detected pool table on a transparent overlay surface that ignores
 * touches and focus. update() stores each new ball-detection result. The first time a frame
 * rectangle and ball data are both present, it also fixes the table geometry, and then it calls
 * redraw(). redraw() locks the surface and calls draw(). draw() turns the white ball or cue-circle
 * position into view coordinates and hands each detected short line to drawTrajectory().
 * drawTrajectory() walks the path wall by wall, using reflectAngle() and reviseAngle() to bend
 * each bounce; the shared revisionMode and lastInputAngle carry data from one bounce to the next.
 */
package app.overlay2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import aim.detect.BallSettings;
import aim.detect.StateBroadcaster;
import app.device.DeviceInfo;
import app.overlay.AnchorOverlay;
import app.overlay.AnchorResult;
import app.overlay.ScreenPoint;
import core.common.Analytics;

import com.orhanobut.logger.Logger;

import com.ssystudio.aimmaster.aimcore.events.BallsInfoEvent;
import com.ssystudio.aimmaster.aimcore.events.BlackFrameEvent;

/**
 * Registers itself with BallSettings in the constructor so that changes to the guide-line style
 * reach onStateChanged while the view is alive.
 */
public class AssistLineView extends SurfaceView implements SurfaceHolder.Callback, StateBroadcaster.StateObserver {

    /**
     * Last frame rectangle seen; update() keeps the previous value when a null frame arrives, so
     * draw() can still offset ball coordinates.
     */
    public BlackFrameEvent blackFrame;
    public BallsInfoEvent ballsInfo;
    public SurfaceHolder holder;
    public Paint linePaint;
    /**
     * Initial toggle values are read from Analytics when the field is set; the setters below
     * change them later, and draw() reads them on every frame.
     */
    public boolean draw3lines = Analytics.isThreeLinesEnabled();
    public boolean drawTrackLine = Analytics.isAimEnabled();
    public boolean drawBankshot = Analytics.isReflectEnabled();
    /**
     * draw() returns right after clearing unless this is true, so lines appear only after
     * setScreenshotState(true).
     */
    public boolean screenshotState = false;
    /**
     * Dot radius in pixels, derived from the table height in update(); it also serves as the
     * tolerance margin in isNear().
     */
    public int dotRadius;
    public int dotRadiusLarge;
    public int edgeInset;
    /**
     * Edge thresholds used by isOnEdge(), all measured from outerRect even when the rect being
     * tested is innerRect.
     */
    public int innerLeft;
    public int innerRight;
    public int innerTop;
    public int innerBottom;
    /**
     * Horizontal band around the table's midline, lineGap pixels on each side; a hit on a long
     * edge inside this band counts as an edge hit.
     */
    public int centerMinX;
    public int centerMaxX;
    public int lineGap;
    public WindowManager.LayoutParams mWindowParam;
    public int screenWidth;
    public int screenHeight;
    /**
     * Margin kept free on each side of the overlay window; table coordinates are shifted left by
     * this amount to become view-local.
     */
    public int sidePxGap;
    /**
     * Scratch point reused on every frame for the start of the first trajectory.
     */
    public ScreenPoint currentPoint = new ScreenPoint();
    /**
     * Scratch point for each bounce; a recursive drawTrajectory() call receives it as its start
     * point and then overwrites it, so every read of sPoint must come before that write.
     */
    public ScreenPoint reflectPoint = new ScreenPoint();
    /**
     * Wall kind (1 or 2) recorded by reviseAngle() in phases 2 and 4 and consumed in phase 3 to
     * pick a correction formula.
     */
    public int revisionMode  = 3;
    /**
     * Null until update() first computes the table geometry; the non-null value is what keeps that
     * calculation from running again.
     */
    public Rect tableRect = null;
    /**
     * outerRect is the table shifted into view coordinates; innerRect is the same rectangle shrunk
     * by dotRadius on every side.
     */
    public Rect outerRect = new Rect();
    public Rect innerRect = new Rect();
    /**
     * Bounce angle stored by reviseAngle() in phases 2 and 4; phase 3 recomputes its result from
     * this value instead of from its own input.
     */
    public double lastInputAngle = 0.0;
    /**
     * One-shot flags so that each analytics event is logged at most once per view instance.
     */
    public boolean guidelineOkLogged = false;
    public boolean guidelineLogged = false;
    /**
     * Builds a translucent surface drawn above other windows, with a half-transparent white stroke
     * paint, and prepares window parameters. The view itself is not added to any window here.
     */
    public AssistLineView(final Context context) {
        super(context);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        setZOrderOnTop(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#80FFFFFF"));
        linePaint.setStyle(Paint.Style.STROKE);
        setLineWidth(Analytics.getGuidelineStyle());
        setDraw3lines(Analytics.isThreeLinesEnabled());

        BallSettings.getInstance().addObserver(this);

        screenWidth = DeviceInfo.getDisplayWidth(getContext());
        screenHeight = DeviceInfo.getDisplayHeight(getContext());
        sidePxGap = DeviceInfo.dpToPx(getContext(), 60.0F);
        AnchorOverlay anchorOverlay;
        // Gets the shared AnchorOverlay, creating it under a class lock with a second null check
        // so that two threads cannot both create one.
        if (AnchorOverlay.instance == null) {
            synchronized (AnchorOverlay.class) {
                if (AnchorOverlay.instance == null) {
                    AnchorOverlay.instance = new AnchorOverlay(null);
                }
                anchorOverlay = AnchorOverlay.instance;
            }
        } else {
            anchorOverlay = AnchorOverlay.instance;
        }
        // With an adjusted anchor result, currentPoint is offset and then scaled; for example x
        // 200, xOffset 50, scale 1.5 gives 225.
        if(anchorOverlay.detected) {
            AnchorResult result = anchorOverlay.currentResult;
            if(result != null && anchorOverlay.adjusted) {
                currentPoint.width = (int)(currentPoint.width * result.scale);
                currentPoint.height = (int)(currentPoint.height * result.scale);
                currentPoint.x = (int)((currentPoint.x - result.xOffset) * result.scale);
                currentPoint.y = (int)((currentPoint.y - result.yOffset) * result.scale);
            }
        }
        // The window is non-focusable and non-touchable, so input passes through to whatever is
        // below it; the window type comes from Analytics.
        mWindowParam = new WindowManager.LayoutParams();
        mWindowParam.packageName = getContext().getPackageName();
        mWindowParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowParam.type = Analytics.getOverlayType();
        mWindowParam.format = PixelFormat.RGBA_8888;
        mWindowParam.gravity = Gravity.START | Gravity.TOP;
        // The window is narrower than the screen by sidePxGap on both sides and starts at x =
        // sidePxGap, which is why the table coordinates subtract sidePxGap.
        mWindowParam.width = screenWidth - sidePxGap*2;
        mWindowParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWindowParam.x = currentPoint.x = sidePxGap;
        mWindowParam.y = currentPoint.y = 0;
    }

    /**
     * Posts the detach task to the shared main handler rather than running it on the caller's
     * thread.
     */
    public void remove() {
        MainHandler.getInstance().handler.post(new DetachSurfaceTask(this));
    }

    /**
     * Degrees to radians; for example 90 gives about 1.5708.
     */
    public static double toRadians(double degree) {
        return degree * Math.PI / 180.0;
    }

    /**
     * Style 1 makes the stroke one density-independent pixel wide (3 px at density 3); every other
     * value, including 0 from a null setting, gives 1 px.
     */
    private void setLineWidth(int guideLineStyle) {
        if (guideLineStyle == 1) {
            final float mul = getResources().getDisplayMetrics().density;
            final float width = 1f*mul;
            linePaint.setStrokeWidth(width);

        } else {
            linePaint.setStrokeWidth(1f);
        }
    }

    /**
     * Reacts only to the "guide_line_style" key and ignores every other key; a non-null value must
     * be an Integer, or the unboxing cast throws.
     */
    @Override
    public void onStateChanged(StateBroadcaster stateBroadcaster, String key, Object value) {
        if (key.equals("guide_line_style")) {
            int guideLineStyle = 0;
            if (value != null) {
                guideLineStyle = (int) value;
            }
            setLineWidth(guideLineStyle);
        }
    }

    @Override
    public String getName() {
        return "AssistLineView";
    }

    /**
     * Stores the new ball data even when it is null; redraw() then clears the surface instead of
     * drawing. The frame is kept only when a non-null one is passed.
     */
    public void update(BallsInfoEvent newBallInfo, BlackFrameEvent newBlackFrame) {
        this.ballsInfo = newBallInfo;
        if(newBlackFrame != null) {
            blackFrame = newBlackFrame;
        }
        // The geometry below is fixed on the first call that has ball data and a frame coordinate
        // together, and it is not recomputed afterwards.
        if( tableRect == null && newBallInfo != null && newBlackFrame != null && newBlackFrame.getCoordinate() != null) {
            tableRect = new Rect();
            // For example, with a screen height of 1080, top rounds to 256 and bottom to 986, so
            // the table is 730 px tall.
            tableRect.top = Math.round(screenHeight * 0.237037F);
            tableRect.bottom = Math.round(screenHeight * 0.912963F);
            // The table is twice as wide as it is tall and is centred in the space to the right of
            // the frame's left edge. For example, with width 2340, frame left 100 and table width
            // 1460, the side gap is 390, so left = 490 and right = 1950.
            int tableWidth = tableRect.height() *2;
            tableRect.left = blackFrame.getCoordinate().left + (screenWidth - blackFrame.getCoordinate().left - tableWidth)/2;
            tableRect.right = screenWidth - (screenWidth - blackFrame.getCoordinate().left - tableWidth)/2;
            // For example, a height of 730 gives dotRadius round(21.9) = 22, and dotRadiusLarge
            // 22*12/11 = 24 after integer division.
            dotRadius = Math.round(tableRect.height() * 0.03F);
            dotRadiusLarge = dotRadius * 12 /11;
            // Moves the table into view coordinates, because the overlay window starts sidePxGap
            // pixels from the screen's left edge.
            outerRect.left = tableRect.left - sidePxGap;
            outerRect.top = tableRect.top;
            outerRect.bottom = tableRect.bottom;
            outerRect.right = tableRect.right - sidePxGap;

            // Shrinks the table by one dot radius on every side, so that a ball centre travelling
            // in innerRect keeps its rim inside outerRect.
            innerRect.left = tableRect.left - sidePxGap + dotRadius;
            innerRect.top = tableRect.top + dotRadius;
            innerRect.bottom = tableRect.bottom - dotRadius;
            innerRect.right = tableRect.right - sidePxGap - dotRadius;

            // For example, an outer height of 730 gives lineGap 46 and edgeInset 54, so the
            // central band spans the midline plus or minus 46 px.
            lineGap = Math.round(outerRect.height() * 0.063F);
            centerMinX = outerRect.width() / 2 + outerRect.left - lineGap;
            centerMaxX =  outerRect.width() / 2 + outerRect.left + lineGap;
            edgeInset = Math.round(outerRect.height() * 0.073973F);
            innerLeft = outerRect.left + edgeInset;
            innerRight = outerRect.right - edgeInset;
            innerTop = outerRect.top + edgeInset;
            innerBottom = outerRect.bottom - edgeInset;
        }
        redraw();
    }

    /**
     * Snaps a point onto the nearest edge only when it lies outside by less than 4 px. With left =
     * 100, x = 97 becomes 100, but x = 95 stays put. Points inside the rect or farther out are
     * left unchanged.
     */
    public final void clampToRect(ScreenPoint pPoint, Rect rect) {
        int px = pPoint.x;
        int py = pPoint.y;
        if(px < rect.left && rect.left - px < 4) {
            px = rect.left;
        }
        else if (px > rect.right && px - rect.right < 4) {
            px = rect.right;
        }
        if(py < rect.top && rect.top - py < 4) {
            py = rect.top;
        }
        else if (py > rect.bottom && py - rect.bottom < 4) {
            py = rect.bottom;
        }
        pPoint.x = px;
        pPoint.y = py;
    }

    /**
     * Moves the point by moveDistance along moveAngle, with each offset truncated to int. For
     * example, angle 0 and distance 24 add 24 to x and leave y unchanged.
     */
    public final void movePoint(ScreenPoint pPoint, float moveAngle, int moveDistance) {
        double radians = toRadians(moveAngle);
        pPoint.x = pPoint.x + (int)(Math.cos(radians) * moveDistance);
        pPoint.y = pPoint.y + (int)(Math.sin(radians) * moveDistance);
    }

    /**
     * Called only through redraw(), which has already cleared the canvas and checked that
     * ballsInfo is not null.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(!guidelineLogged) {
            guidelineLogged = true;
            Analytics.logEvent("app_draw_guideline");
        }
        // The colour and alpha are reset on every frame, giving white at half opacity.
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(128);
        if(!screenshotState) {
            Logger.w( "screenshot state is false");
            return;
        }
        Logger.i( new StringBuilder("[draw]track line:").append(drawTrackLine).
                append("|bankshot:").append(drawBankshot).
                append("|3lines:").append(draw3lines).toString());
        // When the white ball sits close to a cushion and bankshot is on, a single phase 4 path
        // starts from the ball itself with no short-line length and runs inside innerRect.
        if(ballsInfo.getWhiteCircleCloseEdge() && drawBankshot) {
            // Ball coordinates are relative to the frame, so adding the frame's left and top gives
            // screen coordinates, and subtracting sidePxGap gives view coordinates.
            currentPoint.x = ballsInfo.getWhiteBall().x + blackFrame.getCoordinate().left - sidePxGap;
            currentPoint.y = ballsInfo.getWhiteBall().y + blackFrame.getCoordinate().top;
            clampToRect(currentPoint, innerRect);
            drawTrajectory(canvas, currentPoint,
                    -1, ballsInfo.getLineAngle(), innerRect, 4);
            return;
        }
        // Otherwise the cue-circle position is the origin. Each short line is lengthened by 4 dp
        // and drawn only when its length is positive.
        currentPoint.x = ballsInfo.getWhiteCircle().x + blackFrame.getCoordinate().left - sidePxGap;
        currentPoint.y = ballsInfo.getWhiteCircle().y + blackFrame.getCoordinate().top;
        clampToRect(currentPoint, innerRect);
        if(ballsInfo.getShortlineLen2() > 0) {
            drawTrajectory(canvas, currentPoint,
                    ballsInfo.getShortlineLen2() + DeviceInfo.dpToPx(getContext(), 4.0F), ballsInfo.getShortlineAngle2(), outerRect, 1);
        }
        if(ballsInfo.getShortlineLen1() > 0) {
            if(drawBankshot) {
                drawTrajectory(canvas, currentPoint,
                        ballsInfo.getShortlineLen1() + DeviceInfo.dpToPx(getContext(), 4.0F), ballsInfo.getShortlineAngle1(), innerRect, 2);
            }
            else {
                drawTrajectory(canvas, currentPoint,
                        ballsInfo.getShortlineLen1() + DeviceInfo.dpToPx(getContext(), 4.0F), ballsInfo.getShortlineAngle1(), outerRect, 1);
            }
        }

    }

    /**
     * Reflects a travel angle off a wall and returns the new direction. Step 1 means a horizontal
     * wall (top or bottom) and step 2 a vertical one. For example, 30 degrees on step 2 with no
     * revision gives 60, then 30, and returns 180 - 30 = 150. On step 1 it gives 60, 120, 60, 30,
     * and returns 330.
     */
    @SuppressLint("DefaultLocale")
    public final float reflectAngle(float accumulateDeltaAngle, int step, int phase){//返回值为0~360
        float velocity = 90;
        if(phase == 1 || phase == 2) {
            float deltaAngle1 = ballsInfo.getLineAngle() - ballsInfo.getShortlineAngle1();
            velocity = (float)(Math.cos(deltaAngle1 * 3.141593 / 180.0)) * 90;
            Logger.v(String.format("[ReflectionAngle]line_angle: %f, theta: %f, velocity: %f, new_velocity: %f",
                    ballsInfo.getShortlineAngle1(), deltaAngle1, 90.0f, velocity));
        }
        // Each quadrant doubles the angle and folds it into the range reviseAngle() expects, then
        // unfolds and halves the result. An angle of exactly 180 matches no branch and returns 180
        // for step 1 or 0 for step 2.
        float angle = accumulateDeltaAngle;
        if(angle >= 0 && angle < 90){
            angle *= 2;
            if(step == 1){
                angle = 180 - angle;
            }
            angle = reviseAngle(velocity, angle, phase, step);
            if(step == 1){
                angle = 180 - angle;
            }
            angle = angle / 2;
        }else if(angle >= 90 && angle < 180){
            angle *= 2;
            if(step == 1){
                angle = angle - 180;
            }else{
                angle = 360 -angle;
            }
            angle = reviseAngle(velocity, angle, phase, step);
            if(step == 1){
                angle = angle + 180;
            }else{
                angle = 360 - angle;
            }
            angle = angle / 2;
        }else if(angle > 180 && angle < 270){
            angle *= 2;
            if(step == 1){
                angle = 540 - angle;
            }else{
                angle = angle - 360;
            }
            angle = reviseAngle(velocity, angle, phase, step);
            if(step == 1){
                angle = (540 -angle)/2;
            }else{
                angle = 360 + angle;
                angle = angle /2;
            }
        }else if(angle >= 270 && angle < 360){
            angle *= 2;
            if(step == 1){
                angle = angle - 540;
            }else{
                angle = 720 - angle;
            }
            angle = reviseAngle(velocity, angle, phase, step);
            if(step == 1){
                angle = angle + 540;
                angle = angle / 2;
            }else{
                angle = 720 - angle;
                angle = angle / 2;
            }
        }
        // Any negative result is wrapped once by adding 360.
        float result = step == 1 ? 360 - angle : 180 - angle;
        return result >= 0 ? result : result + 360;
    }

    /**
     * Phases 1 and 5 pass the angle through unchanged. Phases 2 and 4 rescale it and record the
     * wall kind and the input angle. Phase 3 ignores its own input angle when the recorded wall
     * kind matches one of the four formulas, and otherwise returns its input. Negative results
     * become 0, and results above 180 fall back to the input angle.
     */
    @SuppressLint("DefaultLocale")
    public final float reviseAngle(double velocity, double angle, int phase, int step) {
        double result = angle;
        // Phase 4 scales the angle up slightly with a quadratic term; for example, an input of 100
        // gives 100.05 + 3 = 103.05.
        if(phase == 4) {
            result = angle * 1.0005 + angle *angle *0.0003;
            revisionMode = step;
            lastInputAngle = angle;
        }
        else if(phase == 2) {
            revisionMode = step;
            lastInputAngle = angle;
            if (step == 1) {
                result = (Math.pow(velocity, 4) * (0.0000000636) -
                        Math.pow(velocity, 3) * (0.000018) +
                        Math.pow(velocity, 2) * (0.002006) -
                        velocity * (0.097496) +
                        2.792239) * angle;
            }else {
                result = (-0.0006*velocity + 9e-6 * velocity * velocity + 0.999995)*angle;
            }
        }
        else if (phase == 3) {
            if(revisionMode == 1 && step == 1) {
                result = 0.882209*lastInputAngle +
                        0.000281*Math.pow(lastInputAngle, 3) -
                        0.000002*Math.pow(lastInputAngle, 4)-
                        0.010781*Math.pow(lastInputAngle, 2);
            }
            else if(revisionMode == 2 && step == 2) {
                result = 0.935963*lastInputAngle - 0.007165*lastInputAngle*lastInputAngle;
            }
            else if(revisionMode == 2 && step == 1) {
                result = 0.000187*Math.pow(lastInputAngle, 3) -
                        0.000001*Math.pow(lastInputAngle, 4) -
                        0.013598*Math.pow(lastInputAngle, 2) -
                        0.526906*lastInputAngle + 179.80547;
            }
            else if(revisionMode == 1 && step == 2) {
                result = 0.030723*Math.pow(lastInputAngle, 2) -
                        0.0000750*Math.pow(lastInputAngle, 3)-
                        5.207213*lastInputAngle + 378.166534;
            }
        }
        // Guards the range: for example, a result of -5 gives 0, and 190 returns the unrevised
        // angle.
        double revised = 0.0;
        if(result >= 0) {
            revised = result > 180 ? angle : result;
        }
        if(phase == 3) {
            Logger.i(String.format("reviseAngle:%f", revised));
        }
        return (float)revised;
    }

    /**
     * Draws a line in the given direction. With a positive len it runs from len to 200*len away
     * from the point; for example, len 20 at 45 degrees spans about 14 px to 2828 px on each axis.
     * With len of 0 or less, it starts at the point and ends 10000 * |cos| and 10000 * |sin| away.
     */
    public final void drawRay(Canvas canvas, ScreenPoint pPoint,  float len, float angle) {
        double radians = toRadians(angle);
        float x1;
        float y1;
        float deltaY = 0;
        float deltaX = 0;
        float targetY = 0;
        float targetX = 0;
        if(len > 0) {
            deltaY = (float) (Math.abs(Math.sin(radians)) * len);
            deltaX = (float) (Math.abs(Math.cos(radians)) * len);
            targetY = deltaY * 200;
            targetX = deltaX * 200;
        }
        else {
            targetY = (float)(Math.abs(Math.sin(radians)) * 50f) * 200;
            targetX = (float)(Math.abs(Math.cos(radians)) * 50f) * 200;
        }
        // Screen y grows downward, so 0 to 90 degrees heads right and down, and 180 to 270 heads
        // left and up; angles outside 0 to 360 draw nothing.
        if(0 <= angle && angle < 90) {
            x1 = pPoint.x + deltaX;
            y1 = pPoint.y + deltaY;
            drawSegment(canvas, x1,
                    y1,pPoint.x + targetX, pPoint.y + targetY, linePaint);
        }
        else if(90 <= angle && angle < 180) {
            x1 = pPoint.x - deltaX;
            y1 = pPoint.y + deltaY;
            drawSegment(canvas, x1,
                    y1,pPoint.x - targetX, pPoint.y + targetY, linePaint);
        }
        else if(180 <= angle && angle < 270) {
            x1 = pPoint.x - deltaX;
            y1 = pPoint.y - deltaY;
            drawSegment(canvas, x1,
                    y1,pPoint.x - targetX, pPoint.y - targetY, linePaint);
        }
        else if(270 <= angle && angle < 360) {
            x1 = pPoint.x + deltaX;
            y1 = pPoint.y - deltaY;
            drawSegment(canvas, x1,
                    y1, pPoint.x + targetX, pPoint.y - targetY, linePaint);
        }
    }

    /**
     * Every guide-line stroke passes through here, so the first call logs that drawing succeeded,
     * plus a second event when the scene category is 0.
     */
    public final void drawSegment(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        if(!guidelineOkLogged) {
            guidelineOkLogged = true;
            Analytics.logEvent("app_draw_guideline_ok");
            if(ballsInfo != null &&
                ballsInfo.getSceneCategory() == 0) {
                Analytics.logEvent("app_draw_on_unknown_desk");
            }
        }
        canvas.drawLine(x1,y1,x2,y2,paint);
    }

    /**
     * True when the point is inside rect widened by dotRadius on every side; for example, with
     * left = 100 and dotRadius 22, x = 78 still counts.
     */
    public final boolean isNear(float x, float y, Rect rect) {
        return x >= rect.left - dotRadius &&
                x <= rect.right + dotRadius &&
                y >= rect.top - dotRadius &&
                y <= rect.bottom + dotRadius;
    }

    // True where the hit point lies near a corner or within the middle gap of a long edge
    public final boolean isOnEdge(int x, int y, Rect rect) {
        // The comparisons are exact, which works because drawTrajectory() always sets one
        // coordinate of the hit point straight from a rect edge.
        if (x == rect.right || x == rect.left) {
            return y < innerTop || y > innerBottom;
        }
        return (y == rect.top || y == rect.bottom) &&
                (x < innerLeft || x > innerRight || (x > centerMinX && x < centerMaxX));
    }

    /**
     * Draws one leg from sPoint to the first wall it hits, then may recurse from the hit point.
     * Phase 1 draws a ray. Phase 2 draws a segment and a dot, then continues in phase 3. Phase 3
     * continues in phase 5 when draw3lines is on, or draws a final segment when it is off. Phase 4
     * draws nothing itself and restarts in phase 3 from a point moved dotRadiusLarge past the hit.
     * Phase 5 draws a final segment.
     */
    public final void drawTrajectory(Canvas canvas, ScreenPoint sPoint,
                                float len, float angle, Rect rect, int phase) {
        // A phase 3 leg is skipped when the aim line is within about 1 degree of 0 and the bounce
        // points almost straight back along it. For example, a line angle of 0 and a bounce angle
        // of 180 give |0 - 180 - 180| % 360 = 0.
        if(phase == 3 &&
                ((Math.abs(ballsInfo.getLineAngle() - angle - 180.0f) % 360) <= 1f &&
                        (ballsInfo.getLineAngle() <= 1f || ballsInfo.getLineAngle() >= 359f))) {
            return;
        }
        int intersectY;
        int intersectX;
        float targetX = 0;
        float targetY = 0;
        float reflectAngle = 0;
        // targetX and targetY are the ends of the short line; they stay 0 in phases 3 and 5 and
        // for negative len, so those legs start at sPoint itself.
        if(phase != 5 && phase != 3 && len >= 0) {
            double radians = toRadians(angle);
            targetY = (float) (Math.abs(Math.sin(radians)) * len);
            targetX = (float) (Math.abs(Math.cos(radians)) * len);
        }
        // Right-and-down: the code tries the right wall first and switches to the bottom wall when
        // that hit would lie below it. For example, from (100,100) at 45 degrees with right 500
        // and bottom 400, y = 500 is too low, so the hit becomes (400,400) on a horizontal wall,
        // which is step 1.
        if(angle >= 0 && angle < 90) {
            intersectX = rect.right;
            intersectY = (int)(Math.abs(Math.tan(toRadians(angle))) *
                    (intersectX - sPoint.x) + sPoint.y);
            if(intersectY > rect.bottom) {
                intersectY = rect.bottom;
                intersectX = (int)((intersectY - sPoint.y)/
                        Math.abs(Math.tan(toRadians(angle))) + sPoint.x);
                if(intersectX <= rect.right) {
                    reflectAngle = reflectAngle(angle, 1, phase);
                }
                else {
                    // A hit that misses both walls is marked -1, and the check below then ends the
                    // leg without drawing.
                    intersectX = intersectY = -1;
                    reflectAngle = angle;
                }
            }
            else {
                reflectAngle = reflectAngle(angle, 2, phase);
            }
            // Also ends the leg for any hit at coordinate 0 or below.
            if (intersectX <= 0 || intersectY <= 0) {
                return;
            }
            // A hit that counts as an edge hit draws only the ray for phases 2 and 3 and stops the
            // bounce chain below.
            boolean isOnEdge = isOnEdge(intersectX, intersectY, rect);
            boolean isNear = isNear(sPoint.x + targetX, sPoint.y + targetY, rect);
            // Nothing is drawn from a short line whose end lies outside the rect, beyond the
            // dotRadius margin.
            if(isNear) {
                if (phase == 2 || (draw3lines && phase == 3)) {
                    if (!isOnEdge) {
                        drawSegment(canvas, sPoint.x + targetX, sPoint.y + targetY, intersectX, intersectY, linePaint);
                    }
                    else {
                        drawRay(canvas, sPoint, len, angle);
                    }
                }
                else if (phase == 1) {
                    drawRay(canvas, sPoint, len, angle);
                }
            }

            // This is the last leg of a chain: phase 3 when three lines are off, or phase 5 when
            // they are on.
            if((!draw3lines && phase == 3) || (draw3lines && phase == 5)) {
                drawSegment(canvas, sPoint.x + targetX, sPoint.y + targetY,
                        intersectX, intersectY, linePaint);
            }
            // The dot marks the bounce point. The next leg stays in innerRect only for a phase 2
            // bounce with draw3lines on; every other bounce uses outerRect.
            if((phase == 2 || (draw3lines && phase == 3)) && !isOnEdge) {
                if(isNear) {
                    canvas.drawCircle(intersectX, intersectY, dotRadius, linePaint);
                }
                reflectPoint.x = intersectX;
                reflectPoint.y = intersectY;
                drawTrajectory(canvas, reflectPoint,
                        -1, reflectAngle, phase == 2 ? (draw3lines ? innerRect : outerRect) : outerRect, phase == 2 ? 3 : 5);
            }
            // Only phase 4 goes on past this point, since phases 2 and 3 have already recursed
            // above.
            if(phase != 4) {
                return;
            }
            // Starting the phase 3 leg a large dot radius past the hit keeps its own wall search
            // from stopping at the wall it has just left.
            reflectPoint.x = intersectX;
            reflectPoint.y = intersectY;
            movePoint(reflectPoint, reflectAngle, dotRadiusLarge);
            drawTrajectory(canvas, reflectPoint, -1, reflectAngle, draw3lines ? innerRect : outerRect, 3);
            return;
        }
        else if(angle >= 90 && angle < 180) {
            intersectX = rect.left;
            intersectY = (int)(Math.abs(Math.tan(toRadians(angle))) *
                    (sPoint.x - intersectX) + sPoint.y);
            if(intersectY > rect.bottom) {
                intersectY = rect.bottom;
                intersectX = (int)(sPoint.x - (intersectY - sPoint.y)/
                        Math.abs(Math.tan(toRadians(angle))));
                if(intersectX >= rect.left) {
                    reflectAngle = reflectAngle(angle, 1, phase);
                }
                else {
                    intersectX = intersectY = -1;
                    reflectAngle = angle;
                }
            }
            else {
                reflectAngle = reflectAngle(angle, 2, phase);
            }
            if (intersectX <= 0 || intersectY <= 0) {
                return;
            }
            boolean isOnEdge = isOnEdge(intersectX, intersectY, rect);
            boolean isNear = isNear(sPoint.x - targetX, sPoint.y + targetY, rect);
            if(isNear) {
                if (phase == 2 || (draw3lines && phase == 3)) {
                    if (!isOnEdge) {
                        drawSegment(canvas, sPoint.x - targetX, sPoint.y + targetY, intersectX, intersectY, linePaint);
                    }
                    else {
                        drawRay(canvas, sPoint, len, angle);
                    }
                }
                else if(phase == 1) {
                    drawRay(canvas, sPoint, len, angle);
                }
            }
            if((!draw3lines && phase == 3) || (draw3lines && phase == 5)) {
                drawSegment(canvas, sPoint.x + targetX, sPoint.y + targetY,
                        intersectX, intersectY, linePaint);
            }
            if((phase == 2 || (draw3lines && phase == 3)) && !isOnEdge) {
                if(isNear) {
                    canvas.drawCircle(intersectX, intersectY, dotRadius, linePaint);
                }
                reflectPoint.x = intersectX;
                reflectPoint.y = intersectY;
                drawTrajectory(canvas, reflectPoint,
                        -1, reflectAngle, phase == 2 ? (draw3lines ? innerRect : outerRect) : outerRect, phase == 2 ? 3 : 5);
            }
            if(phase != 4) {
                return;
            }
            reflectPoint.x = intersectX;
            reflectPoint.y = intersectY;
            movePoint(reflectPoint, reflectAngle, dotRadiusLarge);
            drawTrajectory(canvas, reflectPoint, -1, reflectAngle, draw3lines ? innerRect : outerRect, 3);
            return;
        }
        else if(angle >= 180 && angle < 270) {
            intersectX = rect.left;
            intersectY = (int)(sPoint.y - Math.abs(Math.tan(toRadians(angle))) *
                    (sPoint.x - intersectX));
            if(intersectY < rect.top) {
                intersectY = rect.top;
                intersectX = (int)(sPoint.x - (sPoint.y - intersectY)/
                        Math.abs(Math.tan(toRadians(angle))));
                if(intersectX >= rect.left) {
                    reflectAngle = reflectAngle(angle, 1, phase);
                }
                else {
                    intersectX = intersectY = -1;
                    reflectAngle = angle;
                }
            }
            else {
                reflectAngle = reflectAngle(angle, 2, phase);
            }
            if (intersectX <= 0 || intersectY <= 0) {
                return;
            }
            boolean isOnEdge = isOnEdge(intersectX, intersectY, rect);
            boolean isNear = isNear(sPoint.x - targetX, sPoint.y - targetY, rect);
            if(isNear) {
                if (phase == 2 || (draw3lines && phase == 3)) {
                    if (!isOnEdge) {
                        drawSegment(canvas, sPoint.x - targetX, sPoint.y - targetY, intersectX, intersectY, linePaint);
                    }
                    else {
                        drawRay(canvas, sPoint, len, angle);
                    }
                }
                else if(phase == 1) {
                    drawRay(canvas, sPoint, len, angle);
                }
            }
            if((!draw3lines && phase == 3) || (draw3lines && phase == 5)) {
                drawSegment(canvas, sPoint.x + targetX, sPoint.y + targetY,
                        intersectX, intersectY, linePaint);
            }
            if((phase == 2 || (draw3lines && phase == 3)) && !isOnEdge) {
                if(isNear) {
                    canvas.drawCircle(intersectX, intersectY, dotRadius, linePaint);
                }
                reflectPoint.x = intersectX;
                reflectPoint.y = intersectY;
                drawTrajectory(canvas, reflectPoint, -1, reflectAngle,
                        phase == 2 ? (draw3lines ? innerRect: outerRect) : outerRect,
                        phase == 2 ? 3 : 5);
            }
            if(phase != 4) {
                return;
            }
            reflectPoint.x = intersectX;
            reflectPoint.y = intersectY;
            movePoint(reflectPoint, reflectAngle, dotRadiusLarge);
            drawTrajectory(canvas, reflectPoint, -1, reflectAngle, draw3lines ? innerRect : outerRect, 3);
            return;
        }
        else if(angle >= 270 && angle < 360) {
            intersectX = rect.right;
            intersectY = (int)(sPoint.y - Math.abs(Math.tan(toRadians(angle))) *
                    (intersectX - sPoint.x));
            if(intersectY < rect.top) {
                intersectY = rect.top;
                intersectX = (int)((sPoint.y - intersectY)/
                        Math.abs(Math.tan(toRadians(angle))) + sPoint.x);
                if(intersectX <= rect.right) {
                    reflectAngle = reflectAngle(angle, 1, phase);
                }
                else {
                    intersectX = intersectY = -1;
                    reflectAngle = angle;
                }
            }
            else {
                reflectAngle = reflectAngle(angle, 2, phase);
            }
            if (intersectX <= 0 || intersectY <= 0) {
                return;
            }
            boolean isOnEdge = isOnEdge(intersectX, intersectY, rect);
            boolean isNear = isNear(sPoint.x + targetX, sPoint.y - targetY, rect);
            if(isNear) {
                if ((phase == 2 || (draw3lines && phase == 3))) {
                    if (!isOnEdge) {
                        drawSegment(canvas, sPoint.x + targetX, sPoint.y - targetY, intersectX, intersectY, linePaint);
                    }
                    else {
                        drawRay(canvas, sPoint, len, angle);
                    }
                }
                else if(phase == 1) {
                    drawRay(canvas, sPoint, len, angle);
                }
            }
            if((!draw3lines && phase == 3) || (draw3lines && phase == 5)) {
                drawSegment(canvas, sPoint.x + targetX, sPoint.y + targetY,
                        intersectX, intersectY, linePaint);
            }
            if((phase == 2 || (draw3lines && phase == 3)) && !isOnEdge) {
                if(isNear) {
                    canvas.drawCircle(intersectX, intersectY, dotRadius, linePaint);
                }
                reflectPoint.x = intersectX;
                reflectPoint.y = intersectY;
                drawTrajectory(canvas, reflectPoint, -1, reflectAngle,
                        phase == 2 ? (draw3lines ? innerRect: outerRect) : outerRect, phase == 2 ? 3 : 5);
            }
            if(phase != 4) {
                return;
            }
            reflectPoint.x = intersectX;
            reflectPoint.y = intersectY;
            movePoint(reflectPoint, reflectAngle, dotRadiusLarge);
            drawTrajectory(canvas, reflectPoint, -1, reflectAngle, draw3lines ? innerRect: outerRect, 3);
            return;
        }
        else {
            return;
        }
    }

    /**
     * Paints the current state as soon as the surface exists, since update() calls made earlier
     * may have found no canvas.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        redraw();
    }

    /**
     * lockCanvas() may return null while the surface is not ready; the frame is then skipped, and
     * the exceptions caught here are printed without being rethrown.
     */
    public final void redraw() {
        // With no ball data, the surface is only cleared, which removes any lines from the
        // previous frame.
        if(ballsInfo == null) {
            try {
                Canvas canvas = holder.lockCanvas();
                if(canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    holder.unlockCanvasAndPost(canvas);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            Canvas canvas = holder.lockCanvas();
            if(canvas != null) {
                // The canvas is posted also when draw throws, so the surface never stays locked.
                try {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    draw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Size and format changes are ignored; the geometry is set only once, in update().
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Takes effect from the next redraw(); nothing is repainted here.
     */
    public void setScreenshotState(boolean screenshotState) {
        this.screenshotState = screenshotState;
    }

    public void setDrawTrackLine(boolean drawTrackLine) {
        this.drawTrackLine = drawTrackLine;
    }

    public void setDrawBankshot(boolean drawBankshot) {
        this.drawBankshot = drawBankshot;
    }

    /**
     * Called from the constructor, and it can also switch between two- and three-leg bounce chains
     * at run time.
     */
    public void setDraw3lines(boolean draw3lines) {
        this.draw3lines = draw3lines;
    }

    /**
     * May return null until update() has received ball data.
     */
    public BallsInfoEvent getBallsInfo() {
        return ballsInfo;
    }
}
