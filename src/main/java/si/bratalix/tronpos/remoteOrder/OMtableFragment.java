/*
 * Shows the remote-ordering table list for the current business unit and keeps it in step with the
 * server at Global.OMcurrentConnection. Room toggle buttons pick a scope, and the click handler
 * stores that room in Global.OMselectedRooms and calls loadTables. loadTables starts getTablesWS,
 * whose reply goes to reloadTablesWithServiceData; that method merges the server's table state
 * into local GastTable rows and refreshes the adapter. Selection and cached lists live in Global
 * (OMselectedTable, OMselectedRooms, OMcacheTableList), which the order, bill and order-list
 * fragments swapped into R.id.frame_container also read. A Handler repeats loadTables until
 * onDestroyView, and an action-bar scan field finds a table by its ID or creates one.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.GastRoomDao;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.GastTableDao;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentPosGastDao;
import si.bratalix.tronpos.adapters.OMTableAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMChangeTable;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastRoom;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastTableExtended;
import si.bratalix.tronpos.remoteOrder.Dto.OMorder;
import si.bratalix.tronpos.remoteOrder.Dto.OMtable;

public class OMtableFragment extends Fragment {
    /**
     * Table rows currently shown. Loads and merges assign a new list rather than changing this
     * one, so each assignment must be followed by tableAdaper.setList.
     */
    private ArrayList<GastTable> tableList;
    /**
     * Adapter over tableList. It only sees a replaced list after setList is called with it.
     */
    private OMTableAdapter tableAdaper;
    private ListView listViewTables;
    /**
     * DAO session opened from Global's DaoMaster. getloadTableList and ChangePriceListOnTable
     * clear it so later queries read rows afresh instead of reusing cached entities.
     */
    private DaoSession session;
    private Gson gson;
    /**
     * Most recent table-fetch task. loadTables cancels it if it is still running before starting a
     * new one, and a cancelled AsyncTask does not reach onPostExecute, so only the newest fetch
     * merges its reply.
     */
    private getTablesWS OMgetTablesWS;
    /**
     * Action-bar progress bar and refresh button, assigned in setupActionBar. ShowLoading swaps
     * their visibility, and the task callbacks set the refresh icon to its normal or error image.
     */
    private ProgressBar loading;
    private ImageButton refresh;
    /**
     * One toggle per entry of Global.OMgastRooms, tagged with that room's RowGuidGastRoom.
     * roomClick makes them behave as a single-choice group.
     */
    ArrayList<ToggleButton> roomButtons;

    /**
     * Table to select after the next room-button click. roomClick moves it into
     * Global.OMselectedTable and then resets it to null, so it applies to one click only.
     */
    GastTable setSelectedTable;

    /**
     * Scan and table-ID field inside the custom action bar. The on-screen digit keys type into it
     * by dispatching key events.
     */
    private AutoCompleteTextView OMeditTextScan;

    /**
     * When true, reloadTablesWithServiceData keeps only tables that carry server data with a
     * non-zero sum.
     */
    private boolean hideEmptyTables = false;

    private AppCompatActivity activityContext;

    /**
     * Kept so onDestroyView can remove the self-reposting auto-refresh runnable.
     */
    private Handler refreshHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is retained across configuration changes, so these fields survive when the
        // activity is recreated.
        setRetainInstance(true);

        // Clears any earlier pick, so Order and Bill act only on a table chosen in this view.
        Global.OMselectedTable = null;

        activityContext = (AppCompatActivity) getActivity();
        activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view;

        //check value for  keyboard
        if(Global.OMtablesCustomKeyboard){
            // This layout variant holds the digit keys and backspace button, whose ids are looked
            // up further down only when the same flag is set.
            view = inflater.inflate(R.layout.om_table_fragment_keyboard, container, false);
        } else {
            view = inflater.inflate(R.layout.om_table_fragment, container, false);
        }

        gson = new Gson();
        tableList = new ArrayList<GastTable>();
        session = Global.getDaoMaster(view.getContext()).newSession();
        // Must run before anything below touches OMeditTextScan, loading or refresh, because this
        // call assigns them; the keypad listeners, for example, dispatch into OMeditTextScan.
        setupActionBar();
        listViewTables = (ListView) view.findViewById(R.id.OMlistViewTables);
        TextView emptyElement = (TextView) view.findViewById(R.id.emptyElement);
        // The TextView is shown in place of the list while the adapter has no rows.
        listViewTables.setEmptyView(emptyElement);

        Button buttonOrder = (Button) view.findViewById(R.id.OMbuttonOrder);
        Button buttonBill = (Button) view.findViewById(R.id.OMbuttonBill);

        Button buttonNew = (Button) view.findViewById(R.id.OMbuttonNewTable);
        ToggleButton buttonHideEmpty = (ToggleButton) view.findViewById(R.id.OMbuttonHideEmpty);

        buttonOrder.setOnClickListener(onOrderClickListener);
        buttonBill.setOnClickListener(onBillClickListener);

        buttonNew.setOnClickListener(onNewTableClickListener);
        buttonHideEmpty.setOnCheckedChangeListener(onButtonHideEmpty);

        if(Global.OMtablesCustomKeyboard){

            Button buttonKey0 = (Button)  view.findViewById(R.id.OMbutton0);
            Button buttonKey1 = (Button)  view.findViewById(R.id.OMbutton1);
            Button buttonKey2 = (Button)  view.findViewById(R.id.OMbutton2);
            Button buttonKey3 = (Button)  view.findViewById(R.id.OMbutton3);
            Button buttonKey4= (Button)  view.findViewById(R.id.OMbutton4);
            Button buttonKey5 = (Button)  view.findViewById(R.id.OMbutton5);
            Button buttonKey6 = (Button)  view.findViewById(R.id.OMbutton6);
            Button buttonKey7 = (Button)  view.findViewById(R.id.OMbutton7);
            Button buttonKey8 = (Button)  view.findViewById(R.id.OMbutton8);
            Button buttonKey9 = (Button)  view.findViewById(R.id.OMbutton9);

            ImageButton buttonBackspace =  (ImageButton)  view.findViewById(R.id.OMbuttonRemove);

            // All ten digit buttons share one listener, which works out the key code from the
            // button's label.
            buttonKey0.setOnClickListener(keyBoardOnClickListener);
            buttonKey1.setOnClickListener(keyBoardOnClickListener);
            buttonKey2.setOnClickListener(keyBoardOnClickListener);
            buttonKey3.setOnClickListener(keyBoardOnClickListener);
            buttonKey4.setOnClickListener(keyBoardOnClickListener);
            buttonKey5.setOnClickListener(keyBoardOnClickListener);
            buttonKey6.setOnClickListener(keyBoardOnClickListener);
            buttonKey7.setOnClickListener(keyBoardOnClickListener);
            buttonKey8.setOnClickListener(keyBoardOnClickListener);
            buttonKey9.setOnClickListener(keyBoardOnClickListener);
            buttonBackspace.setOnClickListener(btnRemoveOnClickListener);

        } else {
            // Without the custom keypad, the soft keyboard can be forced open at once when
            // AutoOpenKeyboardRemote is set.
            if(Global.AutoOpenKeyboardRemote){
                InputMethodManager imm = (InputMethodManager)activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }

        // Rooms are read only while the shared Global list is empty, so later views reuse it. They
        // are ordered by GastRoomID.
        if(Global.OMgastRooms.size()==0 && Global.CurrentBusUnit!=null){

            Global.OMgastRooms = (ArrayList<GastRoom>) session.getGastRoomDao().queryBuilder().where(GastRoomDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit())).orderAsc(GastRoomDao.Properties.GastRoomID).list();

            // Synthetic room labelled OMallTables. Its guid is the tag that loadTableList,
            // getloadTableList, getTablesWS and reloadTablesWithServiceData treat as "every room
            // of the business unit".
            GastRoom gastroom = new GastRoom();
            gastroom.setActive(true);
            gastroom.setGastRoomName(getString(R.string.OMallTables));
            gastroom.setRowGuidGastRoom("00000000-0000-0000-0000-000000000000");
            gastroom.setRowGuidBusUnit("00000000-0000-0000-0000-000000000000");
            gastroom.setGastRoomID("0");
            gastroom.setModifiRowGuidUser("00000000-0000-0000-0000-000000000000");

            // Inserting at index 0 makes the first button the all-tables one and shifts the real
            // rooms to index 1 onward, which OMscan relies on when it places a newly created
            // table.
            Global.OMgastRooms.add(0, gastroom);
        }

        // The buttons must exist before the setSelectedRoom call at the end of this method, since
        // that call works by clicking one of them.
        prepareRoomsButtons(view);

        final Handler handler = new Handler();
        refreshHandler = handler;
        // Delay is in milliseconds, and zero or less disables auto-refresh. With 10000 the
        // runnable calls loadTables every 10 s. It skips the reload while Global.addingNewTable is
        // set but still reschedules itself, and it runs until onDestroyView removes it.
        final int delay = Global.OMautoRefresh;
        if (delay> 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!Global.addingNewTable) loadTables();
                    handler.postDelayed(this, delay);
                }
            },delay);
        }

        // The adapter starts on the empty list; the room click at the end of this method fills it.
        tableAdaper = new OMTableAdapter(activityContext, tableList);
        listViewTables.setAdapter(tableAdaper);
        // Single choice lets setItemChecked in OMscan and in the merge highlight exactly one row.
        listViewTables.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The pick is kept in Global, where order() and the bill button read it. An
                    // exception from the lookup is swallowed and leaves the previous selection in
                    // place.
                    Global.OMselectedTable = tableList.get(position);
                } catch(Exception e){

                }

            }
        });
        listViewTables.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only tables that the server merge wrapped as OMgastTableExtended open the dialog
                // in edit mode. Its callback starts changeTableWS with three tries, the selected
                // table's guid as source, and the returned string, which doInBackground looks up
                // as the target's RowGuidGastTable.
                Global.OMselectedTable =  tableList.get(position);
                if(tableList.get(position) instanceof OMgastTableExtended) {
                    OMtableAddEditDialogFragment f = new OMtableAddEditDialogFragment();
                    f.setGroupAddEditDialog(session, false, "");
                    f.setMyListener(new OMtableAddEditDialogFragment.tableChangeDialogListener() {
                        public void onTableChanged(String tableName) {
                            if (Global.OMcurrentConnection != null && !Global.OMcurrentConnection.equals("")) { //if this device has been on this wifi network
                                changeTableWS ChangeTableWS = new changeTableWS(activityContext);
                                ChangeTableWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3", Global.OMselectedTable.getRowGuidGastTable(), tableName);
                            }
                        }
                    });
                    f.show(getFragmentManager(), "OMtableAddDialogFragment");
                }
                return false;
            }
        });

        //select all tables on start
        if 	(Global.OMselectedRooms.size() > 0){ setSelectedRoom(Global.OMselectedRooms.get(0).RowGuidGastRoom);
        }else { setSelectedRoom("00000000-0000-0000-0000-000000000000"); }


        return view;
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every callback and message on this handler, so the auto-refresh
        // loop stops with the view instead of calling loadTables after it is gone.
        if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    View.OnClickListener roomClick = new View.OnClickListener() {
        public void onClick(View v) {
            // ToggleButton flips its own state on click and the others are unchecked here.
            // Clicking the room that is already checked therefore leaves no room checked, and
            // getSelectedRoom then returns null.
            String tag = (String) v.getTag();
            for (ToggleButton btn : roomButtons) {
                if (!btn.getTag().toString().equals(tag)) {
                    btn.setChecked(false);
                }
            }

            if(!tag.isEmpty()){
                // Shows the last server-merged list at once when one is cached, otherwise reads
                // local rows; the fetch started by loadTables below replaces either one.
                if (Global.OMcacheTableList != null) {
                    tableList = Global.OMcacheTableList;
                } else { loadTableList(); }
                tableAdaper.setList(tableList);

                GastRoom room = null;
                for (GastRoom rr : Global.OMgastRooms){
                    if (rr.getRowGuidGastRoom().equals(tag)){
                        room = rr;
                        break;
                    }
                }
                if (room != null) {
                    // OMselectedRooms holds at most the one chosen room at index 0. The fetch body
                    // and the local queries read the scope from there.
                    if(Global.OMselectedRooms.size()>0){
                        Global.OMselectedRooms.set(0, new OMgastRoom(room));
                    } else{
                        Global.OMselectedRooms.add(new OMgastRoom(room));
                    }

                    // A table passed through setSelectedRoom(guid, table) becomes the selection,
                    // otherwise the selection is cleared. The merge after the fetch highlights it
                    // again if it is still in the list.
                    if (setSelectedTable == null) {
                        Global.OMselectedTable = null;
                    } else {
                        Global.OMselectedTable = setSelectedTable;
                    }
                    setSelectedTable = null;
                    // Drops the old highlighted row, whose position may point at a different table
                    // in the new list.
                    listViewTables.clearChoices();
                    loadTables();
                }

            }
        }
    };

    /**
     * Builds one toggle per room and adds it to the scrolling room strip.
     */
    private void prepareRoomsButtons(View v) {
        LinearLayout l = (LinearLayout) v.findViewById(R.id.roomsLayout);
        Activity c = getActivity();
        Integer buttonWidth = 0;
        Integer buttonWidthMin = 0;
        int textSize  = 12;
        // Widths are plain pixels from LayoutParams, chosen by screen-class bool resources: 200
        // for xxhdpi, 100 for hdpi, otherwise 70. Only the last case raises the text size from 12
        // to 18.
        if (getResources().getBoolean(R.bool.xxhdpi_screen)) {
            buttonWidth = 200;
            buttonWidthMin = 200;
        }else  if (getResources().getBoolean(R.bool.hdpi_screen)) {
            buttonWidth = 100;
            buttonWidthMin = 100;
        } else{
            buttonWidth =  70;
            buttonWidthMin = 70;
            textSize =18;
        }

        // A 2 dp gap converted to pixels for the current density; at density 3.0 it becomes 6 px.
        // It goes on the right of each button.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activityContext.getResources().getDisplayMetrics());

        // One params object is shared by all buttons, which is fine because none of them changes
        // it afterwards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                buttonWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0, margin, 0);

        roomButtons = new ArrayList<>();

        for (int i=0; i<Global.OMgastRooms.size(); i++) {
            ToggleButton btn = new ToggleButton(c);
            // The view id is the room's index, while the tag carries the room guid that every
            // lookup in this class compares.
            btn.setId(i);
            btn.setText(Global.OMgastRooms.get(i).getGastRoomName());
            btn.setTextOff(Global.OMgastRooms.get(i).getGastRoomName());
            btn.setTextOn(Global.OMgastRooms.get(i).getGastRoomName());
            btn.setLayoutParams(params);
            btn.setTextAppearance(c, R.style.ButtonText);
            btn.setTextSize(textSize);
            btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.button_style_blue));
            btn.setOnClickListener(roomClick);
            l.addView(btn);

            int posBtn = l.indexOfChild(btn);
            btn.setTag(Global.OMgastRooms.get(i).getRowGuidGastRoom());
            roomButtons.add(btn);
        }
    }


    /**
     * Clicks the button whose tag equals guid, which runs roomClick. If no tag matches, nothing
     * changes. This overload clears any pending table first.
     */
    private void setSelectedRoom(String guid){
        setSelectedTable= null;
        for (ToggleButton btn : roomButtons) {
            if (btn.getTag().toString().equals(guid)) {
                btn.performClick();
                break;
            }
        }
    }

    /**
     * Same as the single-argument overload, but hands roomClick a table to select once the room is
     * shown.
     */
    private void setSelectedRoom(String guid, GastTable table){
        setSelectedTable= table;
        for (ToggleButton btn : roomButtons) {
            if (btn.getTag().toString().equals(guid)) {
                btn.performClick();
                break;
            }
        }
    }

    /**
     * Returns the guid tag of the first checked room button, or null when no button is checked.
     */
    private String getSelectedRoom() {
        for (ToggleButton btn : roomButtons) {
            if (btn.isChecked()) {
                return btn.getTag().toString();
            }
        }
        return null;
    }


    /**
     * Reads local rows only, with no server call, into tableList. A specific room gives its active
     * tables ordered by SortID, falling back to GastTableID when SortID is null. The synthetic
     * room gives active tables of every room in the business unit, ordered by room ID, room name,
     * then the same table key. Without a business unit or a chosen room, tableList is left as it
     * was.
     */
    private void loadTableList() {
        if (Global.CurrentBusUnit != null && Global.OMselectedRooms.size()>0) { //pols Global.OMselectedRooms  = [ '00000000-0000-0000-0000-000000000000' ] to je za vse lokacije
            if(!Global.OMselectedRooms.get(0).getRowGuidGastRoom().equals("00000000-0000-0000-0000-000000000000")){ //["00000000-0000... to je tag gumba za prikaz vseh miz
                tableList = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                        (" WHERE T.Active = 1 AND T.RowGuidGastRoom = '" + Global.OMselectedRooms.get(0).getRowGuidGastRoom() + "' ORDER BY IFNULL(T.SortID,T.GastTableID)").list();
            } else{
                tableList = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                        (" INNER JOIN GastRoom gr ON T.RowGuidGastRoom = gr.RowGuidGastRoom WHERE T.Active = 1 AND gr.RowGuidBusUnit = '" + Global.CurrentBusUnit.getRowGuidBusUnit() + "' ORDER BY gr.GastRoomID, gr.GastRoomName, IFNULL(T.SortID,T.GastTableID)").list();
            }
        }
    }

    /**
     * Unlike loadTableList, this returns a fresh list and leaves tableList alone, so the merge can
     * rework it first. It returns an empty list when there is no business unit or no chosen room.
     */
    private ArrayList<GastTable> getloadTableList() {
        ArrayList<GastTable> l = new ArrayList<GastTable>();
        if (Global.CurrentBusUnit != null && Global.OMselectedRooms.size()>0) { //pols Global.OMselectedRooms  = [ '00000000-0000-0000-0000-000000000000' ] to je za vse lokacije
            // Clearing the identity cache makes the queries below return freshly loaded objects,
            // so the merge edits new instances instead of ones the adapter may still hold.
            session.clear();
            // With gastroShowHiddenTables every table type except 1 is listed; otherwise only type
            // 0. Each branch again splits into one room versus the synthetic all-rooms scope.
            if (Global.gastroShowHiddenTables){
                if(!Global.OMselectedRooms.get(0).getRowGuidGastRoom().equals("00000000-0000-0000-0000-000000000000")){ //["00000000-0000... to je tag gumba za prikaz vseh miz
                    l = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                            (" WHERE T.Active = 1 AND T.GastTableType <> 1 AND T.RowGuidGastRoom = '" + Global.OMselectedRooms.get(0).getRowGuidGastRoom() + "' ORDER BY IFNULL(T.SortID,T.GastTableID)").list();
                } else{
                    l = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                            (" INNER JOIN GastRoom gr ON T.RowGuidGastRoom = gr.RowGuidGastRoom WHERE T.GastTableType <> 1 AND T.Active = 1 AND gr.RowGuidBusUnit = '" + Global.CurrentBusUnit.getRowGuidBusUnit() + "' ORDER BY gr.GastRoomID, gr.GastRoomName, IFNULL(T.SortID,T.GastTableID)").list();
                }
            } else {
                if (!Global.OMselectedRooms.get(0).getRowGuidGastRoom().equals("00000000-0000-0000-0000-000000000000")) { //["00000000-0000... to je tag gumba za prikaz vseh miz
                    l = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                            (" WHERE T.Active = 1 AND T.GastTableType = 0 AND T.RowGuidGastRoom = '" + Global.OMselectedRooms.get(0).getRowGuidGastRoom() + "' ORDER BY IFNULL(T.SortID,T.GastTableID)").list();
                } else {
                    l = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                            (" INNER JOIN GastRoom gr ON T.RowGuidGastRoom = gr.RowGuidGastRoom WHERE T.GastTableType = 0 AND T.Active = 1 AND gr.RowGuidBusUnit = '" + Global.CurrentBusUnit.getRowGuidBusUnit() + "' ORDER BY gr.GastRoomID, gr.GastRoomName, IFNULL(T.SortID,T.GastTableID)").list();
                }
            }
        }
        return l;
    }

    /**
     * Does nothing unless a connection URL is known, tableList exists and login succeeded. The
     * argument "3" is the retry count that doInBackground parses. THREAD_POOL_EXECUTOR runs the
     * fetch in parallel instead of queueing it behind other AsyncTasks on the default serial
     * executor.
     */
    public void loadTables(){
        if (Global.OMcurrentConnection != null && !Global.OMcurrentConnection.equals("") //if this device has been on this wifi network
                && tableList != null
                && Global.loginSuccess)
        {
            if(OMgetTablesWS==null) OMgetTablesWS = new getTablesWS(activityContext);
            //check state if service is runed and
            if(OMgetTablesWS.getStatus()==AsyncTask.Status.RUNNING) OMgetTablesWS.cancel(true);
            OMgetTablesWS = new getTablesWS(activityContext);
            OMgetTablesWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"3");
        }
    }

    /**
     * Starts a price-list change for one table. Unlike changeTableWS, the retry count comes last
     * here: table guid, price-list guid, then tries.
     */
    public void ChangePriceListOnTable(String gastableguid, String pricelistguid) {
        session.clear();
        try {
            changePriceListOnTableWS changePriceListOnTableWS = new changePriceListOnTableWS(activityContext);
            changePriceListOnTableWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gastableguid, pricelistguid, "3");

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private View.OnClickListener onOrderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the custom keypad, any typed ID is scanned first with openOrder true, which can
            // select a table, or create one and open it. order() then runs whatever the scan did.
            if(Global.OMtablesCustomKeyboard) {if(!OMeditTextScan.getText().toString().isEmpty()) OMscan(OMeditTextScan.getText().toString(), true);}
            order();

        }
    };

    View.OnClickListener keyBoardOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Perform action on click

            Button b = (Button) v;
            String buttonText =b.getText().toString();
            // Key codes KEYCODE_0 to KEYCODE_9 are consecutive, so a button labelled "7" yields
            // KEYCODE_0 + 7, which is KEYCODE_7. A label that is not an integer throws
            // NumberFormatException.
            int value = Integer.parseInt(buttonText)+KeyEvent.KEYCODE_0;
            // Only a key-down event is sent; the text field inserts the digit on key down.
            OMeditTextScan.dispatchKeyEvent (new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, value , 0));

        }
    };

    View.OnClickListener btnRemoveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Perform action on click
            OMeditTextScan.dispatchKeyEvent (new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
        }
    };

    private CompoundButton.OnCheckedChangeListener onButtonHideEmpty = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {//this will be checked
                hideEmptyTables = true;
            } else { //disable
                hideEmptyTables = false;
            }
            // The filter is applied only inside reloadTablesWithServiceData, so toggling has no
            // visible effect until a fetch succeeds.
            loadTables();
        }
    };


    private View.OnClickListener onNewTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OMtableAddEditDialogFragment f = new OMtableAddEditDialogFragment();
            // The true flag opens the dialog for adding a table. The long-click path passes false
            // to edit the selected one.
            f.setGroupAddEditDialog(session, true, "");
            f.show(getFragmentManager(), "OMtableAddDialogFragment");
        }
    };

    private View.OnClickListener onBillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the same authentication flag as order() before anything else.
            if (!isAllowed()) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.trialMessageRemoteOrder), Toast.LENGTH_LONG).show();
                return;
            }
            // openOrder is false here, so an unknown ID is not created as a new table; the bill
            // needs an existing selection.
            if(Global.OMtablesCustomKeyboard){  if(!OMeditTextScan.getText().toString().isEmpty()) OMscan(OMeditTextScan.getText().toString(), false);}
            if (Global.OMselectedTable != null)
            {
                OMbillFragment fragment = new OMbillFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment, "OMBillFragment");
                fragmentTransaction.commit();

            } else {
                Toast.makeText(getActivity(), getString(R.string.OMerrorNoTable), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Opens the list of orders in place of this fragment.
     */
    private View.OnClickListener onReportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openOMorderListFragment();
        }
    };

    /**
     * Replaces this fragment with the order screen when a table is selected, setting
     * OMmainFragmentStatus to 0; OMscan sets 1 for a table it has just created. With no selection
     * it opens the add-table dialog instead.
     */
    private void order() {
        if (!isAllowed()) {
            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.trialMessageRemoteOrder), Toast.LENGTH_LONG).show();
            return;
        }
        if (Global.OMselectedTable != null) {

            MainFragment fragment = new MainFragment();
            Global.OMmainFragmentStatus = 0;

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, "MainFragment");
            fragmentTransaction.commit();
        } else {
            OMtableAddEditDialogFragment f = new OMtableAddEditDialogFragment();
            f.setGroupAddEditDialog(session, true, "");
            f.show(getFragmentManager(), "OMtableAddDialogFragment");
        }
    }

    /**
     * Gate for ordering and billing: true only when Global.IsAuthenticated is set.
     */
    public static boolean isAllowed() {
        if (!Global.IsAuthenticated)
            return false;

        return true;
    }

    private void openOMorderListFragment(){
        OMorderListFragment fragment = new OMorderListFragment();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment,"OMorderListFragment");
        fragmentTransaction.commit();
    }

    /**
     * Puts the scan field, progress bar and refresh button into the support action bar as a custom
     * view and wires the scan field for either a hardware or a soft keyboard.
     */
    private void setupActionBar() {
        final ActionBar actionBar = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater mInflater = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customActionBarView = mInflater
                .inflate(R.layout.om_scan_table_action_bar, null);

        loading = (ProgressBar)customActionBarView.findViewById(R.id.progressBar);
        refresh = (ImageButton)customActionBarView.findViewById(R.id.refresh);
        // A manual refresh runs the same path as auto-refresh, with the same connection and login
        // checks in loadTables.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTables();
            }
        });

        OMeditTextScan  = (AutoCompleteTextView) customActionBarView.findViewById(R.id.OMscan);

        // A hardware keyboard or scanner ends input with the configurable Global.ScanEnterButton
        // key, so raw key events are watched instead of IME actions.
        if(Global.IsHardwareKeyboard) {

            OMeditTextScan.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // If the event is a key-down event on the "enter" button
                        if (event!=null && event.getAction() == KeyEvent.ACTION_DOWN &&  event.getKeyCode()==Global.ScanEnterButton) {
                            OMeditTextScan.setError(null);

                            OMeditTextScan.requestFocus();
                            // Empty input with PlaceOrderWithKeyboard set means "order the
                            // selected table"; any other input is scanned and then cleared for the
                            // next scan.
                            if(Global.PlaceOrderWithKeyboard && OMeditTextScan.getText().toString().isEmpty()){
                                order();
                            } else {OMscan(OMeditTextScan.getText().toString(), true); OMeditTextScan.setText("");}

                            OMeditTextScan.requestFocus();
                            // Returning true consumes the enter key, so it is not also handled as
                            // a newline or focus move.
                            return true;
                        }
                        OMeditTextScan.requestFocus();
                    return false;

                }
            });

        } else {
            OMeditTextScan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any of the usual IME submit actions, or a raw Enter key-down, counts as
                    // submit, so it works whichever action the soft keyboard sends.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_GO ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        OMeditTextScan.setError(null);
                        if(Global.PlaceOrderWithKeyboard && v.getText().toString().isEmpty()){
                            order();
                        } else {OMscan(v.getText().toString(), true); v.setText("");}

                        return true;
                    }

                    return false;
                }
            });
        }

        OMeditTextScan.requestFocus();
        actionBar.setCustomView(customActionBarView);
    }

    /**
     * Looks up an active type-0 table with the exact GastTableID in the current business unit; the
     * scanned text is passed as a bound parameter. Global.CurrentBusUnit must be set. openOrder
     * decides whether an unknown ID creates a new table.
     */
    private void OMscan(String viscan, boolean openOrder) {
        ArrayList<GastTable> iskaneList;

        iskaneList = (ArrayList<GastTable>) session.getGastTableDao().queryRawCreate
                (" INNER JOIN GastRoom gr ON T.RowGuidGastRoom = gr.RowGuidGastRoom WHERE T.GastTableType = 0 AND T.Active = 1 AND gr.RowGuidBusUnit = '" + Global.CurrentBusUnit.getRowGuidBusUnit() + "' AND T.GastTableID = ?", viscan).list();
         if(iskaneList!=null && iskaneList.size()>0){

             String selectedRoom = getSelectedRoom();
             // With no room or the all-tables room chosen, the match is selected in place. Its row
             // is highlighted only if it is already in tableList, unless its state is 2.
             if(selectedRoom == null || selectedRoom == "00000000-0000-0000-0000-000000000000"){
                 Global.OMselectedTable = iskaneList.get(0);
                 int pos = tableList.indexOf(Global.OMselectedTable);
                 if(pos!=-1){
                     if(tableList.get(pos) instanceof OMgastTableExtended) {
                         OMgastTableExtended res = (OMgastTableExtended) tableList.get(pos);
                         // A full table cannot be taken. The selection is cleared and the round
                         // users reported by the server are shown in a dialog that can only be
                         // closed with OK.
                         if (res.getTableState() == 2) //table is full - someone else in waiter has opened this table
                         {
                             Global.OMselectedTable = null;

                             AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                             builder.setTitle(getString(R.string.tableHasUser));
                             builder.setCancelable(false);
                             builder.setMessage(res.getRoundUsers());
                             builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {
                                     dialog.cancel();
                                 }
                             });
                             builder.show();

                         } else {
                             listViewTables.setItemChecked(pos, true);
                             listViewTables.smoothScrollToPosition(pos);
                         }

                     }
                 }
             } else {
                 // When a specific room is shown, the view switches to all tables with the match
                 // as the pending selection, so roomClick selects it after the switch.
                 GastTable iskanaMiza = iskaneList.get(0);
                 setSelectedRoom("00000000-0000-0000-0000-000000000000", iskanaMiza);
                 tableAdaper.setList(tableList);
             }
         } else if (openOrder && !viscan.trim().isEmpty()) {
             // neznana miza in query zato jo bomo ustvarili
             GastTable gt = new GastTable();
             gt.setRowGuidGastTable(Global.generateGuid());
             // Index 1 is the first real room when the list was built in onCreateView, because
             // index 0 holds the synthetic all-tables room.
             if (getSelectedRoom() == null || getSelectedRoom().equals("00000000-0000-0000-0000-000000000000")) {
                 gt.setRowGuidGastRoom(Global.OMgastRooms.get(1).getRowGuidGastRoom());
             } else {
                 gt.setRowGuidGastRoom(getSelectedRoom());
             }
             gt.setActive(true);
             // Marked as a user table with its name equal to the scanned ID. That makes it a
             // candidate for the merge's user-table sync and for deletion when the server no
             // longer lists it.
             gt.setGastUserTable(true);
             gt.setGastTableName(viscan.toString().trim());
             gt.setGastTableID(viscan.toString().trim());
             gt.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
             gt.setModificationDate(Calendar.getInstance().getTime());
             session.getGastTableDao().insert(gt);
             Global.OMselectedTable = gt;
             MainFragment fragment = new MainFragment();
             // Status 1 tells the order screen that the table was just created locally, in
             // contrast to 0 set by order().
             Global.OMmainFragmentStatus = 1;

             FragmentManager fragmentManager = getFragmentManager();
             FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
             fragmentTransaction.replace(R.id.frame_container, fragment, "MainFragment");
             fragmentTransaction.commit();
         }
    }


    /**
     * Runs from getTablesWS.onPostExecute. The isAdded check skips the merge when the reply
     * arrives after the fragment has been detached, since the merge needs resources and views.
     */
    private void reloadTablesWithServiceData(String serviceResult){
        if(!isAdded())return;

        ArrayList<GastTable> list = getloadTableList(); //Vrne vse mize ali samo Koliko je odvisno od trenutne lokacije!


        Gson gson = new Gson();
        // The reply must be a JSON array of OMtable. A parse failure ends in the catch below,
        // which shows the error text in a toast and leaves the list unchanged.
        Type listTable = new TypeToken<ArrayList<OMtable>>() {}.getType();
        try {

            ArrayList<OMtable> tableListResult = gson.fromJson(serviceResult, listTable);
            ArrayList<GastTable> tableListdb;

            // Collects the local user tables of type 0 in the current scope, from all rooms of
            // OMgastRooms or from the checked room. These are the only rows the sync below may
            // delete.
            if(Global.OMselectedRooms.get(0).getRowGuidGastRoom().equals("00000000-0000-0000-0000-000000000000"))
            {
                ArrayList<String> busUnitRooms = new ArrayList<String>();
                for (GastRoom r : Global.OMgastRooms) busUnitRooms.add(r.getRowGuidGastRoom());
                tableListdb = (ArrayList<GastTable>) session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.GastUserTable.eq(true), GastTableDao.Properties.GastTableType.eq(0), GastTableDao.Properties.RowGuidGastRoom.in(busUnitRooms)).list();
            }
            else {
                tableListdb = (ArrayList<GastTable>) session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastRoom.eq(getSelectedRoom())).where(GastTableDao.Properties.GastUserTable.eq(true), GastTableDao.Properties.GastTableType.eq(0)).list();
            }

            int notUserTablesCount = 0;


            if(tableListResult != null && tableListResult.size()>0){

                //Delete db tables than is not in service list of tables (if table guid not contains, delete it)
                for (GastTable itemdb : tableListdb) {

                    Boolean insert = false;
                    for (OMtable item : tableListResult) {
                        if(itemdb.getRowGuidGastTable().toUpperCase().equals(item.getRowGuidGastTable().toUpperCase())) {
                            insert =  true;
                            break;
                        }
                    }
                    if(!insert) {

                        //check if table contains round items
                        WorkDocumentPosGastDao workDocumentPosGastDao = session.getWorkDocumentPosGastDao();
                        long totalItemsInTable = workDocumentPosGastDao.queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidGastTable.eq(itemdb.getRowGuidGastTable())).count();
                        if(totalItemsInTable==0) {
                            //mizo izbrišemo!
                            session.getGastTableDao().delete(itemdb);
                            list.remove(itemdb);
                        }
                    }
                }



                // For each server table, a local match by case-insensitive guid is replaced with
                // an OMgastTableExtended carrying state, sum, round users, customer and price
                // list, but only when the server sent an amount. The price-list guid is stored
                // upper-cased either way.
                for (OMtable item : tableListResult) {

                    Boolean insert = false;

                    for (int i = 0; i < list.size() ; i++) {
                        if(item.getRowGuidGastTable().toUpperCase().equals(list.get(i).getRowGuidGastTable().toUpperCase())) {

                             if (item.getTableAmount() != null) {
                                OMgastTableExtended tblx = new OMgastTableExtended(list.get(i));
                                tblx.setTableState(item.getTableState());
                                tblx.setSum(item.getTableAmount());
                                tblx.setRoundUsers(item.getRoundUsers());
                                tblx.setLastRowGuidCustomer(item.getLastRowGuidCustomer());  //should we persistent?
                                tblx.setCustomerTitle(item.getCustomerTitle());
                                 if(item.getRowGuidArticlePriceList()!=null) tblx.setRowGuidArticlePriceList(item.getRowGuidArticlePriceList().toUpperCase());
                                list.set(i, tblx);
                            }
                            if(item.getRowGuidArticlePriceList()!=null) list.get(i).setRowGuidArticlePriceList(item.getRowGuidArticlePriceList().toUpperCase());
                            insert =  true;
                            break;
                        }
                    }

                    // Counts server tables that are not user tables. If the reply has 4 tables and
                    // all 4 are such tables, 4 − 4 = 0 and the cleanup pass further down runs.
                    if(!item.getGastUserTable()) notUserTablesCount++; //count tables that are not user tables

                    // A server user table missing locally is stored with insertOrReplace and
                    // appended to the list, unless it is full (state 2) and showAllGastTableRoll
                    // is off.
                    if(!insert && item.getGastUserTable()) {

                        if (Global.showAllGastTableRoll || item.getTableState() < 2) { //2 is full table
                            GastTable newItem = new GastTable(item);
                            session.getGastTableDao().insertOrReplace(newItem);
                            OMgastTableExtended tblx = new OMgastTableExtended(newItem);
                            tblx.setSum(item.getTableAmount());
                            tblx.setCustomerTitle(item.getCustomerTitle());
                            tblx.setLastRowGuidCustomer(item.getLastRowGuidCustomer());    //should we persistent?
                            tblx.setRowGuidArticlePriceList(item.getRowGuidArticlePriceList());
                            list.add(tblx);
                        }
                    }
                }
            }

            // When the server lists no tables, or only non-user tables, every local user table in
            // the list with no WorkDocumentPosGast rows is deleted. The iterator's remove keeps
            // the loop valid while rows are dropped.
            if(tableListResult.size()==0 || (tableListResult.size()-notUserTablesCount )==0){ // is service db is empty delete all db tables
                Iterator<GastTable> iter = list.iterator();
                while (iter.hasNext()) {
                    GastTable itemdb = iter.next();
                    if(itemdb.getGastUserTable()) {
                        //check if table contains round items
                        WorkDocumentPosGastDao workDocumentPosGastDao = session.getWorkDocumentPosGastDao();
                        long totalItemsInTable = workDocumentPosGastDao.queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidGastTable.eq(itemdb.getRowGuidGastTable())).count();
                        if (totalItemsInTable == 0) {
                            session.getGastTableDao().delete(itemdb);
                            iter.remove();
                        }
                    }
                }
            }

            if(hideEmptyTables){
                ArrayList<GastTable> listReSort = new ArrayList<GastTable>();
                //filter out empty tables
                for (GastTable item : list) {
                    // The exact-class test keeps only rows wrapped by the merge. Plain GastTable
                    // rows, which got no server amount, are dropped along with tables whose sum is
                    // 0 and full tables when showAllGastTableRoll is off.
                    if (item.getClass() == OMgastTableExtended.class) {
                        OMgastTableExtended tbl = (OMgastTableExtended) item;
                        if(tbl.getSum()!=0) {
                            if (tbl.getTableState() != 2 || Global.showAllGastTableRoll) {
                                listReSort.add(item);
                            }
                        }
                    }
                }
                list = listReSort;
            }

            // tableList and the Global cache get separate list copies, so replacing one later does
            // not change the other, though the table objects are shared.
            tableList = new ArrayList<GastTable>(list);
            tableAdaper.setList(tableList);

            Global.OMcacheTableList = new ArrayList<GastTable>(tableList);

            if(Global.OMselectedTable!=null){ //select item if is not null

                // indexOf finds the selected table in the rebuilt list by equals. A full table
                // drops the selection and shows the round-users dialog; otherwise its row is
                // highlighted and scrolled into view.
                int pos = tableList.indexOf(Global.OMselectedTable);
                if(pos!=-1){
                    if(tableList.get(pos) instanceof OMgastTableExtended) {
                        OMgastTableExtended res = (OMgastTableExtended) tableList.get(pos);
                        if (res.getTableState() == 2) //table is full - someone else in waiter has opened this table
                        {
                            Global.OMselectedTable = null;

                            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                            builder.setTitle(getString(R.string.tableHasUser));
                            builder.setCancelable(false);
                            builder.setMessage(res.getRoundUsers());
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();

                        } else {
                            listViewTables.setItemChecked(pos, true);
                            listViewTables.smoothScrollToPosition(pos);
                        }

                    }
                }

            }

        }	catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Sends a table change to the server's ChangeTableAll endpoint. Params are retry count, source
     * table guid and target table guid.
     */
    private class changeTableWS extends AsyncTask<String, Void, String> {
        Context context;
        String error;
        int tryCount;


        private changeTableWS(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() { // pred izvedbo asinhrone metode
            super.onPreExecute();
            ShowLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            tryCount = Integer.parseInt(params[0]);
            String sourceGastTable = params[1];
            OMChangeTable omChangeTable = new OMChangeTable();
            String targetGastTable = params[2];
            // The target row is read locally with unique() and converted to OMtable for the
            // request body.
            OMtable targetTable = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(targetGastTable)).unique());

            omChangeTable.setRowGuidGastTable(sourceGastTable);
            omChangeTable.setToTable(targetTable);
            omChangeTable.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            // Every \/ sequence in the serialized JSON is rewritten as / before sending.
            String toJson = gson.toJson(omChangeTable).replaceAll("\\\\/", "\\/");

            // Each attempt returns the body unless it reads "error" in any case. Failures wait 500
            // ms before the next try, so with 3 failed tries the task returns null after at least
            // 1.5 s of pauses. A cancelled task returns "canceled" at the start of the next
            // attempt.
            for (int i = 0; i < tryCount; i++) {

                if (isCancelled()) { return "canceled"; }
                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangeTableAll");
                    StringEntity entity = new StringEntity(toJson, "UTF-8");

                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());

                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity resEntity = httpResponse.getEntity();

                    response =  EntityUtils.toString(resEntity, "UTF-8");

                    if(response!=null && !response.toLowerCase().equals("error")) { return response; }
                    else error = "Error";

                } catch (Exception ex) {
                    error = ex.toString();
                }
                try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            ShowLoading(false);
            // A null result means every attempt failed: a toast is shown and the refresh icon
            // switches to its error image. A reply containing "cancel" is ignored; any other reply
            // reloads the tables.
            if(response==null){

                Toast.makeText(context,context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);

            } else{
                if (!response.contains("cancel")) {
                    loadTables();
                    refresh.setImageResource(R.drawable.ic_action_refresh);
                }
            }
        }
    }



    /**
     * Sends a price-list change through the ChangeCustomerOnTable endpoint. Params are table guid,
     * price-list guid and retry count.
     */
    private class changePriceListOnTableWS extends AsyncTask<String, Void, String> {
        Context context;
        String error ="";
        int tryCount;

        private changePriceListOnTableWS(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() { // pred izvedbo asinhrone metode
            super.onPreExecute();
            ShowLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            String gastableguid = params[0];
            String pricelistguid = params[1];
            tryCount = Integer.parseInt(params[2]);

            // The table is read locally and given the new price list before it is wrapped in an
            // order together with the cash register and the current user.
            OMtable omTable = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(gastableguid)).unique());

            omTable.setRowGuidArticlePriceList(pricelistguid);
            OMorder order = new OMorder(true);
            order.setRowGuidCashRegister(Global.OMrowGuidCashRegister);
            order.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            order.setTable(omTable);


            // The customer is taken from the cached server-merged entry with the same guid
            // (case-sensitive match), so the server keeps the table's last customer. When no
            // extended entry is cached, no customer is set.
            if(Global.OMcacheTableList !=null) {
                for (GastTable item : Global.OMcacheTableList) {
                    if (item.getRowGuidGastTable().equals(omTable.getRowGuidGastTable())) {
                        if (item.getClass().equals(OMgastTableExtended.class)) {
                            OMgastTableExtended tblx = (OMgastTableExtended) item;
                            order.setRowGuidCustomer(tblx.getLastRowGuidCustomer());
                        }
                        break;
                    }
                }
            }

            // Same slash rewrite and retry loop as changeTableWS: three tries by default, 500 ms
            // apart, and the first reply that is not "error" wins.
            String toJson = gson.toJson(order).replaceAll("\\\\/", "\\/");

            for (int i = 0; i < tryCount; i++) {

                if (isCancelled()) { return "canceled"; }
                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangeCustomerOnTable");
                    StringEntity entity = new StringEntity(toJson, "UTF-8");

                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity resEntity = httpResponse.getEntity();

                    response =  EntityUtils.toString(resEntity, "UTF-8");

                    if(response!=null && !response.toLowerCase().equals("error")) { return response; }
                    else error = "Error";

                } catch (Exception ex) {
                    error = ex.toString();
                }
                try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            ShowLoading(false);
            // Failure shows a toast and the error icon; success refreshes the tables so the new
            // price list appears.
            if(response==null){
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            } else{
                loadTables();
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
        }
    }

    /**
     * Fetches live table state for the chosen rooms from GetTables. Its only parameter is the
     * retry count.
     */
    private class getTablesWS extends AsyncTask<String, Void, String> {
        Context context;
        String error;
        int tryCount;

        private getTablesWS(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() { // pred izvedbo asinhrone metode
            super.onPreExecute();
            ShowLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            tryCount = Integer.parseInt(params[0]);
            for (int i = 0; i < tryCount; i++)
            {
                if (isCancelled()) { return "canceled"; }
                try {
                    HttpParams httpParams = new BasicHttpParams();

                    // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
                    int managerTimeout = 2000;
                    // Timeouts are 2000 ms to get a pooled connection, 4000 ms to connect and 4000
                    // ms between data packets. Three tries that each time out on connect therefore
                    // take about 3 × 4 s plus 3 × 0.5 s, roughly 13.5 s, before null is returned.
                    ConnManagerParams.setTimeout(httpParams, managerTimeout);

                    HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
                    // Set the default socket timeout (SO_TIMEOUT) // in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 4000;
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/GetTables");

                    Gson gson = new Gson();
                    StringEntity entity;


                    // For the all-tables scope the body is every room in Global.OMgastRooms,
                    // otherwise the selected room list. Each room object is stamped with the
                    // current user's guid before it is serialized.
                    if(Global.OMselectedRooms.get(0).getRowGuidGastRoom().equals("00000000-0000-0000-0000-000000000000")) {
                        for (GastRoom rt : Global.OMgastRooms) {
                            rt.setRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        }
                        entity = new StringEntity(gson.toJson(Global.OMgastRooms), "UTF-8");
                        char c = gson.toJson(Global.OMgastRooms).charAt(0);
                    }
                    else {
                        for (OMgastRoom rt : Global.OMselectedRooms) {
                            rt.setRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        }
                        entity = new StringEntity(gson.toJson(Global.OMselectedRooms), "UTF-8");
                    }

                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());

                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity resEntity = httpResponse.getEntity();
                    response =  EntityUtils.toString(resEntity, "UTF-8");

                    // The first reply that is not "error" in any case is returned. Otherwise the
                    // loop retries after 500 ms, and null after the last try signals failure.
                    if (response != null && !response.toLowerCase().equals("error")) { return response; }
                    else { error = "Error"; }

                } catch (Exception ex) {
                    error = ex.toString();
                }
                try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
            }
            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            ShowLoading(false);
            // A reply is merged into the list and the refresh icon goes back to normal; failure
            // shows a no-connection toast and the error icon, and the list stays as it was.
            if (response != null){
                reloadTablesWithServiceData(response);
                refresh.setImageResource(R.drawable.ic_action_refresh);

            } else{
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            }
        }
    }



    /**
     * Shows the progress bar in place of the refresh button while a task runs. It does nothing
     * until setupActionBar has assigned both views.
     */
    private void ShowLoading(Boolean visible){
        if(loading!=null && refresh!=null){
            if(visible){
                loading.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.INVISIBLE);
            } else{
                loading.setVisibility(View.INVISIBLE);
                refresh.setVisibility(View.VISIBLE);
            }

        }
    }
}
