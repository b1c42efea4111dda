/*
 * Fills a list view with DocumentPullDto rows showing a selection checkbox, document info, date,
 * document type and customer. Total with tax and discount amount are added unless
 * Global.LayoutUsed is 2. Rows are recycled through a tagged holder, and setList swaps the list
 * and triggers a redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.tronoffice.DocumentPullDto;

public class IDDocumentsAdapter extends BaseAdapter {
    private ArrayList<DocumentPullDto> documentList;
    Context context;
    /**
     * Date only, without time, formatted with Global.locale as it was at construction.
     */
    String myFormat = "dd.MM.yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance (Global.locale);

    public IDDocumentsAdapter(Context c, ArrayList<DocumentPullDto> ul){
        super();
        documentList = ul;
        context = c;
    }

    public void setList(ArrayList<DocumentPullDto> ul){
        documentList = ul;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list throws here; neither the constructor nor setList checks for it.
        return documentList.size();
    }

    @Override
    public Object getItem(int position) {
        return documentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;


        ViewHolder holder;
        // The first time the view is inflated
        if (convertView == null) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.id_documents_row, null);

            holder = new ViewHolder();

            holder.posCheck = v.findViewById(R.id.posCheck);
            holder.doc = v.findViewById(R.id.df_row_doc);
            holder.date = v.findViewById(R.id.df_row_date);
            holder.type = v.findViewById(R.id.df_row_type);
            holder.customer = v.findViewById(R.id.df_row_customer);
            // In layout 2 the total and discount holder fields stay null, and binding skips them
            // with the same test, so both checks must be kept in agreement.
            if (!(Global.LayoutUsed == 2)) {
                holder.totalWTax = v.findViewById(R.id.df_row_totalWTax);
                holder.discountAmount = v.findViewById(R.id.df_row_discountAmount);
            }


            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        DocumentPullDto fd = documentList.get(position);

        // Reset from the document's flag on every bind, so a recycled row does not keep another
        // document's selection.
        holder.posCheck.setChecked(fd.isSelected);

        holder.doc.setText(""+fd.documentInfo);
        Date date = fd.docDate;
        // A null document date makes format throw.
        holder.date.setText(sdf.format(date));
        holder.type.setText(fd.docTypeName);
        holder.customer.setText(fd.customer);
        if (!(Global.LayoutUsed == 2)) {
            holder.totalWTax.setText(defaultFormat.format(fd.totalWTax));
            holder.discountAmount.setText(defaultFormat.format(fd.totalDiscount));
        }

        return v;

    }
    // The class that gets references to views
    private class ViewHolder {
        CheckBox posCheck;
        TextView doc,date,type,customer,totalWTax,discountAmount;
    }
}
