/*
 * Turns Android touch events into screen coordinates normalized to -1..1 with Y pointing up, keeps
 * the current touch state in static fields, and calls registered press, release and back
 * listeners. passInTheEvent is the entry point: it computes the normalized point, updates state
 * through the private handlers and notifies listeners. One-shot flags such as the one behind
 * isActionUp and the click flag stay set until resetPerFrame runs, so a loop can poll the getters
 * and then reset once per frame. All registration methods take ids from one shared counter, so
 * removeListener accepts an id of any kind.
 */
package com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyvoria.womcdeather.cyvoriaUtil.LoggerConfig;
import com.cyvoria.womcdmath.Vector2;

import java.util.ArrayList;
import java.util.List;

public class Input {

    private static final String TAG = "com.cyvoriaUtils";

    /**
     * Release dispatch holds this lock while it walks the release listeners.
     */
    private static Object locker = new Object();

    /**
     * Each is raised by passInTheEvent when its event arrives and cleared only by resetPerFrame,
     * so it reads true for the rest of that frame.
     */
    private static boolean ActionUp;
    private static boolean ActionDown;
    private static boolean ActionPointerDown;
    private static boolean ActionPointerUp;
    private static boolean ActionMove;

    //Motion Vars
    private static float normalizedX;
    private static float normalizedY;

    /**
     * singleFinger is raised on press and lowered on release; multipleFingers is raised by
     * onActionPointerDown and lowered by onActionPointerUp; getXY reports a touch while either is
     * true.
     */
    private static boolean singleFinger;
    private static boolean multipleFingers;

    private static float lastX;
    private static float lastY;
    private static float deltaDragX;
    private static float deltaDragY;
    /**
     * Pinch distances are in pixels, since the two-finger path reads raw pointer coordinates
     * rather than normalized ones.
     */
    private static float lastPinchDistance;
    private static float deltaPinchDistance;
    private static boolean drag;
    private static boolean click;
    private static long startTouchDown;
    private static long DURATION_OF_CLICK = 200;

    public interface onActionDownListener {
        void onActionDown(Vector2 cords);
    }

    public interface onActionMoveListener {
        void onActionMove(Vector2 cords);
    }

    public interface onActionUpListener {
        void onActionUp(Vector2 cords);
    }

    public interface onActionPointerDownListener {
        void onActionPointerDown(Vector2 cords);
    }

    public interface onActionPointerUpListener {
        void onActionPointerUp(Vector2 cords);
    }

    public interface onBackPressedListener {
        void onBackPressed();
    }

    //Lists
    private static List<InputListenerRegistration<String, onActionDownListener>> listenerActionDown = new ArrayList<>();
    private static List<InputListenerRegistration<String, onActionUpListener>> listenerActionUp = new ArrayList<>();
    private static List<InputListenerRegistration<String, onBackPressedListener>> listenerBackPressed = new ArrayList<>();

    //ID Count
    private static int listenerID = 0;

    /**
     * The first registration stores "0" and leaves the counter at 1, so returning listenerID - 1
     * gives back the id just stored; keep it to remove the listener later.
     */
    public static String setOnActionDownListener(onActionDownListener listener){
        listenerActionDown.add(new InputListenerRegistration<>(String.valueOf(listenerID++), listener));

        if(LoggerConfig.INPUT_CLASS_DEBUG) {
            final long l = System.currentTimeMillis();
            Log.d(TAG, "dodan onActionDownListener u " + String.valueOf(l));
            Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionDownListenera je " + String.valueOf(listenerActionDown.size()));
        }

        return String.valueOf(listenerID - 1);
    }

    /**
     * Scans in registration order and removes the first entry whose id equals the given one; an
     * unknown id leaves the list unchanged.
     */
    public static void removeOnActionDownListener(String id){
        if (listenerActionDown != null){
            for (int i = 0; i < listenerActionDown.size(); i++) {
                if(listenerActionDown.get(i).getId().equals(id)){
                    listenerActionDown.remove(i);
                    return;
                }
            }
        }
    }

    public static String setOnActionUpListener(onActionUpListener listener){
        listenerActionUp.add(new InputListenerRegistration<>(String.valueOf(listenerID++), listener));


        if(LoggerConfig.INPUT_CLASS_DEBUG) {
            final long l = System.currentTimeMillis();
            Log.d(TAG, "dodan onActionUpListener u " + String.valueOf(l));
            Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionUpListenera je " + String.valueOf(listenerActionDown.size()));
        }

        return String.valueOf(listenerID - 1);
    }

