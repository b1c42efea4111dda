/*
 * Checks that saving a customer with an unknown postal code also creates that code. The test
 * starts a freshly installed register, goes from the sale screen to the customers list, and edits
 * the first customer. It types an unknown postal code and fills in the postal-code dialog that the
 * customer dialog's OK opens. It then checks through the DAO that the code exists with its name
 * and that the business unit's firm customer points to it. That last check relies on the first
 * listed customer being the firm customer.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.CustomerAddEditDialogFragment;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PostalCode;
import si.bratalix.tronpos.PostalCodeAddDialog;
import si.bratalix.tronpos.PostalCodeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private DaoSession session;
    private MainActivity main;

    @Before
    public void setUp() {
        // Clears Global's static daoMaster so that the install below builds its session on a new
        // database and not on the previous test's.
        Ui.fresh();
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
    }

    @Test
    public void unknownPostalCodeIsAddedWithTheCustomer() {
        Fragment sale = main.getFragmentManager().findFragmentById(R.id.frame_container);
        Ui.click(sale.getView(), R.id.addCustomerButton);
        // Commits the fragment replacement started by the click, so that findFragmentById returns
        // the customers screen and not the sale screen.
        main.getFragmentManager().executePendingTransactions();
        Fragment customers = main.getFragmentManager().findFragmentById(R.id.frame_container);
        Ui.item((ListView) customers.getView().findViewById(R.id.listView_customers), 0);
        Ui.click(main.getSupportActionBar().getCustomView(), R.id.editCustomerButton);
        View v = Ui.root(Ui.dialog(main, CustomerAddEditDialogFragment.class));
        Ui.type(v, R.id.editTextPostalCode, "9998");
        Ui.click(v, R.id.dialogButtonOK);
        // The customer dialog's OK is expected to open PostalCodeAddDialog, because no postal code
        // 9998 exists yet.
        View add = Ui.root(Ui.dialog(main, PostalCodeAddDialog.class));
        Ui.type(add, R.id.postalCodeName, "Novo mesto ob reki");
        Ui.click(add, R.id.dialogButtonOK);

        PostalCode code = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.PostalCodeID.eq("9998")).unique();
        assertEquals("Novo mesto ob reki", code.getPostalCodeName());
        // Empties the session's identity cache, so the load below reads the customer row from the
        // database and not a cached object that holds the old postal code.
        session.clear();
        Customer firm = session.getCustomerDao().load(si.bratalix.tronpos.content.Global.CurrentBusUnit.getRowGuidFirmCustomer());
        assertEquals(code.getRowGuidPostalCode(), firm.getRowGuidPostalCode());
    }
}
