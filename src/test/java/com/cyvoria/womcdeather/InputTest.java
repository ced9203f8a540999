/*
 * Checks the static Input class with a 540 × 960 view. Coordinates become normalised points,
 * listeners are registered and removed by the id they return, a quick press and release form a
 * click, and moves produce drag deltas. Input keeps its state between events and between tests, so
 * the setup lays out the view and calls resetPerFrame before each test.
 */
package com.cyvoria.womcdeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch input: normalized points, listeners by id, clicks and drag deltas.
 */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

    private View view;

    @Before
    public void view() {
        view = new View(RawContext.application());
        view.layout(0, 0, 540, 960);
        Input.resetPerFrame();
    }

    private void send(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        Input.passInTheEvent(event, view);
        event.recycle();
    }

    @Test
    public void pointsAreNormalizedAndListenersCalledUntilRemoved() {
        List<String> calls = new ArrayList<>();
        String down = Input.setOnActionDownListener(p -> calls.add("down " + p.getX() + " " + p.getY()));
        String up = Input.setOnActionUpListener(p -> calls.add("up " + p.getX() + " " + p.getY()));
        String back = Input.setOnBackPressedListener(() -> calls.add("back"));

        // x' = 2x/540 − 1 and y' = 1 − 2y/960, so (270, 0) is (0, 1), the top centre, and (540,
        // 960) is (1, −1), the bottom-right corner.
        send(MotionEvent.ACTION_DOWN, 270f, 0f);
        send(MotionEvent.ACTION_UP, 540f, 960f);
        Input.onBackPressed();
        assertEquals(List.of("down 0.0 1.0", "up 1.0 -1.0", "back"), calls);

        // Each setter returned an id. After all three are removed, the same events add nothing to
        // calls.
        Input.removeListener(down);
        Input.removeListener(up);
        Input.removeListener(back);
        send(MotionEvent.ACTION_DOWN, 270f, 0f);
        send(MotionEvent.ACTION_UP, 270f, 0f);
        Input.onBackPressed();
        assertEquals(3, calls.size());
    }

    @Test
    public void aClickIsAReleaseWithin200msOfItsPress() throws InterruptedException {
        Vector2 point = new Vector2();
        send(MotionEvent.ACTION_DOWN, 135f, 720f);
        send(MotionEvent.ACTION_UP, 135f, 720f);
        // (135, 720) maps to (−0.5, −0.5); the click stays reported until resetPerFrame clears it.
        assertTrue(Input.getXYClick(point));
        assertEquals(-0.5f, point.getX(), 0f);
        assertEquals(-0.5f, point.getY(), 0f);

        Input.resetPerFrame();
        assertFalse(Input.getXYClick(point));

        send(MotionEvent.ACTION_DOWN, 135f, 720f);
        // Held for 300 ms, the press is too long to count as a click.
        Thread.sleep(300);
        send(MotionEvent.ACTION_UP, 135f, 720f);
        assertFalse(Input.getXYClick(point));
    }

    @Test
    public void dragDeltasAreNormalizedFromThePress() {
        Vector2 delta = new Vector2();
        send(MotionEvent.ACTION_DOWN, 270f, 480f);
        assertFalse(Input.getDeltaXY(delta));

        // Deltas use the same scale: 135 px right is 0.5, and 240 px up is +0.5 because y grows
        // upward.
        send(MotionEvent.ACTION_MOVE, 405f, 240f);
        assertTrue(Input.getDeltaXY(delta));
        assertEquals(0.5f, delta.getX(), 1e-6f);
        assertEquals(0.5f, delta.getY(), 1e-6f);

        send(MotionEvent.ACTION_MOVE, 540f, 240f);
        // This delta is taken from the previous move, not from the press: 135 px more on x gives
        // 0.5, and no change on y gives 0.
        Input.getDeltaXY(delta);
        assertEquals(0.5f, delta.getX(), 1e-6f);
        assertEquals(0f, delta.getY(), 1e-6f);

        send(MotionEvent.ACTION_UP, 540f, 240f);
        // After the release no drag is in progress, so no delta is reported.
        assertFalse(Input.getDeltaXY(delta));
    }
}
