/*
 * On every broadcast it receives, runs FiskalizationFragment.fiskAllDocuments when Global reports
 * that the internet is available.
 */
package si.bratalix.tronpos.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.FiskalizationFragment;

public class InternetReceiver extends BroadcastReceiver {

    FiskalizationFragment ff = null;

    public InternetReceiver() {

    }

    public void setFiskalizationFragment(FiskalizationFragment ff) {

        this.ff = ff;
    }

    public void onReceive(Context context, Intent intent) {
        if(Global.IsInternetAvailable()) {
            FiskalizationFragment.fiskAllDocuments(context);
        }

    }
}
