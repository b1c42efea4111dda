/*
 * Integer status codes for payment results, plus getName, which maps a code to English text
 * through a chain of equality checks. Non-negative values 0 to 3 and negative values -1 to -7 are
 * defined.
 */
package si.tortador.pwminipos.integration;

public class PWPaymentStatusCode {
    public static final int OK = 0;
    public static final int PAYMENT_CANCELED = 1;
    public static final int MONETA_NOT_CONFIRMED = 2;
    public static final int PAYMENT_COMPLETED = 3;

    public static final int GENERAL_ERROR = -1;
    public static final int INVALID_DATA = -2;
    public static final int CREDENTIALS_MISSING = -3;
    public static final int DEVICE_OFFLINE = -4;
    public static final int NOT_ALLOWED_CREDIT_CARD = -5;
    public static final int NOT_ALLOWED_CREDIT_MONETA = -6;
    public static final int INVALID_PARAMETERS = -7;

    /**
     * Each known code returns at its own branch, so the order of checks does not matter. Codes
     * without a branch, including GENERAL_ERROR (-1) and any value outside the table, fall through
     * to an empty string.
     */
    public static String getName(int statusCode) {
        if (statusCode == CREDENTIALS_MISSING) {
            return "Missing credentials";
        }

        if (statusCode == INVALID_DATA) {
            return "Invalid data";
        }

        if (statusCode == DEVICE_OFFLINE) {
            return "Device is offline";
        }

        if (statusCode == NOT_ALLOWED_CREDIT_CARD) {
            return "Credit card payments not allowed";
        }

        if (statusCode == NOT_ALLOWED_CREDIT_MONETA) {
            return "Moneta payments not allowed";
        }

        if (statusCode == OK) {
            return "Ok";
        }

        if (statusCode == PAYMENT_CANCELED) {
            return "Payment canceled";
        }

        if (statusCode == INVALID_PARAMETERS) {
            return "Invalid input parameters, check documentation";
        }

        if (statusCode == MONETA_NOT_CONFIRMED) {
            return "Moneta payment not yet confirmed";
        }

        if (statusCode == PAYMENT_COMPLETED) {
            return "Payment completed";
        }

        return "";
    }
}
