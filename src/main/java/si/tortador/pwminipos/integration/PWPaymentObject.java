/*
 * Names the Intent extra keys under which PWMiniPosIntegration stores a request or check and reads
 * a response.
 */
package si.tortador.pwminipos.integration;

public class PWPaymentObject {
    public static final String Request = "PWPaymentRequest";
    public static final String Response = "PWPaymentResponse";
    public static final String MonetaCheck = "PWMonetaCheck";
}
