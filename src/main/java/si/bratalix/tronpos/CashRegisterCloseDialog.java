/*
 * Runs the cash-register closing (Z) dialog. onCreate loads the newest closed close of the current
 * register and the active period's cash sums, shows them with a suggested deposit, and lists
 * totals per payment type. Three text watchers call calcSaldos to recompute the cash and safe
 * balances as the user edits the deposit, the safe deposit and the safe withdrawal. The close
 * button parses these amounts into fields that dialogClickListener later passes to
 * DocumentService.OnCashRegisterCloseZ. On success it exports the database in the background, can
 * purge old synced documents, start an upload sync and mail a PDF report through a mail app or an
 * HTTP API.
 */
package si.bratalix.tronpos;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import si.bratalix.androidsync.AndroidSyncServiceUp;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.googleDrive.GoogleDriveIIActivity;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.services.PdfExportCRCService;

/**
 * Holds the figures of one closing session. The last-close saldos and cashFlow are read once in
 * onCreate and then stay fixed, while deposit, closeSaldo and closeSafeSaldo are rewritten by
 * calcSaldos on every edit.
 */
public class CashRegisterCloseDialog extends Dialog {

    DocumentService docService;
    DaoSession session;
    Context context;
    MainActivity activity;
    /**
     * Replaced by the instance that ProgressDialog.show returns when old documents are purged; the
     * purge task dismisses whichever instance the field holds at that moment.
     */
    ProgressDialog deleteProgress;

    TextView tbSaldo;
    EditText etDeposit;
    EditText etDepositSafe;
    EditText etWithdrawSafe;
    TextView tbSafeSaldo;
    Handler handler;
    Resources resources;
    /**
     * Every money label in the dialog is formatted through this currency format for Global.locale.
     */
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);

    /**
     * Set on the close click and read later by dialogClickListener; cdeposit stays null when any
     * of the three fields fails to parse, and that blocks the confirmation.
     */
    Double cdeposit = null;
    Double safedeposit = null;
    Double safeWithdraw = null;
    /**
     * Saldos of the newest closed close of this register; they stay 0.0 when the register has
     * none.
     */
    Double lastCashCloseSaldo = 0.0;
    Double lastSafeCloseSaldo = 0.0;
    /**
     * Rounded active saldo plus cash income minus cash outcome, computed once in onCreate.
     */
    BigDecimal cashFlow = new BigDecimal("0");
    /**
     * Cash left after the entered deposit, as computed by calcSaldos; a negative value raises the
     * balance warning toast.
     */
    Double closeSaldo = 0.0;
    Double closeSafeSaldo = 0.0;
    /**
     * Suggested cash deposit; calcSaldos rebuilds it whenever a safe amount changes.
     */
    BigDecimal deposit;

    public CashRegisterCloseDialog(Context context, DaoSession session, DocumentService docService, MainActivity activity) {
        super(context);
        this.context = context;
        this.session = session;
        this.docService = docService;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashregisterclose_dialog);

        final TextView tbSaldoBefore, tbIncome, tbOutcome, tbSafeLastSaldo;
        tbSaldoBefore = (TextView) findViewById(R.id.crcd_tbSaldoBefore);
        tbIncome = (TextView) findViewById(R.id.crcd_tbIncome);
        tbOutcome = (TextView) findViewById(R.id.crcd_tbOutcome);
        tbSaldo = (TextView) findViewById(R.id.crcd_tbSaldo);
        tbSafeLastSaldo = (TextView) findViewById(R.id.crcd_tb_safe_last_saldo);
        tbSafeSaldo = (TextView) findViewById(R.id.crcd_tb_safe_saldo);

        final LinearLayout paymentsLeftSideLayout = (LinearLayout) findViewById(R.id.levo);
        final LinearLayout paymentsRightSideLayout = (LinearLayout) findViewById(R.id.desno);
        final LinearLayout safeLayout = (LinearLayout) findViewById(R.id.llSafe);
        etDeposit = (EditText) findViewById(R.id.crcd_etDeposit);
        etDepositSafe = (EditText) findViewById(R.id.crcd_et_deposit_safe);
        etWithdrawSafe = (EditText) findViewById(R.id.crcd_et_withdraw_safe);
        // Created on the thread that runs onCreate; runOnUiThread posts to it, so it is usable
        // only after onCreate.
        handler = new Handler();

        setTitle(context.getResources().getString(R.string.crcd_title));
        resources = context.getResources();
        // Only the safe section is hidden; its fields are still set to 0.00 below, so they parse
        // as zero when the register is closed.
        if(!Global.AndClosingDepositSafe) {
            safeLayout.setVisibility(View.GONE);
        }
        deleteProgress = new ProgressDialog(context);

