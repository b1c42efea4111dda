/*
 * Dialog that, in add mode, inserts a user table into the chosen room and switches to the main
 * table view. In change mode, it lets the user pick an active table of a room, or type a name that
 * creates a new table, and reports that table's guid through tableChangeDialogListener.
 * setGroupAddEditDialog must run before the view is created, because onCreateView reads session
 * and unboxes add. Global.addingNewTable is raised when the view is built and lowered on cancel,
 * when nothing is selected and in onDestroyView.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastRoom;

public class OMtableAddEditDialogFragment extends DialogFragment {

    /**
     * Interface for communication between this and parent fragment
     */
    public interface tableChangeDialogListener {
        /**
         * Receives the guid of either the picked existing table or the table just inserted.
         */
        public void onTableChanged(String rowGuidGastTable);
    }

    private DaoSession session;
    public tableChangeDialogListener myListener;
    private Context context;
    private Spinner rooms;
    private Spinner tables;
    /**
     * True selects add mode and false selects change mode; a null value throws when onCreateView
     * unboxes it.
     */
    private Boolean add;

    private ArrayList<GastTable> tableList;
    ArrayAdapter<GastTable> tableAdapter;

    /**
     * Prefilled into the name field only in add mode.
     */
    String suggestTableName = "";

    /**
     * Use this method to send variables to the fragment.
     *
     * @param session
     */
    public void setGroupAddEditDialog(DaoSession session, Boolean add, String suggestTableName) {
        this.session = session;
        this.add = add;
        this.suggestTableName = suggestTableName;
    }

    /**
     * Method for setting change listener from parent
     *
     * @param listener
     */
    public void setMyListener(tableChangeDialogListener listener) {
        myListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        // Stays set until cancel, onNothingSelected or onDestroyView clears it.
        Global.addingNewTable = true;

        View view = inflater.inflate(R.layout.om_table_add_edit_dialog_fragment, container);

        context = view.getContext();
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);
        final EditText tableName = (EditText) view.findViewById(R.id.OMtableName);
        rooms = (Spinner) view.findViewById(R.id.OMspinnerRoom);
        tables = (Spinner) view.findViewById(R.id.OMspinnerTable);

        //populate spinner without the first entry
        ArrayList<GastRoom> roomsList = new ArrayList<>(Global.OMgastRooms);
        // Drops the first room entry, so an empty Global.OMgastRooms would throw here.
        roomsList.remove(0);

        ArrayAdapter<GastRoom> adapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, roomsList);
        rooms.setAdapter(adapter);

        // select active room
        if (Global.OMselectedRooms != null && Global.OMselectedRooms.size() > 0) {
            OMgastRoom currentRoom = Global.OMselectedRooms.get(0);

            // The index is shifted by one to match the shortened spinner list. Example: a room at
            // index 3 of the full list is index 2 in the spinner. A room that is not found gives
            // -1 and becomes -2, and the all-rooms entry at 0 becomes -1; both fail the range
            // check, so the spinner keeps its first room.
            int selectedIndex = Global.OMgastRooms.indexOf(currentRoom);
            selectedIndex --;   // because first room, meaning all rooms, is omitted from the list

            if (selectedIndex >= 0 && selectedIndex < adapter.getCount())
                rooms.setSelection(selectedIndex);
        }

        if (add) {
            getDialog().setTitle(context.getResources().getString(R.string.OMaddTable));

            //always show the keyboard
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            //set suggested table name
            tableName.setText(suggestTableName);

        } else {
            //populate spinner with (current selected) room tables

            if (Global.gastroShowHiddenTables) {
                // With hidden tables shown, every active table except type 1 is listed; otherwise
                // only type 0 tables are. Each list is ordered by SortID, falling back to
                // GastTableID when SortID is null, and limited to the room currently selected in
                // the spinner.
                tableList = (ArrayList<GastTable>) session.getGastTableDao().
                        queryRawCreate(" WHERE T.Active = 1 AND T.GastTableType <> 1 AND T.RowGuidGastRoom = ? " +
                                "ORDER BY IFNULL(T.SortID,T.GastTableID)",
                                ((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom()).list();
            } else {
                tableList = (ArrayList<GastTable>) session.getGastTableDao().
                        queryRawCreate(" WHERE T.Active = 1 AND T.GastTableType = 0 AND T.RowGuidGastRoom = ? " +
                                "ORDER BY IFNULL(T.SortID,T.GastTableID)",
                                ((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom()).list();
            }

            getDialog().setTitle(context.getResources().getString(R.string.OMchangeTable));

            tables.setVisibility(View.VISIBLE);
            tableName.setHint(getString(R.string.editTableHint));

            // The adapter keeps this exact list object, which is why the room listener refills the
            // adapter in place instead of setting a new one.
            tableAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, tableList);
            tables.setAdapter(tableAdapter);

            //if new room is taken
            rooms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    if (Global.gastroShowHiddenTables) {
                        tableList = (ArrayList<GastTable>) session.getGastTableDao().
                                queryRawCreate(" WHERE T.Active = 1 AND T.GastTableType <> 1 AND T.RowGuidGastRoom = ? " +
                                        "ORDER BY IFNULL(T.SortID,T.GastTableID)",
                                        ((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom()).list();
                    } else {
                        tableList = (ArrayList<GastTable>) session.getGastTableDao().
                                queryRawCreate(" WHERE T.Active = 1 AND T.GastTableType = 0 AND T.RowGuidGastRoom = ? " +
                                        "ORDER BY IFNULL(T.SortID,T.GastTableID)",
                                        ((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom()).list();

                    }

                    tableAdapter.clear();
                    tableAdapter.addAll(tableList);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    Global.addingNewTable = false;
                }
            });
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //load master data if necessary
                Global.loadDataIfNecessary(session, context);

                if (add) {
                    if (rooms != null && rooms.getSelectedItem() != null) {
                        // A blank name saves nothing, yet the dialog still reaches dismiss below;
                        // only a missing room keeps it open, showing a toast.
                        if (tableName.getText() != null && !tableName.getText().toString().trim().isEmpty()) {

                            //save new table
                            GastTable newGastTable = new GastTable();
                            // The typed name serves as both the display name and the table ID. The
                            // row gets a fresh guid, is marked active and user-created, and is
                            // stamped with the current user and time, so Global.CurrentUser must
                            // be set.
                            newGastTable.setRowGuidGastTable(Global.generateGuid());
                            newGastTable.setRowGuidGastRoom(((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom());
                            newGastTable.setActive(true);
                            newGastTable.setGastUserTable(true);
                            newGastTable.setGastTableName(tableName.getText().toString());
                            newGastTable.setGastTableID(tableName.getText().toString());
                            newGastTable.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                            newGastTable.setModificationDate(Calendar.getInstance().getTime());

                            session.getGastTableDao().insert(newGastTable);

                            //show the newly created table
                            Global.OMselectedTable = newGastTable;

                            //switch to table view
                            MainFragment fragmentMain = new MainFragment();
                            Global.OMmainFragmentStatus = 1; //table status

                            FragmentTransaction ft = getFragmentManager().beginTransaction();

                            // Replaces the frame_container content with a new MainFragment tagged
                            // "MainFragment".
                            ft.replace(R.id.frame_container, fragmentMain, "MainFragment");

                            ft.commit();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.RCerrorNoGastRoom), Toast.LENGTH_LONG).show();
                        return;
                    }
                    dismiss();

                } else {
                    // In change mode, a typed name takes priority over the table spinner: it
                    // inserts a new table in the selected room and reports that table instead.
                    if (tableName.getText() != null && !tableName.getText().toString().trim().isEmpty()) {

                        GastTable newGastTable = new GastTable();
                        newGastTable.setRowGuidGastTable(Global.generateGuid());
                        newGastTable.setRowGuidGastRoom(((GastRoom) rooms.getSelectedItem()).getRowGuidGastRoom());
                        newGastTable.setActive(true);
                        newGastTable.setGastUserTable(true);
                        newGastTable.setGastTableName(tableName.getText().toString());
                        newGastTable.setGastTableID(tableName.getText().toString());
                        newGastTable.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        newGastTable.setModificationDate(Calendar.getInstance().getTime());
                        session.getGastTableDao().insert(newGastTable);

                        myListener.onTableChanged(newGastTable.getRowGuidGastTable());
                        dismiss();

                    } else if (tables.getSelectedItem() != null) {
                        myListener.onTableChanged(((GastTable) tables.getSelectedItem()).getRowGuidGastTable());
                        dismiss();
                    } else {
                        // With neither a name nor a table selected, the dialog stays open.
                        Toast.makeText(context, getString(R.string.selectTableWarning), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is also cleared in onDestroyView, so clearing it here only makes the
                // reset happen sooner.
                Global.addingNewTable = false;
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {

        // With a retained instance, clearing the dismiss message keeps the dialog from being
        // closed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        Global.addingNewTable = false;
        super.onDestroyView();
    }
}
