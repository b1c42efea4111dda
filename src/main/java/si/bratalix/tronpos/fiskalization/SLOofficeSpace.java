/*
 * Registers a business premise with the fiscal service from the data in Global.fiskBusUnit, on a
 * background thread, and hands a result string to an optional listener on the main thread. The
 * premise is registered as type A, B or C from OtherTypes, or, when OtherTypes is null or empty,
 * as real estate with cadastral numbers and an address. params[0] is returned on success, and
 * params[1] equal to "t" adds closing tag Z. Failures return error text instead, so the listener
 * can tell success only by comparing the result with params[0].
 */
package si.bratalix.tronpos.fiskalization;

import android.os.AsyncTask;

import com.zenletix.zentadex.si.model.Address;
import com.zenletix.zentadex.si.model.BPIdentifier;
import com.zenletix.zentadex.si.model.BusinessPremise;
import com.zenletix.zentadex.si.model.BusinessPremiseRequest;
import com.zenletix.zentadex.si.model.BusinessPremiseResponse;
import com.zenletix.zentadex.si.model.ClosingTag;
import com.zenletix.zentadex.si.model.PremiseType;
import com.zenletix.zentadex.si.model.PropertyID;
import com.zenletix.zentadex.si.model.RealEstateBP;
import com.zenletix.zentadex.si.model.SoftwareSupplier;

import si.bratalix.tronpos.content.Global;

public class SLOofficeSpace extends AsyncTask<String, Integer, String> {

    /**
     * Must be set before execute; when null, the result is dropped.
     */
    public ResultMessageListner myResultMessageListener;

    @Override
    protected String doInBackground(String... params) {

        BusinessPremiseResponse response;
        BusinessPremiseRequest request;
        BusinessPremise premise = new BusinessPremise();

        // Drops a leading "si" in any case, so "SI12345678" becomes "12345678"; a tax number
        // shorter than two characters throws here.
        String cleanTaxNumber = Global.fiskBusUnit.getTaxNumber();
        cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                cleanTaxNumber.substring(2) : cleanTaxNumber;
        premise.setTaxNumber(cleanTaxNumber);
        premise.setBusinessPremiseID(Global.fiskBusUnit.getBusUnitID());

        premise.setValidityDate(Global.fiskBusUnit.getChangeFrom());
        SoftwareSupplier softwareSupplier = new SoftwareSupplier(premise, Global.fiskBusUnit.getFiskalizatorTaxNumber());

        // params needs at least two entries; a call with fewer throws
        // ArrayIndexOutOfBoundsException inside the background task.
        if (params[1].equals("t")) {
            premise.setClosingTag(ClosingTag.Z);
        }

        BPIdentifier bPIdentifier = new BPIdentifier(premise);
        if (Global.fiskBusUnit.getOtherTypes() != null && !Global.fiskBusUnit.getOtherTypes().isEmpty()) {
            switch (Global.fiskBusUnit.getOtherTypes()) {
                case "A":
                    bPIdentifier.setPremiseType(PremiseType.A);
                    break;
                case "B":
                    bPIdentifier.setPremiseType(PremiseType.B);
                    break;
                case "C":
                    bPIdentifier.setPremiseType(PremiseType.C);
                    break;
                default:
                    // Any value other than A, B or C stops here with this text, before the service
                    // is contacted.
                    return "Error no PremiseType";
            }

        } else {
            // RealEstateBP, PropertyID and Address each take their parent as owner, nesting the
            // property data under the identifier.
            RealEstateBP spaceBP = new RealEstateBP(bPIdentifier);
            PropertyID spacePropertyID = new PropertyID(spaceBP);
            spacePropertyID.setCadastralNumber(Global.fiskBusUnit.getCadastralNumber());
            spacePropertyID.setBuildingNumber(Global.fiskBusUnit.getBuildingNumber());
            spacePropertyID.setBuildingSectionNumber(Global.fiskBusUnit.getBuildingSectionNumber());

            Address spaceAddress = new Address(spaceBP);
            spaceAddress.setStreet(Global.fiskBusUnit.getStreet());
            spaceAddress.setHouseNumber(Global.fiskBusUnit.getStreetNumber());
            if (Global.fiskBusUnit.getStreetNumberEx() != null && !Global.fiskBusUnit.getStreetNumberEx().isEmpty()) {
                spaceAddress.setHouseNumberAdditional(Global.fiskBusUnit.getStreetNumberEx());
            }
            spaceAddress.setCommunity(Global.fiskBusUnit.getCommunity());
            spaceAddress.setCity(Global.fiskBusUnit.getCity());
            spaceAddress.setPostalCode(Global.fiskBusUnit.getPostalCode());
        }

        request = new BusinessPremiseRequest(premise);

        try {
            response = Global.SLOfc.registerBusinessPremise(request, Global.SLOsc);
            if (response.getError() != null)
                return response.getError().getErrorCode() + " : " + response.getError().getErrorMessage();
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception's message may be null, in which case the listener receives null.
            return e.getMessage();
        }

        return params[0];
    }

    @Override
    protected void onPostExecute(String result) {
        if (myResultMessageListener != null){
            // Runs on the main thread with the success value or the error text.
            myResultMessageListener.onPublishResult(result);
        }
    }

    public interface ResultMessageListner{
        public void onPublishResult(String message);
    }
}
