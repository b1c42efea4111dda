/*
 * Binds a document's payments to list rows showing each payment type's name and its amount as
 * currency, and lets the user move a payment to another payment type. Each row's change button
 * carries its payment as the view tag. A tap opens a DAO session, loads the payment's current type
 * by GUID and the other eligible types, and shows the eligible types in a dialog. Choosing one
 * calls DocumentService.ChangeDocumentPaymentType. On result 0 the owning DocumentFragment is told
 * to refresh its payments list; on 1 or 2 a toast explains the outcome.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.PaymentTypeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintDocumentPayment;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;

public class DFDocPaymentsAdapter extends BaseAdapter {

	private ArrayList<ViewPrintDocumentPayment> docPaymentList;
	Context context;
	DocumentFragment fragment;

	/**
	 * Built once per adapter from Global.locale, so a locale change after construction does not
	 * affect rows this adapter draws.
	 */
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	
	public DFDocPaymentsAdapter(Context context, ArrayList<ViewPrintDocumentPayment> docPaymentList, DocumentFragment fragment)
	{
		this.docPaymentList = docPaymentList;
		this.context=context;
		this.fragment=fragment;
	}
	
	/**
	 * Stores the caller's list reference as is and redraws; null is accepted because getCount then
	 * reports 0 rows.
	 */
	public void setList(ArrayList<ViewPrintDocumentPayment> docPaymentList)
	{
		this.docPaymentList = docPaymentList;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		if (this.docPaymentList != null) 
		{
			return this.docPaymentList.size();
		} 
		else 
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {

		return this.docPaymentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;

		// A new row is inflated only when nothing can be recycled; its child views are cached in a
		// ViewHolder kept as the row's tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {

			convertView = LayoutInflater.from(this.context).inflate(R.layout.df_docpayments_row, null); 

			holder = new ViewHolder();
			holder.paymentType = (TextView) convertView.findViewById(R.id.df_row_paymentType);
			holder.Amount = (TextView) convertView.findViewById(R.id.df_row_Amount);
			holder.change = (ImageButton) convertView.findViewById(R.id.df_row_change);

			convertView.setTag(holder);

		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ViewPrintDocumentPayment pay = this.docPaymentList.get(position);

		holder.paymentType.setText(pay.getPaymentTypeName());
		holder.Amount.setText(defaultFormat.format(pay.getPayAmount()));
		
		// Reduces to "not synced, or AllowChangeDocumentPayment is set": with sync false the
		// button always shows, and with sync true it shows only when the flag is true.
		if ((Global.sync && Global.AllowChangeDocumentPayment) || !Global.sync){
			holder.change.setVisibility(View.VISIBLE);
		}
		else{
			holder.change.setVisibility(View.GONE);
		}
		// Re-tagged on every bind because a recycled button may still hold a previous row's
		// payment; the listener reads the payment from this tag, not from the local variable.
		holder.change.setTag(pay);
		holder.change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ViewPrintDocumentPayment pay = (ViewPrintDocumentPayment) v.getTag();
				// Each tap opens its own session, and every query in this handler goes through it.
				final DaoSession daoSession = Global.getDaoMaster(v.getContext()).newSession();     
				
				// Active and inactive types are matched here. Its GUID is the "from" type passed to the
				// change call below.
				final PaymentType orgPaymentType = daoSession.getPaymentTypeDao().queryBuilder()
										.where(PaymentTypeDao.Properties.RowGuidPaymentType.eq(pay.getRowGuidPaymentType()))
										.unique();
				
				
				// Candidates must be active, must differ from the payment's current type, and must
				// have PayType below 5. If none qualify, the dialog shows only its title.
				final ArrayList<PaymentType> paymentTypes = (ArrayList<PaymentType>) daoSession.getPaymentTypeDao().queryBuilder()
						.where(	PaymentTypeDao.Properties.Active.eq(1), 
								PaymentTypeDao.Properties.RowGuidPaymentType.notEq(pay.getRowGuidPaymentType()), 
								PaymentTypeDao.Properties.PayType.lt((short) 5))
						.list();
				
				// An ArrayAdapter renders items through toString by default, so this subclass sets
				// the row text to the payment type name instead.
				ArrayAdapter<PaymentType> adapter = new ArrayAdapter<PaymentType>(v.getContext(), android.R.layout.simple_list_item_1, paymentTypes){
					ViewHolder holder;
					class ViewHolder{
						TextView title;
					}
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {

						LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						if (convertView == null) {
							convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
							holder = new ViewHolder();
							holder.title = (TextView)convertView.findViewById(android.R.id.text1);
							convertView.setTag(holder);
						}
						else{
							holder = (ViewHolder)convertView.getTag();
						}

						holder.title.setText(paymentTypes.get(position).getPaymentTypeName());
						
						return convertView;
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(context);  
				// The title is the resource text followed by a space and the current payment
				// type's name.
				builder.setTitle(context.getString(R.string.changePaymentTypeMgs7)+" "+pay.getPaymentTypeName());  
				builder.setAdapter(adapter,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						// which is a position in paymentTypes, the same list the dialog adapter
						// displays, so it maps directly to the chosen type.
						PaymentType type = paymentTypes.get(which);
						// Passes the document GUID, the old and new payment type GUIDs and the
						// current user's GUID. The context is cast to MainActivity, so this
						// adapter must be built with a MainActivity context or the cast throws
						// ClassCastException.
						int result = new DocumentService(context).ChangeDocumentPaymentType(pay.getRowGuidDoc(), orgPaymentType.getRowGuidPaymentType(), type.getRowGuidPaymentType(), Global.CurrentUser.getRowGuidUser(),(MainActivity) context);
						// Only result 0 refreshes the fragment and dismisses the dialog
						// explicitly. Results 1 and 2 each show their own toast, and any other
						// value does nothing here.
						switch (result){
						case 0:
							fragment.RefreshPaymentsList();
							di.dismiss();
							break;
						case 1:
							Toast.makeText(context, context.getString(R.string.changePaymentTypeMgs5), Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(context, context.getString(R.string.changePaymentTypeMgs6), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});  
				AlertDialog dialog = builder.create();
				dialog.show(); 

				
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		TextView paymentType;
		TextView Amount;
		ImageButton change;
	}

}
