package eu.zentadex.hr.client;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunZahtjev;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Protection code of the issuer (ZKI): MD5, in 32 hex digits, of the SHA1withRSA signature over
 * OIB, issue date and time (dd.MM.yyyy HH:mm:ss), invoice number, premise, device and total.
 */
public class ZKGenerator {

    public static String zastitniKod(RacunZahtjev zahtjev, PrivateKey key) throws CredentialsException {
        Racun racun = zahtjev.getRacun();
        BrojRacuna brRac = racun.getBrRac();
        String data = racun.getOib() + racun.getDatVrijeme().replace('T', ' ') + brRac.getBrOznRac()
                + brRac.getOznPosPr() + brRac.getOznNapUr() + racun.getIznosUkupno();
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signature.sign());
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new CredentialsException(e);
        }
    }
}
