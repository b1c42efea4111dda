/*
 * Tests Slovenian premises, building on SloTill's setup. One test registers and then closes the
 * premise through premise(), checking FursStandIn's open state, and shows that a sale afterwards
 * fails with S006. The other drives FiskBusUnitActivity itself: it checks which fields the two
 * premise kinds show, then registers a movable premise and waits for the tax authority's answer in
 * a toast.
 */
package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.FiskBusUnitActivity;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class SloPremiseTest extends SloTill {

    @Test
    public void registersAndClosesTheBusinessPremise() throws Exception {
        // The premise ID is read before registering, and the open and close calls below both use
        // it.
        String premiseID = Global.CurrentBusUnit.getBusUnitID();
        assertEquals(main.getString(R.string.fiskSuccess), premise(false));
        assertTrue(furs.isOpen("12345679", premiseID));
        // Closing returns the same success message as registering.
        assertEquals(main.getString(R.string.fiskSuccess), premise(true));
        assertFalse(furs.isOpen("12345679", premiseID));

        // an invoice of a closed premise is refused
        String doc = Till.sell(main, "100");
        Till.fiscalized(s, doc, 3);
        // lastError reads the latest log row for the document.
        assertTrue(lastError(doc), lastError(doc).startsWith("S006"));
    }

    @Test
    public void registersAMovablePremiseOnThePremiseScreen() throws Exception {
        Till.fiscalScreen(main).getView().findViewById(R.id.fiskBusUnit).performClick();
        // The click only asks for the activity to start; it is built by hand from the Intent that
        // Robolectric recorded.
        FiskBusUnitActivity screen = Robolectric.buildActivity(FiskBusUnitActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(screen.findViewById(R.id.editTextFiskWorkHours).isShown());
        // After a, showsBuilding(false) must hold; after b, showsBuilding(true).
        screen.findViewById(R.id.a).performClick();
        showsBuilding(screen, false);
        screen.findViewById(R.id.b).performClick();
        showsBuilding(screen, true);
        screen.findViewById(R.id.a).performClick();
        ((Spinner) screen.findViewById(R.id.premiseTypeSpinner)).setSelection(2);
        ((EditText) screen.findViewById(R.id.editTextFiskChangeFrom)).setText("2024-01-01");
        // Resetting makes the toast count below start from zero.
        ShadowToast.reset();
        screen.findViewById(R.id.fiskBusUnit).performClick();
        // the screen toasts "Fiskaliziram..." and then what the tax authority answered
        for (long end = System.currentTimeMillis() + 60_000; ShadowToast.shownToastCount() < 2 && System.currentTimeMillis() < end; ) {
            PosApp.idle();
            Thread.sleep(50);
        }
        assertEquals(main.getString(R.string.fiskSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(furs.isOpen("12345679", Global.CurrentBusUnit.getBusUnitID()));
        // The row is loaded again from the database, so the check covers what was saved and not
        // the screen's object.
        assertEquals("C", s.getFiskBusUnitDao().load(Global.CurrentBusUnit.getRowGuidBusUnit()).getOtherTypes());
    }

    /** A building shows its address and cadastral fields, other premises the type spinner instead. */
    private static void showsBuilding(FiskBusUnitActivity screen, boolean building) {
        // The field's resource name is the assertion message, so a failure names the field.
        for (int id : new int[] {R.id.editTextFiskStreet, R.id.editTextFiskStreetNumber, R.id.editTextFiskStreetNumberEx,
                R.id.editTextFiskPostalCode, R.id.editTextFiskCity, R.id.editTextFiskCommunity,
                R.id.editTextCadastralNumber, R.id.editTextBuildingNumber, R.id.editTextBuildingSectionNumber})
            assertEquals(screen.getResources().getResourceEntryName(id), building, screen.findViewById(id).isShown());
        // The type spinner is shown exactly when the building fields are hidden.
        assertEquals(!building, screen.findViewById(R.id.premiseTypeSpinner).isShown());
    }
}
