/*
 * Shows and saves the point-of-sale settings dialog. onCreateView reads each setting through
 * DatabaseHelpers into a SettingValue field, fills the matching widget, and hides widgets that do
 * not apply to the current Global mode flags (sync, remoteOrder, IsAuthenticated, country). The OK
 * handler reads the widgets back and copies most values into Global fields and the SettingValue
 * objects. It then validates the quick discounts, close time, cash register ID, first document
 * number and fiscal timeout, and writes to the database and dismisses only when no check failed.
 * The DaoSession must be handed in through setSettingsDialogFragment before the view is created,
 * because every lookup uses it.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.controls.TagView.TagView;
import si.bratalix.tronpos.controls.TagView.model.TagModel;

/**
 * Most widget fields are paired with a SettingValue field of a similar name: the widget is filled
 * from the setting when the view is built and written back into it when OK is pressed.
 */
public class SettingsDialogFragment extends DialogFragment {
    /**
     * Taken from the inflated root view. It is used for resources and for the DatabaseHelpers and
     * SharedPreferences lookups.
     */
    private Context context;
    private Spinner GridViewArticleMode;
    private Spinner checkCashRegisterClose;
    private RadioGroup orientation;
    private RadioGroup sortGroup;
    private CheckBox userLogoff;
    private CheckBox driveSave;
    private CheckBox pdfBillExport;
    private CheckBox cashRegisterOpen;
    private CheckBox busUnitCityDialog;
    private CheckBox disablePlacesAPI;
    private RadioGroup crCloseSendMailRadioGroup;
    private EditText closeTime;
    private CheckBox automaticAppLaunch;
    private CheckBox crCloseSendMail;
    private TagView mailTags;
    private EditText dialogQuickDiscount;
    private CheckBox AndClosingDepositSafe;
    private EditText dialogCashRegisterID;
    private EditText dialogDocNumber;
    /**
     * Document count read once when the view is built. The OK handler reuses this snapshot rather
     * than counting again, so both sides agree on whether the first document number is editable.
     */
    private long numOfDocuments;
    private EditText fiskTimeout;
    private EditText dialogGoCryptoSetting;
    private EditText dialogCrosssaleSetting;

    /**
     * Private preferences file that holds only the automaticAppLaunch flag, which is kept outside
     * the database settings.
     */
    SharedPreferences settings;

    /**
     * Set through setSettingsDialogFragment; onCreateView queries it immediately, so it must be
     * non-null before the view is created.
     */
    private DaoSession session;
    /**
     * Number row for the current cash register and the "BLA" doc type, found when the view is
     * built. Null means no row exists yet, and OK then inserts one.
     */
    DocNumber dn;
    /**
     * Doc type used to find and, if needed, create the number row above. It is only looked up
     * while no documents exist.
     */
    DocType dt;

    /**
     * Loaded setting rows that OK edits and passes to DatabaseHelpers.SetSettingValue. Several
     * stay null when their branch in onCreateView is skipped, so OK only touches them under the
     * same flags.
     */
    private SettingValue setGridViewMode;
    private SettingValue setCheckCashRegisterClose;
    private SettingValue setOrientation;
    private SettingValue setAndSortArticleMode;
    private SettingValue setUserLogoff;
    private SettingValue setDriveSave;
    private SettingValue setPdfBillExport;
    private SettingValue setCloseTime;
    private SettingValue setGoCrypto;
    private SettingValue setCrossSale;
    private SettingValue setDialogQuickDiscount;
    private SettingValue setCashRegisterOpen;
    private SettingValue setBusUnitCityDialog;
    private SettingValue setDisablePlacesAPI;
    private SettingValue setAndOnCRCloseSendMail;
    private SettingValue setAndClosingDepositSafe;

    /**
     * Stores the DAO session used by every query and save in this dialog; call it before the
     * dialog is shown.
     */
    public void setSettingsDialogFragment (DaoSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as session, dn and numOfDocuments across
        // configuration changes; onDestroyView checks this flag.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.settings_dialog_fragment, container);
        context = rootView.getContext();

        getDialog().setTitle(context.getResources().getString(R.string.action_settings));

        Button dialogButtonOK = (Button) rootView.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) rootView.findViewById(R.id.dialogButtonCancel);

