/*
 * Starts one fixed activity of another app through an explicit component and reads back its
 * answer. RequestPayment and CheckMoneta each put a Parcelable under a key from PWPaymentObject
 * and call startActivityForResult, so the caller receives the result in onActivityResult with the
 * same request code. GetResponse then unpacks the PWPaymentResponse from the returned Intent.
 */
package si.tortador.pwminipos.integration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class PWMiniPosIntegration {

    public static void RequestPayment(Activity callerActivity, PWPaymentRequest request) {
        // Uses request code 1; pass your own code to tell this result apart from other activities
        // started for result.
        RequestPayment(callerActivity, request, 1);
    }

    public static void RequestPayment(Activity callerActivity, PWPaymentRequest request, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        // unflattenFromString parses "package/class", so the intent targets exactly this activity.
        // If that app is not installed, startActivityForResult throws ActivityNotFoundException.
        ComponentName cn = ComponentName.unflattenFromString("si.tortador.pwminipos/si.tortador.pwminipos.PaymentTypeActivity");
        intent.setComponent(cn);
        intent.putExtra(PWPaymentObject.Request, request);
        callerActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null Intent or a failing unparcel is caught here, so the result is null rather than an
     * exception.
     */
    public static PWPaymentResponse GetResponse(Intent data) {
        PWPaymentResponse response = null;
        try {
            response = data.getParcelableExtra(PWPaymentObject.Response);
        } catch (Exception ex){

        }

        return response;
    }

    public static void CheckMoneta(Activity callerActivity, PWMonetaCheck check) {
        CheckMoneta(callerActivity, check, 1);
    }

    /**
     * Same target as RequestPayment; only the extra key differs, MonetaCheck instead of Request.
     */
    public static void CheckMoneta(Activity callerActivity, PWMonetaCheck check, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        ComponentName cn = ComponentName.unflattenFromString("si.tortador.pwminipos/si.tortador.pwminipos.PaymentTypeActivity");
        intent.setComponent(cn);
        intent.putExtra(PWPaymentObject.MonetaCheck, check);
        callerActivity.startActivityForResult(intent, requestCode);
    }

}
