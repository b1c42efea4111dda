/*
 * Lists closing totals per payment type, one row per wCashRegisterCloseSumByPayment, showing the
 * type name and its summed amount as currency in Global.locale. It reuses the df_docpayments_row
 * layout and its IDs and recycles rows through a ViewHolder in the tag. setList replaces the data
 * and redraws.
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
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.wCashRegisterCloseSumByPayment;

public class CRCPPaymentAdapter extends BaseAdapter {
	private ArrayList<wCashRegisterCloseSumByPayment> closePaymentList;
	Context context;
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);

	
	public CRCPPaymentAdapter(Context c, ArrayList<wCashRegisterCloseSumByPayment> a) {
		closePaymentList = a;
		context = c;
	}

	/**
	 * Stores the list reference and calls notifyDataSetChanged so the list view asks for count and
	 * rows again.
	 */
	public void setList (ArrayList<wCashRegisterCloseSumByPayment> l) {
		closePaymentList = l;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (closePaymentList != null ) {
			return closePaymentList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		// With no list, getItem returns null, in line with getCount reporting zero rows.
		if (closePaymentList != null ) {
			return closePaymentList.get(location);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Load layout
		ViewHolder holder;
		// The layout is inflated and its two cells looked up only when no recycled row is passed
		// in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.df_docpayments_row, null);
			holder = new ViewHolder();

			holder.paymentType = (TextView) convertView.findViewById(R.id.df_row_paymentType);
			holder.Amount = (TextView) convertView.findViewById(R.id.df_row_Amount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		wCashRegisterCloseSumByPayment c = closePaymentList.get(position);
		
		holder.paymentType.setText(c.getPaymentTypeName());
		// The summed amount goes through the currency instance, so it shows the locale's currency
		// symbol and digit grouping.
		holder.Amount.setText(defaultFormat.format(c.getSumPayAmount()));
		
		return convertView;
	}

	private class ViewHolder {
		TextView paymentType;
		TextView Amount;
	}
}
