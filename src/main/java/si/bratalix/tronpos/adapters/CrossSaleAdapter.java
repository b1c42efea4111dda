/*
 * Shows cross-sale rules, one row per ArticleCrossSaleWithArticle. Each row shows the active flag,
 * the article and the cross article as ID plus title, the validity window, the discount, the
 * auto-add flag and the price with tax. getView inflates a row once and caches its eight TextViews
 * in a ViewHolder on the tag. On every call it writes each cell, using yes and no strings for the
 * two flags and date-only formatting for the window. setList swaps the data and asks the list view
 * to redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.ArticleCrossSaleWithArticle;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class CrossSaleAdapter extends BaseAdapter {
	private ArrayList<ArticleCrossSaleWithArticle> crossSales;
	Context context;
	String myFormat = "dd.MM.yyyy";
    /**
     * The pattern is date-only, day.month.year, so the validity bounds are shown without a time of
     * day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
	
	public CrossSaleAdapter(Context c, ArrayList<ArticleCrossSaleWithArticle> a) {
		crossSales = a;
		context = c;
	}

	/**
	 * Keeps the given list reference and calls notifyDataSetChanged so the list view asks for
	 * count and rows again.
	 */
	public void setList (ArrayList<ArticleCrossSaleWithArticle> l) {
		crossSales = l;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return crossSales.size();
	}

	@Override
	public Object getItem(int location) {
		return crossSales.get(location);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Load layout
		ViewHolder holder;
		// Without a recycled row, cross_sale_row is inflated and its eight TextViews are stored in
		// a new holder set as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cross_sale_row, null);
			holder = new ViewHolder();

			holder.cs_row_active = (TextView) convertView.findViewById(R.id.cs_row_active);
			holder.cs_row_article = (TextView) convertView.findViewById(R.id.cs_row_article);
			holder.cs_row_crossArticle = (TextView) convertView.findViewById(R.id.cs_row_crossArticle);
			holder.cs_row_validFrom = (TextView) convertView.findViewById(R.id.cs_row_validFrom);
			holder.cs_row_validTo = (TextView) convertView.findViewById(R.id.cs_row_validTo);
			holder.cs_row_discount1 = (TextView) convertView.findViewById(R.id.cs_row_discount1);
			holder.cs_row_autoAdd = (TextView) convertView.findViewById(R.id.cs_row_autoAdd);
			holder.cs_row_price = (TextView) convertView.findViewById(R.id.cs_row_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ArticleCrossSaleWithArticle a = crossSales.get(position);	
		
		// Both boolean flags are mapped to the yes and no string resources instead of being
		// printed as true or false.
		if (a.getCrossActive()) {
			holder.cs_row_active.setText(R.string.yes);
		} else {
			holder.cs_row_active.setText(R.string.no);			
		}
		
		if (a.getCrossAutoAdd()) {
			holder.cs_row_autoAdd.setText(R.string.yes);
		} else {
			holder.cs_row_autoAdd.setText(R.string.no);			
		}

		// The article and cross article cells each join an ID and a title with one space.
		holder.cs_row_article.setText(a.getArticleID() + " " + a.getArticleTitle() );
		holder.cs_row_crossArticle.setText(a.getCrossArticleID() + " " + a.getCrossArticleTitle());
		// Every optional cell is written on each call, with an empty string for null, so a
		// recycled row never keeps the previous row's date, discount or price.
		if (a.getCrossValidFrom() != null) {
			holder.cs_row_validFrom.setText(sdf.format(a.getCrossValidFrom()));
		} else {
			holder.cs_row_validFrom.setText("");
		}
		if (a.getCrossValidTo() != null) {
			holder.cs_row_validTo.setText(sdf.format(a.getCrossValidTo()));
		} else {
			holder.cs_row_validTo.setText("");
		}
		if (a.getCrossDiscount1() != null ) {
			holder.cs_row_discount1.setText(a.getCrossDiscount1().toString());
		} else { 
			holder.cs_row_discount1.setText("");
		}
		
		// The price is shown through toString, without the currency formatting the other adapters
		// apply to amounts.
		if (a.getCrossPriceWTax() != null ) {
			holder.cs_row_price.setText(a.getCrossPriceWTax().toString());
		} else {
			holder.cs_row_price.setText("");
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView cs_row_active;
		TextView cs_row_article;
		TextView cs_row_crossArticle;
		TextView cs_row_validFrom;
		TextView cs_row_validTo;
		TextView cs_row_discount1;
		TextView cs_row_autoAdd;
		TextView cs_row_price;
	}
}
