package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

@RunWith(RobolectricTestRunner.class)
public class SloPremiseTest extends SloTill {

    @Test
    public void registersAndClosesTheBusinessPremise() throws Exception {
        String premiseID = Global.CurrentBusUnit.getBusUnitID();
        assertEquals(main.getString(R.string.fiskSuccess), premise(false));
        assertTrue(furs.isOpen("12345679", premiseID));
        assertEquals(main.getString(R.string.fiskSuccess), premise(true));
        assertFalse(furs.isOpen("12345679", premiseID));

        // an invoice of a closed premise is refused
        String doc = Till.sell(main, "100");
        Till.fiscalized(s, doc, 3);
        assertTrue(lastError(doc), lastError(doc).startsWith("S006"));
    }
}
