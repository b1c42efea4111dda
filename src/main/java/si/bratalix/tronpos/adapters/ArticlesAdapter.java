/*
 * Supplies article rows to a list view. Each row shows id, title, price with tax and an active
 * mark, plus unit, tax rate, provision and picture unless Global.LayoutUsed is 2. Unit and
 * tax-rate names come from the global maps keyed by the article's row GUIDs. The check and uncheck
 * drawables are loaded once in the constructor and shared by all rows. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class ArticlesAdapter extends BaseAdapter {
	
    private Context context;
    private ArrayList<Article> list;
    private Drawable check;
    private Drawable uncheck;
    /**
     * Currency format for Global.locale, used for both the price with tax and the provision.
     */
    private NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);

    public ArticlesAdapter(Context context, ArrayList<Article> list){
        this.context = context;
        this.list = list;
        check = this.context.getResources().getDrawable(R.drawable.check_v4);
        uncheck = this.context.getResources().getDrawable(R.drawable.uncheck_v4);
    }

    public void setList(ArrayList<Article> list) {
        this.list = list;
        notifyDataSetChanged();        
    }

    @Override
    public int getCount() {
    	if(list != null)
    		return list.size();
    	else 
    		return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.article_listview_row, null);
            holder = new ViewHolder();
            holder.articleIDView = (TextView)convertView.findViewById(R.id.articleIDColumn);
            holder.articleTitleView = (TextView)convertView.findViewById(R.id.articleTitleColumn);
            holder.priceWTaxView = (TextView)convertView.findViewById(R.id.priceWTaxColumn);
            holder.activeImageView = (ImageView)convertView.findViewById(R.id.activeImageColumn);
            
            // With LayoutUsed 2, only the four common views are looked up and the other holder
            // fields stay null. The binding step guards them with the same test.
            if(Global.LayoutUsed != 2){
                holder.articleUnitView = (TextView)convertView.findViewById(R.id.articleUnitColumn);
                holder.provisionPriceView = (TextView)convertView.findViewById(R.id.provisionPriceColumn);
                holder.articleTaxRateView = (TextView)convertView.findViewById(R.id.articleTaxRateColumn);
                holder.articlePictureView = (ImageView)convertView.findViewById(R.id.articlePictureColumn);
            	holder.checkBoxView = (CheckBox) convertView.findViewById(R.id.activeCheckbox);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        Article al = list.get(position);
        holder.articleIDView.setText(al.getArticleID());
        holder.articleTitleView.setText(al.getArticleTitle());
        if(al.getActive())
        	holder.activeImageView.setImageDrawable(check);
        else
        	holder.activeImageView.setImageDrawable(uncheck);
        // A missing price is shown as a zero amount rather than left blank.
        if(al.getPriceWTax() == null)
        	holder.priceWTaxView.setText(cFormat.format(0d));
        else
        	holder.priceWTaxView.setText(cFormat.format(al.getPriceWTax()));
        if(Global.LayoutUsed != 2){
        	// A GUID missing from either map gives null from get, and that null is what is passed
        	// to setText.
        	holder.articleUnitView.setText(Global.ArticleUnitsHM.get(al.getRowGuidArticleUnit()));
            holder.articleTaxRateView.setText(Global.TaxRatesHM.get(al.getRowGuidTaxRate()));           
            // Every branch sets a value, including empty text or a null image. This way a recycled
            // row never keeps the previous article's provision or picture.
            if(al.getProvisionUnit() != null)
            	holder.provisionPriceView.setText(cFormat.format(al.getProvisionUnit()));
            else
            	holder.provisionPriceView.setText("");
            // The picture string is parsed as a URI and loaded by the ImageView. An empty string
            // is treated like null.
            if(al.getArticlePicture() != null && !al.getArticlePicture().isEmpty())
            	holder.articlePictureView.setImageURI(Uri.parse(al.getArticlePicture()));
            else
            	holder.articlePictureView.setImageDrawable(null);
        }
        
        return convertView;
    }

    private class ViewHolder {
    	TextView articleIDView;
        TextView articleTitleView;
        ImageView activeImageView;
        TextView priceWTaxView;
        TextView articleUnitView;
        TextView provisionPriceView;
        TextView articleTaxRateView;
        ImageView articlePictureView;
        CheckBox checkBoxView;
    }

}
