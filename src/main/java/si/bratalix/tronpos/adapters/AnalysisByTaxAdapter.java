/*
 * Supplies per-date tax analysis rows to a list view. Each row shows tax amount, base amount,
 * total with tax, rate, and the discount split into without tax, tax and with tax. Amounts go
 * through the currency format of Global.locale, while the date and rate are shown as returned. Row
 * views are recycled, with their child views cached in a ViewHolder kept in the view's tag.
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

import si.bratalix.tronpos.AnalysisByTax;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class AnalysisByTaxAdapter extends BaseAdapter {
	
	private ArrayList<AnalysisByTax> anaList;
	Context context;
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	
	public AnalysisByTaxAdapter(Context context, ArrayList<AnalysisByTax> anaByTaxList){
		this.anaList = anaByTaxList;
		this.context = context;
		qFormat = NumberFormat.getInstance(Global.locale);
		// The quantity format gets the business unit's rounding as both minimum and maximum
		// fraction digits, matching the other analysis adapters.
		qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
	}

	/**
	 * Swapping the list and notifying redraws the view. Null is allowed and counts as zero rows.
	 */
	public void setList(ArrayList<AnalysisByTax> anaByTaxList){
		this.anaList = anaByTaxList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(anaList != null)
			return anaList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return anaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the layout and look up all eight text views once. Recycled rows reuse
		// the holder from the tag, so each bind only sets text.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.analysis_by_tax_row, null);
			holder = new ViewHolder();
			holder.abt_date = (TextView)convertView.findViewById(R.id.abt_date);
			holder.abt_taxAmount = (TextView)convertView.findViewById(R.id.abt_taxAmount);
			holder.abt_baseAmount = (TextView)convertView.findViewById(R.id.abt_baseAmount);
			holder.abt_totalWTax = (TextView)convertView.findViewById(R.id.abt_totalWTax);
			holder.abt_rate = (TextView)convertView.findViewById(R.id.abt_rate);
			holder.abt_discountAmountWoTax = (TextView)convertView.findViewById(R.id.abt_discountAmountWoTax);
			holder.abt_discountAmountTax = (TextView)convertView.findViewById(R.id.abt_discountAmountTax);
			holder.abt_discountAmountWTax = (TextView)convertView.findViewById(R.id.abt_discountAmountWTax);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		AnalysisByTax aByTax = anaList.get(position);
		// Date and rate are set directly as text, while the six amounts are formatted as currency.
		holder.abt_date.setText(aByTax.getDocDate());
		holder.abt_taxAmount.setText(defaultFormat.format(aByTax.getTaxAmount()));
		holder.abt_baseAmount.setText(defaultFormat.format(aByTax.getBaseAmount()));
		holder.abt_totalWTax.setText(defaultFormat.format(aByTax.getTotalWTax()));
		holder.abt_rate.setText(aByTax.getRate());
		holder.abt_discountAmountWoTax.setText(defaultFormat.format(aByTax.getDiscountAmountWoTax()));
		holder.abt_discountAmountTax.setText(defaultFormat.format(aByTax.getDiscountAmountTax()));
		holder.abt_discountAmountWTax.setText(defaultFormat.format(aByTax.getDiscountAmoutWTax()));
		return convertView;
	}
	
	private class ViewHolder {
		TextView abt_date;
		TextView abt_taxAmount;
		TextView abt_baseAmount;
		TextView abt_totalWTax;
		TextView abt_rate;
		TextView abt_discountAmountWoTax;
		TextView abt_discountAmountTax;
		TextView abt_discountAmountWTax;
	}

}
