/*
 * Shows the positions of the document being worked on, using one of two row layouts chosen by
 * Global.remoteOrder. In remote-order mode, setList reverses the list and rows show only title,
 * quantity and unit price. Otherwise rows also show discount percent and total, and each row turns
 * to the highlight color when its stock check fails. Price and quantity decimals are fixed in the
 * constructor from the current business unit, or to 2 when there is none.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.Global;

public class DocumentPosListViewAdapter extends BaseAdapter {

	NumberFormat qFormat; // quantity number format
	NumberFormat pFormat; //price format
	NumberFormat dFormat; //discount format
	/**
	 * Totals use the locale's default currency decimals, unlike the price format, which follows
	 * the business unit.
	 */
	NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale); // currency format


	private final Context context;
	private ArrayList<WorkDocumentPos> workDocumentPos;

	private static class ViewHolder {
		public final TextView documentPosTitle;
		public final TextView documentPosQuantity;
		public final TextView documentPosDiscount;
		public final TextView documentPosTotal;
		public final TextView documentPosPriceWtax;

		public ViewHolder(TextView articleTitle, TextView articleQuantity, TextView articleDiscount, TextView articleTotal, TextView articlePriceWtax){
			this.documentPosTitle=articleTitle;
			this.documentPosQuantity=articleQuantity;
			this.documentPosDiscount=articleDiscount;
			this.documentPosTotal=articleTotal;
			this.documentPosPriceWtax=articlePriceWtax;
		}
	}



	public DocumentPosListViewAdapter(Context context) {
		super();

		this.context = context;

		//formats
		qFormat = NumberFormat.getInstance(Global.locale);
		// The discount percent shows at most one decimal, e.g. 12.333 prints as 12.3 and 10 prints
		// as 10.
		dFormat = NumberFormat.getInstance(Global.locale);
		dFormat.setMaximumFractionDigits(1);

		// Without a business unit, price and quantity use exactly 2 decimals. With one, they use
		// getRoundNumPrice and getRoundNumQuantity, each as both the minimum and the maximum.
		if(Global.CurrentBusUnit == null)
		{
			//format price
			pFormat = NumberFormat.getCurrencyInstance(Global.locale);
			pFormat.setMaximumFractionDigits(2);
			pFormat.setMinimumFractionDigits(2);
			//set quantity format
			qFormat.setMaximumFractionDigits(2);
			qFormat.setMinimumFractionDigits(2);
		}
		else
		{
			//format price
			pFormat = NumberFormat.getCurrencyInstance(Global.locale);
			pFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
			pFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
			//set quantity format
			qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
			qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		}

	}

	//set new list
	public void setList(ArrayList<WorkDocumentPos> documetPosList) {
		// The caller's list object itself is stored and, in remote-order mode, reversed in place.
		// Passing the same list in twice therefore restores its original order.
		this.workDocumentPos = documetPosList;

		if(Global.remoteOrder)
		{
			//revers list order
			if(this.workDocumentPos != null) Collections.reverse(this.workDocumentPos);
		}

		//refresh adapter
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (this.workDocumentPos != null) {
			return this.workDocumentPos.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; getCount reports 0 in that case, so no rows ask for
		// items.
		if (this.workDocumentPos != null) {
			return this.workDocumentPos.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		TextView documentPosDiscount = null;
		TextView documentPosTotal = null;

		// A fresh row is inflated on every call, so every text and color below is set from
		// scratch. Discount and total views are looked up only in the non-remote layout; in remote
		// mode they stay null and are used only inside the non-remote block.
		if(Global.remoteOrder) {
			//inflate template
			rowView = LayoutInflater.from(context).inflate(R.layout.om_documentpos_listview_row2, parent, false);
		}
		else {
			//inflate template
			rowView = LayoutInflater.from(context).inflate(R.layout.documentpos_listview_row, parent, false);

			documentPosDiscount = (TextView) rowView.findViewById(R.id.article_pos_discount);
			documentPosTotal = (TextView) rowView.findViewById(R.id.article_pos_total);
		}


		//set row items
		TextView documentPosTitle = (TextView) rowView.findViewById(R.id.article_pos_title);
		TextView documentPosQuantity=(TextView) rowView.findViewById(R.id.article_pos_quantity);
		TextView documentPosPriceWtax=(TextView)rowView.findViewById(R.id.article_pos_price);

		//get current documentposition
		WorkDocumentPos docPos = (WorkDocumentPos) getItem(position);

		//Set article title
		if(docPos.getPosTitle() !=null && docPos.getPosTitle().length() > 0) {
			documentPosTitle.setText(docPos.getPosTitle());
		}
		else {
				String articleTitle = docPos.getArticleTitle().replace("\n", "");
				if(articleTitle.length() > 49){documentPosTitle.setText(articleTitle.substring(0, 49));}
				else{documentPosTitle.setText(articleTitle);}
		}

		//Set column quantity
		documentPosQuantity.setText(qFormat.format(docPos.getQuantity()));

		//set column price
		documentPosPriceWtax.setText(pFormat.format(docPos.getPriceUnitWTax()));

		if(!Global.remoteOrder)
		{
			//set discount
			documentPosDiscount.setText(dFormat.format(docPos.getDiscountPercent1()));

			//Set column total
			documentPosTotal.setText(cFormat.format(docPos.getTotalWTax()));


			boolean isOutOfStock = false;
			//check if order has articleStock maintained and if required quantity is available
			if(docPos.getArticleStock() == null && docPos.getCheckOnlineStock())
			{
				isOutOfStock=true;
			}
			else if(docPos.getArticleStock() != null){
				float afterStock = docPos.getArticleStock() - (float)docPos.getQuantity();

				if(docPos.getArticleStock() <= 0 || afterStock < 0){
					isOutOfStock=true;
				}
			}


			// All five columns get the same color, either the highlight color or black, so the
			// whole row reads as one state.
			if(isOutOfStock)
			{
				int color = Color.parseColor("#FF4C4C");
				documentPosTitle.setTextColor(color);
				documentPosQuantity.setTextColor(color);
				documentPosDiscount.setTextColor(color);
				documentPosTotal.setTextColor(color);
				documentPosPriceWtax.setTextColor(color);
			}
			else
			{
				documentPosTitle.setTextColor(Color.BLACK);
				documentPosQuantity.setTextColor(Color.BLACK);
				documentPosDiscount.setTextColor(Color.BLACK);
				documentPosTotal.setTextColor(Color.BLACK);
				documentPosPriceWtax.setTextColor(Color.BLACK);
			}
		}

		return rowView;
	}
}
