/*
 * Feeds a list view from a list of MainActivity.CalendarEvent, held by reference, using the
 * platform's two-line row layout. The list is empty until setList replaces it, and setList also
 * makes the view redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.MainActivity;

/**
 * Calendar events of the right drawer: title, then start and end time.
 */
public class EventListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setList is first called.
     */
    private ArrayList<MainActivity.CalendarEvent> events = new ArrayList<>();

    public EventListAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<MainActivity.CalendarEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);

        // Start and end are joined through their string forms, with " - " between them.
        MainActivity.CalendarEvent event = events.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(event.getEventStart() + " - " + event.getEventEnd());

        return convertView;
    }
}
