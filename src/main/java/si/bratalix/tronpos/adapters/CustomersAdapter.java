/*
 * Lists customers, one row per Customer, with two ways of filling the row chosen by
 * Global.LayoutUsed. getView inflates customer_listview_row once per row and caches its views in a
 * ViewHolder on the tag. On every call it fills the ID, address and active flag. For any
 * LayoutUsed value other than 2, it also fills separate name, phone, email and tax cells. setList
 * swaps the data and triggers a redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CustomersAdapter extends BaseAdapter {
	private ArrayList<Customer> list;
	private Context context;

	public CustomersAdapter(Context c, ArrayList<Customer> l) {
		context = c;
		list = l;
	}
	
	/**
	 * Keeps the list reference and calls notifyDataSetChanged; a null list shows as zero rows
	 * because getCount checks it.
	 */
	public void setList (ArrayList<Customer> l) {
		list = l;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.customer_listview_row, null);
			holder = new ViewHolder();
			
			holder.customerIDView = (TextView) convertView.findViewById(R.id.customerID);
			holder.lastNameView = (TextView) convertView.findViewById(R.id.lastName);
			holder.addressView = (TextView) convertView.findViewById(R.id.address);
			holder.active = (TextView) convertView.findViewById(R.id.active);
			
			// When LayoutUsed is 2, these five views are not looked up and stay null in the
			// holder; the fill code below skips them under the same check, so both places must
			// test the same value.
			if (Global.LayoutUsed != 2 ) {
				holder.firstNameView = (TextView) convertView.findViewById(R.id.firstName);
				holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
				holder.emailView = (TextView) convertView.findViewById(R.id.email);
				holder.taxNumberView = (TextView) convertView.findViewById(R.id.taxNumber);
				holder.taxPayerView = (TextView) convertView.findViewById(R.id.taxPayer);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Customer c = list.get(position);
		
		holder.customerIDView.setText(c.getCustomerID());
		holder.addressView.setText(c.getAddress());
		
		// The active and tax payer flags are shown with the yes and no strings fetched through
		// context.getString.
		if (c.getActive()) {
			holder.active.setText(context.getString(R.string.yes));
		} else {
			holder.active.setText(context.getString(R.string.no));
		}
		
		if (Global.LayoutUsed != 2) {
			holder.lastNameView.setText(c.getLastName());
			holder.firstNameView.setText(c.getFirstName());
			holder.phoneView.setText(c.getPhone1());
			holder.emailView.setText(c.getEmail());
			holder.taxNumberView.setText(c.getTaxNumber());
			// A tax payer value of 0 shows no; any other value, such as 1, shows yes.
			if (c.getTaxPayer() == 0) {
				holder.taxPayerView.setText(context.getString(R.string.no));
			} else {
				holder.taxPayerView.setText(context.getString(R.string.yes));
			}
		} else { // compact layout: first and last name in one field
			holder.lastNameView.setText(c.getFirstName()+" "+ c.getLastName());
		}
		
		return convertView;
	}


	/**
	 * firstNameView, taxNumberView, taxPayerView, phoneView and emailView are looked up and filled
	 * only when LayoutUsed is not 2, while the other four are always set.
	 */
	private class ViewHolder {
		TextView customerIDView;
		TextView lastNameView;
		TextView addressView;
		
		TextView firstNameView;
		TextView taxNumberView;
		TextView taxPayerView;
		TextView phoneView;
		TextView emailView;
		TextView active;
	}
}
