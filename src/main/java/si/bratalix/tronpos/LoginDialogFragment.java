/*
 * Shows the login dialog. It lists the active users of one business unit, preselects the user this
 * device last logged in with, and checks the typed password against the selected user or, from the
 * login button, against the system administrator account. A correct login stores the user in
 * Global and may first ask the remote order server about the user's work-time status. It then
 * loads role flags, refreshes the host activity's drawer and notifies the LoginListener. The
 * session and business unit must be given through setLoginDialogFragment and setRowGuidBusUnit
 * before the dialog is shown, since onCreateView builds the user list from them. When
 * Global.ChangeCashRegister is set, picking another register replaces this dialog with a new one
 * for that register's business unit.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import si.bratalix.tronpos.adapters.LoginUsersAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.OMtableFragment;

public class LoginDialogFragment extends DialogFragment {

    private DaoSession session;
    /**
     * This device's row, matched by Build.MODEL. It is null when no row matches, and then no last
     * user is preselected or saved.
     */
    private CashRegisterComputer cashRegisterComputer;
    private Context context;
    private EditText passwordEditText;
    /**
     * Business unit whose users are listed. While it is null, getUsersForCurrentBusUnit returns an
     * empty list and loginRequired counts all active users instead.
     */
    private String currentRowGuidBusUnit = null;

    /**
     * Called from loginUserSuccess once a login completes. It may be left null.
     */
    public LoginListener myLoginListener;

    public interface LoginListener {
        void onLoginSucceeded();
    }

    /**
     * Must run before the dialog is shown, because it supplies the session used by every query
     * here. It also looks up this device's computer row.
     */
    public void setLoginDialogFragment(DaoSession session)    {
        this.session = session;
        cashRegisterComputer = session.getCashRegisterComputerDao().queryBuilder()
                .where(CashRegisterComputerDao.Properties.CashRegisterWorkingMachineName.eq(Build.MODEL))
                .limit(1)
                .unique();
    }

    /**
     * User whose password is checked. It starts as the preselected row and changes on each list
     * tap, and it stays null only when the list is empty.
     */
    private User selectedUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps selectedUser, the session and the business unit across
        // configuration changes; onDestroyView works with this.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.login_dialog, container);
        context = rootView.getContext();

        getDialog().setTitle(context.getResources().getString(R.string.login));

        final ArrayList<User> users;

        users = getUsersForCurrentBusUnit();
        LoginUsersAdapter usersAdapter = new LoginUsersAdapter(users,context);
        final ListView loginUsersListView = (ListView) rootView.findViewById(R.id.loginUsersListView);
        loginUsersListView.setAdapter(usersAdapter);
        loginUsersListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Finds the remembered user's position. With users A, B, C and B remembered, the loop
        // stops at index 1. If nobody matches, the index runs up to the list size and is reset to
        // 0 below, so the first row is checked.
        int lastUserIndex = 0;
        Boolean lastUserExists = false;
        if(cashRegisterComputer != null && cashRegisterComputer.getRowGuidLastUser()!=null){
            for (User user : users)
            {
                if (user.getRowGuidUser().equals(cashRegisterComputer.getRowGuidLastUser())) {
                    lastUserExists = true;
                    break;
                }
                lastUserIndex++;
            }
        }
        if (!lastUserExists) lastUserIndex = 0;
        loginUsersListView.setItemChecked(lastUserIndex, true);
        loginUsersListView.setSelection(lastUserIndex);

        // Both branches pick the row that was just checked. With an empty list selectedUser stays
        // null, and then both login actions do nothing.
        if (users.size() > 0  && lastUserExists) {
            selectedUser = users.get(lastUserIndex);
        }else if (users.size() > 0){
            selectedUser = users.get(0);
        }

        loginUsersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                selectedUser = (User)loginUsersListView.getItemAtPosition(position);
            }
        });

        passwordEditText = (EditText) rootView.findViewById(R.id.loginPasswordEditText);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard runs the same password check as the button, but without the
                // administrator fallback. Returning false leaves the action unconsumed, so the
                // keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (selectedUser != null) {
                        if (!selectedUser.getPassword().equals(passwordEditText.getText().toString())) {
                            Toast.makeText(context, getString(R.string.passwordIncorect), Toast.LENGTH_SHORT).show();
                        } else {
                            saveLoggedUser(selectedUser);
                            loginUser(selectedUser);
                        }
                    }
                }
                return false;
            }
        });

        Button loginButton = (Button) rootView.findViewById(R.id.dialogButtonLogin);
        loginButton.setOnClickListener(onLoginButtonClick);

        ImageButton syncButton = (ImageButton) rootView.findViewById(R.id.dialogButtonSync);
        syncButton.setOnClickListener(onLoginButtonSync);

        Button cancelButton = (Button) rootView.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancelling ends the whole process rather than only closing the dialog.
                System.exit(0);

            }
        });

        // Shows the current business unit ID and register name and lets the user pick another
        // register; otherwise the whole switch row is hidden.
        if (Global.ChangeCashRegister) {
            ImageButton chRegister = (ImageButton) rootView.findViewById(R.id.dialogButtonChangeCashRegister);
            TextView currentCashReg = (TextView) rootView.findViewById(R.id.currentCashRegister);
            if (Global.CurrentCashRegister != null && Global.CurrentBusUnit != null)
                currentCashReg.setText(Global.CurrentBusUnit.getBusUnitID() + ": " + Global.CurrentCashRegister.getCashRegisterName());
            chRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CashRegisterSelectDialogFragment dialogFr = new CashRegisterSelectDialogFragment();
                    dialogFr.myCashRegisterSelectedListener = new CashRegisterSelectDialogFragment.CashRegisterSelectedListener() {
                        @Override
                        public void onCashRegisterSelected(CashRegister cReg) {
                            // The replacement dialog gets its session and business unit before
                            // show, because its onCreateView builds the user list from them. The
                            // Global register and business unit are switched to the chosen
                            // register before it appears.
                            dismiss();
                            LoginDialogFragment dialogFrNew = new LoginDialogFragment();
                            dialogFrNew.setLoginDialogFragment(session);
                            dialogFrNew.setCancelable(false);
                            dialogFrNew.setRowGuidBusUnit(cReg.getRowGuidBusUnit());
                            Global.CurrentCashRegister = cReg;
                            Global.CurrentBusUnit = session.getBusUnitDao().load(Global.CurrentCashRegister.getRowGuidBusUnit());
                            dialogFrNew.myLoginListener = new LoginDialogFragment.LoginListener() {
                                // After a login through the replacement dialog, this toggles the
                                // soft keyboard and sets Global.loginSuccess. It then reloads the
                                // tables of the fragment tagged "OMmain" if that fragment exists,
                                // and ignores any failure there.
                                @Override
                                public void onLoginSucceeded() {
                                    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                                    Global.loginSuccess = true;

                                    try {
                                        OMtableFragment OMmain = (OMtableFragment) ((Activity) context).getFragmentManager().findFragmentByTag("OMmain");
                                        if (OMmain != null) OMmain.loadTables();
                                    }catch(Exception ex) {}
                                }
                            };
                            Global.LoginRequired = true;
                            dialogFrNew.show(getFragmentManager(), "");

                        }
                    };
                    dialogFr.setParams(session);
                    dialogFr.setCancelable(false);
                    dialogFr.show(getFragmentManager(),"CashRegisterSelectDialogFragment");
                }
            });
        } else {
            RelativeLayout rlChR = (RelativeLayout) rootView.findViewById(R.id.changeCashRegister);
            rlChR.setVisibility(View.GONE);
        }


        return rootView;
    }

    /**
     * With a retained instance, clearing the dismiss message stops the dialog from being dismissed
     * when its view is torn down on a configuration change.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Opens the data sync dialog over the login dialog, passing it the host activity and the
     * session.
     */
    View.OnClickListener onLoginButtonSync = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Activity activity = getActivity();
            SyncDataDialog sdd = new SyncDataDialog();
            sdd.setSyncDataDialog(activity,session);
            sdd.show(getFragmentManager(),"");
        }
    };

    View.OnClickListener onLoginButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedUser != null) {
                if (!selectedUser.getPassword().equals(passwordEditText.getText().toString())) {

                    // the system administrator's password also logs in the selected user
                    User user = session.getUserDao().queryBuilder()
                            .where(UserDao.Properties.RowGuidUser.eq("5CF4AB41-37FE-4CCA-A1F1-AD5357CE6DD7"))
                            .limit(1)
                            .unique();

                    // This path logs in the selected user without saving them as this device's
                    // last user, and it marks Global.sysAdminLoggedIn.
                    if(user != null  && user.getPassword().equals(passwordEditText.getText().toString())) {
                        loginUser(selectedUser);
                        Global.sysAdminLoggedIn = true;
                    } else {
                            Toast.makeText(context, getString(R.string.passwordIncorect), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // The user is saved before loginUser, so they are preselected next time even
                    // if the work-time check later keeps the dialog open.
                    saveLoggedUser(selectedUser);
                    loginUser(selectedUser);
                }
            }
        }
    };

    /**
     * Sets Global.CurrentUser before any role lookup. It then either finishes the login at once or
     * hands it to the asynchronous work-time check.
     */
    private void loginUser(User user) {
        Global.CurrentUser = user;
        Global.WorkTimeROUserMustBeLoggedIn = DatabaseHelpers.GetUserRole(session,"WorkTimeROUserMustBeLoggedIn");

        if(Global.WorkTimeROUserMustBeLoggedIn && Global.OMcurrentConnection != null)   {
            // The server is asked up to 3 times. loginUserSuccess then runs from onPostExecute
            // rather than here.
            new CheckWorkTimeForUser(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getRowGuidUser(), "3");
        } else   {
            loginUserSuccess(user);
        }
    }

    /**
     * Loads four per-user role flags into Global and refreshes the drawer of the host activity,
     * which must be a MainActivity for the cast to work. It then notifies the listener and closes
     * the dialog; a failing dismiss is ignored.
     */
    private void loginUserSuccess(User user){
        Global.showAllGastTableRoll = DatabaseHelpers.GetUserRole(session,"GastroShowAllTables");
        Global.gastroShowHiddenTables = DatabaseHelpers.GetUserRole(session,"GastroShowHiddenTables");
        Global.AllowChangeGastTableArticlePriceList = DatabaseHelpers.GetUserRole(session,"AllowChangeGastTableArticlePriceList");
        Global.AllowChangeDocumentPayment = DatabaseHelpers.GetUserRole(session,"AllowChangeDocumentPayment");
        ((MainActivity) getActivity()).LoadDrawerItems();

        if(myLoginListener!=null)
            myLoginListener.onLoginSucceeded();
        try{dismiss();} catch (Exception ex){}
    }

    /**
     * Returns the active users linked to the current business unit through BusUnitUser, sorted by
     * first name.
     */
    private ArrayList<User> getUsersForCurrentBusUnit(){

        if (currentRowGuidBusUnit != null) {
            return (ArrayList<User>) session.getUserDao().queryBuilder()
                    .where(new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)", currentRowGuidBusUnit))
                    .where(UserDao.Properties.Active.eq(1))
                    .orderAsc(UserDao.Properties.FirstName)
                    .list();
        } else {
            return new ArrayList<User>();
        }

    }

    /**
     * Asks the remote order server for a user's work-time status off the UI thread. Its inputs are
     * the user's row guid and the attempt count, both as strings.
     */
    private class CheckWorkTimeForUser extends AsyncTask<String, Void, String> {
        Context context;
        String error ="";
        int tryCount;
        private CheckWorkTimeForUser(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {

            String rowGuidUser = strings[0];
            tryCount =  Integer.parseInt(strings[1]);
            // The user row is loaded only to build the Authorization header sent with each
            // request.
            User user = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.RowGuidUser.eq(rowGuidUser))
                    .unique();

            // Each attempt uses its own client, which is shut down in finally. Any non-null reply
            // other than "error" in any letter case is returned at once. A failure records the
            // error and waits 500 ms, even after the last attempt. With 3 attempts that all throw,
            // the task returns "Error: ..." after about 1.5 s of waiting; with 0 attempts it
            // returns the empty string.
            for(int i = 0;i<tryCount;i++) {
                if (isCancelled()) return "canceled";
                HttpClient httpclient = new DefaultHttpClient();
                try {

                    HttpPost post = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/GetUserWorkTimeStatus?rowGuidUser="+rowGuidUser);

                    post.setHeader("content-type", "application/json");
                    post.setHeader("Authorization", Global.getB64Auth(user));

                    HttpResponse response = httpclient.execute(post);

                    HttpEntity entity = response.getEntity();

                    String result = EntityUtils.toString(entity, "UTF-8");
                    if (!((result == null) || (result.toLowerCase().equals("error")))) {
                        return result;

                    }
                    error = "Error";
                } catch (Exception ex) {
                    error = "Error: " + ex.toString();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return error;


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a reply containing "-1" completes the login. Any other status is shown in a
            // long toast and the dialog stays open.
            if (!(result == null || result.contains("Error") )) {
                if(result.contains("-1")) {
                    loginUserSuccess(selectedUser);
                }
                else  {
                    Toast.makeText(context, "Prijavite se v delovni \u010das. Trenutni status: "+result, Toast.LENGTH_LONG).show();

                }
            }else{
                // An error result is shown in a toast and the login still completes, so a server
                // that cannot be reached does not keep the user out.
                if(result == null || !result.contains("canceled")) {
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    loginUserSuccess(selectedUser);

                }
            }


        }


    }

    /**
     * Records the user as this device's last user and marks the device as logged in, with a fresh
     * modification date. The guid saved here is what onCreateView preselects next time. It does
     * nothing when no computer row matched this device.
     */
    public void saveLoggedUser(User user) {
        if (cashRegisterComputer != null) {

            cashRegisterComputer.setRowGuidLastUser(user.getRowGuidUser());
            cashRegisterComputer.setUserLoggedIn(true);
            cashRegisterComputer.setModificationDate(Calendar.getInstance().getTime());
            session.getCashRegisterComputerDao().update(cashRegisterComputer);
        }
    }

    /**
     * Returns false only when exactly one active user exists (within the current business unit, if
     * one is set) and that user's password is empty. Two active users, no active users, or one
     * user with a non-empty password give true. Any exception gives false.
     */
    public boolean loginRequired() {
        boolean isRequired = false;
        try {
            if (currentRowGuidBusUnit != null) {
                isRequired = (session.getUserDao().queryBuilder()
                        .where(new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)", currentRowGuidBusUnit))
                        .where(UserDao.Properties.Active.eq(1))
                        .count() != 1) || (!session.getUserDao().queryBuilder()
                        .where(new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)", currentRowGuidBusUnit))
                        .where(UserDao.Properties.Active.eq(1))
                        .limit(1)
                        .unique().getPassword().equals(""));
            } else {
                isRequired = (session.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Active.eq(1))
                        .count() != 1) || !session.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Active.eq(1))
                        .limit(1)
                        .unique().getPassword().equals("");
            }
        } catch (Exception ex) {
            isRequired = false;
        }

        return isRequired;
    }

    /**
     * Call this before showing the dialog, because onCreateView reads it to build the user list.
     */
    public void setRowGuidBusUnit(String rowGuidBusUnit) {
        this.currentRowGuidBusUnit = rowGuidBusUnit;
    }
}
