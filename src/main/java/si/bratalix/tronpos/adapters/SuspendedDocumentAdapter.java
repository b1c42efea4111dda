/*
 * Shows suspended work documents in two-line list rows from the platform's simple_list_item_2
 * layout. The first line holds the document date as day.month.year hour:minute, then the total
 * with tax in Global.locale's currency format. The second line holds the customer's last and first
 * name. The customer is looked up through the DaoSession's customer Dao on every bind, using the
 * document's customer row guid.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.content.Global;

/**
 * Suspended work documents in the order of the given list: date and total, then the customer.
 */
public class SuspendedDocumentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WorkDocument> documents;
    private DaoSession session;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Global.locale);

    public SuspendedDocumentAdapter(Context c, ArrayList<WorkDocument> documents, DaoSession session) {
        this.context = c;
        this.documents = documents;
        this.session = session;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return documents == null ? 0 : documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);

        WorkDocument wd = documents.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dateFormat.format(wd.getDocDate()) + "   "
                + NumberFormat.getCurrencyInstance(Global.locale).format(wd.getTotalWTax()));

        // With no customer guid, an empty guid or a guid the Dao does not find, the second line
        // stays empty.
        String customerName = "";
        if (wd.getRowGuidCustomer() != null && !wd.getRowGuidCustomer().isEmpty()) {
            Customer customer = session.getCustomerDao().load(wd.getRowGuidCustomer());
            // Null name parts become empty strings and the joined text is trimmed when set, so a
            // customer with only a first name shows it without a leading space.
            if (customer != null)
                customerName = (customer.getLastName() == null ? "" : customer.getLastName()) + " " + (customer.getFirstName() == null ? "" : customer.getFirstName());
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(customerName.trim());
        return convertView;
    }
}
