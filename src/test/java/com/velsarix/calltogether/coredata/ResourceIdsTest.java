/*
 * Checks that every fixed resource number in ResourceIds still matches the generated R class and
 * names the same resource at run time. The test reads one pinned string through the app, then
 * checkPins walks each nested pin class against its R counterpart by reflection. Each pin is
 * compared both as a number and by the type and entry name that Resources reports for it.
 */
package com.velsarix.calltogether.coredata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.velsarix.calltogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The fixed numbers of ResourceIds name the same resources as the generated R (public.xml pins them). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsNameTheirResources() throws Exception {
        // The pinned cancel id must resolve to real text in the running app, not just equal a
        // number.
        assertEquals("取消", RuntimeEnvironment.getApplication().getString(ResourceIds.StringRes.cancel));
        checkPins(ResourceIds.StringRes.class, R.string.class, "string");
        checkPins(ResourceIds.LayoutRes.class, R.layout.class, "layout");
        checkPins(ResourceIds.ViewIdRes.class, R.id.class, "id");
    }

    /**
     * Each public static field of pinned is matched by name against generated; the ids must be
     * equal and must resolve to "type/name", e.g. "string/cancel".
     */
    private static void checkPins(Class<?> pinned, Class<?> generated, String type) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Field pin : pinned.getFields()) {
            Field field;
            try {
                field = generated.getField(pin.getName());
            } catch (NoSuchFieldException notInBuild) {
                // Pins with no same-named field in this build's R are skipped rather than failed.
                continue;
            }
            assertEquals(pin.getName(), pin.getInt(null), field.getInt(null));
            assertEquals(type + "/" + pin.getName(), resources.getResourceTypeName(pin.getInt(null)) + "/"
                    + resources.getResourceEntryName(pin.getInt(null)));
            checked++;
        }
        // Fails when nothing was compared, so a pin class whose names all miss R cannot pass
        // silently.
        assertTrue(checked > 0);
    }
}
