/*
 * Binds guest tables to list rows, showing each table's name and a colour for its state. Tables
 * that carry order data also show their sum, round users and customer title. The constructor sets
 * the currency format's decimals once, from the current business unit's price rounding or 2 when
 * no unit is set, so a later change of unit does not reach an adapter that already exists. getView
 * picks one of two binding paths by the item's runtime type. It may also return a separate empty
 * placeholder row instead of a bound one.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastTableExtended;

public class OMTableAdapter extends BaseAdapter {

    /**
     * Rows are read from this list by position; the constructor keeps the caller's list as given,
     * while setList keeps its own copy.
     */
    private ArrayList<GastTable> tableList;

    /**
     * With a price rounding of 2, a sum of 12.5 shows with exactly two decimals, as 12.50 with the
     * locale's currency symbol and separators.
     */
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);

    Context context;

    public OMTableAdapter(Context c, ArrayList<GastTable> tableList) {
        this.tableList = tableList;
        context  = c;
        if(Global.CurrentBusUnit == null) {
            defaultFormat.setMaximumFractionDigits(2);
            defaultFormat.setMinimumFractionDigits(2);
        }
        else {
            defaultFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
            defaultFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
        }
    }

    public void setList(ArrayList<GastTable> tableList) {
        // Because of the copy, later changes to the caller's list do not show until setList is
        // called again.
        this.tableList = new ArrayList<GastTable>(tableList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tableList.size();
    }

    @Override
    public Object getItem(int position) {
        return tableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A LinearLayout is the empty placeholder row and cannot be reused as a table row
        if (convertView == null || (convertView != null && convertView instanceof LinearLayout)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.om_table_row, null);
            holder = new ViewHolder();
            holder.table = (TextView) convertView.findViewById(R.id.om_row_tableName);
            holder.sum = (TextView) convertView.findViewById(R.id.om_row_sum);
            holder.user = (TextView) convertView.findViewById(R.id.om_row_users);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.om_row_table_layout);
            holder.om_row_tableCustomer = (TextView) convertView.findViewById(R.id.om_row_tableCustomer);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The subtype is tested first because an OMgastTableExtended is also a GastTable; only
        // this path fills the sum, users and customer fields.
        if(tableList.get(position) instanceof OMgastTableExtended) {

            OMgastTableExtended omgastTableExtended = (OMgastTableExtended) tableList.get(position);

            // A table in state 2 gets a freshly inflated empty row, returned unbound, unless the
            // show-all flag is on; when that row comes back as convertView, a real table row is
            // inflated on the next call.
            if (omgastTableExtended.getTableState() == 2 && !Global.showAllGastTableRoll) {
                convertView = LayoutInflater.from(context).inflate(R.layout.om_table_row_empty, null);
                return convertView;
            }
            // Dark red marks an extended table that has a price list, and orange one without.
            if (omgastTableExtended.getRowGuidArticlePriceList() != null)
                holder.layout.setBackgroundResource(R.drawable.custom_darkred_activated_background);
            else
                holder.layout.setBackgroundResource(R.drawable.custom_orange_activated_background);

            holder.table.setText(omgastTableExtended.getGastTableName());
            holder.sum.setText(defaultFormat.format(omgastTableExtended.getSum()));

            // Both branches write the text, because a recycled row still holds the previous
            // table's values.
            if (omgastTableExtended.getRoundUsers() != null && !omgastTableExtended.getRoundUsers().toString().equals("")) {

                holder.user.setText(omgastTableExtended.getRoundUsers().toString());
            } else
                holder.user.setText("");

            if (omgastTableExtended.getCustomerTitle() != null && !omgastTableExtended.getCustomerTitle().isEmpty())
                holder.om_row_tableCustomer.setText(omgastTableExtended.getCustomerTitle());
            else
                holder.om_row_tableCustomer.setText("");
        }
        else {

            GastTable table = tableList.get(position);

            // Plain tables are green without a price list and red with one; they carry no sum,
            // users or customer, so those fields are cleared.
            if (table.getRowGuidArticlePriceList() == null)
                holder.layout.setBackgroundResource(R.drawable.custom_green_activated_background);
            else
                holder.layout.setBackgroundResource(R.drawable.custom_red_activated_background);
            holder.table.setText(table.getGastTableName());

            holder.sum.setText("");
            holder.user.setText("");
            holder.om_row_tableCustomer.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView table;
        TextView sum;
        TextView user;
        TextView om_row_tableCustomer;
        RelativeLayout layout;
    }
}
