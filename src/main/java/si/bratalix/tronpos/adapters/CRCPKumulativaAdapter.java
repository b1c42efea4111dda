/*
 * Lists cumulative totals per past register closing: close number, date, bills, net, tax and gross
 * for each CashRegisterClosePastKumulativa. The constructor replaces qFormat with a two-decimal
 * number format, which here is used only for the tax cell. Net and gross go through the currency
 * format. getView reuses rows through a ViewHolder on the tag and shows a fixed mixed-tax text
 * whenever a row's count is not 1. setList swaps the data and redraws.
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
import java.util.Locale;

import si.bratalix.tronpos.CashRegisterClosePastKumulativa;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CRCPKumulativaAdapter extends BaseAdapter {

	String myFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Dates here use Locale.GERMAN rather than Global.locale, with the pattern day.month.year
	 * hour:minute.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.GERMAN);
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);

	private ArrayList<CashRegisterClosePastKumulativa> anaList;
	Context context;

	public CRCPKumulativaAdapter(Context c, ArrayList<CashRegisterClosePastKumulativa> a) {
		anaList = a;
		context = c;
		// Replaces the field's number instance with one fixed to exactly two fraction digits, so
		// 22 prints as 22.00 and 9.5 as 9.50, using the decimal separator of Global.locale.
		qFormat = NumberFormat.getInstance(Global.locale);
		qFormat.setMaximumFractionDigits(2);
		qFormat.setMinimumFractionDigits(2);
	}

	/**
	 * Keeps the passed list reference and calls notifyDataSetChanged; a null list shows as zero
	 * rows through getCount.
	 */
	public void setList(ArrayList<CashRegisterClosePastKumulativa> a) {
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

		// The six TextViews are inflated and cached only when the list view supplies no recycled
		// row.
		if (convertView == null) {  
			convertView = LayoutInflater.from(context).inflate(R.layout.cash_register_close_kumulativa_row, null);
			holder = new ViewHolder();
			
			 holder.crc_number = (TextView) convertView.findViewById(R.id.crc_number);
			 holder.crc_date = (TextView) convertView.findViewById(R.id.crc_date);
			 holder.crc_bills = (TextView) convertView.findViewById(R.id.crc_bills);
			 holder.crc_neto = (TextView) convertView.findViewById(R.id.crc_neto);
			 holder.crc_ddv = (TextView) convertView.findViewById(R.id.crc_ddv);
			 holder.crc_bruto = (TextView) convertView.findViewById(R.id.crc_bruto);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		CashRegisterClosePastKumulativa o = anaList.get(position);

		
		holder.crc_number.setText(o.getCloseNumber().toString());
		holder.crc_date.setText(sdf.format(o.getDate()));
		holder.crc_bills.setText(o.getBills());
		holder.crc_neto.setText(defaultFormat.format(o.getNeto()));
		
		// A count other than exactly 1, whether 0, 2 or more, shows the crc_mixed_ddv string in
		// place of a rate; only a count of 1 prints getDdv through the two-decimal qFormat.
		if (o.getCount().intValue() != 1) {
			holder.crc_ddv.setText(R.string.crc_mixed_ddv);
		} else {
			holder.crc_ddv.setText(qFormat.format(o.getDdv()));
		}
		holder.crc_bruto.setText(defaultFormat.format(o.getBruto()));

		return convertView;
	}

	/**
	 * Cached row views for the kumulativa row layout, one holder per inflated row.
	 */
	private class ViewHolder {

		TextView crc_number;
		TextView crc_date;
		TextView crc_bills;
		TextView crc_neto;
		TextView crc_ddv;
		TextView crc_bruto;

	}
}
