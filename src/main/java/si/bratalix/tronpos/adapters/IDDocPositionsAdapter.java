/*
 * Fills a list view with DocumentPullPosDto positions showing article id, title, open quantity,
 * total with tax and a checkbox. Recycled rows are rebound through a holder stored as the view's
 * tag, and setList swaps the list and triggers a redraw.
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
import java.util.ArrayList;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.tronoffice.DocumentPullPosDto;

public class IDDocPositionsAdapter extends BaseAdapter {
	private ArrayList<DocumentPullPosDto> docPosList;
	Context context;
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance (Global.locale);
    NumberFormat qFormat;
	
	public IDDocPositionsAdapter(Context c, ArrayList<DocumentPullPosDto> ul){
		super();
		docPosList = ul;
		context = c;
		// Unlike the RecyclerView adapter, there is no two-decimal fallback here:
		// Global.CurrentBusUnit must be set before construction, and its rounding count fixes both
		// the minimum and the maximum number of quantity decimals.
		qFormat= NumberFormat.getInstance(Global.locale);
        qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
        qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
	}

	public void setList(ArrayList<DocumentPullPosDto> ul){
		docPosList = ul;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		if (docPosList != null) {
			return docPosList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return docPosList.get(position);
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
					.inflate(R.layout.id_docpositions_row, null);

			holder = new ViewHolder();
			
			// This way only the first time finds all elements
			holder.articleId = (TextView) v.findViewById(R.id.df_row_articleId);
			holder.title = (TextView) v.findViewById(R.id.df_row_title);
			holder.quantity = (TextView) v.findViewById(R.id.df_row_quantity);
			holder.totalWTax = (TextView) v.findViewById(R.id.df_row_totalWTax);
			holder.posCheck = (CheckBox) v.findViewById(R.id.posCheck);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		DocumentPullPosDto dp = docPosList.get(position);
		
		holder.articleId.setText(dp.articleID);
		holder.title.setText(dp.articleTitle);
		// The open quantity is shown, not any other quantity field of the position.
		holder.quantity.setText(qFormat.format(dp.openQuantity));
		holder.totalWTax.setText(defaultFormat.format(dp.totalWTax));
		// Sets the box only from the position's checked flag, so a recycled row never keeps the
		// state of a previous row; no change listener is attached here.
		holder.posCheck.setChecked(dp.checked);
        return v;

	}
	// The class that gets references to views
	private class ViewHolder {
		TextView articleId, title, quantity, totalWTax;
		CheckBox posCheck;
	}
}
