/*
 * Feeds a RecyclerView with WorkDocumentPos rows, choosing one of three row layouts from
 * Global.remoteOrder and Global.OMmainViewMode. In remote-order mode with
 * Global.AutoOpenKeyboardRemote set and view mode 0, getItemCount adds one extra trailing row and
 * getItemViewType marks it as type 2; no list element backs that row. Binding, getItem and the
 * quantity methods touch list data only for type 1 rows. The number formats are built once in the
 * constructor from Global.locale and the current business unit, so later changes to those globals
 * do not reach an existing adapter.
 */
package si.bratalix.tronpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.Global;

public class DocumentPosRecycleViewAdapter extends RecyclerView.Adapter<DocumentPosRecycleViewAdapter.ViewHolder> {
    /**
     * Held by reference, not copied: setList reverses it in place and removeItem and
     * changeQuantityDown remove from it, so any caller sharing this list sees those changes.
     */
    private ArrayList<WorkDocumentPos> workDocumentPos;
    /**
     * Scratch fields filled during inflation and handed to each new ViewHolder; a field not
     * reassigned in a given branch passes on the value left by the previous onCreateViewHolder
     * call.
     */
    TextView documentPosTitle;
    TextView documentPosQuantity;
    TextView documentPosDiscount = null;
    TextView documentPosTotal = null;
    TextView documentPosPriceWtax;
    TextView documentPosHasNote; //only for remoteOrder layout 3
    /**
     * cFormat formats line totals as currency with the locale's default digits, pFormat formats
     * unit prices, qFormat formats quantities and dFormat formats discount percents.
     */
    NumberFormat cFormat;
    NumberFormat pFormat;
    NumberFormat qFormat;
    NumberFormat dFormat;
    public Context context;

