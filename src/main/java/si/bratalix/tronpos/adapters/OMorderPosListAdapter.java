/*
 * Shows the positions of a work document as rows of title, quantity and total with tax. The
 * constructor builds number formats from the current business unit. Quantities use the unit's
 * quantity rounding and prices its price rounding, each as a fixed number of decimals, or 2 when
 * no unit is set. getView reuses rows through a view holder and fills all three fields for every
 * position.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.Global;

public class OMorderPosListAdapter extends BaseAdapter {


    private ArrayList<WorkDocumentPos> workDocumentPos;
    NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
    NumberFormat qFormat;
    /**
     * Limited to at most one decimal.
     */
    NumberFormat dFormat;
    /**
     * Formats the totals with a fixed number of decimals; with a price rounding of 2, a total of 7
     * shows as 7.00 with the locale's currency symbol.
     */
    NumberFormat pFormat = NumberFormat.getCurrencyInstance(Global.locale);

    private final Context context;

    public OMorderPosListAdapter(Context context) {
        this.context = context;
        qFormat = NumberFormat.getInstance(Global.locale);
        dFormat = NumberFormat.getInstance(Global.locale);
        dFormat.setMaximumFractionDigits(1);
        // Setting the maximum and minimum to the same value fixes the decimals, so with a quantity
        // rounding of 3 a quantity of 1.5 shows as 1.500 in the locale's separators.
        if(Global.CurrentBusUnit == null) {
            pFormat.setMaximumFractionDigits(2);
            pFormat.setMinimumFractionDigits(2);
            qFormat.setMaximumFractionDigits(2);
            qFormat.setMinimumFractionDigits(2);
        }
        else {
            pFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
            pFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
            qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
            qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
        }
    }

    public void setList(ArrayList<WorkDocumentPos> workDocumentPos) {
        this.workDocumentPos = workDocumentPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.workDocumentPos != null)
            return this.workDocumentPos.size();
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (this.workDocumentPos != null)
            return this.workDocumentPos.get(arg0);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing the parent without attaching lets the row's layout parameters resolve
            // against the list, while the list adds the row itself.
            convertView = inflater.inflate(R.layout.om_order_list_pos_row, parent, false);
            holder = new ViewHolder();
            holder.documentPosTitle = (TextView) convertView.findViewById(R.id.article_pos_title);
            holder.documentPosQuantity = (TextView) convertView.findViewById(R.id.article_pos_quantity);
            holder.documentPosTotal = (TextView) convertView.findViewById(R.id.article_pos_total);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        WorkDocumentPos docPos = (WorkDocumentPos) getItem(position);

        // A non-empty position title is shown as is; otherwise the article title is used with line
        // breaks removed and cut to its first 49 characters.
        if(docPos.getPosTitle() != null && docPos.getPosTitle().length() > 0)
            holder.documentPosTitle.setText(docPos.getPosTitle());
        else {
            String posTitle = docPos.getArticleTitle().replace("\n", "");
            if (posTitle.length() > 49)
                holder.documentPosTitle.setText(posTitle.substring(0, 49));
            else
                holder.documentPosTitle.setText(posTitle);
        }

        holder.documentPosQuantity.setText(qFormat.format(docPos.getQuantity()));

        holder.documentPosTotal.setText(pFormat.format(docPos.getTotalWTax()));

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        TextView documentPosTitle;
        TextView documentPosQuantity;
        TextView documentPosTotal;
    }
}