        GridViewArticleMode = (Spinner)rootView.findViewById(R.id.gridViewArticleMode);
        // The spinner's adapter holds the grid modes as text items. getPosition finds the stored
        // text, such as the default "2", among them to pick the selection.
        setGridViewMode = DatabaseHelpers.GetSettingValueObject(session, "AndGridViewMode", "2", context);
        GridViewArticleMode.setSelection(((ArrayAdapter) GridViewArticleMode.getAdapter()).getPosition(setGridViewMode.getSettValue()));

        // Stored as the spinner position itself, so "0" selects the first entry. A value that
        // fails to parse is caught and leaves the layout's default selection.
        setCheckCashRegisterClose = DatabaseHelpers.GetSettingValueObject(session, "AndLastDateCashRegisterCloseDialog", "0", context);
        checkCashRegisterClose = (Spinner) rootView.findViewById(R.id.checkCashRegisterClose);
        try {
            checkCashRegisterClose.setSelection(Integer.parseInt(setCheckCashRegisterClose.getSettValue()));
        }
        catch (Exception ex) {
            ex.getStackTrace();

        }

        orientation = (RadioGroup) rootView.findViewById(R.id.orientation);
        setOrientation = DatabaseHelpers.GetSettingValueObject(session, "AndOrientation", "0", context);
        // The stored codes 0, 8, 1 and 4 are the same numbers OK writes next to the matching
        // ActivityInfo orientation constant. An unknown code leaves no button checked.
        switch (setOrientation.getSettValue()) {
            case "0":
                orientation.check(R.id.landscape);
                break;
            case "8":
                orientation.check(R.id.reverseLandscape);
                break;
            case "1":
                orientation.check(R.id.portrait);
                break;
            case "4":
                orientation.check(R.id.sensor);
        }

        sortGroup = (RadioGroup) rootView.findViewById(R.id.sortGroup);
        setAndSortArticleMode = DatabaseHelpers.GetSettingValueObject(session, "AndSortArticleMode", "0", context);
        // Codes 0 to 7 cover title, ID, sid and price ordering, each ascending then descending; OK
        // writes back the same codes.
        switch (setAndSortArticleMode.getSettValue()) {
            case "0":
                sortGroup.check(R.id.sort_title_asc);
                break;
            case "1":
                sortGroup.check(R.id.sort_title_desc);
                break;
            case "2":
                sortGroup.check(R.id.sort_id_asc);
                break;
            case "3":
                sortGroup.check(R.id.sort_id_desc);
                break;
            case "4":
                sortGroup.check(R.id.sort_sid_asc);
                break;
            case "5":
                sortGroup.check(R.id.sort_sid_desc);
                break;
            case "6":
                sortGroup.check(R.id.sort_price_asc);
                break;
            case "7":
                sortGroup.check(R.id.sort_price_desc);
                break;
        }

        userLogoff = (CheckBox) rootView.findViewById(R.id.automaticUserLogoff);

        driveSave = (CheckBox) rootView.findViewById(R.id.driveSave);

        disablePlacesAPI = (CheckBox) rootView.findViewById(R.id.cbDisablePlacesAPI);

        crCloseSendMail = (CheckBox) rootView.findViewById(R.id.crCloseSendMail);
        mailTags = (TagView) rootView.findViewById(R.id.mailTags);
        crCloseSendMailRadioGroup = (RadioGroup) rootView.findViewById(R.id.crCloseSendMailRadioGroup);

        pdfBillExport = (CheckBox) rootView.findViewById(R.id.exportBillPdf);

        automaticAppLaunch  = (CheckBox) rootView.findViewById(R.id.automaticAppLaunch);
        // automaticAppLaunch lives in SharedPreferences rather than the database, defaulting to
        // false when the key is absent.
        settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        automaticAppLaunch.setChecked(settings.getBoolean("automaticAppLaunch", false));

        closeTime = (EditText) rootView.findViewById(R.id.dialogCloseTime);
        // Stored in milliseconds but edited in seconds. The default 60000 shows as 60, and integer
        // division drops any remainder, so 65500 shows as 65.
        setCloseTime = DatabaseHelpers.GetSettingValueObject(session, "AndCashbackDialogCloseTime", "60000", context);
        closeTime.setText(""+Integer.parseInt(setCloseTime.getSettValue())/1000);

        cashRegisterOpen = (CheckBox) rootView.findViewById(R.id.cashRegisterOpen);
        busUnitCityDialog = (CheckBox) rootView.findViewById(R.id.busUnitCityDialog);

