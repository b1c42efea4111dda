// Stand-in for the Google Drive upload of the database backup (needs a Google sign-in and Google
// Play services). It says the feature is not available and closes; the local backup is unaffected.
package si.bratalix.tronpos.googleDrive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import si.bratalix.tronpos.R;

public class GoogleDriveIIActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, getString(R.string.featureDisabled, getString(R.string.cio_drive)), Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
