/*
 * Lets the user pick which cash register this device works as, and records that choice. The device
 * is identified by android.os.Build.MODEL. cashRegisterSelectDialogRequired looks for a
 * CashRegisterComputer row with that machine name, and saveSelectedCashRegister stores a row
 * linking the picked register to the model. Pressing Select then fills Global.CurrentCashRegister,
 * Global.CurrentBusUnit and Global.CurrentUser in that order, each lookup depending on the one
 * before. setParams must be called before show(), because the session is queried while the view is
 * built.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class CashRegisterSelectDialogFragment extends DialogFragment {
    private ArrayList<CashRegister> cashRegisters;
    private ArrayAdapter<CashRegister> adapter;
    private Context context;
    private DaoSession session;
    private ListView cashRegistersListView;
    /**
     * Set by a list click and read by Select. It stays null until a row is tapped, and until then
     * Select does nothing.
     */
    private CashRegister selectedCashRegister;

    /**
     * Optional; it is notified from saveSelectedCashRegister after the new row is inserted.
     */
    public CashRegisterSelectedListener myCashRegisterSelectedListener;

    /**
     * Is triggered if the user selects a CashRegister
     */
    public interface CashRegisterSelectedListener {
        void onCashRegisterSelected(CashRegister selectedCashRegister);

    }

    public void refreshCashRegisters(){
        try {
            // Reloads all registers and replaces the adapter. cashRegistersListView is only
            // assigned in onCreateView, so a call before that ends in the catch block, which just
            // prints the stack trace.
            this.cashRegisters = (ArrayList<CashRegister>) session.getCashRegisterDao().queryBuilder().list();
            this.adapter = new ArrayAdapter<>( this.context, android.R.layout.simple_list_item_activated_1, this.cashRegisters);
            this.cashRegistersListView.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Please pass session before calling show() on this
     * @param _session
     */
    public void setParams(DaoSession _session){
        session = _session;
    }

    public boolean cashRegisterSelectDialogRequired(){
        try {
            // Returns true only when the query succeeds and finds no row for this device's model.
            // A found row, or any exception, gives false.
            CashRegisterComputer computer = session.getCashRegisterComputerDao().queryBuilder()
                                .where(CashRegisterComputerDao.Properties.CashRegisterWorkingMachineName.eq(android.os.Build.MODEL))
                                .limit(1).unique();
            if(computer == null)
                return true;
        }catch (Exception ex){ }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the session passed through setParams across configuration
        // changes.
        setRetainInstance(true);
        // Inflate and set the layout for the dialog
        View view = inflater.inflate(R.layout.cashregisterselect_dialog, container);
        context = view.getContext();
        getDialog().setTitle(context.getResources().getString(R.string.cashRegisterSelect));

        this.cashRegisters = (ArrayList<CashRegister>) session.getCashRegisterDao().queryBuilder().list();

        this.cashRegistersListView = (ListView) view.findViewById(R.id.cashRegistersListView);
        this.adapter = new ArrayAdapter<>( this.context, android.R.layout.simple_list_item_activated_1, this.cashRegisters);

        this.cashRegistersListView.setAdapter(adapter);
        // Single choice mode together with the activated item layout keeps the tapped row
        // highlighted.
        cashRegistersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cashRegistersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                       // Only records the choice; nothing is saved until Select is pressed.
                       selectedCashRegister =  (CashRegister) cashRegistersListView.getItemAtPosition(position);
                    }
                });

        Button btnSelect = (Button) view.findViewById(R.id.dialogButtonSelect);
        Button btnCancel = (Button) view.findViewById(R.id.dialogButtonCancel);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCashRegister != null) {
                    // The save must come first, because the register lookup below finds the
                    // register through the CashRegisterComputer row just inserted for this model.
                    saveSelectedCashRegister();
                    // Register and business unit are loaded only when missing, so values already
                    // in the globals are kept. The business unit is taken from the register's
                    // RowGuidBusUnit.
                    if (Global.CurrentCashRegister == null)
                        Global.CurrentCashRegister = session.getCashRegisterDao().queryBuilder().where(new WhereCondition.StringCondition(
                                "RowGuidCashRegister = (SELECT RowGuidCashRegister FROM CashRegisterComputer WHERE CashRegisterWorkingMachineName=? LIMIT 1)", android.os.Build.MODEL)).unique();
                    if (Global.CurrentBusUnit == null)
                        Global.CurrentBusUnit = session.getBusUnitDao().load(Global.CurrentCashRegister.getRowGuidBusUnit());
                    // Unlike the two values above, CurrentUser is always replaced: it becomes the
                    // first active user linked to the unit through BusUnitUser, or null if there
                    // is none.
                    Global.CurrentUser = session.getUserDao().queryBuilder()
                            .where(new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)", Global.CurrentBusUnit.getRowGuidBusUnit()))
                            .where(UserDao.Properties.Active.eq(1)).limit(1).unique();
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel terminates the whole process instead of only closing the dialog.
                System.exit(0);
            }
        });

        return view;
    }


    private void saveSelectedCashRegister(){
        try {

            // Takes the first CashRegisterComputer row regardless of machine name. If one exists,
            // its last user is carried over to the new row, and the old row is deleted before the
            // insert.
            CashRegisterComputer searchedExistingComputer = session.getCashRegisterComputerDao().queryBuilder().limit(1).unique();

            CashRegisterComputer computer = new CashRegisterComputer();
            // The new row gets a fresh GUID key, starts with no user logged in and is stamped with
            // the current time.
            computer.setRowGuidCRComputer( Global.generateGuid() );
            computer.setRowGuidCashRegister( selectedCashRegister.getRowGuidCashRegister() );
            computer.setCashRegisterWorkingMachineName(android.os.Build.MODEL);
            computer.setUserLoggedIn(false);
            computer.setModificationDate( Calendar.getInstance().getTime() );

            if(searchedExistingComputer != null){
                computer.setRowGuidLastUser( searchedExistingComputer.getRowGuidLastUser() );
                session.getCashRegisterComputerDao().delete(searchedExistingComputer);
            }
            session.getCashRegisterComputerDao().insert(computer);

            // The listener hears of the selection only after the insert succeeds; any exception
            // skips it and is only printed.
            if(myCashRegisterSelectedListener != null)
                myCashRegisterSelectedListener.onCashRegisterSelected(selectedCashRegister);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // As in the open dialog, clearing the dismiss message stops the retained fragment from
        // being dismissed along with its old dialog on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
