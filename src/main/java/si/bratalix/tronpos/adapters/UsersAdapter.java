/*
 * Fills a list view with rows from R.layout.user_row, one per User in the held list: first and
 * last name joined by a space, the user name, and an icon column. The uncheck drawable is loaded
 * once in the constructor and shared by every inactive user's row; active users get no image.
 * setList replaces the list and triggers a redraw, and getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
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

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.User;

/**
 * Users with first and last name and user name. Inactive users get the uncheck icon.
 */
public class UsersAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> users;
    private Drawable uncheck;

    public UsersAdapter(Context c, ArrayList<User> userList) {
        context = c;
        users = userList;
        // Loading the drawable once here avoids a resource lookup for each bound row.
        uncheck = context.getResources().getDrawable(R.drawable.uncheck_v4);
    }

    public void setList(ArrayList<User> userList) {
        users = userList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views; a recycled one takes them from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_row, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.user_row_name);
            holder.userName = (TextView) convertView.findViewById(R.id.user_row_username);
            holder.active = (ImageView) convertView.findViewById(R.id.activeImageColumn);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        User user = users.get(position);
        holder.name.setText(user.getFirstName() + " " + user.getLastName());
        holder.userName.setText(user.getUserName());
        // The image is set on every bind, null for active users included, because a recycled row
        // may still show the icon of an inactive user it held before.
        holder.active.setImageDrawable(user.getActive() ? null : uncheck);
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView userName;
        ImageView active;
    }
}
