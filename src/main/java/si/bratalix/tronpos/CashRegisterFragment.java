/*
 * Builds the cash-register back-office screen. onCreateView inflates the layout, opens a DAO
 * session, attaches the listener fields to the buttons and hides some buttons according to Global
 * flags. Most listeners either swap another fragment into R.id.frame_container or open a settings
 * dialog that shares the session. For the invoice export, a dialog collects a date range and
 * exportFURS queries DocumentService on a worker thread; saveToFile then writes four
 * semicolon-separated text files. Closing the register, database export and database import each
 * check storage permissions first, and onRequestPermissionsResult reruns the matching action by
 * request code once permission is granted.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.StorageHelper;
import si.bratalix.tronpos.dialog.SimpleFileDialog;
import si.bratalix.tronpos.ellyPos.EllyPosSettingDialog;
import si.bratalix.tronpos.googleDrive.GoogleDriveIIActivity;
import si.bratalix.tronpos.license.LicenseActivity;
import si.bratalix.tronpos.mBills.MBillsSettingDialog;
import si.bratalix.tronpos.noprintZ.NoPrintzSettingDialog;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.sumUp.SumUpSettingDialog;
import si.bratalix.tronpos.update.UpdateFragment;
import si.bratalix.tronpos.valu.ValuSettingDialog;

public class CashRegisterFragment extends Fragment {

    /**
     * Set in onCreateView from getActivity(). Every listener, dialog and toast uses it, and the
     * casts to MainActivity throw if the hosting activity is of another type.
     */
    private AppCompatActivity activityContext;
    /**
     * Formats the dates shown in the export dialog as two-digit day and month followed by a
     * four-digit year, separated by dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Opened on each onCreateView from Global.getDaoMaster and handed to every settings dialog,
     * the test-print query and the cash-in/out and close dialogs.
     */
    private DaoSession session;

    /**
     * Reassigned every time the export dialog opens; the date picker callbacks write the chosen
     * dates back into these fields.
     */
    private EditText etDateFrom;
    private EditText etDateTo;
    /**
     * Range read by exportFURS on its worker thread. dateFrom starts at 00:00:00 and dateTo at
     * 23:59:59, and the pickers change only year, month and day, so those times persist.
     */
    private Calendar dateFrom;
    private Calendar dateTo;

    /**
     * Shown by exportFURS.onPreExecute and dismissed in onPostExecute. It is held as a field so
     * both callbacks reach the same dialog.
     */
    ProgressDialog progress;

    // Buttoni
    View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces the current content with UpdateFragment. The transaction is not recorded on
            // the back stack, so Back cannot reverse it, unlike most of the navigation listeners
            // below.
            android.app.FragmentManager fragmentManager = getFragmentManager();
            UpdateFragment updateFragment = new UpdateFragment();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, updateFragment, "UpdateFragment");
            fragmentTransaction.commit();
        }
    };

    View.OnClickListener teamviewerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tries two launch intents in order, using the second package only when the first is
            // not installed. If neither is present, or if the lookup or launch throws,
            // downloadApplication opens the store listing for the second package.
            try {
                Intent launchIntent = activityContext.getPackageManager().getLaunchIntentForPackage("com.sunmi.remotecontrol.pro");
                if (launchIntent == null) {
                    launchIntent = activityContext.getPackageManager().getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
                }

                if (launchIntent == null) {
                    downloadApplication("com.teamviewer.quicksupport.market");
                } else {
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    activityContext.startActivity(launchIntent);
                }
            } catch (Exception e) {
                downloadApplication("com.teamviewer.quicksupport.market");
            }
        }
    };
    View.OnClickListener paymentTypesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            android.app.FragmentManager fragmentManager = getFragmentManager();
            PaymentTypeFragment paymentTypeFragment = new PaymentTypeFragment();

            // Pushes PaymentTypeFragment, tagged with its class name, with an unnamed back stack
            // entry, so Back pops straight back to this screen.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, paymentTypeFragment,
                            paymentTypeFragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener buttonF4gSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each settings dialog in these listeners receives the activity and the shared
            // session. This one and the next two are constructed with both and shown with show().
            // The two after them are fragment dialogs: they get both through setParams and are
            // shown via the fragment manager with a tag.
            final NoPrintzSettingDialog printzSettingDialog = new NoPrintzSettingDialog(activityContext, session);
            printzSettingDialog.show();
        }
    };

    View.OnClickListener buttonValuSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ValuSettingDialog valuSettingDialog = new ValuSettingDialog(activityContext, session);
            valuSettingDialog.show();
        }
    };
    View.OnClickListener buttonMBillsSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final MBillsSettingDialog mBillsSettingDialog = new MBillsSettingDialog(activityContext, session);
            mBillsSettingDialog.show();
        }
    };
    View.OnClickListener buttonSumUpSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SumUpSettingDialog sumUpSettingDialog = new SumUpSettingDialog();
            sumUpSettingDialog.setParams(activityContext, session);
            sumUpSettingDialog.show(getFragmentManager(), "SumUpSettingDialog");
        }
    };

    View.OnClickListener buttonEllyposSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EllyPosSettingDialog ellyposSettingDialog = new EllyPosSettingDialog();
            ellyposSettingDialog.setParams(activityContext, session);
            ellyposSettingDialog.show(getFragmentManager(), "EllyPosSettingDialog");
        }
    };

    View.OnClickListener actionCrossSaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the other pushes, the back stack entry here is named with the class name, so
            // it can later be popped by that name.
            Fragment crossSaleFragment = new CrossSaleFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, crossSaleFragment, crossSaleFragment.getClass().getName())
                    .addToBackStack(crossSaleFragment.getClass().getName())
                    .commit();
        }
    };
    View.OnClickListener licenceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the licence screen as a separate activity rather than as a fragment in the
            // frame container.
            Intent intent = new Intent(activityContext, LicenseActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener printTestListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Test prints use the first print form whose type is -1. limit(1).unique() returns
            // that form or null, and with no such form nothing is printed and no message appears.
            Integer printFormType = -1;
            // The generic printer is used only when Global.PrintGeneric is set and
            // Global.PosPrinterPaxA920Pro is not; every other combination goes to the graphic
            // printer. Both calls pass an empty first argument, the form's row GUID and the
            // current user's GUID, so Global.CurrentUser must be non-null here.
            if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                PosPrinterGeneric posPrinterGeneric = new PosPrinterGeneric(session);
                PrintForm printForm = session.getPrintFormDao().queryBuilder().where(PrintFormDao.Properties.PrintFormType.eq(printFormType)).limit(1).unique();
                if (printForm != null) {
                    posPrinterGeneric.Print("", printForm.getRowGuidPrintForm(), null, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }
            } else {
                PosPrinterGraphic posPrinterGraphic = new PosPrinterGraphic(session);
                PrintForm printForm = session.getPrintFormDao().queryBuilder().where(PrintFormDao.Properties.PrintFormType.eq(printFormType)).limit(1).unique();
                if (printForm != null) {
                    posPrinterGraphic.Print("", printForm.getRowGuidPrintForm(), null, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }
            }
        }
    };
    View.OnClickListener settingsListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The settings, COM port and print form dialogs are all shown with an empty tag. Only
            // the COM port dialog is created without the session.
            SettingsDialogFragment settingsDialogFragment = new SettingsDialogFragment();
            settingsDialogFragment.setSettingsDialogFragment(session);
            settingsDialogFragment.show(getFragmentManager(), "");
        }
    };
    View.OnClickListener comPortSettingsListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ComportFragmentDialog comportFragmentDialog = new ComportFragmentDialog();
            comportFragmentDialog.show(getFragmentManager(), "");
        }
    };
    View.OnClickListener printFormListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            PrintFormEditDialog printFormEditDialog = new PrintFormEditDialog();
            printFormEditDialog.setPrintFormEditDialog(session);
            printFormEditDialog.show(getFragmentManager(), "");
        }
    };

    View.OnClickListener saveToGoogleDriveListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The condition reduces to "authenticated and the AndGDriveBackUp feature is off", and
            // only then does the toast appear. Unauthenticated users always reach the backup
            // activity, which is started with the "automatic" extra set to false.
            if ((Global.IsAuthenticated) && (!Global.IsAuthenticated || !Global.getFeature("AndGDriveBackUp"))) {
                // Feature disabled
                Toast.makeText(activityContext, getString(R.string.featureDisabled, getString(R.string.cio_drive)), Toast.LENGTH_LONG).show();

            } else {
                // store data on google drive
                Intent gDriveIntent = new Intent(activityContext, GoogleDriveIIActivity.class);
                gDriveIntent.putExtra("automatic", false);
                startActivity(gDriveIntent);
            }
        }
    };

    View.OnClickListener usersListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The user, country, postal code and note screens all follow one pattern: replace the
            // content, tag the fragment with its class name and add an unnamed back stack entry.
            Fragment fragment = new UserFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };

    View.OnClickListener countryListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new CountryFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener postalCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new PostalCodeFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener noteListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new NoteFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener closeCashRegisterButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Goes through closeCashRegister, which may first request storage permissions and then
            // re-enter from onRequestPermissionsResult with code 5 or 6.
            closeCashRegister();
        }
    };
    View.OnClickListener closeCashRegisterPastButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new CashRegisterClosePastFragment();

            fragment.getClass().getName();

            // Tagged with the fixed string "CashRegisterClosePastFragment" instead of the fully
            // qualified class name used elsewhere, so a lookup by tag must use this exact string.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, "CashRegisterClosePastFragment")
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener kumulativaButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new CashRegisterClosePastKumulativaFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener cashInButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Cash in and cash out open the same dialog; the final boolean is true for cash in and
            // false for cash out. A new DocumentService is built from the clicked view's context
            // on every click.
            DocumentService documentService = new DocumentService(view.getContext());
            new CashInOutDialog(view.getContext(), session, documentService, (MainActivity) activityContext, true).show();
        }
    };
    View.OnClickListener cashOutButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            DocumentService documentService = new DocumentService(view.getContext());
            new CashInOutDialog(view.getContext(), session, documentService, (MainActivity) activityContext, false).show();
        }
    };
    View.OnClickListener actionButtonCashInOutPastListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Fragment fragment = new CashInOutPastFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    };
    View.OnClickListener dursExportButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Builds the period dialog from the datefromto_dialog layout. The layout's own OK and
            // Cancel buttons close it, rather than AlertDialog buttons, so each needs an explicit
            // dismiss.
            View alertView = LayoutInflater.from(activityContext).inflate(R.layout.datefromto_dialog, null);

            AlertDialog.Builder alertBox = new AlertDialog.Builder(activityContext);
            alertBox.setTitle("Izberite obdobje");
            alertBox.setView(alertView);
            final AlertDialog alert = alertBox.create();

            Button okButton = (Button) alertView.findViewById(R.id.dialogButtonOK);
            Button cancelButton = (Button) alertView.findViewById(R.id.dialogButtonCancel);

            etDateFrom = (EditText) alertView.findViewById(R.id.dfDateFrom);
            etDateTo = (EditText) alertView.findViewById(R.id.dfDateTo);

            // Default end: the 1st of this month at 23:59:59, minus one day. Run on any day of a
            // month, this lands on the previous month's last day, whether that month has 28, 29,
            // 30 or 31 days. Milliseconds keep their current value.
            dateTo = Calendar.getInstance();
            dateTo.set(Calendar.DAY_OF_MONTH, 1);
            dateTo.set(Calendar.HOUR_OF_DAY, 23);
            dateTo.set(Calendar.MINUTE, 59);
            dateTo.set(Calendar.SECOND, 59);
            dateTo.add(Calendar.DATE, - 1);

            // Default start: today at 00:00:00, moved to day 1 and then back one month, so by
            // default the range covers the whole previous month. In the first month of a year, add
            // carries back into the previous year's last month.
            dateFrom = Calendar.getInstance();
            dateFrom.set(Calendar.HOUR_OF_DAY, 0);
            dateFrom.set(Calendar.MINUTE, 0);
            dateFrom.set(Calendar.SECOND, 0);
            dateFrom.set(Calendar.DAY_OF_MONTH, 1);
            dateFrom.add(Calendar.MONTH, - 1);

            etDateFrom.setText(sdf.format(dateFrom.getTime()));
            etDateTo.setText(sdf.format(dateTo.getTime()));

            etDateFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on the date currently held in dateFrom. Choosing a date
                    // calls dateFromListener, which updates both the Calendar and the text field.
                    new DatePickerDialog(activityContext, dateFromListener, dateFrom
                            .get(Calendar.YEAR), dateFrom.get(Calendar.MONTH),
                            dateFrom.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            etDateTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(activityContext, dateToListener, dateTo
                            .get(Calendar.YEAR), dateTo.get(Calendar.MONTH),
                            dateTo.get(Calendar.DAY_OF_MONTH)).show();
                }
            });



            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The export starts with the dates as they stand when OK is pressed. The
                    // period dialog is dismissed at once, and the progress dialog from
                    // onPreExecute takes over.
                    new exportFURS().execute();

                    alert.dismiss();

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();

        }
    };

    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only year, month and day change, so the 00:00:00 time set when the dialog opened is
            // kept. monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
            dateFrom.set(Calendar.YEAR, year);
            dateFrom.set(Calendar.MONTH, monthOfYear);
            dateFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            etDateFrom.setText(sdf.format(dateFrom.getTime()));
        }
    };

    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The end date keeps 23:59:59, so the chosen day is included up to its last second.
            dateTo.set(Calendar.YEAR, year);
            dateTo.set(Calendar.MONTH, monthOfYear);
            dateTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            etDateTo.setText(sdf.format(dateTo.getTime()));
        }
    };

    /**
     * Runs the invoice export. onPreExecute and onPostExecute run on the UI thread around a
     * non-cancelable progress dialog, and doInBackground runs on a worker thread. The result is
     * always "ok" and drives no message; saveToFile posts its own toasts.
     */
    public class exportFURS extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(activityContext);
            progress.setMessage(getString(R.string.dursExport));
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Four queries share the range, register and business unit: head rows and position
            // rows, each fetched once with the boolean false and once with true. The true sets go
            // to the files whose names end in "TISK". Global.CurrentCashRegister and
            // Global.CurrentBusUnit must be set, or this throws on the worker thread.
            ArrayList<CashBookInvoiceExportHeadData> cbHeadData = DocumentService.getCashBookInvoiceExportHeadData(false, dateFrom.getTime(), dateTo.getTime(), Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentBusUnit.getRowGuidBusUnit());
            ArrayList<CashBookInvoiceExportHeadData> cbHeadDataPrint = DocumentService.getCashBookInvoiceExportHeadData(true, dateFrom.getTime(), dateTo.getTime(), Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentBusUnit.getRowGuidBusUnit());
            ArrayList<CashBookInvoiceExportPosData> cbPosData = DocumentService.getCashBookInvoiceExportPosData(false, dateFrom.getTime(), dateTo.getTime(), Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentBusUnit.getRowGuidBusUnit());
            ArrayList<CashBookInvoiceExportPosData> cbPosDataPrint = DocumentService.getCashBookInvoiceExportPosData(true, dateFrom.getTime(), dateTo.getTime(), Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentBusUnit.getRowGuidBusUnit());

            // All four lists are passed together; if any one of them is null, saveToFile writes
            // none of the files.
            saveToFile(cbHeadData, cbHeadDataPrint, cbPosData, cbPosDataPrint);

            return "ok";
        }
    }

    View.OnClickListener exportDBButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // exportDb and importDb run their own permission checks, so these two listeners only
            // delegate.
            exportDb();
        }
    };

    View.OnClickListener importDBButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            importDb();
        }
    };

    // odstranimo podatke, ki jih ne potrebujemo
    private View.OnClickListener deleteDataListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The delete-data and optimize dialogs receive the activity and the session through
            // setParams before show. onCreateView hides the delete button for authenticated users.
            DeleteDataDialogFragment deleteDataDialogFragment = new DeleteDataDialogFragment();
            deleteDataDialogFragment.setParams(activityContext, session);
            deleteDataDialogFragment.show(getFragmentManager(), "");

        }
    };

    private View.OnClickListener optimizeDataBaseListener = new View.OnClickListener() {
        public void onClick(View view) {

            OptimizeDataBaseDialogFragment optimizeDataBaseDialogFragment = new OptimizeDataBaseDialogFragment();
            optimizeDataBaseDialogFragment.setParams(activityContext, session);
            optimizeDataBaseDialogFragment.show(getFragmentManager(), "");

        }
    };



    private View.OnClickListener synchronizeDataListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Same check as the backup button: the toast appears only for an authenticated user
            // whose AndSync feature is off, and every other case opens the sync dialog.
            if ((Global.IsAuthenticated) && (!Global.IsAuthenticated || !Global.getFeature("AndSync"))) {
                // Feature disabled
                Toast.makeText(activityContext, getString(R.string.featureDisabled, getString(R.string.synchronization)), Toast.LENGTH_LONG).show();

            } else {
                // When Global.orientation is SCREEN_ORIENTATION_SENSOR, the activity is pinned
                // with SCREEN_ORIENTATION_LOCKED, which holds the current orientation.
                if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
                SyncDataDialog syncDataDialog = new SyncDataDialog();
                syncDataDialog.setSyncDataDialog(view.getContext(), session);
                syncDataDialog.show(getFragmentManager(), "");

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.cashregister_fragment, container, false);

        // activityContext and session are set before any listener is attached, and the listeners
        // read both fields only when clicked. A fresh DAO session is opened on each onCreateView,
        // for example when returning from the back stack, and later dialogs get that newest one.
        activityContext = ((AppCompatActivity) getActivity());
        setupActionBar();

        session = Global.getDaoMaster(rootView.getContext()).newSession();

        Button actionButtonCloseCashRegister = (Button) rootView.findViewById(R.id.actionButtonCloseCashRegister);
        Button actionButtonCloseCashRegisterPast = (Button) rootView.findViewById(R.id.actionButtonCloseCashRegisterPast);
        Button actionButtonKumulativa = (Button) rootView.findViewById(R.id.actionButtonKumulativa);
        Button actionButtonSync = (Button) rootView.findViewById(R.id.actionButtonSync);
        Button actionButtonDrive = (Button) rootView.findViewById(R.id.actionButtonDrive);
        Button actionButtonUsers = (Button) rootView.findViewById(R.id.actionButtonUsers);
        Button actionButtonPrintForm = (Button) rootView.findViewById(R.id.actionButtonPrintForm);
        Button actionButtonComport = (Button) rootView.findViewById(R.id.actionComport);
        Button actionButtonSettings = (Button) rootView.findViewById(R.id.actionButtonSettings);
        Button actionButtonPrintTest = (Button) rootView.findViewById(R.id.actionButtonPrintTest);
        Button actionButtonLicence = (Button) rootView.findViewById(R.id.actionButtonLicence);
        Button actionButtonUpdate = (Button) rootView.findViewById(R.id.actionButtonUpdate);
        Button actionButtonTeamviewer = (Button) rootView.findViewById(R.id.buttonTeamviewer);
        Button actionButtonCountries = (Button) rootView.findViewById(R.id.actionButtonCountries);
        Button actionButtonPostalCodes = (Button) rootView.findViewById(R.id.actionButtonPostalCodes);
        Button actionButtonNotes = (Button) rootView.findViewById(R.id.actionButtonNotes);
        Button buttonExportDB = (Button) rootView.findViewById(R.id.buttonExportDB);
        Button buttonDURSExport = (Button) rootView.findViewById(R.id.buttonDURSExport);
        Button buttonImportDB = (Button) rootView.findViewById(R.id.buttonImportDB);
        Button actionButtonCashIn = (Button) rootView.findViewById(R.id.actionButtonCashIn);
        Button actionButtonCashOut = (Button) rootView.findViewById(R.id.actionButtonCashOut);
        Button actionButtonCashInOutPast = (Button) rootView.findViewById(R.id.actionButtonCashInOutPast);
        Button buttonDeleteData = (Button) rootView.findViewById(R.id.buttonDeleteData);
        Button buttonPaymentTypes = (Button) rootView.findViewById(R.id.buttonPaymentTypes);
        Button buttonF4gSettings = (Button) rootView.findViewById(R.id.buttonF4gSettings);
        Button buttonValuSettings = (Button) rootView.findViewById(R.id.buttonValuSettings);
        Button buttonMBillsSettings = (Button) rootView.findViewById(R.id.buttonMBillsSettings);
        Button buttonSumUpSettings = (Button) rootView.findViewById(R.id.buttonSumUpSettings);
        Button buttonEllyposSettings = (Button) rootView.findViewById(R.id.buttonEllyposSettings);
        Button actionCrosSale = (Button) rootView.findViewById(R.id.actionCrossSale);
        Button buttonOptimizeDataBase = (Button) rootView.findViewById(R.id.buttonOptimizeDataBase);

        actionButtonCloseCashRegister.setOnClickListener(closeCashRegisterButtonListener);
        actionButtonCloseCashRegisterPast.setOnClickListener(closeCashRegisterPastButtonListener);
        actionButtonKumulativa.setOnClickListener(kumulativaButtonListener);
        buttonDURSExport.setOnClickListener(dursExportButtonListener);
        buttonExportDB.setOnClickListener(exportDBButtonListener);
        buttonImportDB.setOnClickListener(importDBButtonListener);
        actionButtonCashIn.setOnClickListener(cashInButtonListener);
        actionButtonCashOut.setOnClickListener(cashOutButtonListener);
        actionButtonCashInOutPast.setOnClickListener(actionButtonCashInOutPastListener);
        buttonDeleteData.setOnClickListener(deleteDataListener);
        actionButtonSync.setOnClickListener(synchronizeDataListener);
        actionButtonDrive.setOnClickListener(saveToGoogleDriveListener);
        actionButtonUsers.setOnClickListener(usersListener);
        actionButtonCountries.setOnClickListener(countryListener);
        actionButtonPostalCodes.setOnClickListener(postalCodeListener);
        actionButtonNotes.setOnClickListener(noteListener);
        actionButtonPrintForm.setOnClickListener(printFormListener);
        actionButtonComport.setOnClickListener(comPortSettingsListener);
        actionButtonSettings.setOnClickListener(settingsListener);
        actionButtonPrintTest.setOnClickListener(printTestListener);
        actionButtonLicence.setOnClickListener(licenceListener);
        actionButtonUpdate.setOnClickListener(updateListener);
        actionButtonTeamviewer.setOnClickListener(teamviewerListener);
        buttonPaymentTypes.setOnClickListener(paymentTypesListener);
        buttonF4gSettings.setOnClickListener(buttonF4gSettingsListener);
        buttonValuSettings.setOnClickListener(buttonValuSettingsListener);
        buttonMBillsSettings.setOnClickListener(buttonMBillsSettingsListener);
        buttonSumUpSettings.setOnClickListener(buttonSumUpSettingsListener);
        buttonEllyposSettings.setOnClickListener(buttonEllyposSettingsListener);
        actionCrosSale.setOnClickListener(actionCrossSaleListener);
        buttonOptimizeDataBase.setOnClickListener(optimizeDataBaseListener);

        // Called after every listener is attached and before the visibility rules below.
        Global.loadDataIfNecessary(session, activityContext);

        // The visibility rules only hide buttons and never make one visible again. For example,
        // with Global.sync set and a current user without back-office access, the users and F4g
        // settings buttons are hidden by both blocks, and hiding twice has no further effect.
        if (Global.IsAuthenticated) {
            buttonDeleteData.setVisibility(View.GONE);
        }

        if (Global.sync) {
            buttonImportDB.setVisibility(View.GONE);
            buttonDURSExport.setVisibility(View.GONE);
            actionButtonUsers.setVisibility(View.GONE);
            buttonPaymentTypes.setVisibility(View.GONE);
            actionButtonPrintForm.setVisibility(View.GONE);
            buttonF4gSettings.setVisibility(View.GONE);
            buttonMBillsSettings.setVisibility(View.GONE);
            actionButtonNotes.setVisibility(View.GONE);
            actionCrosSale.setVisibility(View.GONE);
        }

        // A null Global.CurrentUser skips this block, so the users and F4g settings buttons stay
        // visible unless the sync rule hid them.
        if (Global.CurrentUser != null && !Global.CurrentUser.getUseBackOffice()) {
            actionButtonUsers.setVisibility(View.GONE);
            buttonF4gSettings.setVisibility(View.GONE);
        }

        // DURS export is not offered for these countries
        if (Global.country == 191 || Global.country == 807) {
            buttonDURSExport.setVisibility(View.GONE);
        }


        return rootView;
    }

    /**
     * Opens the store listing through the market: scheme. If no installed app handles it,
     * startActivity throws ActivityNotFoundException and the same listing opens as a web address.
     * A failure of that second startActivity is not caught here.
     */
    private void downloadApplication(String applicationPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationPackage)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationPackage)));
        }
    }

    @SuppressWarnings("RedundantCast")
    private void setupActionBar() {
        // Replaces the action bar content with the empty_action_bar layout, whose title shows the
        // app name, a space and Global.GetVersion(). getSupportActionBar returns null when the
        // activity has no action bar, and setCustomView would then throw.
        ActionBar actionBar = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View viewActionBar = inflater.inflate(R.layout.empty_action_bar, null);
        TextView title = (TextView) viewActionBar.findViewById(R.id.title);
        title.setText(getString(R.string.app_name) + " " + Global.GetVersion());
        actionBar.setCustomView(viewActionBar);
    }

    // shranimo izbrane podatke v csv datoteko
    private void saveToFile(ArrayList<CashBookInvoiceExportHeadData> cbHeadData, ArrayList<CashBookInvoiceExportHeadData> cbHeadDataPrint, ArrayList<CashBookInvoiceExportPosData> cbPosData, ArrayList<CashBookInvoiceExportPosData> cbPosDataPrint) {

        // Holds whichever of the four writers was opened last, so the catch block can close it
        // after a failure partway through.
        OutputStreamWriter openWriter = null;
        try {
            // A null list is reported as no export data, and no file is touched. The toast is
            // posted to the UI thread because this method runs from exportFURS.doInBackground.
            // Empty lists are not null, so they still produce files containing only the header
            // line.
            if ((cbHeadData == null) || (cbHeadDataPrint == null) || (cbPosData == null) || (cbPosDataPrint == null)) {

                activityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activityContext, getString(R.string.noInvoiceExportData), Toast.LENGTH_SHORT).show();
                    }
                });
                return;

            } else {

                // The same early exit happens when external storage is not available for writing;
                // no folder or file is created.
                StorageHelper storageHelper = new StorageHelper();

                if (!storageHelper.isExternalStorageAvailableAndWriteable()) {
                    activityContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activityContext, getString(R.string.errorGettingStorage), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // Files go into a fixed folder under the external storage root; mkdirs creates it
                // and any missing parents on first use.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File folder = new File(rootPath + "/TRONpos/");

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The names are fixed, so each run overwrites all four files: a FileOutputStream
                // opened without append truncates an existing file.
                File file1 = new File(folder, "IZPIS RACUNI GLAVE.txt");
                File file2 = new File(folder, "IZPIS RACUNI GLAVE TISK.txt");
                File file3 = new File(folder, "IZPIS RACUNI POSTAVKE.txt");
                File file4 = new File(folder, "IZPIS RACUNI POSTAVKE TISK.txt");

                if (!file1.exists()) {
                    file1.createNewFile();
                }
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                if (!file3.exists()) {
                    file3.createNewFile();
                }
                if (!file4.exists()) {
                    file4.createNewFile();
                }

                // An OutputStreamWriter without an explicit charset uses the platform default,
                // which on Android is UTF-8, so non-ASCII names and titles are written as UTF-8.
                FileOutputStream fileOutputStream1 = new FileOutputStream(file1);
                OutputStreamWriter outputStream1 = openWriter = new OutputStreamWriter(fileOutputStream1);

                // Every amount gets at least six integer digits and exactly two decimals, with a
                // comma as the decimal separator. For example, 12.5 becomes "000012,50", 1234.567
                // rounds to "001234,57", -3.5 gives "-000003,50" and 1234567 gives "1234567,00".
                // No grouping separator is applied, since the pattern has none.
                DecimalFormat df = new DecimalFormat("000000.00");
                DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
                dfs.setDecimalSeparator(',');
                df.setDecimalFormatSymbols(dfs);

                // Header line for head rows. Fields are joined with ';' and each line ends with CR
                // LF; the same header is written to the print file below.
                outputStream1.write("Dav st;Rac dat;Rac cas;Rac nac;Racst pp;Racst en;Racst zap;Kupec;Kupec id;Rac vred;Rac povr;Rac plac;Plac got;Plac kart;Plac ostalo;Dav st zav;Rac 9,5 % DDV osn;Rac 9,5 % DDV;Rac 22 % DDV osn;Rac 22 % DDV;Rac 8 % pav osn;Rac 8 % pav;Rac davki ostalo;Rac oprosc;Rac dob76a;Rac neobd;Rac poseb;Oper oznaka;Oper dav st;Zoi;Eor;Eor nakn;Sprem racst pp;Sprem racst en;Sprem racst zap;Sprem rac dat;Sprem rac cas;Sprem vkr st;Sprem vkr set;Sprem vkr ser;Sprem vkr dat;Sprem nep dat;Sprem nep cas;Sprem nep st;Rac opombe\r\n");

                for (CashBookInvoiceExportHeadData cbhed :
                        cbHeadData) {
                    // Writes one line per invoice head, in the order the query returns them.
                    // Columns with no source value are written as a single space.
                    // getDocNumber().toString() throws on a null number; the catch block then
                    // reports an error, and files completed earlier stay on disk.
                    String s = cbhed.getTaxNumber() + ";" +
                            cbhed.getDatum() + ";" +
                            cbhed.getUra() + ";" +
                            cbhed.getNacinDodelitveStRacuna() + ";" +
                            cbhed.getBusUnitID() + ";" +
                            cbhed.getCashRegisterID() + ";" +
                            cbhed.getDocNumber().toString() + ";" +
                            cbhed.getKupec() + ";" +
                            cbhed.getCustTaxNumber() + ";" +
                            df.format(cbhed.getTotalWTax()) + ";" +
                            df.format(cbhed.getZaPlacilo()) + ";" +
                            df.format(cbhed.getTotalWTax()) + ";" +
                            df.format(cbhed.getGotovina()) + ";" +
                            df.format(cbhed.getKartice()) + ";" +
                            df.format(cbhed.getOther()) + ";" +
                            " " + ";" +
                            df.format(cbhed.getTotalWOTax95()) + ";" +
                            df.format(cbhed.getTax95Amount()) + ";" +
                            df.format(cbhed.getTotalWOTax22()) + ";" +
                            df.format(cbhed.getTax22Amount()) + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            df.format(cbhed.getRacNeobd()) + ";" +
                            " " + ";" +
                            cbhed.getOznakaOsebeOperaterja() + ";" +
                            cbhed.getDavcnaStOperaterja() + ";" +
                            cbhed.getZOI() + ";" +
                            cbhed.getEOR() + ";" +
                            cbhed.getEOR_nakn() + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            " " + ";" + "\r\n";
                    outputStream1.write(s);
                }
                // Closing the writer also closes fileOutputStream1 beneath it, so every buffered
                // row is written out before the next file is opened.
                outputStream1.flush();
                outputStream1.close();
                fileOutputStream1.flush();


                // The second file repeats the head layout for the print set. openWriter is
                // reassigned so that the catch block closes this writer if this part fails.
                FileOutputStream fileOutputStream2 = new FileOutputStream(file2);
                OutputStreamWriter outputStream2 = openWriter = new OutputStreamWriter(fileOutputStream2);

                outputStream2.write("Dav st;Rac dat;Rac cas;Rac nac;Racst pp;Racst en;Racst zap;Kupec;Kupec id;Rac vred;Rac povr;Rac plac;Plac got;Plac kart;Plac ostalo;Dav st zav;Rac 9,5 % DDV osn;Rac 9,5 % DDV;Rac 22 % DDV osn;Rac 22 % DDV;Rac 8 % pav osn;Rac 8 % pav;Rac davki ostalo;Rac oprosc;Rac dob76a;Rac neobd;Rac poseb;Oper oznaka;Oper dav st;Zoi;Eor;Eor nakn;Sprem racst pp;Sprem racst en;Sprem racst zap;Sprem rac dat;Sprem rac cas;Sprem vkr st;Sprem vkr set;Sprem vkr ser;Sprem vkr dat;Sprem nep dat;Sprem nep cas;Sprem nep st;Rac opombe\r\n");

                for (CashBookInvoiceExportHeadData cbhed :
                        cbHeadDataPrint) {
                    String s = cbhed.getTaxNumber() + ";" +
                            cbhed.getDatum() + ";" +
                            cbhed.getUra() + ";" +
                            cbhed.getNacinDodelitveStRacuna() + ";" +
                            cbhed.getBusUnitID() + ";" +
                            cbhed.getCashRegisterID() + ";" +
                            cbhed.getDocNumber().toString() + ";" +
                            cbhed.getKupec() + ";" +
                            cbhed.getCustTaxNumber() + ";" +
                            df.format(cbhed.getTotalWTax()) + ";" +
                            df.format(cbhed.getZaPlacilo()) + ";" +
                            df.format(cbhed.getTotalWTax()) + ";" +
                            df.format(cbhed.getGotovina()) + ";" +
                            df.format(cbhed.getKartice()) + ";" +
                            df.format(cbhed.getOther()) + ";" +
                            " " + ";" +
                            df.format(cbhed.getTotalWOTax95()) + ";" +
                            df.format(cbhed.getTax95Amount()) + ";" +
                            df.format(cbhed.getTotalWOTax22()) + ";" +
                            df.format(cbhed.getTax22Amount()) + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            df.format(cbhed.getRacNeobd()) + ";" +
                            " " + ";" +
                            cbhed.getOznakaOsebeOperaterja() + ";" +
                            cbhed.getDavcnaStOperaterja() + ";" +
                            cbhed.getZOI() + ";" +
                            cbhed.getEOR() + ";" +
                            cbhed.getEOR_nakn() + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            " " + ";" + "\r\n";
                    outputStream2.write(s);
                }
                outputStream2.flush();
                outputStream2.close();
                fileOutputStream2.flush();


                FileOutputStream fileOutputStream3 = new FileOutputStream(file3);
                OutputStreamWriter outputStream3 = openWriter = new OutputStreamWriter(fileOutputStream3);

                // Position rows have their own header. Each line repeats the head's tax number,
                // date, time and document numbering, which lets it be joined to its head line,
                // followed by article, quantity, unit, price and totals.
                outputStream3.write("Dav st;Rac dat;Rac cas;Racst pp;Racst en;Racst zap;Dav st zav;Post id;Post opis;Post kol;Post em;Post em cena;Post vrednost;Post 9,5 % DDV;Post 22 % DDV;Post 8 % pav;Post davki ostalo;Post oprosc;Post dob76a;Post neobd;Post poseb;Sprem nep st;Post opombe;\r\n");

                for (CashBookInvoiceExportPosData cbped :
                        cbPosData) {
                    // Quantity goes through the same number pattern as the amounts, so 2 is
                    // written as "000002,00" and 0.5 as "000000,50".
                    String s = cbped.getTaxNumber() + ";" +
                            cbped.getDatum() + ";" +
                            cbped.getUra() + ";" +
                            cbped.getBusUnitID() + ";" +
                            cbped.getCashRegisterID() + ";" +
                            cbped.getDocNumber().toString() + ";" +
                            " " + ";" +
                            cbped.getArticleID() + ";" +
                            cbped.getArticleTitle() + ";" +
                            df.format(cbped.getQuantity()) + ";" +
                            cbped.getUnitID() + ";" +
                            df.format(cbped.getPriceWTaxWDiscount()) + ";" +
                            df.format(cbped.getTotalWTax()) + ";" +
                            df.format(cbped.getTax95Amount()) + ";" +
                            df.format(cbped.getTax22Amount()) + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            df.format(cbped.getPostNeobd()) + ";" + " " + ";" + " " + ";" + " " + ";" +
                            "\r\n";
                    outputStream3.write(s);
                }
                outputStream3.flush();
                outputStream3.close();
                fileOutputStream3.flush();


                // Last file. The success toast below is reached only when all four files were
                // written without an exception.
                FileOutputStream fileOutputStream4 = new FileOutputStream(file4);
                OutputStreamWriter outputStream4 = openWriter = new OutputStreamWriter(fileOutputStream4);

                outputStream4.write("Dav st;Rac dat;Rac cas;Racst pp;Racst en;Racst zap;Dav st zav;Post id;Post opis;Post kol;Post em;Post em cena;Post vrednost;Post 9,5 % DDV;Post 22 % DDV;Post 8 % pav;Post davki ostalo;Post oprosc;Post dob76a;Post neobd;Post poseb;Sprem nep st;Post opombe;\r\n");

                for (CashBookInvoiceExportPosData cbped :
                        cbPosDataPrint) {
                    String s = cbped.getTaxNumber() + ";" +
                            cbped.getDatum() + ";" +
                            cbped.getUra() + ";" +
                            cbped.getBusUnitID() + ";" +
                            cbped.getCashRegisterID() + ";" +
                            cbped.getDocNumber().toString() + ";" +
                            " " + ";" +
                            cbped.getArticleID() + ";" +
                            cbped.getArticleTitle() + ";" +
                            df.format(cbped.getQuantity()) + ";" +
                            cbped.getUnitID() + ";" +
                            df.format(cbped.getPriceWTaxWDiscount()) + ";" +
                            df.format(cbped.getTotalWTax()) + ";" +
                            df.format(cbped.getTax95Amount()) + ";" +
                            df.format(cbped.getTax22Amount()) + ";" +
                            " " + ";" + " " + ";" + " " + ";" + " " + ";" +
                            df.format(cbped.getPostNeobd()) + ";" + " " + ";" + " " + ";" + " " + ";" +
                            "\r\n";
                    outputStream4.write(s);
                }
                outputStream4.flush();
                outputStream4.close();
                fileOutputStream4.flush();
                fileOutputStream4.close();

                activityContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activityContext, getString(R.string.invoiceExportSuccess), Toast.LENGTH_SHORT).show();
                    }
                });

            }

        } catch (Exception e) {
            // Any exception lands here, including IOExceptions and runtime exceptions from the row
            // getters. The last opened writer is closed with close failures ignored, and an error
            // toast is posted to the UI thread; files finished before the failure keep their new
            // content.
            if (openWriter != null) {
                try {
                    openWriter.close();
                } catch (IOException ignored) {
                }
            }
            // runs on a background thread, so the toast is posted to the UI thread
            activityContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activityContext, getString(R.string.errorSavingInvoiceExportData), Toast.LENGTH_SHORT).show();
                }
            });
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes pair each action with its two permission steps: 1 and 2 for import, 3 and
        // 4 for export, 5 and 6 for closing the register. On a grant, the action restarts and
        // checks both permissions again, so a second call after read is granted goes on to request
        // write. A denial or an empty result array leaves the action unrun.
        switch (requestCode) {
            case 1:
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importDb();
                }
                break;
            }
            case 3:
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportDb();
                }
                break;
            }
            case 5:
            case 6: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    closeCashRegister();
                }
                break;
            }
            default:
                break;
        }
    }

    private void closeCashRegister() {
        // From API level M, storage permissions are checked at run time, read first and then
        // write. Each missing permission triggers a request and returns without closing; on older
        // levels the method goes straight to the close.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int ResultReadStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ResultReadStorage != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                return;
            } else {
                int ResultWriteStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ResultWriteStorage != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                    return;
                }
            }

        }

        DocumentService documentService = new DocumentService(activityContext);
        // Closing needs an active close record for the current register. A null result shows a
        // message, and no dialog opens.
        CashRegisterClose closes = documentService.fnActiveCashRegisterClose(Global.CurrentCashRegister.getRowGuidCashRegister());
        if (closes == null) {
            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.crc_noActiveClose), Toast.LENGTH_LONG).show();
            return;
        }
        // Entries from FiskDocumentError.getFiskDocumentError(false) are counted before the close
        // dialog is shown. With three of them, the warning title reads the unfiskdocs string
        // followed by "(3)". The warning is built after the close dialog, so it appears above it;
        // it cannot be cancelled by tapping outside, and its OK button only dismisses it.
        int Errors = FiskDocumentError.getFiskDocumentError(false).size();

        CashRegisterCloseDialog cashregisterCloseDialog = new CashRegisterCloseDialog(activityContext, session, documentService, (MainActivity) activityContext);
        cashregisterCloseDialog.show();

        if (Errors > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(getString(R.string.unfiskdocs) + "(" + Errors + ")");
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    }

    private void exportDb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ResultReadStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ResultReadStorage != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return;
            } else {
                int ResultWriteStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ResultWriteStorage != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                    return;
                }
            }
        }

        // Both exports run off the UI thread. The result code encodes the two booleans: 0 when
        // both succeeded, 1 for only the first, 2 for only the second, 3 for neither.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            protected Integer doInBackground(Void[] params) {

                // The two calls differ only in the second argument, false then true; both pass the
                // same context and false as the third argument.
                boolean trondDbExport = DatabaseHelpers.exportDataBase(activityContext, false, false);
                boolean docDbExport = DatabaseHelpers.exportDataBase(activityContext, true, false);

                if (trondDbExport && docDbExport) {
                    return 0;
                } else if (trondDbExport && !docDbExport) {
                    return 1;
                } else if (!trondDbExport && docDbExport) {
                    return 2;
                }
                return 3;
            }

            protected void onPostExecute(Integer result) {
                // Both calls copy the same database, the second to a removable card that a device
                // may lack, so codes 0–2 mean a copy was written and show the success toast. Only
                // code 3 shows the two failure toasts, which queue one after the other.
                if (result < 3) {
                    Toast.makeText(activityContext, getString(R.string.db_export_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityContext, getString(R.string.db_export_fail), Toast.LENGTH_SHORT).show();
                    Toast.makeText(activityContext, getString(R.string.db_export_fail2), Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    private void importDb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ResultReadStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ResultReadStorage != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            } else {
                int ResultWriteStorage = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ResultWriteStorage != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return;
                }
            }
        }

        // Lets the user pick a file, and the callback receives its path. An empty path means
        // nothing was chosen, and a path not ending in ".db" (the check is case-sensitive) is
        // rejected with a format message.
        final SimpleFileDialog FileOpenDialog = new SimpleFileDialog(activityContext, "FileOpen",
                new SimpleFileDialog.SimpleFileDialogListener() {
                    @Override
                    public void onChosenDir(String chosenDir) {
                        if (chosenDir.equals("") && chosenDir != null) {
                            Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_file_not_selected),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (chosenDir.endsWith(".db")) {
                                try {

                                    // UpgradeDBHelper performs the import with the current
                                    // session. A false result and an IOException both show the
                                    // failure toast, and the IOException also prints its stack
                                    // trace.
                                    UpgradeDBHelper upgradeDBHelper = new UpgradeDBHelper(activityContext, session);
                                    if (upgradeDBHelper.importDataBase(chosenDir)) {
                                        Toast.makeText(activityContext, getString(R.string.db_import_success),
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activityContext, getString(R.string.db_import_fail),
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activityContext, getString(R.string.db_import_fail),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_wrong_file_format),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });


        // Clears the default file name before the chooser opens, so no name is preselected.
        FileOpenDialog.Default_File_Name = "";
        FileOpenDialog.chooseFile_or_Dir();
    }
}
