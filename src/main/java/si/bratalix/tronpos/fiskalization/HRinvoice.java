/*
 * Builds a fiscal invoice request from the stored document, its payments and its taxes, computes
 * the protection code and sends the request through FiskalizacijaClient in the background.
 * params[0] is the document id and params[1] is a payment flag. The result always has three
 * strings: the protection code, "1" or "0", and then the JIR on success or the error text on
 * failure. FiskalizationFragment.UpdateFiskData stores a "1" in the second slot as status 2.
 */
package si.bratalix.tronpos.fiskalization;

import android.os.AsyncTask;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.VolatileException;
import eu.zentadex.hr.client.FiskalizacijaClient;
import eu.zentadex.hr.client.ZKGenerator;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.NacinPlacanja;
import eu.zentadex.hr.model.OznakaSlijednosti;
import eu.zentadex.hr.model.Pdv;
import eu.zentadex.hr.model.Porez;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunOdgovor;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.hr.model.Zaglavlje;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.FiskDocument;
import si.bratalix.tronpos.FiskDocumentPayment;
import si.bratalix.tronpos.FiskDocumentTax;
import si.bratalix.tronpos.content.Global;

public class HRinvoice extends AsyncTask<String, Integer, ArrayList<String> > {
    /**
     * These hold the loaded tax rows, payment rows and document. Only doInBackground writes and
     * reads them.
     */
    List<FiskDocumentTax> fdt;
    List<FiskDocumentPayment> fdp;
    FiskDocument fd;

    @Override
    protected ArrayList<String> doInBackground(String... params) {


        ArrayList<String> result = new ArrayList<String>();

        String docID = params[0];
        String payment = params[1];

        fd = FiskDocument.getFiskDocument(docID);
        fdp = FiskDocumentPayment.getFiskDocumentPayment(docID);
        fdt = FiskDocumentTax.getFiskDocumentTax(docID);


        RacunZahtjev zahtjev = new RacunZahtjev();
        zahtjev.setZaglavlje(new Zaglavlje());
        Racun racun = new Racun(zahtjev);

        String taxNumber = Global.currentFirm.getTaxNumber();


        String st = "";
        // A leading "hr" prefix in any case is stripped, so "HR12345678901" is sent as
        // "12345678901". substring(0, 2) requires at least two characters.
        if (taxNumber.substring(0, 2).toLowerCase().equals("hr") ) {
            st = Global.currentFirm.getTaxNumber().substring(2);
            racun.setOib(st);
        } else {
            racun.setOib(Global.currentFirm.getTaxNumber());
        }

        // Only a tax payer value of exactly 1 marks the firm as inside the VAT system.
        if(Global.currentFirm.getTaxPayer() == 1)
        {
            racun.setUSustPdv(true);
        }
        else{
            racun.setUSustPdv(false);
        }



        racun.setDatVrijeme(fd.getDocDate());
        racun.setOznSlijed(OznakaSlijednosti.N);
        // set document number to BrojRacuna
        BrojRacuna brojRacuna = new BrojRacuna();
        racun.setBrRac(brojRacuna);
        // The document number is passed as a string, while the business unit ID and the cash
        // register ID are set as they are.
        brojRacuna.setBrOznRac(fd.getDocNumber() + "");
        brojRacuna.setOznPosPr(Global.CurrentBusUnit.getBusUnitID());
        brojRacuna.setOznNapUr(fd.getCashRegisterID());

        Pdv pdv = new Pdv();
        racun.setPdv(pdv);

        // Adds one tax entry per stored tax row, built from its rate and base amount.
        for (int i=0; i < fdt.size(); i++) {
            pdv.getPorez().add(new Porez(fdt.get(i).getRate(), fdt.get(i).getBaseAmount()));
        }


        // set total amount
        racun.setIznosUkupno(fd.getTotalWTax());
        // More than one payment row maps to O. A single row maps G and K to themselves and any
        // other type to O. fdp.get(0) requires at least one payment row.
        if (fdp.size() > 1) {
            racun.setNacinPlac(NacinPlacanja.O);
        } else {
            switch (fdp.get(0).getPaymentTypeID()) {
                case "G":
                    racun.setNacinPlac(NacinPlacanja.G);
                    break;
                case "K":
                    racun.setNacinPlac(NacinPlacanja.K);
                    break;
                case "O":
                    racun.setNacinPlac(NacinPlacanja.O);
                    break;
                default:
                    racun.setNacinPlac(NacinPlacanja.O);
                    break;
            }
        }

        racun.setOibOper(Global.CurrentUser.getUserTaxNumber());

        // Only the exact string "0" sets false. Any other value, including null, sets true.
        if ("0".equals(payment)) {
            racun.setNakDost(false);
        } else {
            racun.setNakDost(true);
        }

        URL url;
        FiskalizacijaClient c = null;
        String errorText = "";
        try {
            // If building the URL or the client fails, errorText is set. The protection code is
            // still computed, but the request is not sent.
            url = new URL(Global.HRurl);
            c = new FiskalizacijaClient(url, Global.HRsp);

        } catch (Exception e) {
            errorText = "Error fizkalizacija " + e.toString();
        }

        // The protection code is computed from the request before sending. A credentials failure
        // leaves "" in slot 0, and the request is not sent.
        new ZKGenerator();
        String protectionCode = "";
        try {
            protectionCode = ZKGenerator.zastitniKod(zahtjev, Global.HRsc.getPrivateKey());
        } catch (CredentialsException e) {
            e.printStackTrace();
            errorText = e.toString();
        }
        result.add(protectionCode);


        RacunOdgovor ro = null;
        // The request goes out only when no earlier step failed. Both exception branches put their
        // text into the third slot.
        if (errorText == "") {
            try {
                ro = c.racuni(racun, Global.HRsc);
            } catch (VolatileException e) {
                errorText = e.toString();
            } catch (Exception e) {
                errorText = e.toString();
            }
        }

        if (errorText == "") {
            result.add("1"); //ok
            result.add(ro.getJir());
        } else {
            result.add("0");
            result.add(errorText);
        }

        return result;
    }
}
