/*
 * Supplies per-article analysis rows to a list view, each showing article id, title, quantity,
 * amount, rvc and total without tax. Money fields use the currency format of Global.locale.
 * Quantity uses a number format fixed to the current business unit's quantity rounding. Row views
 * are recycled, with their child views cached in a ViewHolder kept in the view's tag.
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

import si.bratalix.tronpos.AnalysisByArticle;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class AnalysisByArticleAdapter extends BaseAdapter {
	
	private ArrayList<AnalysisByArticle> anaList;
	Context context;
	NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
	NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);
	
	public AnalysisByArticleAdapter(Context context, ArrayList<AnalysisByArticle> anaByArticleList){
		this.anaList = anaByArticleList;
		this.context = context;
		qFormat = NumberFormat.getInstance(Global.locale);
		// Minimum and maximum fraction digits are both set to the unit's rounding. With 2 and an
		// English locale, a quantity of 3 shows as 3.00 and 1.256 as 1.26.
		qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
		qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
	}
	
	/**
	 * Replacing the list and notifying redraws the view. A null list shows as empty, since
	 * getCount then returns 0.
	 */
	public void setList(ArrayList<AnalysisByArticle> anaByArticleList) {
	  this.anaList = anaByArticleList;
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
		// Inflation and the findViewById lookups happen only for new rows. A recycled row gets its
		// holder back from the tag.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.analysis_by_article_row, null);
			holder = new ViewHolder();
			holder.aba_articleid = (TextView)convertView.findViewById(R.id.aba_articleid);
			holder.aba_title = (TextView)convertView.findViewById(R.id.aba_title);
			holder.aba_quantity = (TextView)convertView.findViewById(R.id.aba_quantity);
			holder.aba_amount = (TextView)convertView.findViewById(R.id.aba_amount);
			holder.aba_rvc = (TextView)convertView.findViewById(R.id.aba_rvc);
			holder.aba_woTax = (TextView)convertView.findViewById(R.id.aba_woTax);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		AnalysisByArticle aByArticle = anaList.get(position);
		holder.aba_articleid.setText(aByArticle.getArticleId());
		holder.aba_title.setText(aByArticle.getArticleTitle());
		holder.aba_quantity.setText(qFormat.format(aByArticle.getQuantity()));
		holder.aba_amount.setText(defaultFormat.format(aByArticle.getAmount()));
		holder.aba_rvc.setText(defaultFormat.format(aByArticle.getRvc()));
		holder.aba_woTax.setText(defaultFormat.format(aByArticle.getTotalWOTax()));
		return convertView;
	}
	
	private class ViewHolder {
		TextView aba_articleid;
		TextView aba_title;
		TextView aba_quantity;
		TextView aba_amount;
		TextView aba_rvc;
		TextView aba_woTax;
	}

}