    public static void removeOnActionUpListener(String id){
        if (listenerActionUp != null){
            for (int i = 0; i < listenerActionUp.size(); i++) {
                if(listenerActionUp.get(i).getId().equals(id)){
                    listenerActionUp.remove(i);
                    return;
                }
            }
        }
    }

    public static String setOnBackPressedListener(onBackPressedListener listener){
        listenerBackPressed.add(new InputListenerRegistration<>(String.valueOf(listenerID++), listener));

        if(LoggerConfig.INPUT_CLASS_DEBUG) {
            final long l = System.currentTimeMillis();
            Log.d(TAG, "dodan onActionUpListener u " + String.valueOf(l));
            Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionUpListenera je " + String.valueOf(listenerActionDown.size()));
        }

        return String.valueOf(listenerID - 1);
    }

    public static void removeOnBackPressedListener(String id){
        if (listenerBackPressed != null){
            for (int i = 0; i < listenerBackPressed.size(); i++) {
                if(listenerBackPressed.get(i).getId().equals(id)){
                    listenerBackPressed.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Every registration takes a new counter value, so trying all three lists removes it whatever
     * its kind.
     */
    public static void removeListener(String id){
        removeOnActionDownListener(id);
        removeOnActionUpListener(id);
        removeOnBackPressedListener(id);
    }

    private static void onActionDown(Vector2 touchPoint){
        if(LoggerConfig.INPUT_CLASS_DEBUG) {
            final long l = System.currentTimeMillis();
            Log.d(TAG, "pozvan onActionDownListener u " + String.valueOf(l));
            Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionDownListenera je " + String.valueOf(listenerActionDown.size()));
        }
        for (InputListenerRegistration<String,onActionDownListener> reg : listenerActionDown) {
            reg.getListener().onActionDown(touchPoint);
        }
    }

    private static void onActionUp(Vector2 touchPoint){
        synchronized (locker) {
            if (LoggerConfig.INPUT_CLASS_DEBUG) {
                final long l = System.currentTimeMillis();
                Log.d(TAG, "pozvan onActionUpListener u " + String.valueOf(l));
                Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionUpListenera je " + String.valueOf(listenerActionDown.size()));
            }
            for (InputListenerRegistration<String, onActionUpListener> reg : listenerActionUp) {
                if (reg != null)
                    reg.getListener().onActionUp(touchPoint);
            }
        }
    }

    public static void onBackPressed(){
        if(LoggerConfig.INPUT_CLASS_DEBUG) {
            final long l = System.currentTimeMillis();
            Log.d(TAG, "pozvan onActionDownListener u " + String.valueOf(l));
            Log.d(TAG, "trenutačni broj " + String.valueOf(l) + " onActionDownListenera je " + String.valueOf(listenerActionDown.size()));
        }
        for (InputListenerRegistration<String,onBackPressedListener> reg : listenerBackPressed) {
            reg.getListener().onBackPressed();
        }
    }

    /**
     * The view's width and height set the normalization, so a zero-sized view gives non-finite
     * coordinates. Press and move events are also handed to v.onTouchEvent, release events are
     * not.
     */
    public static void passInTheEvent(MotionEvent event, View v) {

        //Klik event
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Maps pixels to -1..1 and flips Y so up is positive: on a 1080 by 1920 view, x 810
            // gives 810/1080*2-1 = 0.5 and y 0 gives 1 at the top edge. Hover-enter is handled the
            // same way as a release.
            normalizedX = (event.getX() / v.getWidth()) * 2 - 1;
            normalizedY = -((event.getY() / v.getHeight()) * 2 - 1);
            // Runs the release handler before raising ActionUp, so click and drag are already
            // updated when listeners run.
            onActionUp(normalizedX, normalizedY);
            ActionUp = true;
        }

        //Zabilježi koordinate touchDown
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            normalizedX = (event.getX() / v.getWidth()) * 2 - 1;
            normalizedY = -((event.getY() / v.getHeight()) * 2 - 1);
            onActionDown(normalizedX, normalizedY);
            ActionDown = true;

            v.onTouchEvent(event);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

            normalizedX = (event.getX() / v.getWidth()) * 2 - 1;
            normalizedY = -((event.getY() / v.getHeight()) * 2 - 1);

            // Normalized like the point stored at ACTION_DOWN, so every drag delta is in one scale.
            if (singleFinger) {
                // A press at (0.2, 0.1) followed by a move to (0.25, 0.1) gives deltaDragX 0.05
                // and deltaDragY 0.
                onActionMoveSingle(normalizedX, normalizedY);
            }

            // Reads pointer indexes 0 and 1, so the event must hold at least two pointers whenever
            // multipleFingers is set.
            if (multipleFingers) {
                onActionMoveMultiple(
                        event.getX(0), event.getY(0),
                        event.getX(1), event.getY(1));
            }

            ActionMove = true;

            v.onTouchEvent(event);
        }
    }

    /**
     * Clears only the one-shot flags; singleFinger, drag, the last position and the deltas carry
     * over to the next frame.
     */
    public static void resetPerFrame() {
        ActionUp = false;
        ActionDown = false;
        ActionPointerDown = false;
        ActionPointerUp = false;
        ActionMove = false;
        click = false;
    }

    private static void onActionMoveSingle(float x, float y) {
        deltaDragX = x - lastX;
        deltaDragY = y - lastY;
        drag = true;
        lastX = x;
        lastY = y;
    }

    private static void onActionMoveMultiple(float x, float y, float x1, float y1) {
        // The distance between the two pointers.
        float pinchDistance = (float) Math.sqrt(
                (x - x1) * (x - x1) + (y - y1) * (y - y1));

        // Positive while the fingers spread and negative while they close: a previous 300 px and a
        // current 320 px give +20.
        deltaPinchDistance = pinchDistance - lastPinchDistance;
        lastPinchDistance = pinchDistance;
    }

    /**
     * Seeding lastX and lastY with the press point makes the first move's delta relative to this
     * press instead of where the previous gesture ended.
     */
    private static void onActionDown(float x, float y) {
        startTouchDown = System.currentTimeMillis();
        singleFinger = true;
        lastX = x;
        lastY = y;
        onActionDown(new Vector2(x, y));
    }

    private static void onActionUp(float x, float y) {

        // A press at 1000 ms and release at 1150 ms give a gap of 150, within 200, so click is
        // set; a release at 1250 ms is not a click.
        if (System.currentTimeMillis() - startTouchDown <= DURATION_OF_CLICK) {
            click = true;
        }

        // Clearing these before listeners run means getXY and getDeltaXY already report the touch
        // as ended, unless multipleFingers is still set.
        singleFinger = false;
        drag = false;
        onActionUp(new Vector2(x, y));
    }

    private static void onActionPointerDown(float x, float y, float x1, float y1) {

        multipleFingers = true;
        // Seeds the starting spread so the first pinch move yields a small change rather than the
        // whole distance.
        lastPinchDistance = (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));

    }

    private static void onActionPointerUp() {
        multipleFingers = false;
    }


    /**
     * After release lastX and lastY keep the last touch's values, so check the returned flag
     * before using them.
     */
    public static boolean getXY(Vector2 v) {
        v.setX(lastX);
        v.setY(lastY);
        return singleFinger || multipleFingers;
    }

    /**
     * The returned flag tells whether a drag is under way: set by a move after a press, cleared
     * on release.
     */
    public static boolean getDeltaXY(Vector2 v) {
        // resetPerFrame leaves these deltas alone, so they keep the last move's values until the
        // next move.
        v.setX(deltaDragX);
        v.setY(deltaDragY);
        return drag;
    }

    /**
     * click is true only from a quick release until resetPerFrame, and normalizedX and normalizedY
     * then hold the release point.
     */
    public static boolean getXYClick(Vector2 v) {
        v.setX(normalizedX);
        v.setY(normalizedY);
        return click;
    }

    public static boolean isActionUp() {
        return ActionUp;
    }

    public static boolean isActionDown() {
        return ActionDown;
    }

    public static boolean isActionPointerDown() {
        return ActionPointerDown;
    }

    public static boolean isActionPointerUp() {
        return ActionPointerUp;
    }

    public static boolean isActionMove() {
        return ActionMove;
    }

    public static void getNormalizedXY(Vector2 v) {
        v.setX(normalizedX);
        v.setY(normalizedY);
    }


}
