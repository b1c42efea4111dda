/*
 * Integer payment-type codes, with getName mapping 0, 1 and 2 to names and any other value, such
 * as 3, to "Unknown".
 */
package si.tortador.pwminipos.integration;

public class PWPaymentType {
    public static final int ANY = 0;
    public static final int CREDIT_CARD = 1;
    public static final int MONETA = 2;

    public static String getName(int paymentType) {
        if (paymentType == CREDIT_CARD) {
            return "Credit card";
        }
        if (paymentType == MONETA) {
            return "Moneta";
        }
        if (paymentType == ANY) {
            return "Any";
        }
        return "Unknown";
    }
}
