/*
 * Lists documents with number, date and time, type, and customer name. When Global.LayoutUsed is
 * not 2, each row also shows the total with tax, the discount amount, the seller name and the
 * status. Rows whose document has a reason name are drawn in the highlight color and all other
 * rows in black. Date and currency formats are fixed per adapter from Global.locale.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.content.Global;

public class DFDocumentsAdapter extends BaseAdapter {

	private ArrayList<ViewPrintDocument> documentList;
	Context context;

	/**
	 * Day.month.year followed by 24-hour hours:minutes, all two-digit except a four-digit year.
	 */
	String myFormat = "dd.MM.yyyy HH:mm";
	SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	
	
	public DFDocumentsAdapter(Context context, ArrayList<ViewPrintDocument> documentList)
	{
		this.documentList = documentList;
		this.context=context;
	}
	
	public void setList(ArrayList<ViewPrintDocument> documentList)
	{
		this.documentList = documentList;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		return this.documentList.size();
	}

	@Override
	public Object getItem(int position) {

		return this.documentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;

		if (convertView == null) {

			convertView = LayoutInflater.from(this.context).inflate(R.layout.df_documents_row, null); 

			holder = new ViewHolder();
			holder.doc = (TextView) convertView.findViewById(R.id.df_row_doc);
			holder.date = (TextView) convertView.findViewById(R.id.df_row_date);
			holder.type = (TextView) convertView.findViewById(R.id.df_row_type);
			holder.customer = (TextView) convertView.findViewById(R.id.df_row_customer);
			// The four extra views are looked up only when LayoutUsed is not 2. Otherwise the
			// holder fields stay null, and each later use of them sits behind the same check.
			if (Global.LayoutUsed != 2){
				holder.totalWTax = (TextView) convertView.findViewById(R.id.df_row_totalWTax);
				holder.discountAmount = (TextView) convertView.findViewById(R.id.df_row_discountAmount);
				holder.user = (TextView) convertView.findViewById(R.id.df_row_user);
				holder.status = (TextView) convertView.findViewById(R.id.df_row_status);
			}
			
			convertView.setTag(holder);

		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ViewPrintDocument doc = this.documentList.get(position);
		{
			boolean isReturn = false;
			// A document counts as a return whenever getReasonName is non-null, including when the
			// name is empty.
			if (doc.getReasonName() != null) isReturn = true;
			if(isReturn)
			{
				// Colors are set in both branches because a recycled row keeps the previous
				// document's text colors until they are overwritten here.
				int color = Color.parseColor("#FF4C4C");

				holder.doc.setTextColor(color);
				holder.date.setTextColor(color);
				holder.type.setTextColor(color);
				holder.customer.setTextColor(color);
				if (Global.LayoutUsed != 2){
					if (holder.totalWTax != null) holder.totalWTax.setTextColor(color);
					if (holder.discountAmount != null) holder.discountAmount.setTextColor(color);
					if (holder.user != null) holder.user.setTextColor(color);
					if (holder.status != null) holder.status.setTextColor(color);
				}
			}
			else {
				holder.doc.setTextColor(Color.BLACK);
				holder.date.setTextColor(Color.BLACK);
				holder.type.setTextColor(Color.BLACK);
				holder.customer.setTextColor(Color.BLACK);
				if (Global.LayoutUsed != 2){
					if (holder.totalWTax != null) holder.totalWTax.setTextColor(Color.BLACK);
					if (holder.discountAmount != null) holder.discountAmount.setTextColor(Color.BLACK);
					if (holder.user != null) holder.user.setTextColor(Color.BLACK);
					if (holder.status != null) holder.status.setTextColor(Color.BLACK);
				}
			}
		}



		// Concatenating an empty string turns the number into a String, so the CharSequence form
		// of setText is used.
		holder.doc.setText(doc.getDocNumber() + "");
		holder.date.setText(sdf.format(doc.getDocDate()));
		// A non-zero reverse document number is appended after a space: type X with reverse number
		// 12 shows "X 12". A zero leaves just the type ID.
		if (doc.getRevDocNumber() != 0){
			holder.type.setText(doc.getDocTypeID()+" "+doc.getRevDocNumber());
		}
		else{
			holder.type.setText(doc.getDocTypeID());
		}
		// Builds "last first". A missing name part becomes empty but the separating space stays,
		// so a customer with only a first name shows a leading space.
		StringBuilder cust = new StringBuilder();
		cust.append(doc.getLastName() == null ? "" : doc.getLastName());
		cust.append(" ");
		cust.append(doc.getFirstName() == null ? "" : doc.getFirstName());
		holder.customer.setText(cust.toString());
		if (Global.LayoutUsed != 2){
			holder.totalWTax.setText(defaultFormat.format(doc.getTotalWTax()));
			holder.discountAmount.setText(defaultFormat.format(doc.getDiscountAmount()));
			holder.user.setText(doc.getPrintSellerName());
			// The status is shown as its raw short value.
			holder.status.setText(Short.toString(doc.getStatus()));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView doc;
		TextView date;
		TextView type;
		TextView customer;
		TextView totalWTax;
		TextView discountAmount;
		TextView user;
		TextView status;
	}

}
