/*
 * Opens the CountryPicker activity when boot completes, but only if the stored automaticAppLaunch
 * preference is true.
 */
package si.bratalix.tronpos.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import si.bratalix.tronpos.CountryPicker;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Launch the app after boot only when the user enabled it in the preferences.
        SharedPreferences myPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // A missing key reads as false, so auto launch stays off until the preference is written.
        boolean autoAppLaunch = myPreferences.getBoolean("automaticAppLaunch", false);
        if (autoAppLaunch) {

            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

                Intent i = new Intent(context, CountryPicker.class);
                // Starting an activity from a receiver's non-Activity Context needs the new task
                // flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