//last cash register close
        //zadnji zakljucen zakljucek
        CashRegisterClose crc = session.getCashRegisterCloseDao().queryBuilder()
                .where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()),
                        CashRegisterCloseDao.Properties.Closed.eq(1))
                .orderDesc(CashRegisterCloseDao.Properties.CloseYear, CashRegisterCloseDao.Properties.CashRegisterCloseID).limit(1).unique();
        // The query above takes the closed close with the highest CloseYear, then the highest
        // CashRegisterCloseID, for the current register. With no such close both saldos keep 0.0,
        // and a close with no safe saldo also counts as 0.
        if (crc != null) {
            lastCashCloseSaldo = crc.getCashCloseSaldo();
            lastSafeCloseSaldo = (crc.getCashSafeSaldo() == null) ? 0 : crc.getCashSafeSaldo();
        }

        // Runs before the active sums and Global.CurrentBusUnit rounding are read below.
        Global.loadDataIfNecessary(session, this.getContext());

        // Element 0 is the active cash saldo, 1 the cash income and 2 the cash outcome, as the
        // note below says; each is read through toString into a BigDecimal.
        ArrayList<Object> cashSumData = docService.getActiveCloseSum(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser());

        //cashSumData arrayList - elements: 0=CashCloseSaldo, 1=Income(Cash), 2=Outcome(Cash)
        tbSaldoBefore.setText(defaultFormat.format(lastCashCloseSaldo));
        tbIncome.setText(defaultFormat.format(cashSumData.get(1)));
        tbOutcome.setText(defaultFormat.format(cashSumData.get(2)));
        // Each part is rounded on its own with the business unit's price rounding before it is
        // combined. For example, saldo 10 plus income 250 minus outcome 40 gives a cashFlow of
        // 220.
        cashFlow = Global.myRound(new BigDecimal(cashSumData.get(0).toString()), Global.CurrentBusUnit.getRoundNumPrice());
        cashFlow = cashFlow.add(Global.myRound(new BigDecimal(cashSumData.get(1).toString()), Global.CurrentBusUnit.getRoundNumPrice()));
        cashFlow = cashFlow.subtract(Global.myRound(new BigDecimal(cashSumData.get(2).toString()), Global.CurrentBusUnit.getRoundNumPrice()));
        tbSafeLastSaldo.setText(defaultFormat.format(lastSafeCloseSaldo));
        tbSafeSaldo.setText(defaultFormat.format(lastSafeCloseSaldo));
        etDepositSafe.setText("0.00");
        etWithdrawSafe.setText("0.00");

        // The suggested deposit is the whole cash in the drawer. With a last close saldo of 100
        // and a cashFlow of 220 it is 320, which fills etDeposit.
        deposit = Global.myRound(lastCashCloseSaldo.doubleValue(), Global.CurrentBusUnit.getRoundNumPrice());
        deposit = deposit.add(cashFlow);
        // closeSaldo is still 0.0 here because calcSaldos has not run yet.
        tbSaldo.setText(defaultFormat.format(closeSaldo));


        // Returns one entry per payment type for the active close of this register and user.
        ArrayList<paymentTypeSum> paymentSums = docService.getActiveClosePaymentSum(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser());

        ActionBar.LayoutParams param = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All rows share one layout params object, so the left-hand names and right-hand sums line
        // up row by row.
        param.setMargins(10, 0, 0, 0);

        // Adds a right-aligned "name:" label to the left column and the formatted sum to the right
        // column for each payment type.
        for (int i = 0; i < paymentSums.size(); i++) {
            TextView tv1 = new TextView(context);
            tv1.setLayoutParams(param);
            tv1.setText(paymentSums.get(i).getName() + ":");
            tv1.setGravity(Gravity.RIGHT);
            paymentsLeftSideLayout.addView(tv1);

            TextView tv2 = new TextView(context);
            tv2.setLayoutParams(param);
            tv2.setText(defaultFormat.format(paymentSums.get(i).getSum()));
            tv2.setGravity(Gravity.RIGHT);
            paymentsRightSideLayout.addView(tv2);
        }
        // Filled before any watcher is attached, like the safe fields above, so these first texts
        // do not run calcSaldos.
        etDeposit.setText(deposit.toString());

        // Each edit of the deposit recomputes the remaining cash saldo from the typed value, with
        // calcSaldos(false).
        etDeposit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calcSaldos(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Safe edits call calcSaldos(true), which rewrites etDeposit with a recomputed suggestion;
        // that in turn fires the deposit watcher.
        etDepositSafe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calcSaldos(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A withdrawal from the safe raises the suggested cash deposit by the same amount.
        etWithdrawSafe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calcSaldos(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button correctButton = (Button) findViewById(R.id.crcd_BCloseCashRegister);
        Button cancelButton = (Button) findViewById(R.id.crcd_BCancel);

        //close cash register
        correctButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must parse as doubles; a single failure leaves cdeposit null
                // and shows the wrong-number alert.
                String etdep = etDeposit.getText().toString();
                cdeposit = null;
                // The safe amounts are reset to 0.0 on each click so that values from an earlier
                // click do not carry over into the close.
                safeWithdraw = safedeposit = 0.0;
                try {
                    cdeposit = Double.parseDouble(etdep);
                    safedeposit = Double.parseDouble(etDepositSafe.getText().toString());
                    safeWithdraw = Double.parseDouble(etWithdrawSafe.getText().toString());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    cdeposit = null; // a safe amount that is no number is refused like the deposit
                }

                if (cdeposit != null){
                        // When no CashRegisterCloseAnalysis key exists, the analysis dialog is
                        // shown first, and the confirmation appears only after its listener
                        // reports onDialogClose.
                        if(DatabaseHelpers.getKeyValue(session, "CashRegisterCloseAnalysis") == null){
                            CashRegisterCloseSetAnalysisDialog setAnalysisDialog = new CashRegisterCloseSetAnalysisDialog();
                            setAnalysisDialog.setSession(session);
                            setAnalysisDialog.setMyListener(new CashRegisterCloseSetAnalysisDialog.SetAnalysisDialogListener() {
                                @Override
                                public void onDialogClose() {
                                    new AlertDialog.Builder(activity)
                                            .setMessage(R.string.crcd_confirmation)
                                            .setPositiveButton(R.string.yes, dialogClickListener)
                                            .setNegativeButton(R.string.no, dialogClickListener)
                                            .show();
                                }
                            });
                            setAnalysisDialog.show(activity.getFragmentManager(), "CashRegisterCloseSetAnalysisDialogFragment");
                        } else {
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.crcd_confirmation)
                                    .setPositiveButton(R.string.yes, dialogClickListener)
                                    .setNegativeButton(R.string.no, dialogClickListener)
                                    .show();
                        }
                }
                else {
                    // The OK button sends BUTTON_NEUTRAL to dialogClickListener, which matches no
                    // case, so it only closes the alert.
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.crcd_wrong_number)
                            .setNeutralButton("OK", dialogClickListener)
                            .show();
                    // Selects the deposit text so the user can retype it at once.
                    etDeposit.selectAll();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Parses the three fields, counting any unparsable field as 0, and updates the cash and safe
     * saldo labels. When safe is true it replaces the deposit with the amount that leaves no cash;
     * otherwise it takes the typed deposit and shows what remains.
     */
    private void calcSaldos(boolean safe) {
        double cSaldo = 0.0;
        try {
            cSaldo = Double.parseDouble(etDeposit.getText().toString());
        } catch (Exception e) {
        }

        double safeSaldoDeposit = 0.0;
        try {
            safeSaldoDeposit = Double.parseDouble(etDepositSafe.getText().toString());
        } catch (Exception e) {
        }

        double safeSaldoWithdraw = 0.0;
        try {
            safeSaldoWithdraw = Double.parseDouble(etWithdrawSafe.getText().toString());
        } catch (Exception e) {
        }

        // With a last safe saldo of 500, a deposit of 50 into the safe and a withdrawal of 0, the
        // safe saldo is 550.
        closeSafeSaldo = lastSafeCloseSaldo + safeSaldoDeposit - safeSaldoWithdraw;

        // Rebuilds the deposit so the cash balances to zero. With 100 + 220 - 50 + 0 it sets
        // etDeposit to 270. That setText fires the deposit watcher, which runs a nested
        // calcSaldos(false) before closeSaldo is set to 0.0 here.
        if (safe) {
            deposit = BigDecimal.valueOf(lastCashCloseSaldo);
            deposit = deposit.add(cashFlow);
            deposit = deposit.subtract(BigDecimal.valueOf(safeSaldoDeposit));
            deposit = deposit.add(BigDecimal.valueOf(safeSaldoWithdraw));
            closeSaldo = 0.0;
            etDeposit.setText(deposit.toString());
            tbSaldo.setText(defaultFormat.format(closeSaldo));
            tbSafeSaldo.setText(defaultFormat.format(closeSafeSaldo));
        } else {
            // With 100 + 220 - 50 + 0 and a typed deposit of 260, closeSaldo is 10. A deposit of
            // 280 would give -10 and the balance warning.
            closeSaldo = lastCashCloseSaldo + cashFlow.doubleValue() - safeSaldoDeposit;
            closeSaldo += safeSaldoWithdraw;
            closeSaldo -= cSaldo;
            tbSaldo.setText(defaultFormat.format(closeSaldo));
            tbSafeSaldo.setText(defaultFormat.format(closeSafeSaldo));
        }

        // A negative cash saldo takes priority; the safe warning appears only when the cash saldo
        // is not negative.
        try {
            if (closeSaldo < 0) {
                // Cancels the previous toast so that repeated keystrokes do not queue a long line
                // of warnings.
                if (toast != null) toast.cancel();
                toast = Toast.makeText(context, R.string.errorSaldo, Toast.LENGTH_LONG);
                toast.show();
            } else if (closeSafeSaldo < 0) {
                if (toast != null) toast.cancel();
                // Warns that the safe saldo is negative.
                toast = Toast.makeText(context, "Pozor, saldo sefa je negativen!", Toast.LENGTH_LONG);
                toast.show();
            } else {
                if (toast != null) toast.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The last warning toast shown, kept so the next calcSaldos call can cancel it.
     */
    Toast toast;

    /**
     * Handles the buttons of the confirmation and wrong-number alerts; only BUTTON_POSITIVE does
     * any work.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Closes the register with the amounts parsed on the close click. If the call
                    // returns false, nothing below runs and this dialog stays open.
                    if(docService.OnCashRegisterCloseZ(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser(), cdeposit, safedeposit, safeWithdraw, activity)){
                            dismiss();

                        // Stores openBusCityDialog as 1 when the bus-unit city dialog is enabled.
                        if(Global.BusUnitCityDialog) DatabaseHelpers.setKeyValue(session, "openBusCityDialog", "1");

                        // Both database exports run off the UI thread; the result goes to
                        // onPostExecute on the UI thread.
                        new AsyncTask<Void, Void, Integer>(){
                            @Override
                            protected Integer doInBackground(Void... voids) {
                                boolean retval = DatabaseHelpers.exportDataBase(context, true, false);
                                boolean retvalSync = DatabaseHelpers.exportDataBase(context, false, false);

                                // 0 means both exports succeeded, 1 only the second call (false,
                                // false), 2 only the first call (true, false), and 3 neither.
                                if (retvalSync && retval) return 0;
                                else if (retvalSync && !retval) return 1;
                                else if (!retvalSync && retval) return 2;
                                else return 3;
                            }

                            @Override
                            protected void onPostExecute(Integer retval) {
                                if(retval == 3){
                                    // Both failure toasts are shown only when both exports failed.
                                    Toast.makeText(context, context.getString(R.string.db_export_fail), Toast.LENGTH_SHORT).show();
                                    Toast.makeText(context, context.getString(R.string.db_export_fail2), Toast.LENGTH_SHORT).show();
                                }

                                //google drive backup
                                if(Global.driveSave && retval >= 0 && retval <= 2  && (!Global.IsAuthenticated || (Global.IsAuthenticated && Global.getFeature("AndGDriveBackUp")) )) {
                                    Intent driveIntent = new Intent(context, GoogleDriveIIActivity.class);
                                    // The automatic extra is passed to GoogleDriveIIActivity.
                                    driveIntent.putExtra("automatic",true);
                                    context.startActivity(driveIntent);
                                }
                            }
                        }.execute();

                        if(Global.sync)
                        {
                            if (Global.DeletePastDocuments > 0) {
                                Date currentDate = Calendar.getInstance().getTime();

                                // Finds the oldest RecDate among SyncUp rows with status 1 and
                                // reads it as a millisecond timestamp.
                                Cursor cur = Global.db.rawQuery("SELECT MIN([RecDate]) FROM SyncUp WHERE status = 1", null);
                                Long oldestSyncDate = null;
                                if (cur.moveToFirst()) {
                                    oldestSyncDate = cur.getLong(0);
                                }
                                cur.close();

                                if (oldestSyncDate != 0) {
                                    Date oldestDate = new Date(oldestSyncDate);
                                    // Converts the millisecond difference to whole days. A gap of
                                    // 259,200,000 ms gives 3 days, and with DeletePastDocuments
                                    // set to 2 the purge runs because 3 > 2.
                                    int diffDays =
                                            (int) ((Long.valueOf(currentDate.getTime() - oldestDate.getTime()) / 1000 / 60 / 60 / 24));
                                    if (diffDays > Global.DeletePastDocuments) {
                                        deleteProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        // Shows a spinner that cannot be cancelled, with a message
                                        // that includes the day limit; the purge task dismisses
                                        // it.
                                        deleteProgress = ProgressDialog.show(context, resources.getString(R.string.removeFromLocalDTitle), resources.getString(R.string.removeFromLocalDMessage, "" + Global.DeletePastDocuments), true);

                                        //delete syncuPs
                                        new AsyncTask<Void, Void, Integer>() {

                                            @Override
                                            protected Integer doInBackground(Void... voids) {
                                                // tt1 takes a snapshot of the documents older than
                                                // the limit whose own SyncUP row and whose close's
                                                // SyncUP row both have status 1. The cutoff is
                                                // strftime seconds for now minus N days, times 1000,
                                                // to match the millisecond DocDate. The snapshot
                                                // lets every later delete target the same documents
                                                // and closes even after the Document rows are gone.
                                                Global.db.execSQL("CREATE TEMP TABLE IF NOT EXISTS tt1 (RowGuidDoc TEXT, RowGuidCashRegisterClose TEXT);");
                                                //insert docs to tt1
                                                Global.db.execSQL("INSERT INTO tt1 SELECT d.RowGuidDoc, d.RowGuidCashRegisterClose FROM Document d INNER JOIN SyncUP su1 on su1.RecordKey = d.RowGuidDoc INNER JOIN SyncUP su2 on su2.RecordKey = d.RowGuidCashRegisterClose WHERE d.DocDate <  CAST(strftime('%s','now','-" + String.valueOf(Global.DeletePastDocuments) + " days') AS INT)*1000 AND su1.status = 1 AND su2.status = 1;");
                                                //delete docs from tt1
                                                Global.db.execSQL("DELETE FROM DocumentTax WHERE RowGuidDoc IN (SELECT RowGuidDoc FROM tt1);");
                                                Global.db.execSQL("DELETE FROM DocumentPrint WHERE RowGuidDoc IN (SELECT RowGuidDoc FROM tt1);");
                                                Global.db.execSQL("DELETE FROM DocumentPos WHERE RowGuidDoc IN (SELECT RowGuidDoc FROM tt1);");
                                                Global.db.execSQL("DELETE FROM DocumentPayment WHERE RowGuidDoc IN (SELECT RowGuidDoc FROM tt1);");
                                                Global.db.execSQL("DELETE FROM FiskLog WHERE RowGuidFiskInvoice IN (SELECT RowGuidDoc FROM tt1);");
                                                Global.db.execSQL("DELETE FROM FiskInvoice WHERE RowGuidFiskInvoice IN (SELECT RowGuidDoc FROM tt1);");
                                                // Document rows go only after their tax, print,
                                                // position, payment and fiscal rows, which all
                                                // select their targets through tt1.
                                                Global.db.execSQL("DELETE FROM Document WHERE RowGuidDoc IN (SELECT RowGuidDoc FROM tt1);");
                                                //remove cash and closes
                                                Global.db.execSQL("DELETE FROM Cash WHERE RowGuidCashRegisterClose IN (SELECT distinct RowGuidCashRegisterClose FROM tt1);");
                                                // Cash movements and closes are removed for every
                                                // close that owns a purged document.
                                                Global.db.execSQL("DELETE FROM CashRegisterClose WHERE RowGuidCashRegisterClose IN (SELECT distinct RowGuidCashRegisterClose FROM tt1);");
                                                //remove syncups
                                                Global.db.execSQL("DELETE FROM SyncUP WHERE RecordKey IN (SELECT distinct RowGuidCashRegisterClose FROM tt1);");
                                                // The SyncUP rows of the removed closes and
                                                // documents go last, and then tt1 is dropped.
                                                Global.db.execSQL("DELETE FROM SyncUP WHERE RecordKey IN (SELECT RowGuidDoc FROM tt1);");
                                                //remove temp table
                                                Global.db.execSQL("DROP TABLE tt1;");

                                                // onPostExecute ignores this result and only
                                                // dismisses the spinner.
                                                return 1;
                                            }

                                            @Override
                                            protected void onPostExecute(Integer retval) {
                                                // The dismiss is wrapped in a try block because the
                                                // progress dialog may no longer be attached when the
                                                // purge ends.
                                                try {
                                                    deleteProgress.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        }.execute();
                                    }
                                }
                            }

                            try {
                                // The sync settings are stored as KeyValue rows: address,
                                // username, password and an optional second address.
                                KeyValue kvSyncAdress = DatabaseHelpers.getKeyValue(session, "SyncAddress");
                                KeyValue kvSyncUserName = DatabaseHelpers.getKeyValue(session, "SyncUsername");
                                KeyValue kvSyncPassword = DatabaseHelpers.getKeyValue(session, "SyncPassword");
                                KeyValue kvSyncAdress2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");

                                // Sync runs only when the address, username and password are all
                                // present and non-empty; the second address is optional.
                                if (kvSyncAdress != null && kvSyncUserName != null && kvSyncPassword != null && kvSyncAdress.getValue() != null && kvSyncAdress.getValue().toString().length() > 0 && kvSyncUserName.getValue() != null && kvSyncUserName.getValue().toString().length() > 0 && kvSyncPassword.getValue() != null && kvSyncPassword.getValue().toString().length() > 0) {
                                    AndroidSyncServiceUp androidSyncServiceUp = new AndroidSyncServiceUp(Global.db, Global.CurrentAndroidInfoData, 20);
                                    String encSyncUsername = Global.encryptRC2("KEY_HERE".getBytes(), "KEY_HERE".getBytes(), kvSyncUserName.getValue().toString());
                                    // Runs on the shared thread pool. The second address is passed
                                    // as null when it is missing or blank. The username goes
                                    // through Global.encryptRC2 and the password through
                                    // Global.hashItMD5 before they are sent.
                                    androidSyncServiceUp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, kvSyncAdress.getValue().toString(), (kvSyncAdress2 != null && kvSyncAdress2.getValue() != null && kvSyncAdress2.getValue().toString().length() != 0) ? kvSyncAdress2.getValue().toString() : null, encSyncUsername, Global.hashItMD5(kvSyncPassword.getValue().toString()));
                                }
                            } catch (Exception e) {
                                // A failure while reading settings or starting the sync is only
                                // printed, so the close already made stays in place.
                                e.printStackTrace();
                            }
                        }

                        // A non-empty AndOnCRCloseSendMail setting turns on the report mail.
                        SettingValue sendMailOnCRClose = DatabaseHelpers.GetSettingValueObject(session, "AndOnCRCloseSendMail", "", context);
                        if(sendMailOnCRClose != null && sendMailOnCRClose.getSettValue() != null && !sendMailOnCRClose.getSettValue().isEmpty()){
                            //send mail
                            CashRegisterClose crc = session.getCashRegisterCloseDao().queryBuilder()
                                    .where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()),
                                            CashRegisterCloseDao.Properties.Closed.eq(1))
                                    .orderDesc(CashRegisterCloseDao.Properties.CloseYear, CashRegisterCloseDao.Properties.CashRegisterCloseID).limit(1).unique();
                            // The newest closed close is queried again here, after
                            // OnCashRegisterCloseZ, and exported to a PDF whose path is attached
                            // to the mail.
                            PdfExportCRCService pdfExportService = new PdfExportCRCService(context, session);
                            String path = pdfExportService.exportPdf(crc, false);

                            //get Final Sending Data
                            String userAndReceivers = "";
                            // Defaults to "1", the mail-app intent, when the setting holds no API
                            // part.
                            String usedAPI = "1";

                            // "2,r1;r2" selects API 2 with receivers r1 and r2, while "r1" alone
                            // keeps API 1. With three or more comma parts both defaults stay, and
                            // the receiver list is a single empty string.
                            String[] kValSplit = sendMailOnCRClose.getSettValue().split(",");
                            if(kValSplit.length == 2) {
                                usedAPI = kValSplit[0];
                                userAndReceivers = kValSplit[1];
                            }
                            else if(kValSplit.length == 1){
                                userAndReceivers = kValSplit[0];
                            }
                            String[] receivers = userAndReceivers.split(";");


                            //prepare mail content
                            File file = new File(path);
                            String bodyText = "";
                            // Mode 1 builds a plain-text body with newlines; any other mode uses
                            // HTML br tags for the API.
                            bodyText = "Pozdravljeni," + (usedAPI.equals("1") ? "\n\n" : "<br><br>");
                            bodyText += "v priponki se nahaja zaključek ";
                            bodyText += "\u00BB" + String.valueOf(crc.getCashRegisterCloseID()) + "/" + String.valueOf(crc.getCloseYear()) + "\u00AB ";
                            bodyText += "blagajne \u00BB" + Global.CurrentCashRegister.getCashRegisterID() + "\u00AB." + (usedAPI.equals("1") ? "\n\n" : "<br><br>");
                            bodyText += "Lep pozdrav," + (usedAPI.equals("1") ? "\n" : "<br>") + Global.currentFirm.getLastName();

                            // The subject and body are in Slovenian: the body greets the reader,
                            // names the close as ID/year and the register ID, and signs with the
                            // firm's last name.
                            if(usedAPI.equals("1")) sendMailFromIntent(context, receivers, "Poročilo zaključka blagajne", bodyText, file);
                            else sendMailFromTOAPI(context, receivers, "Poročilo zaključka blagajne", bodyText, file);
                        }


                    }
                    break;

                // No only closes the confirmation, and the closing dialog stays open.
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Runs the runnable on the handler's thread; the handler is set in onCreate.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

//region MailSending
    public static void sendMailFromIntent(Context context, String[] to, String subject, String body, File report){
        // Opens a chooser for a multi-attachment send intent holding the receivers, subject, body
        // and report. Any exception is logged and reported in a toast instead of being thrown.
        try{
            Context applicationContext = context.getApplicationContext();
            // The package name is used as the FileProvider authority for the attachment URI.
            String authority = applicationContext.getPackageName();

            ArrayList<File> attachments = new ArrayList<>();
            attachments.add(report);

            ArrayList<Uri> attachmentUris = new ArrayList<Uri>();
            for (File file : attachments) {
                // A report file that does not exist is skipped, so the mail opens without an
                // attachment.
                if (file.exists()) attachmentUris.add(FileProvider.getUriForFile(applicationContext, authority, file));
            }

            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:"));

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            // Grants the chosen app access to the content URIs so it can read the attachment.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris);
            // restrict the chooser to mail apps
            sendIntent.setSelector(i);
            context.startActivity(Intent.createChooser(sendIntent, "Pošlji zaključek na email"));
        }
        catch (Exception e)
        {
            Log.e("sendMailFromIntent", e.getLocalizedMessage(), e);
            Toast.makeText(context,"Pri odpiranju mail aplikacije je prišlo do napake: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gson serializes these public fields under their own names as JSON keys, so renaming a field
     * changes the payload that the notification API receives.
     */
    private static class TOAPIMailrequest{
        public int notificationTypeId;
        public String mailFrom;
        public String subjectText;
        public String messageText;
        public String recievers;
        public List<Attachments> attachments;

        public static class Attachments{
            public String filename;
            public String content;

            public void setFilename(String filename){ this.filename = filename; }

            public void setContent(String content){ this.content = content; }
        }
    }

    /**
     * Builds a JSON mail request with the report as a Base64 attachment and posts it with Volley
     * to Global.notificationUrl. The listeners report the outcome in toasts, and Volley delivers
     * them on the main thread.
     */
    public static void sendMailFromTOAPI(final Context context, String[] receivers, String subject, String body, final File report){
        try{
            RequestQueue queue = Volley.newRequestQueue(context);

            final TOAPIMailrequest toapImailrequest = new TOAPIMailrequest();
            toapImailrequest.notificationTypeId = 0;
            toapImailrequest.mailFrom = "noreply@mail.example";
            toapImailrequest.subjectText = subject;
            toapImailrequest.messageText = body;
            // Receivers are joined with ";" into one string, the same separator the setting uses.
            toapImailrequest.recievers = TextUtils.join(";", receivers);
            toapImailrequest.attachments = new ArrayList<TOAPIMailrequest.Attachments>();
            TOAPIMailrequest.Attachments attachment = new TOAPIMailrequest.Attachments();
            attachment.setContent(encodeFileToBase64Binary(report));
            attachment.setFilename(report.getName());
            toapImailrequest.attachments.add(attachment);

            String url = Global.notificationUrl;

            Gson gson1 = new GsonBuilder().create();
            String jsonVal = gson1.toJson(toapImailrequest);

            // The Gson output is parsed into a JSONObject because that is what JsonObjectRequest
            // sends as its body.
            JSONObject jObject = new JSONObject(jsonVal);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("LOG_RESPONSE",response.toString());
                    try{
                        Gson gson = new GsonBuilder().create();
                        // The response counts as success only when it maps to TOAPIMailResponse
                        // with Success set to true; otherwise ErrorMessage or the raw response
                        // goes into the error toast.
                        TOAPIMailResponse posResp = gson.fromJson(response.toString(), TOAPIMailResponse.class);
                        if(posResp == null) throw new Exception(response.toString());
                        if(!posResp.Success) throw new Exception(posResp.ErrorMessage);

                        Toast.makeText(context,"Zaključek uspešno poslan na mail:" + toapImailrequest.recievers, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(context,"Pri pošiljanju maila preko APIja je prišlo do napake: " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                // Network or HTTP failures reach this listener and are shown in a toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context,"Pri pošiljanju maila preko APIja je prišlo do napake: " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries a User-Agent header and an Authorization header of the
                    // form Basic base64(user:password); NO_WRAP keeps the encoded value on a
                    // single header line.
                    Map<String,String> headers = new HashMap<String,String>();
                    headers.put("User-Agent","TRONpos Android");
                    Map<String,String> head = new HashMap<String,String>();
                    headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", "YOUR_API_USER", "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP));

                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as JSON to match the serialized request.
                    return "application/json";
                }
            };
            // The queue sends the request in the background, so this method returns before any
            // response arrives.
            queue.add(jsonObjectRequest);
        }
        catch (Exception e)
        {
            Log.e("sendMailFromTOAPI", e.getLocalizedMessage(), e);
            Toast.makeText(context,"Pri pošiljanju maila preko APIja je prišlo do napake: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes the buffer from file.length cast to int and fills it with one read call. An open or
     * read failure is only printed, and the buffer is encoded as it stands.
     */
    private static String encodeFileToBase64Binary(File file){
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Shape of the API reply, mapped by Gson through the field names Success and ErrorMessage.
     */
    public static class TOAPIMailResponse{
        public boolean Success;
        public String ErrorMessage;
    }
    //endregion

}
