/*
 * Checks that a value stored in the CacheApplication through one activity can be read back through
 * a second activity's application context, and that a key never set reads back as null.
 */
package lib.common;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = CacheApplication.class)
public class CacheApplicationTest
{
    @Test
    public void valuesSetThroughOneContextAreReadThroughAnother()
    {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        ((CacheApplication) first.getApplication()).setCacheValue("color", 0x3366CC);

        // Both activities share the one application object, so this reads what the first activity
        // wrote.
        CacheApplication application = (CacheApplication) second.getApplicationContext();
        assertEquals(0x3366CC, application.getCacheValue("color"));
        assertNull(application.getCacheValue("size"));
    }
}
