/*
 * Stand-in for the PW miniPOS terminal app (another app, not on this machine) that
 * PWMiniPosIntegration starts by its explicit component: it answers at once, like a terminal whose
 * customer paid, with a PWPaymentResponse for the payment it was given (same type, amount,
 * currency and reference id) or, for a Moneta check, the confirmed reference.
 */
package si.tortador.pwminipos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import si.tortador.pwminipos.integration.PWMonetaCheck;
import si.tortador.pwminipos.integration.PWPaymentObject;
import si.tortador.pwminipos.integration.PWPaymentRequest;
import si.tortador.pwminipos.integration.PWPaymentResponse;
import si.tortador.pwminipos.integration.PWPaymentStatusCode;
import si.tortador.pwminipos.integration.PWPaymentType;

public class PaymentTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PWPaymentRequest request = getIntent().getParcelableExtra(PWPaymentObject.Request);
        PWMonetaCheck check = getIntent().getParcelableExtra(PWPaymentObject.MonetaCheck);
        PWPaymentResponse response = new PWPaymentResponse();
        response.setStatusCode(PWPaymentStatusCode.INVALID_DATA);

        if (request != null && request.getAmount() > 0) {
            int type = request.getPaymentType() == PWPaymentType.ANY ? PWPaymentType.CREDIT_CARD : request.getPaymentType();
            response.setPaymentType(type);
            response.setAmount(request.getAmount());
            response.setCurrency(request.getCurrency());
            response.setReferenceID(request.getReferenceID());
            response.setPWReferenceID(UUID.randomUUID().toString());
            response.setBankReferenceID(String.valueOf(System.currentTimeMillis() % 1000000));
            if (type == PWPaymentType.MONETA) {
                response.setMonetaReferenceID(response.getPWReferenceID());
            } else {
                response.setCardNumber("XXXXXXXXXXXX0000");
                response.setCardType("VISA");
            }
            response.setStatusCode(PWPaymentStatusCode.PAYMENT_COMPLETED);
        } else if (check != null && check.getMonetaReferenceID() != null) {
            response.setPaymentType(PWPaymentType.MONETA);
            response.setMonetaReferenceID(check.getMonetaReferenceID());
            response.setStatusCode(PWPaymentStatusCode.PAYMENT_COMPLETED);
        }
        response.setStatusDescription(PWPaymentStatusCode.getName(response.getStatusCode()));
        response.setTransactionDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").format(new Date()));

        setResult(RESULT_OK, new Intent().putExtra(PWPaymentObject.Response, response));
        finish();
    }
}
