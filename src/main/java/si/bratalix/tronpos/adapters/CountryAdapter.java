/*
 * Binds a list of Country objects to a list view through the country_row layout. Each row view
 * keeps its text views in a holder. setList swaps in another list and makes the view redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.Country;
import si.bratalix.tronpos.R;

/**
 * Countries with ID, name, ISO code and a yes/no EU flag.
 */
public class CountryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Country> countries;

    public CountryAdapter(Context c, ArrayList<Country> countryList) {
        context = c;
        countries = countryList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it
     * later show after the next notify.
     */
    public void setList(ArrayList<Country> countryList) {
        countries = countryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use the position or getItem
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.country_row, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.country_row_id);
            holder.name = (TextView) convertView.findViewById(R.id.country_row_name);
            holder.iso = (TextView) convertView.findViewById(R.id.country_row_iso);
            holder.eu = (TextView) convertView.findViewById(R.id.country_row_eu);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Country country = countries.get(position);
        holder.id.setText(country.getCountryID());
        holder.name.setText(country.getCountryName());
        holder.iso.setText(country.getISOCode());
        // Shows the yes or no string resource according to the EU flag.
        holder.eu.setText(country.getEuropeanUnion() ? R.string.yes : R.string.no);
        return convertView;
    }

    /**
     * Caches the four text views of one row view.
     */
    private class ViewHolder {
        TextView id;
        TextView name;
        TextView iso;
        TextView eu;
    }
}
