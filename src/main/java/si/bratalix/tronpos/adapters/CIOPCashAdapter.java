/*
 * Feeds a list view with past CashInOut records, one row per entry in cashList. The list view asks
 * getCount for the number of rows and getView for each row. getView inflates a new row or reuses a
 * recycled one, then fills seven text cells from the record, formatting the amount as currency and
 * the modification time with sdf. setList swaps in a new list and makes the view redraw.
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

import si.bratalix.tronpos.CashInOut;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CIOPCashAdapter extends BaseAdapter {
	private ArrayList<CashInOut> cashList;
	Context context;
	/**
	 * Currency formatter for Global.locale, used for the amount column; it is created once per
	 * adapter and shared by every row.
	 */
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	String myFormat = "dd.MM.yyyy HH:mm";
    /**
     * Built in the constructor from myFormat with Global.locale, so every date cell shows
     * day.month.year followed by 24-hour time.
     */
    SimpleDateFormat sdf ;
    
	public CIOPCashAdapter(Context c, ArrayList<CashInOut> a) {
		cashList = a;
		context = c;
		 sdf = new SimpleDateFormat(myFormat, Global.locale);
	}

	/**
	 * Keeps the given list reference and calls notifyDataSetChanged so the list view asks for
	 * count and rows again; passing null makes getCount report zero rows.
	 */
	public void setList (ArrayList<CashInOut> l) {
		cashList = l;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (cashList != null ) {
			return cashList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		if (cashList != null ) {
			return cashList.get(location);
		} else {
			return null;
		}	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// seven TextViews are cached in a ViewHolder stored as the tag; later reuse of the row
		// then skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cashinoutpast_row, null);
			holder = new ViewHolder();

			holder.ciop_nr = (TextView) convertView.findViewById(R.id.ciop_nr);
			holder.ciop_type = (TextView) convertView.findViewById(R.id.ciop_type);
			holder.ciop_amount = (TextView) convertView.findViewById(R.id.ciop_amount);
			holder.ciop_reason = (TextView) convertView.findViewById(R.id.ciop_reason);
			holder.ciop_desc = (TextView) convertView.findViewById(R.id.ciop_desc);
			holder.ciop_user = (TextView) convertView.findViewById(R.id.ciop_user);
			holder.ciop_date = (TextView) convertView.findViewById(R.id.ciop_date);

			convertView.setTag(holder);
		} else {
			// For a recycled row, the holder stored when the row was first inflated is read back
			// from its tag.
			holder = (ViewHolder) convertView.getTag();
		}

		CashInOut c = cashList.get(position);
		
		String cType = "";
		
		// Only cash type 3 gets the label Prejemek; every other value gets Izdatek.
		if (c.getCashType().shortValue() == 3) {
			cType =  "Prejemek";
		} else {
			cType =  "Izdatek";
		}

		holder.ciop_nr.setText(c.getCashID().toString());
		holder.ciop_type.setText(cType.toString());
		holder.ciop_amount.setText(defaultFormat.format(c.getCashAmount()));
		holder.ciop_reason.setText(c.getReasonName());
		holder.ciop_desc.setText(c.getCashDescription());
		holder.ciop_user.setText(c.getFirstName() + " "+ c.getLastName());
		holder.ciop_date.setText(sdf.format(c.getModificationDate()));

		return convertView;
	}

	/**
	 * Holds the looked-up TextViews for one row layout; each inflated row keeps one instance in
	 * its tag.
	 */
	private class ViewHolder {
		TextView ciop_nr;
		TextView ciop_type;
		TextView ciop_amount;
		TextView ciop_reason;
		TextView ciop_desc;
		TextView ciop_user;
		TextView ciop_date;

	}
}
