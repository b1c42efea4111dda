package si.bratalix.tronpos.sync;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;

/** Waits for the app's background tasks (AsyncTask, scheduler threads) while running the main looper. */
final class Await {
    private Await() {
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The message of the next alert (not a progress dialog) shown after {@code previous}. */
    static String alertAfter(AlertDialog previous) {
        until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && !(d instanceof ProgressDialog);
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The options screen ("moznosti" in MainActivity's drawer), as the user opens it. */
    static View openOptions(MainActivity main) {
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < drawer.getCount(); i++)
            if ("moznosti".equals(((MainActivity.NavDrawerItem) drawer.getItemAtPosition(i)).getCount()))
                drawer.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentByTag("cash").getView();
    }
}
