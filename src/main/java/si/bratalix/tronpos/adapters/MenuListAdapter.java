/*
 * Adapts MainActivity's list of NavDrawerItem to the drawer list view through the drawer_list_item
 * layout. It keeps the list reference it was given and reads items by position.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;

/**
 * Rows of the left navigation drawer: icon and title of each NavDrawerItem.
 */
public class MenuListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MainActivity.NavDrawerItem> navDrawerItems;

    public MenuListAdapter(Context context, ArrayList<MainActivity.NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent and false gives the row its layout params without attaching it
        // yet.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);

        MainActivity.NavDrawerItem item = navDrawerItems.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.drawerIcon);
        // An icon value of 0 or less means no icon. The image is then cleared, so a recycled row
        // does not keep the previous item's icon.
        if (item.getIcon() > 0)
            icon.setImageResource(item.getIcon());
        else
            icon.setImageDrawable(null);
        ((TextView) convertView.findViewById(R.id.drawerTitle)).setText(item.getTitle());

        return convertView;
    }
}
