/*
 * Dialog in which the user picks, for the current cash register, four print forms (one for each
 * PrintFormType 0, 3, 1 and 4) and a hardware profile, and edits two print settings. onCreateView
 * fills five spinners from raw queries that join each candidate to Global.CurrentCashRegister, so
 * that the register's present choice sorts to the top and becomes the first, preselected item. OK
 * writes the selected GUIDs into that register, updates it through CashRegisterDao, and stores the
 * print-generic flag and charset text both in Global and as SettingValue rows.
 * setPrintFormEditDialog must supply the DaoSession before the view is created, and
 * Global.CurrentCashRegister must already be set.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class PrintFormEditDialog extends DialogFragment {

    Spinner bill;
    Spinner originalBill;
    Spinner finish;
    Spinner cashIncashOut;
    Spinner profileHardware;
    CheckBox printGeneric;
    
     EditText etCharsetTranslate;
    
    /**
     * Setting rows fetched in onCreateView and changed by the OK listener; they are fields so the
     * listener can reach them.
     */
    SettingValue setPrintGeneric;
    SettingValue setCharecterTranslate;

    /**
     * Set through setPrintFormEditDialog; onCreateView uses it straight away, so a null session
     * throws on the first query.
     */
    private DaoSession session;

    public void setPrintFormEditDialog(DaoSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment instance, and with it the session, across configuration changes;
        // onDestroyView checks this flag.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.print_form_edit_dialog, container);

        getDialog().setTitle((view.getResources().getString(R.string.cio_printForm)));
        
         bill                   = (Spinner) view.findViewById(R.id.spinnerPrintFormBill);
         originalBill        = (Spinner) view.findViewById(R.id.spinnerPrintFormOriginalBill);
         finish               = (Spinner) view.findViewById(R.id.spinnerPrintFormFinish);
         cashIncashOut  = (Spinner) view.findViewById(R.id.spinnerprintFormCashInCashOut);
         profileHardware  = (Spinner) view.findViewById(R.id.spinnerProfileHardware);
         printGeneric = (CheckBox) view.findViewById(R.id.printGeneric);
        
        etCharsetTranslate  = (EditText) view.findViewById(R.id.etCharsetTranslate);
        
        // forms assigned to the current cash register are listed first
        String sql = "LEFT OUTER JOIN CashRegister ON T.RowGuidPrintForm = CashRegister.RowGuidPrintFormPos "
                + " AND CashRegister.RowGuidCashRegister = ?"
                + " WHERE T.PrintFormType = 0 ORDER BY CASE WHEN CashRegister.RowGuidPrintFormPos IS NOT NULL THEN 0 ELSE 1 END";
        // queryRawCreate appends this text after the DAO's own SELECT from PrintForm aliased as T
        // and binds the ? to the current register's GUID, so rows of other registers never take
        // part in the ordering.
        List<PrintForm> printForms = (ArrayList) session.getPrintFormDao().queryRawCreate(sql, Global.CurrentCashRegister.getRowGuidCashRegister()).list();
       
        //vsa bil
        ArrayAdapter<PrintForm> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item , printForms);
        // ArrayAdapter shows each PrintForm through its toString().
        bill.setAdapter(dataAdapter);
        
        //original bill
        sql = "LEFT OUTER JOIN CashRegister ON T.RowGuidPrintForm = CashRegister.RowGuidPrintFormPosTaxPayer "
                + " AND CashRegister.RowGuidCashRegister = ?"
                + " WHERE T.PrintFormType = 3 ORDER BY CASE WHEN CashRegister.RowGuidPrintFormPosTaxPayer IS NOT NULL THEN 0 ELSE 1 END";
        // Same pattern for type 3, matched against the register's RowGuidPrintFormPosTaxPayer
        // column.
        List<PrintForm> OguposForm = (ArrayList) session.getPrintFormDao().queryRawCreate(sql, Global.CurrentCashRegister.getRowGuidCashRegister()).list();
        
        ArrayAdapter<PrintForm> oguposAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item , OguposForm );
        originalBill.setAdapter(oguposAdapter);
        
        //finish
        sql = "LEFT OUTER JOIN CashRegister ON T.RowGuidPrintForm = CashRegister.RowGuidPrintFormPosClose "
                + " AND CashRegister.RowGuidCashRegister = ?"
                + " WHERE T.PrintFormType = 1 ORDER BY CASE WHEN CashRegister.RowGuidPrintFormPosClose IS NOT NULL THEN 0 ELSE 1 END";
        List<PrintForm> closeForms = (ArrayList) session.getPrintFormDao().queryRawCreate(sql, Global.CurrentCashRegister.getRowGuidCashRegister()).list();
        
        ArrayAdapter<PrintForm> finishAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item , closeForms );
        finish.setAdapter(finishAdapter);
        
        //in-out cash
        sql = "LEFT OUTER JOIN CashRegister ON T.RowGuidPrintForm = CashRegister.RowGuidPrintFormPosInOutCash "
                + " AND CashRegister.RowGuidCashRegister = ?"
                + " WHERE T.PrintFormType = 4 ORDER BY CASE WHEN CashRegister.RowGuidPrintFormPosInOutCash IS NOT NULL THEN 0 ELSE 1 END";
        List<PrintForm> inCashForms = (ArrayList) session.getPrintFormDao().queryRawCreate(sql, Global.CurrentCashRegister.getRowGuidCashRegister()).list();
        
        ArrayAdapter<PrintForm> inCashAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item , inCashForms);
        cashIncashOut.setAdapter(inCashAdapter);
        
        //hardware profile
        sql = "LEFT OUTER JOIN CashRegister ON T.RowGuidProfileHardware = CashRegister.RowGuidProfileHardware"
                + " AND CashRegister.RowGuidCashRegister = ?"
                + " ORDER BY CASE WHEN CashRegister.RowGuidProfileHardware IS NOT NULL THEN 0 ELSE 1 END";
        // Hardware profiles have no type filter: every row is listed, with the register's current
        // profile first.
        List<ProfileHardware> profileHardwareList = (ArrayList) session.getProfileHardwareDao().queryRawCreate(sql, Global.CurrentCashRegister.getRowGuidCashRegister()).list();
        
        ArrayAdapter<ProfileHardware> profileHardwareAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item , profileHardwareList);
        profileHardware.setAdapter(profileHardwareAdapter);

        Button okbutton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelbutton = (Button) view.findViewById(R.id.dialogButtonCancel);
        
        // Checked means Global.PrintGeneric is false; the OK listener reverses this when it saves.
        printGeneric.setChecked(!Global.PrintGeneric);
        etCharsetTranslate.setText(Global.CharsetTranslate);
        
        // Fetched by setting key; these objects are only changed and saved later, in the OK
        // listener.
        setPrintGeneric = DatabaseHelpers.GetSettingValueObject(session, "AndPrintGeneric", "true", getActivity().getApplicationContext());
        setCharecterTranslate = DatabaseHelpers.GetSettingValueObject(session, "AndCharsetTranslate", "ISO-8859-1", getActivity().getApplicationContext());
        
        
        okbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              CashRegister reg = Global.CurrentCashRegister;

                // getSelectedItem returns null when a spinner's list is empty, and the
                // cast-then-call then throws, so every query must return at least one row for OK
                // to succeed.
                reg.setRowGuidPrintFormPos(((PrintForm) bill.getSelectedItem()).getRowGuidPrintForm());
               reg.setRowGuidPrintFormPosClose(((PrintForm) finish.getSelectedItem()).getRowGuidPrintForm());
                reg.setRowGuidPrintFormPosTaxPayer(((PrintForm) originalBill.getSelectedItem()).getRowGuidPrintForm());
                reg.setRowGuidPrintFormPosInOutCash(((PrintForm) cashIncashOut.getSelectedItem()).getRowGuidPrintForm());
                reg.setRowGuidProfileHardware(((ProfileHardware) profileHardware.getSelectedItem()).getRowGuidProfileHardware());

                // The register is persisted before the settings; if this update throws, neither
                // Global nor the settings below are changed.
                session.getCashRegisterDao().update(reg);

                //dodal update na global kase
                Global.CurrentCashRegister = reg;

                // the checkbox is shown inverted relative to the setting
                Global.PrintGeneric = !printGeneric.isChecked();

                Global.CharsetTranslate = etCharsetTranslate.getText().toString();
                // The flag is stored as the text "true" or "false".
                setPrintGeneric.setSettValue(String.valueOf(Global.PrintGeneric));
                setCharecterTranslate.setSettValue(Global.CharsetTranslate);
                DatabaseHelpers.SetSettingValue(session, setPrintGeneric);
                DatabaseHelpers.SetSettingValue(session, setCharecterTranslate);
                
                // A fixed warning is shown after saving, then the dialog closes.
                Toast.makeText(getActivity(), getString(R.string.saveProfileHardwareWarning), Toast.LENGTH_LONG).show();
                dismiss();
            }

        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dialog's dismiss message would close it when the view is
        // torn down on rotation; clearing the message keeps it open across the change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
