package si.bratalix.tronpos.googleDrive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

/**
 * Warns that the data is not backed up to Google Drive. Yes turns the backup on (setting
 * AndDriveSave), No closes the warning, and the third button stops it for good (preference
 * TRONposSkipGDBackUpWarning of the activity that shows it).
 */
public class GoogleDriveBackUpWarningDialog extends AlertDialog {

    public GoogleDriveBackUpWarningDialog(final Activity activity, final DaoSession session) {
        super(activity);
        setTitle(R.string.gdBackUpWarningTitle);
        setMessage(activity.getString(R.string.gdBackUpWarningText));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.yes), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SettingValue driveSave = DatabaseHelpers.GetSettingValueObject(session, "AndDriveSave", "false", activity);
                driveSave.setSettValue("true");
                DatabaseHelpers.SetSettingValue(session, driveSave);
                Global.driveSave = true;
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.no), (OnClickListener) null);
        setButton(BUTTON_NEUTRAL, activity.getString(R.string.gdBackUpWarningSkip), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.getPreferences(Context.MODE_PRIVATE).edit()
                        .putBoolean("TRONposSkipGDBackUpWarning", true).commit();
            }
        });
    }
}
