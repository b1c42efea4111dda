/*
 * Shows payment types as rows with a name, a sort order, and yes or no for active, refund and
 * default. Rows are built once and reused through a view holder. Every field is written on each
 * bind, so a recycled row never keeps values from an earlier payment type.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.R;

public class PaymentTypeAdapter extends BaseAdapter {

    /**
     * The caller's list is stored without copying, and it must not be null because getCount reads
     * its size.
     */
    private ArrayList<PaymentType> paymentTypes;

    Context context;

    public PaymentTypeAdapter(Context c, ArrayList<PaymentType> paymentList) {
        this.paymentTypes = paymentList;
        context  = c;
    }

    public void setList(ArrayList<PaymentType> paymentList) {
        this.paymentTypes = paymentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payment_type_row, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.paymentType_row_name);
            // The refund flag is shown in the view named refound.
            holder.refound = (TextView) convertView.findViewById(R.id.paymentType_row_refound);
            holder.defaultPayment = (TextView) convertView.findViewById(R.id.paymentType_row_default);
            holder.sort = (TextView) convertView.findViewById(R.id.paymentType_row_sort);
            holder.active = (TextView) convertView.findViewById(R.id.paymentType_row_active);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        PaymentType payment = paymentTypes.get(position);

        holder.name.setText(payment.getPaymentTypeName());
        // The cast to int drops any fraction, and appending an empty string turns the number into
        // text, so setText does not take it as a string resource id.
        holder.sort.setText((int) payment.getSortOrder() + "");

        // Each flag selects one of two string resources, so the text follows the app's language
        // instead of printing the raw boolean.
        if(payment.getActive()) {
            holder.active.setText(R.string.yes);
        }
        else {
            holder.active.setText(R.string.no);
        }

        if(payment.getRefund()) {
            holder.refound.setText(R.string.yes);
        }
        else {
            holder.refound.setText(R.string.no);
        }

        if(payment.getDefaultPayment()) {
            holder.defaultPayment.setText(R.string.yes);
        }
        else {
            holder.defaultPayment.setText(R.string.no);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView refound;
        TextView defaultPayment;
        TextView sort;
        TextView active;

    }
}
