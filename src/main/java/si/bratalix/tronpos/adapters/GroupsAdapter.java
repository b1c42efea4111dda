/*
 * Lists ArticleGroup names and shows a marker image only next to inactive groups.
 * setArticleGroupList swaps the list and triggers a redraw, and a null list shows no rows.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.ArticleGroup;
import si.bratalix.tronpos.R;

public class GroupsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArticleGroup> articleGroups;
	private Drawable uncheck;
	
	public GroupsAdapter(Context c, ArrayList<ArticleGroup> ul){
		super();
		context = c;
		articleGroups = ul;
		// Loaded once and shared by every row that shows an inactive group.
		uncheck = context.getResources().getDrawable(R.drawable.uncheck_v4);
	}
	
	@Override
	public int getCount() {
		if(articleGroups != null)
			return articleGroups.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return articleGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setArticleGroupList(ArrayList<ArticleGroup> ul){
		articleGroups = ul;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) {
			v = LayoutInflater.from(context)
				.inflate(R.layout.articlegroup_listview_row, null);
			// The holder is kept in an instance field but only serves the current getView call.
			holder = new ViewHolder();
			
			holder.articleGroupNameView = (TextView) v.findViewById(R.id.articleGroupName);
			holder.activeImageView = (ImageView) v.findViewById(R.id.activeImageColumn);
			v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
		ArticleGroup t = null;
		t = articleGroups.get(position);
		holder.articleGroupNameView.setText(t.getArticleGroupName());

		// Active groups clear the image because a recycled row may still show the marker from an
		// inactive group.
		if(!t.getActive()){
			holder.activeImageView.setImageDrawable(uncheck);
		} else {
            holder.activeImageView.setImageDrawable(null);
		}
		return v;

	}
	private ViewHolder holder;

	private class ViewHolder {
		TextView articleGroupNameView;
		ImageView activeImageView;
	}
}
