/*
 * Supplies per-group analysis rows to a list view, and is also used for payment types when
 * paymentType is true. In payment mode, rows use a shorter layout with name, quantity and amount
 * only. Otherwise rvc and total without tax are added. Money is shown as currency, and quantity
 * uses fixed fraction digits from the business unit's quantity rounding.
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

import si.bratalix.tronpos.AnalysisByArticleGroup;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class AnalysisByArticleGroupAdapter extends BaseAdapter{

	private ArrayList<AnalysisByArticleGroup> anaList;
	Context context;
	/**
	 * Fixed at construction, so every row, new or recycled, was inflated from the same layout that
	 * the binding branch expects.
	 */
	boolean paymentType = false;
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	
	public AnalysisByArticleGroupAdapter(Context context, ArrayList<AnalysisByArticleGroup> anaList, boolean paymentType){
		this.anaList = anaList;
		this.context = context;
		qFormat = NumberFormat.getInstance(Global.locale);
		// With a quantity rounding of 0, a quantity of 4.6 shows as 5.
		qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		this.paymentType = paymentType;
	}
	
	/**
	 * A null list is allowed and shows as empty.
	 */
	public void setList(ArrayList<AnalysisByArticleGroup> anaList){
		this.anaList = anaList;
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
		if(convertView == null){
			// In payment mode, aba_rvc and aba_woTax are never looked up and stay null. That is
			// why the binding step below writes them only in the other branch.
			if(paymentType){
				convertView = LayoutInflater.from(context).inflate(R.layout.analysis_by_payment_type_row, null);
				holder = new ViewHolder();
				holder.aba_group = (TextView)convertView.findViewById(R.id.aba_group);
				holder.aba_quantity = (TextView)convertView.findViewById(R.id.aba_quantity);
				holder.aba_amount = (TextView)convertView.findViewById(R.id.aba_amount);
				convertView.setTag(holder);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.analysis_by_article_group_row, null);
				holder = new ViewHolder();
				holder.aba_group = (TextView)convertView.findViewById(R.id.aba_group);
				holder.aba_quantity = (TextView)convertView.findViewById(R.id.aba_quantity);
				holder.aba_amount = (TextView)convertView.findViewById(R.id.aba_amount);
				holder.aba_rvc = (TextView)convertView.findViewById(R.id.aba_rvc);
				holder.aba_woTax = (TextView)convertView.findViewById(R.id.aba_woTax);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		AnalysisByArticleGroup aByArticleGroup = anaList.get(position);
		// Both branches set name, quantity and amount the same way; only the two extra fields
		// differ.
		if(paymentType){
			holder.aba_group.setText(aByArticleGroup.getArticleGroupName());
			holder.aba_quantity.setText(qFormat.format(aByArticleGroup.getQuantity()));
			holder.aba_amount.setText(defaultFormat.format(aByArticleGroup.getAmount()));
		} else {
			holder.aba_group.setText(aByArticleGroup.getArticleGroupName());
			holder.aba_quantity.setText(qFormat.format(aByArticleGroup.getQuantity()));
			holder.aba_amount.setText(defaultFormat.format(aByArticleGroup.getAmount()));
			holder.aba_rvc.setText(defaultFormat.format(aByArticleGroup.getRvc()));
			holder.aba_woTax.setText(defaultFormat.format(aByArticleGroup.getTotalWOTax()));
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView aba_group;
		TextView aba_quantity;
		TextView aba_amount;
		TextView aba_rvc;
		TextView aba_woTax;
	}
}
