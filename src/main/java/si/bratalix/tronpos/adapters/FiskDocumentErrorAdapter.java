/*
 * Fills a list view with FiskDocumentError rows showing the document number, date and time, total
 * with tax and invoice status. Rows are recycled through a holder stored as the view's tag, and
 * setList swaps the list and triggers a redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.FiskDocumentError;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class FiskDocumentErrorAdapter extends BaseAdapter {
	private ArrayList<FiskDocumentError> documentList;
	Context context;
    /**
     * Day.month.year hour:minute; the date and currency formats use Global.locale as it was when
     * the adapter was created.
     */
    String myFormat = "dd.MM.yyyy HH:mm";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance (Global.locale);

	
	public FiskDocumentErrorAdapter(Context c, ArrayList<FiskDocumentError> ul){
		super();
		documentList = ul;
		context = c;
	}

	public void setList(ArrayList<FiskDocumentError> ul){
		documentList = ul;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list throws here; the constructor and setList accept null without checking.
		return documentList.size();
	}

	@Override
	public Object getItem(int position) {
		return documentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter provides no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;


		ViewHolder holder;
		// Views are looked up only on first inflation; recycled rows take their holder back from
		// the tag.
		if (convertView == null) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.fisk_document_error_row, null);

			holder = new ViewHolder();
			holder.doc = v.findViewById(R.id.df_row_doc);
			holder.date = v.findViewById(R.id.df_row_date);
			holder.totalWTax = v.findViewById(R.id.df_row_totalWTax);
			holder.status = v.findViewById(R.id.df_row_status);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		FiskDocumentError df = documentList.get(position);

		// Concatenating with an empty string turns the value into a String, so setText shows it as
		// text.
		holder.doc.setText(""+df.getDocNumber());
        Date date = df.getDocDate();
        // A null document date makes format throw.
        holder.date.setText(sdf.format(date));
        holder.totalWTax.setText(defaultFormat.format(df.getTotalWTax()));
        holder.status.setText(""+df.getInvoiceStatus());

		return v;
	}

	private class ViewHolder {
		TextView doc,date,totalWTax,status;
	}

}
