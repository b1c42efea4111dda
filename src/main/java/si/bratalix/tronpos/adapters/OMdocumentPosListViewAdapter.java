/*
 * Lists the positions of an order, each with title, quantity, total with tax, round number and
 * note, plus a check box. The check states live in a boolean array that runs parallel to the list.
 * setList resets the array to all checked, and setCheck toggles one entry and redraws.
 * getCheckStates hands callers the array itself, so callers and the adapter read and write the
 * same states. The array must be as long as the list, because getView indexes it by row position.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPos;

public class OMdocumentPosListViewAdapter extends BaseAdapter {


    private ArrayList<OMorderPos> workDocumentPos;
    NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
    /**
     * Only the minimum decimals are set, from the unit's quantity rounding or 2, so with 2 a
     * quantity of 3 shows as 3.00 while the maximum stays at the format's default.
     */
    NumberFormat qFormat;
    private final Context context;
    private boolean[] checkBoxStates;

    public OMdocumentPosListViewAdapter(Context context) {
        this.context = context;
        qFormat = NumberFormat.getInstance(Global.locale);
        if(Global.CurrentBusUnit == null)
            qFormat.setMinimumFractionDigits(2);
        else
            qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
    }

    public void setList(ArrayList<OMorderPos> workDocumentPos) {
        this.workDocumentPos = workDocumentPos;
        // A new array is built for each list so its length matches; filling it with true starts
        // every position as selected.
        checkBoxStates = new boolean[workDocumentPos.size()];
        Arrays.fill(checkBoxStates, true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.workDocumentPos != null)
            return this.workDocumentPos.size();
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (this.workDocumentPos != null)
            return this.workDocumentPos.get(arg0);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public boolean[] getCheckStates(){
        return checkBoxStates;
    }

    public void setCheckStates(boolean[] checks){
        // The array is used as given, so its length must match the current list, since getView
        // reads it by position.
        checkBoxStates = checks;
        notifyDataSetChanged();
    }

    //Spremeni stanje izbrane pozicije in vrne stanje izbrane pozcije
    public boolean setCheck(int position){
        // The new state is returned after the redraw request, so a position that was true becomes
        // false and false is returned.
        if(checkBoxStates[position])
            checkBoxStates[position] = false;
        else {
            checkBoxStates[position] = true;
        }
        notifyDataSetChanged();
        return checkBoxStates[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.om_documentpos_listview_row, null);
            holder = new ViewHolder();
            holder.documentPosTitle = (TextView) convertView.findViewById(R.id.article_pos_title);
            holder.documentPosQuantity = (TextView) convertView.findViewById(R.id.article_pos_quantity);
            holder.documentPosTotal = (TextView) convertView.findViewById(R.id.article_pos_total);
            holder.posCheck = (CheckBox) convertView.findViewById(R.id.posCheck);
            holder.documentPosRound = (TextView) convertView.findViewById(R.id.article_round);
            holder.bill_notes = (TextView) convertView.findViewById(R.id.bill_notes);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // getItem returns null only when no list is set, and then getCount is 0, so no row is
        // built.
        OMorderPos documentPos = (OMorderPos) getItem(position);

        // A non-empty position title wins; otherwise the article title is used with line breaks
        // removed and cut to its first 49 characters, so a 60-character title shows characters 0
        // to 48.
        if(documentPos.getPosTitle() != null && documentPos.getPosTitle().length() > 0)
            holder.documentPosTitle.setText(documentPos.getPosTitle());
        else {
            String posTitle = documentPos.getArticleTitle().replace("\n", "");

            if (posTitle.length() > 49)
                holder.documentPosTitle.setText(posTitle.substring(0, 49));
            else
                holder.documentPosTitle.setText(posTitle);
        }

        holder.documentPosQuantity.setText(qFormat.format(documentPos.getQuantity()));

        holder.documentPosTotal.setText(cFormat.format(documentPos.getTotalWTax()));

        // Appending an empty string turns the number into text, so setText does not take it as a
        // string resource id.
        holder.documentPosRound.setText(documentPos.getGastRoundID() + "");

        holder.posCheck.setChecked(checkBoxStates[position]);

        // The note view is set to GONE when there is no note, so it takes no space and a recycled
        // row does not keep an earlier note.
        if(documentPos.getNote() != null && !documentPos.getNote().isEmpty()) {
            holder.bill_notes.setVisibility(View.VISIBLE);
            holder.bill_notes.setText(documentPos.getNote());
        }
        else {
            holder.bill_notes.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView documentPosTitle;
        TextView documentPosQuantity;
        TextView documentPosTotal;
        TextView documentPosRound;
        CheckBox posCheck;
        TextView bill_notes;
    }

}