    public DocumentPosRecycleViewAdapter(Context c) {
        cFormat = NumberFormat.getCurrencyInstance (Global.locale);
        pFormat = NumberFormat.getCurrencyInstance (Global.locale);
        context = c;
        qFormat= NumberFormat.getInstance(Global.locale);

        dFormat = NumberFormat.getInstance(Global.locale);
        // A discount of 12.25 is shown with a single decimal.
        dFormat.setMaximumFractionDigits(1);
        // Without a business unit, prices and quantities get exactly two decimals. Otherwise the
        // unit's rounding counts fix both the minimum and the maximum, so with
        // getRoundNumQuantity() of 3 a quantity of 2 shows three digits after the separator.
        if (Global.CurrentBusUnit == null) {
            pFormat.setMaximumFractionDigits(2);
            pFormat.setMinimumFractionDigits(2);
            qFormat.setMaximumFractionDigits(2);
            qFormat.setMinimumFractionDigits(2);
        } else {
            pFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
            pFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumPrice());
            qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
            qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
        }
    }

    /**
     * Replaces the backing list and redraws every row; a null list gives zero rows.
     */
    public void setList(ArrayList<WorkDocumentPos> ul) {
        workDocumentPos = ul;
        if(Global.remoteOrder) {
            if (workDocumentPos != null)
                if (Global.OMmainViewMode != 1) {
                    // Reverses the caller's list in place, so calling setList twice with the same
                    // list restores its first order.
                    Collections.reverse(workDocumentPos);
                }
        }
        notifyDataSetChanged();
    }

    /**
     * Type 2 is returned only for the extra trailing row; getItemCount adds one under exactly the
     * same three conditions, so that position equals the list size and has no list element.
     */
    @Override
    public int getItemViewType(int position) {
        if (Global.remoteOrder) {
            if(
                    Global.AutoOpenKeyboardRemote &&
                     position == getItemCount()-1 &&
                    Global.OMmainViewMode == 0){
                return 2;
            }
        }
        return 1; // El normal
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The extra row uses the row2 layout with a title 700 pixels tall; it is never bound to
        // data.
        if (viewType == 2) {
            view =  (LayoutInflater.from(context)).inflate(R.layout.om_documentpos_listview_row2, parent, false);
            documentPosTitle = view.findViewById(R.id.article_pos_title);
            documentPosQuantity = view.findViewById(R.id.article_pos_quantity);
            documentPosPriceWtax = view.findViewById(R.id.article_pos_price);
            documentPosTitle.setHeight(700);
            return new ViewHolder(
                    documentPosTitle,
                    documentPosQuantity,
                    documentPosDiscount,
                    documentPosTotal,
                    documentPosPriceWtax,
                    documentPosHasNote,
                    view);
        } else {
            // View mode 1 of remote orders uses row3, the only layout with a note indicator; other
            // remote modes use row2 and clear the note field.
            if(Global.remoteOrder) {
                if(Global.OMmainViewMode==1) {
                    view =  (LayoutInflater.from(context)).inflate(R.layout.om_documentpos_listview_row3, parent, false);
                    // only for remoteOrder layout 3 (OM viewer)
                    documentPosHasNote = view.findViewById(R.id.article_pos_note);
                } else {
                    view =  (LayoutInflater.from(context)).inflate(R.layout.om_documentpos_listview_row2, parent, false);
                    documentPosHasNote = null;
                }
            } else {
                view =  (LayoutInflater.from(context)).inflate(R.layout.documentpos_listview_row, parent, false);

                // Only the standard layout looks up discount and total views, and onBindViewHolder
                // writes to them only when Global.remoteOrder is false.
                documentPosDiscount = view.findViewById(R.id.article_pos_discount);
                documentPosTotal = view.findViewById(R.id.article_pos_total);
            }
            // common to all layouts
            documentPosTitle = view.findViewById(R.id.article_pos_title);
            documentPosQuantity = view.findViewById(R.id.article_pos_quantity);
            documentPosPriceWtax = view.findViewById(R.id.article_pos_price);
            return new ViewHolder(
                    documentPosTitle,
                    documentPosQuantity,
                    documentPosDiscount,
                    documentPosTotal,
                    documentPosPriceWtax,
                    documentPosHasNote,
                    view);
        }


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Odd positions get grey and even positions white, so removing a row shifts the colours of
        // every row below it.
        if (position%2 == 1) {
            //The color for the EVEN rows (a grey)
            holder.itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            //The color for the ODD rows (a white)
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Extra type 2 rows only receive the background colour.
        if(getItemViewType(position) == 1) {

            // Starts as out of stock and is cleared only by the stock checks below.
            boolean isOutOfStock = true;
            WorkDocumentPos docPos = workDocumentPos.get(position);


            // A non-empty position title wins; otherwise the article title is used with newlines
            // removed and cut to 49 characters, so a 60-character title shows its first 49.
            if (docPos.getPosTitle() != null && docPos.getPosTitle().length() > 0) {
                holder.documentPosTitle.setText(docPos.getPosTitle());
            } else {
                String s = docPos.getArticleTitle();
                s = s.replace("\n","");
                int limit = 49;
                if (s.length() > limit) {
                    holder.documentPosTitle.setText(s.substring(0, limit));
                } else {
                    holder.documentPosTitle.setText(s);
                }
            }
            holder.documentPosQuantity.setText(qFormat.format(docPos.getQuantity()));
            holder.documentPosPriceWtax.setText(pFormat.format(docPos.getPriceUnitWTax()));

            // only for layout 3
            if (Global.remoteOrder) {
                // The note view exists only in the row3 layout; the null checks cover row2
                // holders.
                if (docPos.getHasGastNote() && holder.documentPosHasNote != null) {
                    holder.documentPosHasNote.setVisibility(View.VISIBLE);
                } else if (holder.documentPosHasNote != null){
                    holder.documentPosHasNote.setVisibility(View.INVISIBLE);
                }
            }

            // only for the standard (non-remote) layout
            if (!Global.remoteOrder) {
                holder.documentPosDiscount.setText(dFormat.format(docPos.getDiscountPercent1()));
                holder.documentPosTotal.setText(cFormat.format(docPos.getTotalWTax()));
                // without a known stock the position counts as out of stock only when online stock is checked
                if (docPos.getArticleStock() != null || !docPos.getCheckOnlineStock()) {
                    // Stock 5 with quantity 3 leaves 2, so the row is not out of stock; quantity 6
                    // leaves -1 and stock 0 fails outright, so both stay out of stock. With no
                    // stock value the row is cleared only when getCheckOnlineStock() is false.
                    if (docPos.getArticleStock() != null) {
                        // check if document is out of stock
                        float rez = docPos.getArticleStock() - (float) docPos.getQuantity();
                        if (!(docPos.getArticleStock() <= 0.0f) && !(rez < 0)) {
                            isOutOfStock = false;
                        }
                    } else {
                        isOutOfStock = false;
                    }
                }

                // Both branches set all five colours because a recycled holder would otherwise
                // keep the red from an earlier row.
                if (isOutOfStock) {
                    int outOfStockColor = Color.parseColor("#FF4C4C");
                    holder.documentPosTitle.setTextColor(outOfStockColor);
                    holder.documentPosQuantity.setTextColor(outOfStockColor);
                    holder.documentPosDiscount.setTextColor(outOfStockColor);
                    holder.documentPosTotal.setTextColor(outOfStockColor);
                    holder.documentPosPriceWtax.setTextColor(outOfStockColor);
                } else {
                    //Default text color
                    int myBlack = Color.parseColor("#212121");
                    holder.documentPosTitle.setTextColor(myBlack);
                    holder.documentPosQuantity.setTextColor(myBlack);
                    holder.documentPosDiscount.setTextColor(myBlack);
                    holder.documentPosTotal.setTextColor(myBlack);
                    holder.documentPosPriceWtax.setTextColor(myBlack);
                }

            }
        }
    }

    /**
     * After the removal, the range change rebinds the rows from that position on, updating their
     * alternating backgrounds.
     */
    public void removeItem(int position) {
        workDocumentPos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, workDocumentPos.size());
    }

    /**
     * Returns null for the extra trailing row. Every call, including a plain lookup, triggers
     * notifyDataSetChanged and rebinds all visible rows.
     */
    public WorkDocumentPos getItem(int position) {
        if(getItemViewType(position) == 1) {
            // el. returned is WorkDocumentPos
            WorkDocumentPos el=workDocumentPos.get(position);
            notifyDataSetChanged();
            return el;
        } else {
            notifyDataSetChanged();
            return null;
        }

    }

    /**
     * Lowers the quantity by one and drops the position once it falls below 1: 1 becomes 0 and is
     * removed, and 1.5 becomes 0.5 and is removed as well. Calls on the extra row do nothing.
     */
    public void changeQuantityDown(int position)
    {
        if(getItemViewType(position) == 1) {
            WorkDocumentPos el = workDocumentPos.get(position);
            double qnt = el.getQuantity();
            qnt--;
            el.setQuantity(qnt);
            if (el.getQuantity() < 1) {
                workDocumentPos.remove(position);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Raises the quantity by one with no upper bound; the extra row is ignored.
     */
    public void changeQuantityUp(int position)
    {
        if(getItemViewType(position) == 1) {
            WorkDocumentPos el = workDocumentPos.get(position);
            double qnt = el.getQuantity();
            qnt++;
            el.setQuantity(qnt);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list gives zero rows, and the extra trailing row is counted only in remote-order mode
     * with AutoOpenKeyboardRemote set and view mode 0.
     */
    @Override
    public int getItemCount() {
        if(workDocumentPos != null) {
            if(Global.remoteOrder) {
                if (Global.AutoOpenKeyboardRemote && Global.OMmainViewMode == 0) {
                    return workDocumentPos.size() + 1;
                } else {
                    return workDocumentPos.size();
                }
            } else {
                return workDocumentPos.size();
            }
        } else {
            return 0;
        }
    }




    /**
     * Holds the row's text views. Discount and total are null for remote layouts, and the note
     * view may be null depending on the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView documentPosTitle;
        public TextView documentPosQuantity;
        public TextView documentPosDiscount;
        public TextView documentPosTotal;
        public TextView documentPosPriceWtax;
        public TextView documentPosHasNote;

        public ViewHolder( TextView title,TextView quantity, TextView discount, TextView total,TextView priceWtax, TextView hasNote, View itemView) {
            super(itemView);
            documentPosTitle = title;
            documentPosQuantity = quantity;
            documentPosDiscount = discount;
            documentPosTotal = total;
            documentPosPriceWtax = priceWtax;
            documentPosHasNote = hasNote;
        }
    }

}
