/*
 * Read-only list adapter for the positions of a document. Each row shows the article ID, the
 * title, the quantity and the total with tax as currency. The quantity format is fixed at
 * construction to the current business unit's quantity rounding.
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
import si.bratalix.tronpos.ViewPrintDocumentPos;
import si.bratalix.tronpos.content.Global;

public class DFDocPositionsAdapter extends BaseAdapter {

	private ArrayList<ViewPrintDocumentPos> docPosList;
	Context context;

	/**
	 * Currency format for the totals, with the locale's default number of decimals.
	 */
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	
	public DFDocPositionsAdapter(Context context, ArrayList<ViewPrintDocumentPos> docPosList)
	{
		this.docPosList = docPosList;
		this.context=context;
		
		// Replaces the field initializer's format. Minimum and maximum fraction digits are both
		// set to getRoundNumQuantity, so with a value of 3 a quantity of 2 prints as 2.000, with
		// the locale's decimal separator. Global.CurrentBusUnit must be non-null when the adapter
		// is created.
		qFormat = NumberFormat.getInstance(Global.locale);
		qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
	}
	
	/**
	 * Swaps in the caller's list and redraws; a null list shows an empty list.
	 */
	public void setList(ArrayList<ViewPrintDocumentPos> docPosList)
	{
		this.docPosList = docPosList;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		if (this.docPosList != null) 
		{
			return this.docPosList.size();
		} 
		else 
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {

		return this.docPosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;

		// A row is inflated only when none is recycled, and its four text views are cached in a
		// ViewHolder kept as the view tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(this.context).inflate(R.layout.df_docpositions_row, null); 

			holder = new ViewHolder();
			//for article
			holder.articleId = (TextView) convertView.findViewById(R.id.df_row_articleId);
			holder.title = (TextView) convertView.findViewById(R.id.df_row_title);
			holder.quantity = (TextView) convertView.findViewById(R.id.df_row_quantity);
			holder.totalWTax = (TextView) convertView.findViewById(R.id.df_row_totalWTax);

			convertView.setTag(holder);

		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ViewPrintDocumentPos pos = this.docPosList.get(position);

		holder.articleId.setText(pos.getArticleID());
		holder.title.setText(pos.getArticleTitle());
		holder.quantity.setText(qFormat.format(pos.getQuantity()));
		holder.totalWTax.setText(defaultFormat.format(pos.getTotalWTax()));

		return convertView;
	}

	private class ViewHolder {
		TextView articleId;
		TextView title;
		TextView quantity;
		TextView totalWTax;
	}

}
