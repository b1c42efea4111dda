/*
 * Binds a list of Note objects to a list view through the note_row layout, caching each row's two
 * text views in a holder. setList swaps in another list and makes the view redraw.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import si.bratalix.tronpos.Note;
import si.bratalix.tronpos.R;

/**
 * Notes with ID and name.
 */
public class NoteAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Note> notes;

    public NoteAdapter(Context c, ArrayList<Note> noteList) {
        context = c;
        notes = noteList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then notifies so the view redraws.
     */
    public void setList(ArrayList<Note> noteList) {
        notes = noteList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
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
        // tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_row, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.note_row_id);
            holder.name = (TextView) convertView.findViewById(R.id.note_row_name);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Note note = notes.get(position);
        holder.id.setText(note.getNoteID());
        holder.name.setText(note.getNoteName());
        return convertView;
    }

    /**
     * Caches the two text views of one row view.
     */
    private class ViewHolder {
        TextView id;
        TextView name;
    }
}