        // Only in sync mode: uploads whose status is not 1 and which have been tried more than 24
        // times make the reset button visible.
        if (Global.sync) {
            // The list is captured once here. Every click of the button resets and updates these
            // same rows, whatever their state has become since.
            final ArrayList<SyncUP> syncUPs = (ArrayList<SyncUP>) session.getSyncUPDao().queryBuilder()
                    .where(SyncUPDao.Properties.Status.notEq(1))
                    .where(SyncUPDao.Properties.TryCount.gt(24)).list();
            if (syncUPs.size()>0) {
                Button buttonResetSyncTryCount = (Button)rootView.findViewById(R.id.buttonResetSyncTryCount);
                buttonResetSyncTryCount.setVisibility(View.VISIBLE);
                buttonResetSyncTryCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SyncUP up:syncUPs) {
                            // Zeroing the counter brings the row back under the TryCount threshold
                            // used by the query above.
                            up.setTryCount((short)0);
                            session.getSyncUPDao().update(up);
                        }
                    }
                });
            }
        }

        setDisablePlacesAPI = DatabaseHelpers.GetSettingValueObject(session, "AndDisablePlacesAPI", "false", context);
        disablePlacesAPI.setChecked(Boolean.parseBoolean(setDisablePlacesAPI.getSettValue()));

        // The close-report mail option is editable only outside sync mode. In sync mode its three
        // widgets are hidden, and OK neither reads nor saves the setting.
        if (!Global.sync) {
            mailTags.setTagList();
            // FromIntent is checked first, so a freshly enabled option starts in that mode.
            crCloseSendMailRadioGroup.check(R.id.crCloseSendMailFromIntent);

            // The stored text is an optional mask, a comma, then recipients joined by semicolons.
            // Empty text means the option is off.
            setAndOnCRCloseSendMail = DatabaseHelpers.GetSettingValueObject(session, "AndOnCRCloseSendMail", "", context);
            if (setAndOnCRCloseSendMail.getSettValue() == null || setAndOnCRCloseSendMail.getSettValue().isEmpty()) {
                mailTags.setVisibility(View.GONE);
                crCloseSendMail.setChecked(false);
                crCloseSendMailRadioGroup.setVisibility(View.GONE);
            }
            else {
                mailTags.setVisibility(View.VISIBLE);
                String mask = "";
                String recipients = "";
                // Two parts give mask and recipients, so "0,a;b" selects direct sending with tags
                // a and b. One part is read as recipients with mask 1. Three or more parts leave
                // both empty, which checks FromIntent and passes a single empty string to the tag
                // view.
                String[] parts = setAndOnCRCloseSendMail.getSettValue().split(",");
                if (parts.length==2) {
                    mask = parts[0];
                    recipients = parts[1];
                }
                else if (parts.length==1) {
                    recipients = parts[0];
                    mask = "1";
                }
                // Only mask 0 means direct sending; any other mask falls back to FromIntent.
                if (mask.equals("0"))
                    crCloseSendMailRadioGroup.check(R.id.crCloseSendMailDirect);
                else
                    crCloseSendMailRadioGroup.check(R.id.crCloseSendMailFromIntent);
                mailTags.setSelectedTags(recipients.split(";"));
                crCloseSendMail.setChecked(true);
                crCloseSendMailRadioGroup.setVisibility(View.VISIBLE);
            }

            // Keeps the recipient tags and mode choice visible only while the option is checked.
            // The listener is added after the initial setChecked, so loading the stored state does
            // not trigger it.
            crCloseSendMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mailTags.setVisibility(View.VISIBLE);
                        crCloseSendMailRadioGroup.setVisibility(View.VISIBLE);
                    }
                    else {
                        mailTags.setVisibility(View.GONE);
                        crCloseSendMailRadioGroup.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            crCloseSendMail.setVisibility(View.GONE);
            mailTags.setVisibility(View.GONE);
            crCloseSendMailRadioGroup.setVisibility(View.GONE);
        }

        // In remote order mode these settings are hidden and never loaded, which leaves their
        // SettingValue fields null; OK tests remoteOrder again before using them.
        if (!Global.remoteOrder) {
            setUserLogoff = DatabaseHelpers.GetSettingValueObject(session, "AndLogoutAfterDocumentFinish", "false", context);
            userLogoff.setChecked(Boolean.parseBoolean(setUserLogoff.getSettValue()));

            // The condition reduces to "not authenticated, or the AndGDriveBackUp feature is on".
            // Otherwise the box is hidden, but the setting is still loaded because OK writes false
            // into it.
            if (!Global.IsAuthenticated || (Global.IsAuthenticated && Global.getFeature("AndGDriveBackUp"))) {
                setDriveSave = DatabaseHelpers.GetSettingValueObject(session, "AndDriveSave", "false", context);
                driveSave.setChecked(Boolean.parseBoolean(setDriveSave.getSettValue()));
            } else {
                setDriveSave = DatabaseHelpers.GetSettingValueObject(session, "AndDriveSave", "false", context);
                driveSave.setVisibility(View.GONE);
            }

            setPdfBillExport = DatabaseHelpers.GetSettingValueObject(session, "AndPpdfBillExport", "false", context);
            pdfBillExport.setChecked(Boolean.parseBoolean(setPdfBillExport.getSettValue()));

            dialogQuickDiscount = (EditText) rootView.findViewById(R.id.dialogQuickDiscount);
            // Quick discounts are free text. They are checked only on OK, as a semicolon list of
            // whole percentages from 1 to 99.
            setDialogQuickDiscount = DatabaseHelpers.GetSettingValueObject(session, "AndQuickDiscount", "", context);
            dialogQuickDiscount.setText(setDialogQuickDiscount.getSettValue());

            setCashRegisterOpen = DatabaseHelpers.GetSettingValueObject(session, "AndCashRegisterOpen", "false", context);
            cashRegisterOpen.setChecked(Boolean.parseBoolean(setCashRegisterOpen.getSettValue()));

            setBusUnitCityDialog = DatabaseHelpers.GetSettingValueObject(session, "AndBusUnitCityDialog", "false", context);
            busUnitCityDialog.setChecked(Boolean.parseBoolean(setBusUnitCityDialog.getSettValue()));
        }
        else {
            LinearLayout quickDiscountLayout = (LinearLayout) rootView.findViewById(R.id.quickDiscountLayout);
            quickDiscountLayout.setVisibility(View.GONE);
            userLogoff.setVisibility(View.GONE);
            driveSave.setVisibility(View.GONE);
            pdfBillExport.setVisibility(View.GONE);
            cashRegisterOpen.setVisibility(View.GONE);
            busUnitCityDialog.setVisibility(View.GONE);
            // The close-check spinner is hidden as well, although its value was already loaded
            // above and OK still reads its position.
            checkCashRegisterClose.setVisibility(View.GONE);
        }

        LinearLayout dialogCashRegister = (LinearLayout) rootView.findViewById(R.id.dialogCashRegister);
        // The cash register ID can be edited only when sync, IsAuthenticated and remoteOrder are
        // all false. OK repeats this same three-flag test before validating and saving the ID.
        if (Global.sync || Global.IsAuthenticated || Global.remoteOrder)
            dialogCashRegister.setVisibility(View.GONE);
        else {
            dialogCashRegisterID = (EditText) rootView.findViewById(R.id.dialogCashRegisterID);
            // Shows the current register's ID; OK writes the edited text back onto the same
            // CashRegister object.
            dialogCashRegisterID.setText(Global.CurrentCashRegister.getCashRegisterID().toString());
        }

        numOfDocuments = session.getDocumentDao().count();

        LinearLayout dialogDocNumberLayout = (LinearLayout) rootView.findViewById(R.id.dialogDocNumberLayout);
        if (!Global.remoteOrder && !Global.sync && numOfDocuments == 0) {
            // Looks up the "BLA" doc type and this register's number row for it. If no number row
            // matches, dn stays null.
            dt = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeID.eq("BLA")).unique();
            dn = session.getDocNumberDao().queryBuilder()
                    .where(DocNumberDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()),
                    DocNumberDao.Properties.RowGuidDocType.eq(dt.getRowGuidDocType())).unique();

            dialogDocNumber = (EditText) rootView.findViewById(R.id.dialogDocNumber);
            // The field shows the next number: a stored DocNumberID of 41 shows 42, and with no
            // row it shows 1. OK subtracts one before saving.
            if (dn != null)
                dialogDocNumber.setText(""+(dn.getDocNumberID()+1));
            else
                dialogDocNumber.setText(""+1);
        }
        else dialogDocNumberLayout.setVisibility(View.GONE);

        LinearLayout dialogFiskTimeout = (LinearLayout) rootView.findViewById(R.id.dialogFiskTimeout);
        // The fiscal timeout and GoCrypto fields are shown only when Global.country is 705. OK
        // uses the same test, so those widget and setting fields are only used in that case.
        if (Global.country!=705)
            dialogFiskTimeout.setVisibility(View.GONE);
        else {
            fiskTimeout = (EditText) rootView.findViewById(R.id.fiskTimeout);
            fiskTimeout.setText(""+Global.fiskTimeout);
        }

        LinearLayout dialogGoCryptoLayout = (LinearLayout) rootView.findViewById(R.id.dialogGoCryptoLayout);
        if (Global.country!=705)
            dialogGoCryptoLayout.setVisibility(View.GONE);
        else {
            // GoCrypto
            setGoCrypto = DatabaseHelpers.GetSettingValueObject(session, "AndGoCrypto", "", context);
            dialogGoCryptoSetting = (EditText) rootView.findViewById(R.id.dialogGoCryptoSetting);
            dialogGoCryptoSetting.setText(setGoCrypto.getSettValue());
        }

        LinearLayout dialogCrossSaleLayout = (LinearLayout) rootView.findViewById(R.id.dialogCrossSaleLayout);
        // Cross-selling is stored as a whole number, with "0" as the fallback passed in; OK turns
        // empty text back into 0.
        if (Global.sync)
            dialogCrossSaleLayout.setVisibility(View.GONE);
        else {
            dialogCrossSaleLayout.setVisibility(View.VISIBLE);
            setCrossSale = DatabaseHelpers.GetSettingValueObject(session, "AndCrossSelling", "0", context);
            dialogCrosssaleSetting = (EditText) rootView.findViewById(R.id.dialogCrosssaleSetting);
            dialogCrosssaleSetting.setText(setCrossSale.getSettValue());
        }

        LinearLayout llPrintDocument = (LinearLayout) rootView.findViewById(R.id.llPrintDocument);
        if (Global.sync)
            llPrintDocument.setVisibility(View.GONE);
        else {
            // The spinner starts at the PrintDocument value of the first doc type ordered by
            // group, then ID; with no doc types the row is hidden. This local dt shadows the
            // field, so the field keeps the doc type found for numbering.
            Spinner printDocumentMode = (Spinner) rootView.findViewById(R.id.printDocumentMode);
            DocType dt = session.getDocTypeDao().queryBuilder().orderAsc(
                            DocTypeDao.Properties.DocTypeGroup, DocTypeDao.Properties.DocTypeID)
                    .limit(1).unique();
            if (dt != null)
                printDocumentMode.setSelection(dt.getPrintDocument());
            else
                llPrintDocument.setVisibility(View.GONE);
        }


        AndClosingDepositSafe = (CheckBox) rootView.findViewById(R.id.crCloseDepositSafe);
        setAndClosingDepositSafe = DatabaseHelpers.GetSettingValueObject(session, "AndClosingDepositSafe", "false", context);
        // In sync mode the checkbox shows the stored value but cannot be changed, and OK does not
        // save it.
        AndClosingDepositSafe.setChecked(Global.ConvertToBoolean(setAndClosingDepositSafe.getSettValue()));
        if (Global.sync)
            AndClosingDepositSafe.setEnabled(false);
        else
            AndClosingDepositSafe.setEnabled(true);

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Global fields and SettingValue objects below are assigned before validation, so
                // they take the new values even when a check fails and the dialog stays open.
                // Database writes happen only while error stays false.
                Boolean error = false;
                // The spinner items are numeric text, so the selected item is parsed directly:
                // item "3" gives mode 3, which is both stored and placed in Global.
                int mode = Integer.parseInt(String.valueOf(GridViewArticleMode.getSelectedItem()));
                setGridViewMode.setSettValue("" + mode);
                Global.gridViewMode = mode;

                // Stores the spinner position as the setting, matching how onCreateView turns the
                // stored value back into a selection.
                Global.CheckCashRegisterClose = checkCashRegisterClose.getSelectedItemPosition();
                setCheckCashRegisterClose.setSettValue(String.valueOf(Global.CheckCashRegisterClose));

                // Each stored code is written next to the ActivityInfo constant for the same
                // orientation. If no button is checked, neither the setting nor Global changes.
                int orientationID = orientation.getCheckedRadioButtonId();
                if (orientationID == R.id.landscape) {
                    setOrientation.setSettValue("0");
                    Global.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (orientationID == R.id.portrait) {
                    setOrientation.setSettValue("1");
                    Global.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientationID == R.id.sensor) {
                    setOrientation.setSettValue("4");
                    Global.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                } else if (orientationID == R.id.reverseLandscape) {
                    Global.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    setOrientation.setSettValue("8");
                }

                // Writes the same codes 0 to 7 that onCreateView maps back to radio buttons; with
                // nothing checked the old code is kept.
                int sortID = sortGroup.getCheckedRadioButtonId();
                if (sortID == R.id.sort_title_asc) {
                    setAndSortArticleMode.setSettValue("0");
                    Global.AndSortArticleMode = 0;
                } else if (sortID == R.id.sort_title_desc) {
                    setAndSortArticleMode.setSettValue("1");
                    Global.AndSortArticleMode = 1;
                }
                else if (sortID == R.id.sort_id_asc) {
                    setAndSortArticleMode.setSettValue("2");
                    Global.AndSortArticleMode = 2;
                }
                else if (sortID == R.id.sort_id_desc) {
                    setAndSortArticleMode.setSettValue("3");
                    Global.AndSortArticleMode = 3;
                }
                else if (sortID == R.id.sort_sid_asc) {
                    setAndSortArticleMode.setSettValue("4");
                    Global.AndSortArticleMode = 4;
                }
                else if (sortID == R.id.sort_sid_desc) {
                    setAndSortArticleMode.setSettValue("5");
                    Global.AndSortArticleMode = 5;
                }
                else if (sortID == R.id.sort_price_asc) {
                    setAndSortArticleMode.setSettValue("6");
                    Global.AndSortArticleMode = 6;
                }
                else if (sortID == R.id.sort_price_desc) {
                    setAndSortArticleMode.setSettValue("7");
                    Global.AndSortArticleMode = 7;
                }

                if (!Global.remoteOrder) {
                    Global.driveSave = driveSave.isChecked();
                    Global.exportBillPdf = pdfBillExport.isChecked();
                    Global.logoutAfterDocumentFinish = userLogoff.isChecked();
                    Global.CashRegisterOpen = cashRegisterOpen.isChecked();
                    Global.BusUnitCityDialog = busUnitCityDialog.isChecked();
                }
                // Saved in every mode, unlike the flags just above that are skipped in remote
                // order mode.
                Global.AndDisablePlacesAPI = disablePlacesAPI.isChecked();
                setDisablePlacesAPI.setSettValue(String.valueOf(Global.AndDisablePlacesAPI));

                // The seconds entered are multiplied back into milliseconds, so 45 becomes 45000.
                // Empty or non-numeric text keeps the old delay and flags an error further down.
                boolean closeTimeError = false;
                try {
                    Global.dismissDialogDelay = Integer.parseInt(closeTime.getText().toString())*1000;
                } catch (NumberFormatException e) {
                    closeTimeError = true;
                }
                // commit writes the preference synchronously, and it does so whether or not the
                // checks below pass.
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("automaticAppLaunch", automaticAppLaunch.isChecked());
                editor.commit();

                if (!Global.remoteOrder) {
                    // če je prijavljen in GDrive ni featured potem ne moremo narediti backup-a
                    if (Global.IsAuthenticated && !(Global.IsAuthenticated && Global.getFeature("AndGDriveBackUp"))) {
                        setDriveSave.setSettValue(String.valueOf(false));
                        Global.driveSave = false;
                    }
                    else setDriveSave.setSettValue(String.valueOf(Global.driveSave));

                    setPdfBillExport.setSettValue(String.valueOf(Global.exportBillPdf));
                    setUserLogoff.setSettValue(String.valueOf(Global.logoutAfterDocumentFinish));
                    // Quick Discounts
                    setDialogQuickDiscount.setSettValue(dialogQuickDiscount.getText().toString());
                    // Cash Register Open
                    setCashRegisterOpen.setSettValue(String.valueOf(Global.CashRegisterOpen));
                    setBusUnitCityDialog.setSettValue(String.valueOf(Global.BusUnitCityDialog));
                    setCheckCashRegisterClose.setSettValue(String.valueOf(Global.CheckCashRegisterClose));
                }
                // Saves milliseconds, so 45 seconds is stored as 45000; after a parse failure the
                // previous delay is stored again.
                setCloseTime.setSettValue(""+Global.dismissDialogDelay);

                // Each semicolon-separated part must parse as an integer from 1 to 99: "5;10"
                // passes, while "0;10", "5;;10" and "5%" all fail. The null check covers remote
                // order mode, where the field is never looked up.
                if (dialogQuickDiscount != null && !dialogQuickDiscount.getText().toString().isEmpty()) {
                    String[] parts = dialogQuickDiscount.getText().toString().split(";");
                    try {
                        for (String part:parts) {
                            int percentage = Integer.parseInt(part);
                            if (percentage > 99 || percentage < 1)
                                error = true;
                        }
                    }
                    catch (Exception ex) {
                        error = true;
                    }
                }
                // At this point error can only come from the discount check, so the message goes
                // on the discount field.
                if (error) dialogQuickDiscount.setError(getString(R.string.errorQuickDiscount));

                if (closeTimeError) {
                    closeTime.setError(getString(R.string.requiredErrorMessage, ""));
                    error = true;
                }

                // preverimo CashRegisterID
                if (!Global.sync && !Global.IsAuthenticated && !Global.remoteOrder && (dialogCashRegisterID == null || dialogCashRegisterID.getText().toString().equals(""))) {
                    dialogCashRegisterID.setError(getString(R.string.requiredErrorMessage, getString(R.string.cashRegisterID)));
                    error = true;
                }

                // The field shows the next number, so one is subtracted to store the last used
                // one: entering 100 saves 99. Text that fails to parse flags an error instead.
                int docNumberID = 0;
                if (numOfDocuments == 0 && !Global.remoteOrder && !Global.sync) {
                    if (dialogDocNumber == null || dialogDocNumber.getText() == null) {
                        dialogDocNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.DocNumber)));
                        error = true;
                    }
                    else {
                        try {
                            docNumberID = Integer.parseInt(dialogDocNumber.getText().toString()) - 1;
                        } catch (Exception e) {
                            dialogDocNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.DocNumber)));
                            error = true;
                        }
                    }
                }

                // Required only under the same country test that showed the field.
                if (Global.country==705 && fiskTimeout.getText().toString().isEmpty()) {
                    fiskTimeout.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskTimeout)));
                    error = true;
                }

                // Nothing reaches the database unless every check passed; on failure the dialog
                // stays open with its error markers set.
                if (!error) {
                    if (!Global.remoteOrder) {
                        // These rows were loaded only outside remote order mode, hence the same
                        // guard here.
                        DatabaseHelpers.SetSettingValue(session, setDriveSave);
                        DatabaseHelpers.SetSettingValue(session, setUserLogoff);
                        DatabaseHelpers.SetSettingValue(session, setPdfBillExport);
                        DatabaseHelpers.SetSettingValue(session, setDialogQuickDiscount);
                        DatabaseHelpers.SetSettingValue(session, setCashRegisterOpen);
                        DatabaseHelpers.SetSettingValue(session, setBusUnitCityDialog);
                        DatabaseHelpers.SetSettingValue(session, setCheckCashRegisterClose);
                    }
                    DatabaseHelpers.SetSettingValue(session, setGridViewMode);
                    DatabaseHelpers.SetSettingValue(session, setOrientation);
                    DatabaseHelpers.SetSettingValue(session, setCloseTime);
                    DatabaseHelpers.SetSettingValue(session, setAndSortArticleMode);
                    DatabaseHelpers.SetSettingValue(session, setDisablePlacesAPI);
                    if (!Global.sync && !Global.IsAuthenticated && !Global.remoteOrder) {
                        // The cash register row itself is updated with the entered ID, not a
                        // setting row.
                        Global.CurrentCashRegister.setCashRegisterID(dialogCashRegisterID.getText().toString());
                        session.getCashRegisterDao().update(Global.CurrentCashRegister);
                    }

                    if (Global.country==705) {
                        // The timeout has a floor of 1000: entering 300 saves 1000, while entering
                        // 5000 saves 5000. It is stored as a key-value entry rather than through a
                        // SettingValue.
                        Global.fiskTimeout = Integer.parseInt(fiskTimeout.getText().toString());
                        if (Global.fiskTimeout<1000) Global.fiskTimeout = 1000;
                        DatabaseHelpers.setKeyValue(session, "fiskTimeout", ""+Global.fiskTimeout);

                        // Trimmed so that surrounding spaces are neither kept in Global nor saved.
                        Global.GoCryptoSetting = dialogGoCryptoSetting.getText().toString().trim();
                        setGoCrypto.setSettValue(Global.GoCryptoSetting);
                        DatabaseHelpers.SetSettingValue(session, setGoCrypto);
                    }

                    if (!Global.sync) {
                        // Empty text saves 0; otherwise the parsed value is kept in Global and its
                        // text form is stored.
                        if (dialogCrosssaleSetting.getText() != null && !dialogCrosssaleSetting.getText().toString().isEmpty())
                            Global.CrossSale = Integer.valueOf(dialogCrosssaleSetting.getText().toString());
                        else Global.CrossSale = 0;
                        setCrossSale.setSettValue(Global.CrossSale.toString());
                        DatabaseHelpers.SetSettingValue(session, setCrossSale);
                    }

                    // Uses the document count and the dn and dt found when the view was built.
                    // With no existing row, a new one is built for this register, the current year
                    // and the entered number minus one.
                    if (numOfDocuments == 0 && !Global.remoteOrder && !Global.sync) {
                        if (dn == null) {
                            dn = new DocNumber();
                            dn.setRowGuidDocNumber(Global.generateGuid());
                            dn.setRowGuidCashRegister(Global.CurrentCashRegister.getRowGuidCashRegister());
                            dn.setRowGuidDocType(dt.getRowGuidDocType());
                            dn.setDocYear((short) Calendar.getInstance().get(Calendar.YEAR));
                            dn.setDocNumberID(docNumberID);
                            dn.setModificationDate(Calendar.getInstance().getTime());
                            session.getDocNumberDao().insert(dn);
                        }
                        else {
                            dn.setDocNumberID(docNumberID);
                            dn.setModificationDate(Calendar.getInstance().getTime());
                            session.getDocNumberDao().update(dn);
                        }
                    }

                    // print document
                    if (!Global.sync) {
                        Spinner printDocumentMode = (Spinner) rootView.findViewById(R.id.printDocumentMode);
                        // The chosen position is applied to every doc type, and only rows whose
                        // value differs are updated. With no selection, all doc types stay
                        // unchanged.
                        int printMode = printDocumentMode.getSelectedItemPosition();
                        if (printMode != AdapterView.INVALID_POSITION) {
                            List<DocType> dtList = session.getDocTypeDao().queryBuilder().list();
                            for (DocType dt : dtList) {
                                if (dt.getPrintDocument() != (short)printMode) {
                                    dt.setPrintDocument((short)printMode);
                                    session.getDocTypeDao().update(dt);
                                }
                            }
                        }

                        // Rebuilds the "mask,recipients" text that onCreateView parses: direct
                        // sending gives mask 0, otherwise 1, so tags a and b with direct sending
                        // give "0,a;b". With no tags, or with the box unchecked, the setting is
                        // saved empty, which shows the option as off next time.
                        if (crCloseSendMail.isChecked()) {
                            String mask = "";
                            if (crCloseSendMailRadioGroup.getCheckedRadioButtonId() == R.id.crCloseSendMailDirect)
                                mask = "0,";
                            else
                                mask = "1,";
                            List<TagModel> tags = mailTags.getSelectedTags();
                            if (tags.size()==0)
                                setAndOnCRCloseSendMail.setSettValue("");
                            else {
                                String recipients = "";
                                for (TagModel tm:tags) {
                                    // Each tag is trimmed and joined with semicolons, with no
                                    // separator before the first.
                                    recipients += (recipients.length()==0?"":";") + tm.getTagText().trim();
                                }
                                setAndOnCRCloseSendMail.setSettValue(mask+recipients);
                            }
                        }
                        else
                            setAndOnCRCloseSendMail.setSettValue("");
                        DatabaseHelpers.SetSettingValue(session, setAndOnCRCloseSendMail);

                        // Saved only outside sync mode, where the checkbox is enabled.
                        Global.AndClosingDepositSafe = AndClosingDepositSafe.isChecked();
                        setAndClosingDepositSafe.setSettValue(String.valueOf(Global.AndClosingDepositSafe));
                        DatabaseHelpers.SetSettingValue(session, setAndClosingDepositSafe);
                    }

                    dismiss();
                }
            }});

        // Cancel closes the dialog without writing anything to the database or Global.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * With a retained instance the dialog is destroyed on configuration changes. Clearing its
     * dismiss message stops that teardown from being reported as a dismissal, so the retained
     * fragment is not removed.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
