/*
 * Checks whether the device has an active network that is connected or connecting. When it has
 * none, it can show a non-cancelable dialog whose OK button runs a listener supplied by the
 * caller.
 */
package lib.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
    public static void showMessageDialog(Context context, CharSequence message, DialogInterface.OnClickListener onOkClicked)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, onOkClicked)
                .setCancelable(false)
                .show();
    }

    /**
     * With silent set to true only the boolean is returned; otherwise a failed check also shows
     * the No Internet dialog before returning false.
     */
    public static boolean checkNetwork(Context context, boolean silent, DialogInterface.OnClickListener onErrorOkClicked)
    {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("ConstantConditions") // context.getSystemService
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (!isConnected && !silent)
            showMessageDialog(context, "No Internet!", onErrorOkClicked);

        return isConnected;
    }
}
