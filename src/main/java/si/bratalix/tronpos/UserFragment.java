/*
 * Shows the users linked to the current business unit in a single-choice list and opens
 * UserAddEditDialog to add a user or edit the selected one. onCreateView must run first: it
 * creates the DaoSession that getAllUsers queries, loads allusers if it is still null and wires
 * the buttons. allusers and selectedUser live on the fragment, so a recreated view reuses them.
 * After either dialog reports a change, the list is queried again, handed to the adapter and the
 * selected row is checked again.
 */
package si.bratalix.tronpos;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.UsersAdapter;
import si.bratalix.tronpos.content.Global;

public class UserFragment extends Fragment {
    AppCompatActivity activityContext;
    DaoSession session;
    NumberFormat currencyFormat = java.text.NumberFormat.getCurrencyInstance(Global.locale);
    ArrayList<User> allusers;
    /**
     * Starts null and is set to the first user when the view is created with a non-empty list, or
     * to whichever row is tapped.
     */
    User selectedUser = null;
    UsersAdapter adapter;
    ListView users;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_fragment, container, false);
        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();
        session = Global.getDaoMaster(rootView.getContext())
                .newSession();
        Button btAdd = (Button) rootView.findViewById(R.id.userAdd);
        btAdd.setOnClickListener(addUserListener);
        Button btEdit = (Button) rootView.findViewById(R.id.userEdit);
        btEdit.setOnClickListener(editUserListener);

        // The query runs only when no list is held yet, so recreating the view keeps the earlier
        // list instead of reloading it.
        if (allusers == null)
            getAllUsers();
        users = (ListView) rootView.findViewById(R.id.lvUsers);
        adapter = new UsersAdapter(activityContext, allusers);
        users.setAdapter(adapter);
        // With no users, selectedUser stays null and the edit button does nothing. Otherwise a
        // selection not in the list becomes the first user, and its row is checked below.
        if (allusers.size() > 0 && !allusers.contains(selectedUser))
            selectedUser = allusers.get(0);
        users.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf returns -1 when selectedUser is not in the list, as with an empty list, and max
        // turns that into row 0.
        users.setItemChecked(Math.max(allusers.indexOf(selectedUser), 0), true);
        users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the current allusers, which is the same list the adapter was last
                // given, so positions still line up after reloads.
                selectedUser = allusers.get(position);
            }
        });

        return rootView;
    }

    private void setupActionBar() {
        ActionBar actionBar = activityContext.getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.empty_action_bar, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(R.string.userFragment);
        actionBar.setCustomView(v);

    }


    /**
     * Keeps users whose GUID appears in BusUnitUser for Global.CurrentBusUnit, which must be set
     * before this runs; the ORDER BY is part of the raw condition text, so it only works while
     * this condition is the last thing in the generated SQL.
     */
    private void getAllUsers() {
        // users of the current business unit, active first
        WhereCondition[] whereCondArray = new WhereCondition[] {
                new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?) ORDER BY Active DESC, FirstName ASC", Global.CurrentBusUnit.getRowGuidBusUnit())
        };

        // create query
        QueryBuilder<User> queryBuilder = session.getUserDao().queryBuilder().where(whereCondArray[0]);
        allusers = (ArrayList<User>) queryBuilder.list();
    }

    View.OnClickListener editUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAddEditDialog userDialog = new UserAddEditDialog();
            if (selectedUser != null) {
                // false opens the dialog for editing the given user; the add button passes null
                // and true instead.
                userDialog.setGroupAddEditDialog(selectedUser, false, session);

                userDialog.myDialogListener = new UserAddEditDialog.DialogListener() {
                    @Override
                    public void onUserChange() {
                        // Replaces allusers with a fresh query result and gives it to the adapter;
                        // the selected row is checked again only if indexOf still finds
                        // selectedUser in the new list.
                        getAllUsers();
                        adapter.setList(allusers);
                        int pos = allusers.indexOf(selectedUser);
                        if(pos >= 0) users.setItemChecked(pos, true);
                    }
                };

                userDialog.show(getFragmentManager(), "");
            }
        }
    };

    View.OnClickListener addUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAddEditDialog userDialog = new UserAddEditDialog();
            userDialog.setGroupAddEditDialog(null, true, session);
            userDialog.show(getFragmentManager(), "");
            userDialog.myDialogListener = new UserAddEditDialog.DialogListener() {
                @Override
                public void onUserChange() {
                    getAllUsers();
                    adapter.setList(allusers);
                    int pos = allusers.indexOf(selectedUser);
                    if(pos >= 0) users.setItemChecked(pos, true);
                }
            };
        }
    };

}
