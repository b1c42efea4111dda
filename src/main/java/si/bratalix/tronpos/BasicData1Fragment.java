/*
 * Builds the first tab of a setup screen. Here the user enters first and last name, username, and
 * a password with confirmation; when Global.country is 191 or 705, a tax number is also entered.
 * onCreateView prefills the fields from Global.CurrentUser on first creation and runs
 * validationCheck. validationCheck marks empty or invalid fields and reports to the host
 * BasicDataActivity whether any error remains. When every check passes, it hands the host an
 * updated or newly built User. Tutorial dialogs chain step 1 into step 2 and toggle
 * Global.showTutorial. The Next button reaches the host through the listener captured in onAttach.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class BasicData1Fragment extends Fragment {

    /**
     * Slot use: 0 first name, 1 last name, 2 username, 4 password mismatch, 5 tax number, with
     * slot 3 only ever set to false. validationCheck writes these slots and then scans all six.
     */
    private Boolean[] errors = new Boolean[6];
    private EditText loginFirstName;
    private EditText loginLastName;
    private EditText username;
    private EditText password;
    private EditText passwordConfirm;
    private EditText taxNumber;
    /**
     * Delegates to the host activity, which switches to the next tab.
     */
    private View.OnClickListener buttonNextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            myListener.onMoveToNextTab();
        }
    };
    private OnMoveToNextTabListener myListener;
    View rootView;
    private LayoutInflater inflater;
    /**
     * Holds the latest pager visibility hint. The tutorial starts from setUserVisibleHint if the
     * view already exists. Otherwise onCreateView starts it, using this flag.
     */
    boolean isVisibleToUser = false;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tutorial dialogs inflate their custom title with this inflater. setUserVisibleHint
        // treats a non-null inflater as proof that the view has been created.
        this.inflater = inflater;
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.basicdata1_fragment, container, false);
        loginFirstName = (EditText) rootView.findViewById(R.id.editTextFirstName);
        loginLastName = (EditText) rootView.findViewById(R.id.editTextLastName);
        username = (EditText) rootView.findViewById(R.id.editTextUserName);
        password = (EditText) rootView.findViewById(R.id.editTextPassword);
        passwordConfirm = (EditText) rootView.findViewById(R.id.editTextPasswordConfirm);
        taxNumber = (EditText) rootView.findViewById(R.id.editTextUserTaxNumber);

        // The tax number field and its label are shown only for countries 191 and 705, and hidden
        // for every other value.
        if (Global.country != 191 && Global.country != 705) {
            taxNumber.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.textViewUserTaxNumber)).setVisibility(View.GONE);
        }

        if (Global.country == 191) {
            // tax number is limited to 11 characters
            InputFilter[] filterArray = new InputFilter[1];
            // Caps input at 11 characters. validationCheck requires at least 11 for this country,
            // so only exactly 11 characters pass.
            filterArray[0] = new InputFilter.LengthFilter(11);
            taxNumber.setFilters(filterArray);
        }

        loginFirstName.setSelectAllOnFocus(true);
        loginLastName.setSelectAllOnFocus(true);
        username.setSelectAllOnFocus(true);
        password.setSelectAllOnFocus(true);
        passwordConfirm.setSelectAllOnFocus(true);

        // Prefill only when there is no saved state, so text restored after recreation is not
        // overwritten.
        if (Global.CurrentUser != null && savedInstanceState == null) {
            loginFirstName.setText(Global.CurrentUser.getFirstName());
            loginLastName.setText(Global.CurrentUser.getLastName());
            username.setText(Global.CurrentUser.getUserName());
            password.setText(Global.CurrentUser.getPassword());
            passwordConfirm.setText(Global.CurrentUser.getPassword());

            if (Global.country == 191 || Global.country == 705)
                taxNumber.setText(Global.CurrentUser.getUserTaxNumber());

            //check if Global.CurrentUser has document List, then disable EditTexts
            DocumentDao docDao = Global.getDaoMaster(getActivity()).newSession().getDocumentDao();
            // Counts Document rows whose ModifiRowGuidUser equals this user's GUID. Any count
            // above zero locks the name and tax number fields, while username and password stay
            // editable.
            long number = docDao.queryBuilder().where(DocumentDao.Properties.ModifiRowGuidUser.eq(Global.CurrentUser.getRowGuidUser())).count();
            if (number > 0) {
                loginFirstName.setEnabled(false);
                loginLastName.setEnabled(false);
                taxNumber.setEnabled(false);
            }
        }

        Button b = (Button) rootView.findViewById(R.id.buttonNext);
        b.setOnClickListener(buttonNextClickListener);

        ImageButton showTutorial = (ImageButton) rootView.findViewById(R.id.showTutorial);
        showTutorial.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTutorialStep2();
            }
        });

        // Validation runs right away, so the host learns the current status before any edit. If
        // all fields pass, it also writes them into Global.CurrentUser.
        validationCheck();

        if (Global.showTutorial && isVisibleToUser)
            showTutorialStep1();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Covers the case where the page becomes visible after the view exists. If the hint
        // arrives first, the inflater is still null, and onCreateView starts the tutorial instead.
        if (isVisibleToUser && inflater != null && Global.showTutorial)
            showTutorialStep1();
    }

    private void showTutorialStep1() {
        LayoutInflater inflater = this.inflater;
        View myView = inflater.inflate(R.layout.custom_title, null);
        ((TextView) myView.findViewById(R.id.exemptionSubHeading4)).setText(getString(R.string.tutorialStep1Title));
        new AlertDialog.Builder(getActivity())
                .setCustomTitle(myView)
                .setMessage(Html.fromHtml(getString(R.string.tutorialStep1Text)))
                .setPositiveButton(getString(R.string.tutorialNext), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Next keeps the tutorial enabled and opens step 2. Skip turns it off
                        // globally, so later visibility changes do not reopen it.
                        Global.showTutorial = true;
                        showTutorialStep2();
                    }
                })
                .setNegativeButton(getString(R.string.tutorialSkip), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = false;
                    }
                })
                .show();
    }

    private void showTutorialStep2() {
        LayoutInflater inflater = this.inflater;
        View myView = inflater.inflate(R.layout.custom_title, null);
        ((TextView) myView.findViewById(R.id.exemptionSubHeading4)).setText(getString(R.string.tutorialStep2Title));
        new AlertDialog.Builder(getActivity())
                .setCustomTitle(myView)
                .setMessage(Html.fromHtml(getString(R.string.tutorialStep2Text)))
                .setPositiveButton(getString(R.string.tutorialNext), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Next on the last step leaves the flag on, so step 1 appears again the
                        // next time this page becomes visible.
                        Global.showTutorial = true;
                    }
                })
                .setNegativeButton(getString(R.string.tutorialSkip), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = false;
                    }
                })
                .show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the exception is swallowed and
            // myListener stays null.
            myListener = (OnMoveToNextTabListener) activity;
        } catch (ClassCastException e) {
        }
    }

    //interface to communicate back to BasicDataActivity to move to next tab
    public interface OnMoveToNextTabListener {
        public void onMoveToNextTab();
    }

    public void validationCheck() {
        // The drawable needs explicit bounds, because setError(text, icon) does not size the icon
        // itself.
        Drawable warningSign = getResources().getDrawable(R.drawable.warning_sign);
        int h = warningSign.getIntrinsicHeight();
        int w = warningSign.getIntrinsicWidth();
        warningSign.setBounds(0, 0, w, h);

        if (loginFirstName.getText() == null || loginFirstName.getText().toString().isEmpty()) {
            loginFirstName.setError(getString(R.string.requiredErrorMessage, getString(R.string.firstName)), warningSign);
            errors[0] = true;
        } else {
            loginFirstName.setError(null);
            errors[0] = false;
        }
        if (loginLastName.getText() == null || loginLastName.getText().toString().isEmpty()) {
            loginLastName.setError(getString(R.string.requiredErrorMessage, getString(R.string.lastName)), warningSign);
            errors[1] = true;
        } else {
            loginLastName.setError(null);
            errors[1] = false;
        }
        if (username.getText() == null || username.getText().toString().isEmpty()) {
            username.setError(getString(R.string.requiredErrorMessage, getString(R.string.username)), warningSign);
            errors[2] = true;
        } else {
            username.setError(null);
            errors[2] = false;
        }
        // An empty password means no login: LoginRequired becomes false and the confirmation field
        // is ignored. A non-empty, matching pair sets LoginRequired true. For example, "abc" with
        // a confirmation of "abd" puts the mismatch error on the confirmation field.
        if (!password.getText().toString().isEmpty()) {
            if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
                passwordConfirm.setError(getString(R.string.passwordsDoesntMatch), warningSign);
                errors[4] = true;
            } else {
                errors[3] = false;
                errors[4] = false;
                Global.LoginRequired = true;
                passwordConfirm.setError(null);
            }
        } else {
            errors[3] = false;
            errors[4] = false;
            Global.LoginRequired = false;
            passwordConfirm.setError(null);
        }
        // Minimum lengths: 11 characters for country 191 and 8 for country 705. For example,
        // "1234567" (7 characters) under country 705 is flagged, and "12345678" passes.
        if ((Global.country == 191 && taxNumber.getText().toString().length() < 11) || (Global.country == 705 && taxNumber.getText().toString().length() < 8)) {
            taxNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.taxNumber)), warningSign);
            errors[5] = true;
        } else {
            errors[5] = false;
        }

        // The first flagged slot reports an error to the host and returns early, so neither the
        // current user nor a new user is changed.
        for (Boolean error : errors) {
            if (error) {
                ((BasicDataActivity) getActivity()).setValidationErrorExists(true);
                return;
            }
        }
        // The tax number is stored only for the two countries that show the field; elsewhere it is
        // null.
        String tmpTaxNumber = (Global.country == 191 || Global.country == 705) ? taxNumber.getText().toString() : null;
        ((BasicDataActivity) getActivity()).setValidationErrorExists(false);
        // An existing user is changed in place and its modification date is set to now. Otherwise
        // a new User with a freshly generated GUID is handed to the host.
        if (Global.CurrentUser != null) {
            Global.CurrentUser.setUserName(username.getText().toString());
            Global.CurrentUser.setPassword(password.getText().toString());
            Global.CurrentUser.setFirstName(loginFirstName.getText().toString());
            Global.CurrentUser.setLastName(loginLastName.getText().toString());
            Global.CurrentUser.setModificationDate(Calendar.getInstance().getTime());
            Global.CurrentUser.setUserTaxNumber(tmpTaxNumber);
            ((BasicDataActivity) getActivity()).setCurrentUser(Global.CurrentUser);
        } else {
            ((BasicDataActivity) getActivity()).setCurrentUser(new User(Global.generateGuid(), username.getText().toString(), password.getText().toString(), loginFirstName.getText().toString(), loginLastName.getText().toString(), true, Calendar.getInstance().getTime(), tmpTaxNumber, null, true));
        }
    }
}
