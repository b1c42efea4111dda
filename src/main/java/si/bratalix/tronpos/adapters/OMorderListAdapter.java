/*
 * Lists work documents with the name of the guest table they belong to, their date and their total
 * with tax. For each row, getView runs two queries on the database session. The first finds the
 * guest-table links of the document's positions, and the second loads the table named by the first
 * link. A document with no such link, or whose table is not found, shows an empty table name.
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
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.GastTableDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentPosGast;
import si.bratalix.tronpos.content.Global;

public class OMorderListAdapter extends BaseAdapter {


    private ArrayList<WorkDocument> workDocument;
    /**
     * Totals use the locale's currency format with its default decimals.
     */
    NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
    String myFormat = "dd.MM.yyyy HH:mm";
    /**
     * Dates show as two-digit day and month, a four-digit year, then 24-hour hours and minutes.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    NumberFormat qFormat;
    private final Context context;
    /**
     * getView uses this session for both table lookups each time a row is bound.
     */
    private DaoSession session;

    public OMorderListAdapter(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
        qFormat = NumberFormat.getInstance(Global.locale);
        if(Global.CurrentBusUnit == null)
            qFormat.setMinimumFractionDigits(2);
        else
            qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
    }


    public void setList(ArrayList<WorkDocument> workDocument) {
        this.workDocument = workDocument;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (this.workDocument != null)
            return this.workDocument.size();
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (this.workDocument != null)
            return this.workDocument.get(arg0);
        return null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.om_order_list_row, null);
            holder = new ViewHolder();
            holder.documentTable = (TextView) convertView.findViewById(R.id.doc_table);
            holder.documentDate = (TextView) convertView.findViewById(R.id.doc_date);
            holder.documentSum = (TextView) convertView.findViewById(R.id.doc_sum);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

            WorkDocument doc = (WorkDocument) getItem(position);

            // T is the alias greenDAO gives the queried WorkDocumentPosGast table; the join keeps
            // only links whose position belongs to this document, whose guid is bound to the
            // placeholder.
            List<WorkDocumentPosGast> docPosGast = session.getWorkDocumentPosGastDao().queryRawCreate(" INNER JOIN WorkDocumentPos ON T.RowGuidDocPos = WorkDocumentPos.RowGuidDocPos WHERE WorkDocumentPos.RowGuidDoc = ?", doc.getRowGuidDoc()).list();

            String gastTableName = "";
            GastTable gTable = null;

            // Only the first link is used, so a row shows one table even if the positions point to
            // several.
            if(docPosGast.size() > 0) {
                // unique() gives null when no table has that guid, which leaves the name empty.
                gTable = session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(docPosGast.get(0).getRowGuidGastTable())).unique();
            }

            if (gTable != null) {
                gastTableName = gTable.getGastTableName();
            }
            holder.documentTable.setText(gastTableName);
            // The queries above run every time a row is bound, including while scrolling, because
            // no result is cached.
            holder.documentDate.setText(sdf.format(doc.getDocDate()));
            holder.documentSum.setText(cFormat.format(doc.getTotalWTax()));
        return convertView;
    }

    private class ViewHolder {
        TextView documentTable;
        TextView documentDate;
        TextView documentSum;
    }
}
