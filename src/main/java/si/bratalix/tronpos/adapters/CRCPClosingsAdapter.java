/*
 * Shows past cash register closings in a list, one row per CashRegisterClose with its number,
 * closing balance, modification time and year. getView inflates a row or reuses a recycled one
 * through a ViewHolder kept in the view tag. It formats the balance as currency, falling back to
 * zero, and formats the date with sdf. setList replaces closeList and triggers a redraw.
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

import si.bratalix.tronpos.CashRegisterClose;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CRCPClosingsAdapter extends BaseAdapter {
	private ArrayList<CashRegisterClose> closeList;
	Context context;
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	String myFormat = "dd.MM.yyyy HH:mm";
    SimpleDateFormat sdf ;
	
	public CRCPClosingsAdapter(Context c, ArrayList<CashRegisterClose> a) {
		closeList = a;
		context = c;
		 // The date formatter shared by every row uses the pattern day.month.year with 24-hour
		 // time under Global.locale.
		 sdf = new SimpleDateFormat(myFormat, Global.locale);
	}

	/**
	 * Stores the new list reference and notifies the list view; a null list shows as zero rows
	 * because getCount checks for it.
	 */
	public void setList (ArrayList<CashRegisterClose> l) {
		closeList = l;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (closeList != null ) {
			return closeList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		return closeList.get(location);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Load layout
		ViewHolder holder;
		// When there is no view to recycle, the closing row layout is inflated and its four
		// TextViews are stored in a holder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cashregisterclosepast_closings_row, null);
			holder = new ViewHolder();

			// init UI objects
			holder.num = (TextView) convertView.findViewById(R.id.crcp_row_number);
			holder.saldo = (TextView) convertView.findViewById(R.id.crcp_row_saldo);
			holder.date = (TextView) convertView.findViewById(R.id.crcp_row_date);
			holder.year = (TextView) convertView.findViewById(R.id.crcp_row_year);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CashRegisterClose c = closeList.get(position);
		
		String saldoValue = "";
		// A missing balance is shown as a currency-formatted zero, so the cell gets the same text
		// a real balance of 0 would produce.
		if (c.getCashCloseSaldo() != null ) {
			saldoValue =  defaultFormat.format(c.getCashCloseSaldo());
		} else {
			saldoValue = defaultFormat.format(0);
		}

		// Joining the ID to an empty string hands setText text, not a number that setText(int)
		// would take as a string resource ID.
		holder.num.setText("" + c.getCashRegisterCloseID());
		holder.saldo.setText(saldoValue);
		holder.date.setText(sdf.format(c.getModificationDate()));
		// The year is cast to int and joined to an empty string in the same way, so it also
		// reaches setText as text.
		holder.year.setText("" + (int) c.getCloseYear());
		

		return convertView;
	}

	private class ViewHolder {
		TextView num;
		TextView saldo;
		TextView date;
		TextView year;
	}
}
