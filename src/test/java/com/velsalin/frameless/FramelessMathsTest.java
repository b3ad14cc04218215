package com.velsalin.frameless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velsalin.frameless.util.ASDLookupTable;
import com.velsalin.frameless.util.ASDValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** The frameless maths: the scale of a turned video, the level angle from gravity, the lookup table. */
@RunWith(RobolectricTestRunner.class)
public class FramelessMathsTest {

    @Test
    public void fitScaleKeepsTheTurnedVideoInsideTheView() {
        OvalCalculator fit = new OvalCalculator();
        fit.set_fit();
        // upright: the fitted video needs no scaling
        assertEquals(1.0, fit.get_scale(1080, 1920, 1080, 1920, 0), 1e-9);
        // a landscape video in a portrait view, turned level with the phone on its side, grows
        // until its long side fills the view's height: 1920 / 1080
        assertEquals(1920.0 / 1080, fit.get_scale(1080, 1920, 1920, 1080, Math.PI / 2), 1e-9);
        // at 45 degrees a square video in a square view shrinks to 1/sqrt(2)
        assertEquals(1 / Math.sqrt(2), fit.get_scale(1000, 1000, 500, 500, Math.PI / 4), 1e-9);
        // before layout the view has no size and the scale is not usable
        assertFalse(fit.get_scale(0, 0, 1920, 1080, 0.3) > 0);
    }

    @Test
    public void gravityGivesTheLevelAngleWithinPlusMinus90() {
        FramelessModule module = new FramelessModule(RuntimeEnvironment.getApplication());
        // upright (gravity along +y): nothing to turn
        assertFalse(module.on_update_accelerometer_values(new float[] {0f, 9.81f, 0f}, 0f));
        assertEquals(0.0, module.getDisplay_rotation_degree(), 1e-9);
        // right edge down by 30 degrees: gravity leans to -x, the video turns back by -30
        float x = (float) (-9.81 * Math.sin(Math.toRadians(30)));
        float y = (float) (9.81 * Math.cos(Math.toRadians(30)));
        assertTrue(module.on_update_gravity_values(new float[] {x, y, 0f}, 12f));
        assertEquals(-30.0, module.getDisplay_rotation_degree(), 1e-4);
        assertEquals(12.0, module.getDisplay_view_x(), 1e-9);
        assertTrue(module.is_bending());
        // once gravity values come, accelerometer values are ignored
        assertFalse(module.on_update_accelerometer_values(new float[] {9.81f, 0f, 0f}, 0f));
        // upside down is held at the limit
        assertTrue(module.on_update_gravity_values(new float[] {9.81f, -1f, 0f}, 0f));
        assertEquals(90.0, module.getDisplay_rotation_degree(), 1e-9);
        assertTrue(module.is_bouncing());
        // a change under half a degree is not redrawn
        assertFalse(module.on_update_gravity_values(new float[] {9.81f, -1.01f, 0f}, 0f));
    }

    @Test
    public void lookupTableKeepsValidPairsPerSizeAndRevealAndSavesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ASDLookupTable table = ASDLookupTable.INSTANCE;
        table.putValue(0.5, 1.2, 1080, 1920, 1920, 1080, 2);
        table.putValue(2.0, 1.2, 1080, 1920, 720, 1280, 2);   // more than PI/2: dropped
        table.putValue(0.5, 100.0, 1080, 1920, 1280, 720, 2); // scale not under 100: dropped

        ASDValuePair pair = table.getMaxPair(1080, 1920, 1920, 1080, 2);
        assertEquals(0.5, pair.getRad(), 1e-9);
        assertEquals(1.2, pair.getScale(), 1e-9);
        assertNull(table.getMaxPair(1080, 1920, 1920, 1080, 1));
        assertNull(table.getMaxPair(1080, 1920, 720, 1280, 2));
        assertNull(table.getMaxPair(1080, 1920, 1280, 720, 2));

        table.saveMap(context);
        Map<String, ?> saved = context.getSharedPreferences("ASDTable", Context.MODE_PRIVATE).getAll();
        assertEquals("0.5,1.2", saved.get("asd1080x1920:1920x1080:2"));

        // a fresh table reads the saved pair back, skipping malformed entries
        context.getSharedPreferences("ASDTable", Context.MODE_PRIVATE).edit()
                .putString("asd1x2:3x4", "0.1,1.0").putString("asd5x6:7x8:1", "9,1.0").commit();
        Field pairs = ASDLookupTable.class.getDeclaredField("pairs");
        pairs.setAccessible(true);
        ((Map<?, ?>) pairs.get(null)).clear();
        Field loaded = ASDLookupTable.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        table.loadMap(context);
        assertNotNull(table.getMaxPair(1080, 1920, 1920, 1080, 2));
        assertNull(table.getMaxPair(5, 6, 7, 8, 1));
    }
}
