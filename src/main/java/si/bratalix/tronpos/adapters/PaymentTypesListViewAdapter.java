/*
 * Lists payment types through an ArrayAdapter and, for each row, totals the payments of that type
 * found in the list given to setWorkDocumentPaymentList. Until that list is set, no amounts and no
 * remove buttons show. A click on remove passes the type's GUID to myRemovePaymentTypeListener and
 * leaves the removal to the listener.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.content.Global;

/**
 * Payment types with the amount already paid by each on the work document (pay minus refund). A
 * type that holds payments shows a remove button, which reports to myRemovePaymentTypeListener.
 */
public class PaymentTypesListViewAdapter extends ArrayAdapter<PaymentType> {

    public interface RemovePaymentTypeListener {
        void onRemovePaymentType(String rowGuidPaymentType);
    }

    public RemovePaymentTypeListener myRemovePaymentTypeListener;

    /**
     * The row layout id, used again for inflation. It must hold the name and amount text views and
     * the remove button.
     */
    private int resource;
    private List<WorkDocumentPayment> workDocumentPaymentList;

    public PaymentTypesListViewAdapter(Context context, int resource, List<PaymentType> paymentTypes) {
        super(context, resource, paymentTypes);
        this.resource = resource;
    }

    /**
     * Replaces the payments and redraws, so the amounts and buttons follow the work document's
     * current payments.
     */
    public void setWorkDocumentPaymentList(List<WorkDocumentPayment> workDocumentPaymentList) {
        this.workDocumentPaymentList = workDocumentPaymentList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);

        final PaymentType paymentType = getItem(position);
        // Sum of pay minus refund over the matching payments. For example, payments of 20.00 and
        // 5.00 with a 3.00 refund on the second give 22.00.
        BigDecimal paid = BigDecimal.ZERO;
        boolean hasPayments = false;
        if (workDocumentPaymentList != null) {
            for (WorkDocumentPayment wdp : workDocumentPaymentList) {
                // Payments are matched to the row's type by GUID, so the type's GUID must be
                // non-null.
                if (paymentType.getRowGuidPaymentType().equals(wdp.getRowGuidPaymentType())) {
                    // BigDecimal.valueOf works from each double's string form, so amounts such as
                    // 0.1 add up without binary rounding drift.
                    paid = paid.add(BigDecimal.valueOf(wdp.getPayAmount()).subtract(BigDecimal.valueOf(wdp.getRefundAmount())));
                    hasPayments = true;
                }
            }
        }

        ((TextView) convertView.findViewById(R.id.paymentType_row_name)).setText(paymentType.getPaymentTypeName());
        ((TextView) convertView.findViewById(R.id.txtAmount)).setText(hasPayments ? NumberFormat.getCurrencyInstance(Global.locale).format(paid) : "");

        Button remove = (Button) convertView.findViewById(R.id.OMbuttonRemove);
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not they
        // hold payments.
        remove.setVisibility(hasPayments ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on each bind because rows are recycled, so a reused row
        // reports the payment type it now shows.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (myRemovePaymentTypeListener != null)
                    myRemovePaymentTypeListener.onRemovePaymentType(paymentType.getRowGuidPaymentType());
            }
        });
        return convertView;
    }
}
