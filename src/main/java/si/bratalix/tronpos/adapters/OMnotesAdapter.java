/*
 * Shows a list of notes, each with a check box, and tracks which notes are ticked in a boolean
 * array that runs parallel to the list. The array starts all false whenever a list is given. A tap
 * on a box writes straight into it, and setCheck toggles an entry and redraws. Callers read the
 * selection back through getCheckStates, which returns the array itself.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.LinkedList;

import si.bratalix.tronpos.Note;
import si.bratalix.tronpos.R;

public class OMnotesAdapter extends BaseAdapter {

    private final Context context;
    private LinkedList<Note> notes;
    private boolean[] checkBoxStates;

    public OMnotesAdapter(Context c, LinkedList<Note> notes) {
        context = c;
        this.notes = notes;
        // notes must not be null here, since its size sets the array length; a new boolean array
        // starts all false, so no note begins ticked.
        checkBoxStates = new boolean[notes.size()];
    }

    /**
     * Set new notes list
     *
     * @param notes a list of notes
     */
    public void setList(LinkedList<Note> notes) {
        this.notes = notes;
        checkBoxStates = new boolean[notes.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.notes != null)
            return notes.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (this.notes != null)
            return notes.get(arg0);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean[] getCheckStates() {
        return checkBoxStates;
    }
    /**
     * Unlike setList and setCheck, this does not request a redraw; the given array must be at
     * least as long as the list.
     */
    public void setCheckBoxStates(boolean[] states){
        checkBoxStates = states;
    }
    public void setCheck(int position) {
        if (checkBoxStates[position])
            checkBoxStates[position] = false;
        else
            checkBoxStates[position] = true;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.om_notes_row, null);
            holder = new ViewHolder();
            holder.note = (TextView) convertView.findViewById(R.id.note);
            holder.noteCheck = (CheckBox) convertView.findViewById(R.id.noteCheck);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Note note = (Note) getItem(position);

        holder.note.setText(note.getNoteContents());
        holder.noteCheck.setChecked(checkBoxStates[position]);
        // A new listener is set on every bind because the captured position changes when a row is
        // recycled; the box already shows its new state, so only the array is updated.
        holder.noteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // means you selected item
                if (cb.isChecked()) {
                    checkBoxStates[position] = true;
                } else {
                    checkBoxStates[position] = false;
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView note;
        CheckBox noteCheck;
    }

}
