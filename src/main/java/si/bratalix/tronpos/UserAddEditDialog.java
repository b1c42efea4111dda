/*
 * A dialog fragment that adds a new user or edits an existing one. setGroupAddEditDialog must run
 * before the dialog is shown, because onCreateView reads the session, the user and the adding flag
 * straight away. onCreateView fills the profile spinner and the form, and the OK handler validates
 * the input, copies it into the user and inserts or updates it through the session's DAOs. On a
 * save it then calls myDialogListener, which the caller must have set.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class UserAddEditDialog extends DialogFragment {
    /**
     * Source of the user, profile right and bus unit user DAOs; it is set only through
     * setGroupAddEditDialog.
     */
    private DaoSession session;

    /**
     * When adding, this is replaced on OK by a new User with a fresh GUID, so a passed value only
     * serves to preselect the profile in the spinner.
     */
    private User currentUser;
    /**
     * Boxed, and unboxed in onCreateView and in the OK handler, so it must be set before the view
     * is created.
     */
    private Boolean addingUser;
    private Context context;

    private EditText userName;
    private EditText password;
    private EditText firstName;
    private EditText lastName;
    private EditText taxNumber;
    private CheckBox active;
    private CheckBox useBackOffice;
    private Spinner profileRight;

    /**
     * Called once after each successful save, just after dismiss; it must be non-null by the time
     * OK saves.
     */
    public DialogListener myDialogListener;
    public interface DialogListener {
        void onUserChange();
    }

    /**
     * With addingUser false, the user must be non-null, because onCreateView reads its fields into
     * the form.
     */
    public void setGroupAddEditDialog(User user, Boolean addingUser, DaoSession session) {
        this.addingUser = addingUser;
        this.session = session;
        this.currentUser = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment, and the values given to setGroupAddEditDialog, across configuration
        // changes; onDestroyView is paired with this.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.user_add_edit_dialog, container);
        context = rootView.getContext();

        userName = (EditText) rootView.findViewById(R.id.editTextUserName);
        password = (EditText) rootView.findViewById(R.id.editTextPassword);
        firstName = (EditText) rootView.findViewById(R.id.editTextFirstName);
        lastName = (EditText) rootView.findViewById(R.id.editTextLastName);
        taxNumber = (EditText) rootView.findViewById(R.id.editTextUserTaxNumber);
        active = (CheckBox) rootView.findViewById(R.id.checkboxActive);
        useBackOffice = (CheckBox) rootView.findViewById(R.id.checkboxUseBackOffice);
        profileRight = (Spinner) rootView.findViewById(R.id.spinnerProfileRight);

        // position 0 is "no profile": the user then has every right (DatabaseHelpers.GetUserRole)
        final List<ProfileRight> profiles = new ArrayList<>();
        profiles.add(null);
        profiles.addAll(session.getProfileRightDao().queryBuilder().list());
        // profileNames runs parallel to profiles, so a spinner position maps straight back to a
        // ProfileRight in the OK handler.
        List<String> profileNames = new ArrayList<>();
        // Stays 0, the empty entry, when the user has no profile or none matches. For example, a
        // user whose profile is the second one loaded gets position 2.
        int selected = 0;
        for (ProfileRight pr : profiles) {
            profileNames.add(pr == null ? "" : pr.getProfileRightName());
            // The null check skips the placeholder at index 0, and the currentUser check covers
            // adding with no user passed.
            if (pr != null && currentUser != null && pr.getRowGuidProfileRight().equals(currentUser.getRowGuidProfileRight()))
                selected = profileNames.size() - 1;
        }
        profileRight.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, profileNames));
        profileRight.setSelection(selected);

        // A new user starts active with every other field blank. Editing fills each field from the
        // stored user.
        if (addingUser) {
            getDialog().setTitle(getString(R.string.user_addingUser));
            active.setChecked(true);
        } else {
            getDialog().setTitle(getString(R.string.user_editingUser));
            userName.setText(currentUser.getUserName());
            password.setText(currentUser.getPassword());
            firstName.setText(currentUser.getFirstName());
            lastName.setText(currentUser.getLastName());
            taxNumber.setText(currentUser.getUserTaxNumber());
            active.setChecked(currentUser.getActive());
            useBackOffice.setChecked(currentUser.getUseBackOffice());
        }

        ((Button) rootView.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDao userDao = session.getUserDao();
                boolean save = true;

                // The username is checked first for emptiness and then for uniqueness among the
                // other users. When editing, the user's own row is excluded by GUID, so keeping
                // the same name passes.
                if (userName.getText().toString().isEmpty()) {
                    userName.setError(getString(R.string.requiredErrorMessage, getString(R.string.username)));
                    save = false;
                } else if (userDao.queryBuilder()
                        .where(UserDao.Properties.UserName.eq(userName.getText().toString()),
                                UserDao.Properties.RowGuidUser.notEq(addingUser ? "" : currentUser.getRowGuidUser()))
                        .count() > 0) {
                    userName.setError(getString(R.string.user_nameExists));
                    save = false;
                }
                // Each check runs even after an earlier one fails, so all the missing fields show
                // their errors at once.
                if (firstName.getText().toString().isEmpty()) {
                    firstName.setError(getString(R.string.requiredErrorMessage, getString(R.string.firstName)));
                    save = false;
                }
                if (lastName.getText().toString().isEmpty()) {
                    lastName.setError(getString(R.string.requiredErrorMessage, getString(R.string.lastName)));
                    save = false;
                }
                // Any failed check leaves the dialog open with the errors showing, and nothing is
                // written.
                if (!save)
                    return;

                // Only a new user gets a fresh GUID; an edited user keeps its key, so update finds
                // the same row.
                if (addingUser) {
                    currentUser = new User(Global.generateGuid());
                }
                // Position 0 yields null, and the user is then saved with no profile.
                ProfileRight pr = profiles.get(profileRight.getSelectedItemPosition());
                currentUser.setUserName(userName.getText().toString());
                currentUser.setPassword(password.getText().toString());
                currentUser.setFirstName(firstName.getText().toString());
                currentUser.setLastName(lastName.getText().toString());
                // An empty tax number is stored as null, not as an empty string.
                currentUser.setUserTaxNumber(taxNumber.getText().toString().isEmpty() ? null : taxNumber.getText().toString());
                currentUser.setActive(active.isChecked());
                currentUser.setUseBackOffice(useBackOffice.isChecked());
                currentUser.setRowGuidProfileRight(pr == null ? null : pr.getRowGuidProfileRight());
                // Stamped with the current time on every save; when adding, the same time also
                // goes on the new bus unit user row.
                currentUser.setModificationDate(Calendar.getInstance().getTime());

                if (addingUser) {
                    // The user row is inserted before the bus unit link that refers to its GUID.
                    userDao.insert(currentUser);
                    // the user lists (UserFragment, login) show only the users of the bus unit
                    session.getBusUnitUserDao().insert(new BusUnitUser(Global.generateGuid(), Global.CurrentBusUnit.getRowGuidBusUnit(),
                            currentUser.getRowGuidUser(), null, currentUser.getModificationDate()));
                } else {
                    userDao.update(currentUser);
                }

                // Dismiss comes first, then the listener is told, so it can refresh whatever shows
                // the users.
                dismiss();
                myDialogListener.onUserChange();
            }
        });

        ((Button) rootView.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message stops the dialog being dismissed
        // when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
