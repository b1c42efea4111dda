/*
 * Adds a user from the users screen of the options and checks that it shows in that list. It then
 * logs the current user out and checks that the login dialog offers the new user too. Setup is the
 * usual fresh install, first run and start of MainActivity.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.LoginDialogFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.User;
import si.bratalix.tronpos.UserAddEditDialog;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.fresh();
        DaoSession session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
    }

    /**
     * Scans every adapter row, casting each to User, and returns true on the first exact user-name
     * match; an adapter holding anything other than User fails with a ClassCastException.
     */
    private static boolean lists(ListView list, String userName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (userName.equals(((User) list.getAdapter().getItem(i)).getUserName())) return true;
        }
        return false;
    }

    @Test
    public void addedUserIsListedAndOfferedAtLogin() {
        Fragment users = Ui.options(main, R.id.actionButtonUsers);
        Ui.click(users.getView(), R.id.userAdd);
        View v = Ui.root(Ui.dialog(main, UserAddEditDialog.class));
        Ui.type(v, R.id.editTextUserName, "marko");
        Ui.type(v, R.id.editTextPassword, "2");
        Ui.type(v, R.id.editTextFirstName, "Marko");
        Ui.type(v, R.id.editTextLastName, "Kos");
        Ui.click(v, R.id.dialogButtonOK);
        // The list is read right after the dialog's OK, so the users screen must refresh its
        // adapter on save.
        assertTrue(lists(users.getView().findViewById(R.id.lvUsers), "marko"));

        // logoutUser is expected to show LoginDialogFragment, whose user list is then searched for
        // the new user.
        main.logoutUser();
        View login = Ui.root(Ui.dialog(main, LoginDialogFragment.class));
        assertTrue(lists(login.findViewById(R.id.loginUsersListView), "marko"));
    }
}
