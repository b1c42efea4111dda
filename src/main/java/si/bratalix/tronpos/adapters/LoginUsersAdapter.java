/*
 * Feeds the login user list from an ArrayList of User, held by reference, showing each user as
 * first name and last name in the login_user_row layout.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.User;

/**
 * Users offered at login, one name per row; the list view's single choice marks the chosen one.
 */
public class LoginUsersAdapter extends BaseAdapter {
    private ArrayList<User> users;
    private Context context;

    public LoginUsersAdapter(ArrayList<User> userList, Context c) {
        users = userList;
        context = c;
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
        // Every row reports id 0; use the position or getItem to tell users apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. With no holder, each bind looks
        // the text view up again.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.login_user_row, null);
        // A missing first or last name appears as "null", because string concatenation turns a
        // null into that text.
        User user = users.get(position);
        ((TextView) convertView.findViewById(R.id.login_user_row_name)).setText(user.getFirstName() + " " + user.getLastName());
        return convertView;
    }
}
