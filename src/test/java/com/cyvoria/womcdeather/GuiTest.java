/*
 * Checks the GUI widgets against the positions, colours and vertex values they compute, using
 * Robolectric for the context and ReflectionHelpers for private buffers. Touches go through the
 * static Input with a 540 × 960 view, so a button at the origin is hit at the view's centre. Text
 * layout is checked per letter quad, first left-aligned and then centred, including a character
 * with no glyph and glyphs read from a raw file. The chart and progress bar build their vertices
 * from data, and the GUI tree adds up parent positions and passes hiding and disabling down.
 */
package com.cyvoria.womcdeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvoria.womcdeather.cyvoriaGUI.GUIButton;
import com.cyvoria.womcdeather.cyvoriaGUI.GUIChart;
import com.cyvoria.womcdeather.cyvoriaGUI.GUIProgressBar;
import com.cyvoria.womcdeather.cyvoriaGUI.TextEngine;
import com.cyvoria.womcdeather.cyvoriaMesh.Rectangle2DMesh;
import com.cyvoria.womcdeather.cyvoriaUtil.cyvoriaInput.Input;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * GUI widgets: button, text, chart, progress bar and the GUI tree.
 */
@RunWith(RobolectricTestRunner.class)
public class GuiTest {

    private static final Vector4 BLACK = new Vector4(1f, 0f, 0f, 0f);
    private static final Vector4 WHITE = new Vector4(1f, 1f, 1f, 1f);

    /**
     * Input maps (x, y) in the view to x' = 2x/540 − 1 and y' = 1 − 2y/960, so (270, 480) becomes
     * (0, 0), the button's centre.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        Input.passInTheEvent(event, view);
        event.recycle();
    }

    /**
     * Reads only the first float of the button's colour buffer, which is enough to tell the
     * pressed colour from the normal one here.
     */
    private static float red(GUIButton button) {
        return ReflectionHelpers.<Rectangle2DMesh>getField(button, "buttonView").getColorBuffer().get(0);
    }

    @Test
    public void buttonHighlightsAndClicksOnAPressAndReleaseInside() {
        View view = new View(RawContext.application());
        view.layout(0, 0, 540, 960);
        GUIButton button = new GUIButton(RawContext.application(), "ok", 0.4f, 0.2f, new Vector2(),
                BLACK, WHITE, "OK", 0.1f);
        List<String> clicks = new ArrayList<>();
        button.setOnClickListener(() -> clicks.add("click"));
        button.onSurfaceCreated();
        button.draw();

        touch(view, MotionEvent.ACTION_DOWN, 270f, 480f);
        assertEquals(1f, red(button), 0f);
        // (280, 470) maps to about (0.04, 0.02), still inside the 0.4 × 0.2 button centred at the
        // origin, so the release counts as a click.
        touch(view, MotionEvent.ACTION_UP, 280f, 470f);
        assertEquals(0f, red(button), 0f);
        assertEquals(1, clicks.size());

        touch(view, MotionEvent.ACTION_DOWN, 270f, 480f);
        // (500, 480) maps to about (0.85, 0), outside the button's half-width of 0.2. The press
        // ends without a click, but the highlight is still cleared.
        touch(view, MotionEvent.ACTION_UP, 500f, 480f);
        assertEquals(0f, red(button), 0f);
        assertEquals(1, clicks.size());
        // Input keeps its listeners in static state, so the button unregisters them when done.
        button.detachFromInput();
    }

    private static FloatBuffer layOut(TextEngine text, String value) {
        text.setText(value);
        text.setTextColor(WHITE);
        text.setBackgroundColor(BLACK);
        text.draw();
        return ReflectionHelpers.getField(text, "positionBuffer");
    }

    @Test
    public void textIsLaidOutLeftAlignedOrCentred() {
        TextEngine text = new TextEngine(RawContext.application(), "text");
        text.onSurfaceCreated();
        assertNotEquals(0, ReflectionHelpers.<Integer>getField(text, "textTexture").intValue());
        // Each character adds its width in cells times the font size, plus 0.00625. Two one-cell
        // letters at the default size 0.1 give 2 × 0.10625 = 0.2125.
        assertEquals(0.2125f, text.getTextWidth("AB"), 1e-6f);

        text.setCENTRALIZED(false);
        // Each letter is a quad of four (x, y) vertices, eight floats in all, so the second
        // letter's last x is at index 14.
        FloatBuffer left = layOut(text, "AB");
        // first letter's quad: (0, 0), (0.10625, 0), (0, 0.1), (0.10625, 0.1); the second ends at 0.2125
        assertEquals(0f, left.get(0), 1e-6f);
        assertEquals(0.10625f, left.get(2), 1e-6f);
        assertEquals(0.1f, left.get(5), 1e-6f);
        assertEquals(0.2125f, left.get(14), 1e-6f);

        text.setCENTRALIZED(true);
        // Centring shifts the quads left by half the width, 0.2125 / 2, so the text spans −0.10625
        // to 0.10625.
        FloatBuffer centred = layOut(text, "AB");
        assertEquals(-0.10625f, centred.get(0), 1e-6f);
        assertEquals(0.10625f, centred.get(14), 1e-6f);

        // a character with no glyph is an empty cell, not an error
        assertEquals(0.2125f, text.getTextWidth("A\u00e9"), 1e-6f);
        FloatBuffer unknown = layOut(text, "A\u00e9");
        // The layout is still centred. The UV buffer also holds eight floats per quad, so index 10
        // falls in the unknown character's quad, which reads 0.
        assertEquals(0.10625f, unknown.get(14), 1e-6f);
        FloatBuffer uv = ReflectionHelpers.getField(text, "uvBuffer");
        assertEquals(0f, uv.get(10), 0f);
    }

