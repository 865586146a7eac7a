/*
 * Checks NetworkUtil.checkNetwork, which returns whether a network is active. With no network and
 * the boolean argument false, it shows a "No Internet!" alert whose neutral button calls the given
 * listener. With the argument true it stays silent. Connectivity is faked through the Robolectric
 * shadow of ConnectivityManager.
 */
package lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest
{
    @Test
    public void warnsOfNoInternetUnlessSilent()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click, since a lambda can only capture
        // effectively final locals.
        boolean[] clicked = { false };
        DialogInterface.OnClickListener listener = (dialog, which) -> clicked[0] = true;

        // Robolectric reports an active network by default, so the call returns true and shows no
        // dialog.
        assertTrue(NetworkUtil.checkNetwork(activity, false, listener));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the active network info makes the device look offline for the calls below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.checkNetwork(activity, true, listener));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertFalse(NetworkUtil.checkNetwork(activity, false, listener));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs any click handling the dialog posted, before clicked is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
    }
}
