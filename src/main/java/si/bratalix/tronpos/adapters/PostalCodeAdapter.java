/*
 * Feeds a list view with rows built from R.layout.postal_code_row, one per PostalCodeWCountry in
 * the held list, showing its postal code id, name and country name. The constructor supplies the
 * first list, and setList can replace it later. getView reuses recycled rows: a new row gets a
 * ViewHolder with its three TextViews stored as the row's tag, so later binds skip the
 * findViewById lookups.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.PostalCodeWCountry;
import si.bratalix.tronpos.R;

/**
 * Postal codes with code, name and the country's name.
 */
public class PostalCodeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PostalCodeWCountry> postalCodes;

    public PostalCodeAdapter(Context c, ArrayList<PostalCodeWCountry> postalCodeList) {
        context = c;
        postalCodes = postalCodeList;
    }

    /**
     * Swaps the list the adapter reads; notifyDataSetChanged makes the view call getCount and
     * getView again, so the rows follow the new list without a new adapter.
     */
    public void setList(ArrayList<PostalCodeWCountry> postalCodeList) {
        postalCodes = postalCodeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return postalCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return postalCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder built once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.postal_code_row, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.postal_code_row_id);
            holder.name = (TextView) convertView.findViewById(R.id.postal_code_row_name);
            holder.country = (TextView) convertView.findViewById(R.id.postal_code_row_country);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Binding runs on both paths, because a recycled row still shows the data of the position
        // it held last.
        PostalCodeWCountry postalCode = postalCodes.get(position);
        holder.id.setText(postalCode.getPostalCodeID());
        holder.name.setText(postalCode.getPostalCodeName());
        holder.country.setText(postalCode.getCountryName());
        return convertView;
    }

    private class ViewHolder {
        TextView id;
        TextView name;
        TextView country;
    }
}