    @Test
    public void glyphsLoadFromARawFile() {
        TextEngine text = new TextEngine(RawContext.application(), "text");
        text.setFontSize(0.1f);
        // RawContext makes every raw id read this text, so the id passed is arbitrary; the file
        // defines 'A' only.
        text.loadTextStuff(new RawContext("A;0;0.5;0.125;0.5;0;0;0.125;0\n"), 0);

        // 'A' is two cells wide now, and 'B' has no glyph left
        assertEquals(0.2f + 0.1f + 2 * 0.00625f, text.getTextWidth("AB"), 1e-6f);
    }

    @Test
    public void chartAndProgressBarBuildTheirVertices() {
        // Five points across a width of 1 are 0.25 apart, and values scale from the 0..10 range to
        // the 0.4 height: 5 becomes 0.2 and 10 becomes 0.4.
        GUIChart chart = new GUIChart(RawContext.application(), "chart", 5, new Vector2(0f, 0f), new Vector2(1f, 0.4f));
        chart.bindData(new float[] {0f, 5f, 10f, 5f, 0f}, 0f, 10f);
        FloatBuffer lines = ReflectionHelpers.getField(chart, "positionBuffer");
        assertEquals(0.25f, lines.get(4), 1e-6f);
        assertEquals(0.2f, lines.get(7), 1e-6f);
        assertEquals(0.4f, lines.get(11), 1e-6f);
        chart.onSurfaceCreated();
        chart.draw();

        GUIProgressBar bar = new GUIProgressBar(RawContext.application(), "bar", new Vector2(0f, 0f), new Vector2(1f, 0f), 0.1f);
        // At 25 % of a width of 1 the filled part ends at x 0.25, while the full bar still reaches
        // x 1 with a thickness of 0.1.
        bar.setPercent(0.25f);
        FloatBuffer quads = ReflectionHelpers.getField(bar, "positionBuffer");
        assertEquals(0.25f, quads.get(2), 1e-6f);
        assertEquals(0.25f, quads.get(4), 1e-6f);
        assertEquals(1f, quads.get(14), 1e-6f);
        assertEquals(0.1f, Math.abs(quads.get(3) - quads.get(5)), 1e-6f);
        bar.onSurfaceCreated();
        bar.draw();
    }

    @Test
    public void positionsEnablingAndVisibilityGoThroughParents() {
        GUIChart root = new GUIChart(RawContext.application(), "root", 2, new Vector2(), new Vector2(1f, 1f));
        GUIChart child = new GUIChart(RawContext.application(), "child", 2, new Vector2(), new Vector2(1f, 1f));
        GUIChart grandchild = new GUIChart(RawContext.application(), "grandchild", 2, new Vector2(), new Vector2(1f, 1f));
        root.setPosition(new Vector2(0.2f, 0.3f));
        child.setPosition(new Vector2(0.1f, 0.1f));
        grandchild.setPosition(new Vector2(0.05f, 0f));
        root.addChild(child);
        child.addChild(grandchild);

        // Absolute positions add up the chain of parents: x is 0.2 + 0.1 + 0.05 = 0.35 and y is
        // 0.3 + 0.1 + 0 = 0.4.
        assertEquals(0.35f, grandchild.getAbsolutePosition().getX(), 1e-6f);
        assertEquals(0.4f, grandchild.getAbsolutePosition().getY(), 1e-6f);
        assertTrue(grandchild.isVisibleParents());

        root.hide();
        assertFalse(grandchild.isVisibleParents());
        root.show();
        root.disable();
        // isEnabledParents is private, so it is called through reflection; disabling the root
        // disables the grandchild as well.
        assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(grandchild, "isEnabledParents"));

        child.removeChild(grandchild);
        // Once removed, the grandchild has no parent, and its absolute position is its own 0.05.
        assertEquals(0.05f, grandchild.getAbsolutePosition().getX(), 1e-6f);
    }
}
