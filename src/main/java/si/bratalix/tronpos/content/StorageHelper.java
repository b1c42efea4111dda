package si.bratalix.tronpos.content;

import android.os.Environment;

/**
 * Tells whether the external storage can take the app's exports and backups.
 */
public class StorageHelper {

    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
