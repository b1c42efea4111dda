/*
 * Shows cumulative net and gross totals split by tax rate, one row per
 * CashRegisterClosePastKumulativaByTaxRate. The rate is printed with a two-decimal number format
 * set up in the constructor, while net and gross use the currency format for Global.locale. Rows
 * are inflated once and then reused through a ViewHolder in the view tag, and setList replaces the
 * data and asks the list view to redraw.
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

import si.bratalix.tronpos.CashRegisterClosePastKumulativaByTaxRate;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CRCPKumulativaByTaxRateAdapter extends BaseAdapter {

	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);

	private ArrayList<CashRegisterClosePastKumulativaByTaxRate> anaList;
	Context context;

	public CRCPKumulativaByTaxRateAdapter(Context c, ArrayList<CashRegisterClosePastKumulativaByTaxRate> a) {
		anaList = a;
		context = c;
		// qFormat is rebuilt here with exactly two fraction digits, so a rate of 9.5 is shown as
		// 9.50 and 22 as 22.00, using the separator of Global.locale.
		qFormat = NumberFormat.getInstance(Global.locale);
		qFormat.setMaximumFractionDigits(2);
		qFormat.setMinimumFractionDigits(2);
	}

	/**
	 * Keeps the passed list reference and notifies the list view; a null list gives zero rows
	 * through getCount.
	 */
	public void setList(ArrayList<CashRegisterClosePastKumulativaByTaxRate> a) {
		anaList = a;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (anaList != null) {
			return anaList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		return anaList.get(location);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// On a row's first use, the tax-rate layout is inflated and its three TextViews are stored
		// in a holder on the tag for later reuse.
		if (convertView == null) {  
			convertView = LayoutInflater.from(context).inflate(R.layout.cash_register_close_kumulativa_taxrate_row, null);
			holder = new ViewHolder();
			
			holder.crc_ddv_taxrate = (TextView) convertView.findViewById(R.id.crc_ddv_taxrate);
			holder.crc_neto_taxrate = (TextView) convertView.findViewById(R.id.crc_neto_taxrate);
			holder.crc_bruto_taxrate = (TextView) convertView.findViewById(R.id.crc_bruto_taxrate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		CashRegisterClosePastKumulativaByTaxRate o = anaList.get(position);
		
		// Each row shows the rate next to its net and gross sums; the rate is printed without a
		// currency sign, and the two amounts carry one.
		holder.crc_ddv_taxrate.setText(qFormat.format(o.getDdv()));
		holder.crc_neto_taxrate.setText(defaultFormat.format(o.getNeto()));
		holder.crc_bruto_taxrate.setText(defaultFormat.format(o.getBruto()));
	
		

		return convertView;
	}

	private class ViewHolder {
		
		TextView crc_ddv_taxrate;
		TextView crc_neto_taxrate;
		TextView crc_bruto_taxrate;

	}
}
