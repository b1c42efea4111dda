/*
 * Edits one line of a sales document in a dialog: quantity, unit price with tax, discount as
 * percent or amount, line title, and a note made of checked preset notes plus free text. setParams
 * must supply the line, its order record, its log record and the database session before the
 * dialog is shown. onCreateView loads the article's active notes, picks a layout, fills the fields
 * and wires the listeners. The buttons then write changes straight onto the line objects and
 * report back through DialogListener or DialogListener2. The note is written to the order record
 * for remote orders, to a log row for other documents, and not at all for inventory.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import si.bratalix.tronpos.adapters.OMnotesAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

/**
 * The fields below are filled by setParams and onCreateView and shared by the click listeners,
 * which run only after the view exists.
 */
public class DocumentPosEditDialogFragment extends DialogFragment {

    /**
     * The document line being edited; when it is null at view creation the dialog closes at once.
     */
    private WorkDocumentPos currentWorkDocumentPos;
    /**
     * Holds the note string when Global.remoteOrder is set; it is dereferenced without a null
     * check in that mode.
     */
    private WorkDocumentPosGast currentWorkDocumentPosGast;
    /**
     * Log row that holds the note for non-remote, non-inventory documents; it may be null and is
     * created on save when a note is entered.
     */
    private WorkDocumentPosLog currentWorkDocumentPosLog;
    private EditText editTextQuantity;
    private EditText editTextDiscount;
    private EditText editTextDiscountEur;
    private EditText editTextArticleTitle;
    private EditText editTextOMnote;
    private EditText editTextPriceWTax;
    private TextView textViewArticleStock;
    private TextView textViewArticleStockLabel;
    private Context context;
    /**
     * Guard shared by the two discount watchers: it is set just before one field writes into the
     * other, so the other watcher skips its recalculation once and clears the flag.
     */
    private boolean editText = false;
    /**
     * When true the note section is never shown or saved, and the VAT, discount and title sections
     * are hidden.
     */
    private boolean inventory = false;
    private Article article;

    /**
     * Told of every quantity button click and of the final save; it must be set before those
     * buttons are used.
     */
    public DialogListener myListener;
    /**
     * Session used to look up the article, check user roles and write the log row; it comes from
     * setParams.
     */
    private DaoSession session;


    //notes
    ListView listViewNote;
    OMnotesAdapter notesAdapter;

    /**
     * Maps each side-index label to the list position to scroll to, in insertion order.
     */
    Map<String, Integer> mapIndex;
    private LinearLayout indexLayout;
    private LinkedList<Note> notesArray;
    /**
     * Number of loaded notes with a non-empty NoteID; the side index is shown only when some notes
     * lack one.
     */
    private int notesArrayCount = 0;

    NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
    /**
     * Its fraction digits are set from the business unit's quantity rounding each time the view is
     * created.
     */
    NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);

    /**
     * onDataSaved is called after a save and onDataUpdated after each plus or minus click, both
     * with the article found for the line.
     */
    public interface DialogListener {
        void onDataSaved(Article article);

        void onDataUpdated(Article article);
    }

    /**
     * Sets interface.
     */
    public void setMyListener(DialogListener l) {
        myListener = l;
    }

    /**
     * Told when the line should be removed; the dialog then dismisses itself.
     */
    public DialogListener2 myListener2;

    public interface DialogListener2 {
        public void onPosDeleted();
    }

    /**
     * Sets interface.
     */
    public void setMyListener2(DialogListener2 l) {
        myListener2 = l;
    }

    /**
     * Must be called before the dialog is shown; onCreateView and every listener rely on these
     * values.
     */
    public void setParams(WorkDocumentPos w, WorkDocumentPosGast g, boolean inventory, WorkDocumentPosLog workDocumentPosLog, DaoSession daosession) {
        currentWorkDocumentPos = w;
        currentWorkDocumentPosGast = g;
        this.inventory = inventory;
        currentWorkDocumentPosLog = workDocumentPosLog;
        session = daosession;
    }

    /**
     * Called once per display; the dialog needs setParams first, since session and the line are
     * read without other checks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (currentWorkDocumentPos == null) {
            dismiss();
            return null;
        }

        // Collects active notes tied to the article directly and those tied to the article's
        // group; DISTINCT drops rows equal in all six columns, and sorting by the sort ID as REAL
        // puts "9" before "10".
        Cursor c = Global.db.rawQuery("SELECT DISTINCT RowGuidNote, NoteType, NoteID,NoteName, NoteContents, ArticleNoteSortID FROM ("+
                "SELECT Note.RowGuidNote, NoteType, NoteID,NoteName,Note.NoteContents, ArticleNote.ArticleNoteSortID " +
                "FROM Note INNER JOIN ArticleNote ON ArticleNote.RowGuidNote = Note.RowGuidNote "+
                "WHERE ArticleNote.ArticleNoteActive = 1 AND ArticleNote.RowGuidArticle = ? "+
                "UNION ALL SELECT  Note.RowGuidNote, NoteType, NoteID,NoteName, Note.NoteContents, ArticleNote.ArticleNoteSortID " +
                "FROM Note INNER JOIN ArticleNote ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
                "INNER JOIN Article ON Article.RowGuidArticleGroup = ArticleNote.RowGuidArticleGroup "+
                "WHERE ArticleNote.ArticleNoteActive = 1 AND Article.RowGuidArticle = ? ) T ORDER BY cast(ArticleNoteSortID as REAL) ASC",new String[]{currentWorkDocumentPos.getRowGuidArticle(), currentWorkDocumentPos.getRowGuidArticle()});

        // A fresh list is built on each view creation, and Global.notesArray is cleared and then
        // pointed at the same list.
        notesArray = new LinkedList<>();
        notesArray.clear();
        Global.notesArray.clear();
        notesArrayCount = 0;

        // Only the first five columns are read; the sort column serves only the ORDER BY.
        while (c.moveToNext()) {
            Note n = new Note();
            n.setRowGuidNote(c.getString(0));
            n.setNoteType(c.getInt(1));
            n.setNoteID(c.getString(2));
            n.setNoteName(c.getString(3));
            n.setNoteContents(c.getString(4));

            notesArray.add(n);
        }
        c.close();

        // Counts the notes that have a non-empty NoteID. The side index shows "*" when there are
        // any and indexes the other notes by first letter.
        for (Note n : notesArray) {
            if (n != null && n.getNoteID() != null)
                if (!n.getNoteID().equals(""))
                    notesArrayCount++;
        }

        // Global.notesArray and this dialog share one list object from here on.
        Global.notesArray = notesArray;

        // Minimum and maximum are set alike, so a rounding of 2 always gives two decimals.
        qFormat.setMaximumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());
        qFormat.setMinimumFractionDigits(Global.CurrentBusUnit.getRoundNumQuantity());

        View v;
        // The layout with the preset note list is used only when the article has notes; the other
        // layout has no list.
        if(notesArray != null && notesArray.size() != 0)
            v = inflater.inflate(R.layout.documentpos_edit_dialog_notes, container);
        else
            v = inflater.inflate(R.layout.documentpos_edit_dialog, container);

        context = v.getContext();

        Button dialogButtonClose = (Button) v.findViewById(R.id.dialogButtonClose);
        Button buttonAddQuantity = (Button) v.findViewById(R.id.buttonAddQuantity);
        Button buttonMinusQuantity = (Button) v.findViewById(R.id.buttonMinusQuantity);
        Button buttonDeletePos = (Button) v.findViewById(R.id.buttonDeletePos);
        editTextQuantity = (EditText) v.findViewById(R.id.editTextQuantity);
        editTextDiscount = (EditText) v.findViewById(R.id.editTextDiscount);
        editTextDiscountEur = (EditText) v.findViewById(R.id.editTextDiscountEur);
        editTextArticleTitle = (EditText) v.findViewById(R.id.editTextArticleTitle);
        editTextPriceWTax = (EditText) v.findViewById(R.id.editTextPriceWTax);

        textViewArticleStock = (TextView) v.findViewById(R.id.textViewArticleStock);
        textViewArticleStockLabel = (TextView) v.findViewById(R.id.textViewArticleStockLabel);

        // unique() returns the single matching article; the result is passed to both callbacks of
        // myListener.
        article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(currentWorkDocumentPos.getRowGuidArticle())).limit(1).unique();

        // Save, plus, minus and delete each have their own listener, defined as fields further
        // down.
        dialogButtonClose.setOnClickListener(onSaveClickListener);
        buttonAddQuantity.setOnClickListener(onAddQuantity);
        buttonMinusQuantity.setOnClickListener(onRemoveQuantity);
        buttonDeletePos.setOnClickListener(onDeletePos);

        //Lock down
        if (Global.sync) {
            // With sync on, each field stays editable only if the user has the matching role;
            // without sync all three stay enabled.
            if (!DatabaseHelpers.GetUserRole(session, "SetPriceCommand"))
                editTextPriceWTax.setEnabled(false);

            if (!DatabaseHelpers.GetUserRole(session, "AddDiscountPosAmountCommand"))
                editTextDiscountEur.setEnabled(false);

            if (!DatabaseHelpers.GetUserRole(session, "AddDiscountPosPercentCommand"))
                editTextDiscount.setEnabled(false);
        }

        // These sections may be absent from a layout, so each lookup is checked for null before it
        // is hidden.
        if (Global.remoteOrder || inventory) {
            LinearLayout editDDV = (LinearLayout) v.findViewById(R.id.editDDV);
            if(editDDV != null) {
                editDDV.setVisibility(View.GONE);
            }
            LinearLayout editDiscount = (LinearLayout) v.findViewById(R.id.editDiscount);
            if(editDiscount != null) {
                editDiscount.setVisibility(View.GONE);
            }
            LinearLayout editTitle = (LinearLayout) v.findViewById(R.id.editTitle);
            if(editTitle != null) {
                editTitle.setVisibility(View.GONE);
            }
        }

        // Remote orders read and write the note on the order record; other non-inventory documents
        // use the log row.
        if (Global.remoteOrder) {
            LinearLayout editOMnote = (LinearLayout) v.findViewById(R.id.editOMnote);
            if(editOMnote != null) {editOMnote.setVisibility(View.VISIBLE);}

            // The adapter exists only when there are notes; later code that calls it is guarded by
            // the same size check.
            if(notesArray != null && notesArray.size() != 0) {
                listViewNote = (ListView) v.findViewById(R.id.ListViewPreNotes);
                listViewNote.setVisibility(View.VISIBLE);
                notesAdapter = new OMnotesAdapter(context, notesArray);
                listViewNote.setAdapter(notesAdapter);

                listViewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        notesAdapter.setCheck(position);
                    }
                });
            }


            editTextOMnote = (EditText) v.findViewById(R.id.editTextOMnote);
            // A stored note has the form ";i;j>free text": each ";i" is a checked position in
            // notesArray and ">" starts the typed text. For ";0;3>no onions", splitting at the
            // first ">" gives ";0;3" and "no onions", and ";0;3" splits on ";" into "", "0" and
            // "3", so boxes 0 and 3 are checked and the text is "no onions".
            if(currentWorkDocumentPosGast.getGastPosNote()!=null && !currentWorkDocumentPosGast.getGastPosNote().toString().equals("")) {
                String text = "";
                // The checked-box form is parsed only when there are notes and the note starts
                // with ";"; a note like ">extra" goes to the else branch.
                if(notesArray != null && notesArray.size() != 0 && currentWorkDocumentPosGast.getGastPosNote().startsWith(";")) {
                    String[] test = currentWorkDocumentPosGast.getGastPosNote().split(">", 2);
                    // Everything before the first ">" holds the checked positions.
                    String[] tmpText = test[0].split(";");

                    if (test.length == 2)
                    {
                        text = test[1];
                    }

                    boolean[] checkBoxStates = new boolean[notesArray.size()];
                    // Starts at 1 because the leading ";" makes element 0 an empty string.
                    for (int i = 1; i < tmpText.length; i++) {
                        int temp = Integer.parseInt(tmpText[i]);
                        // Positions at or beyond the current note count are ignored, so a stored
                        // ";7" has no effect when only five notes load.
                        if (temp < checkBoxStates.length)
                            checkBoxStates[temp] = true;
                    }

                    notesAdapter.setCheckBoxStates(checkBoxStates);
                } else{
                    // Drops the first character, so the stored ">extra" shows as "extra" when
                    // there are no notes or no checked boxes.
                    text = currentWorkDocumentPosGast.getGastPosNote().substring(1);
                }

                editTextOMnote.setText(text);
            }

            // Pressing Done on the keyboard runs the same save as the close button.
            if (editTextOMnote != null) {
                editTextOMnote.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, final int actionId,
                                                  final KeyEvent event) {

                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            dialogButtonClose.performClick();
                        }
                        // Returning false lets the keyboard also handle the action in its default
                        // way.
                        return false;
                    }
                });
            }
        } else if (!inventory) {
            // This branch finds the note section without a null check, so the regular layouts must
            // contain it.
            LinearLayout editOMnote = (LinearLayout) v.findViewById(R.id.editOMnote);
            editOMnote.setVisibility(View.VISIBLE);

            if(notesArray != null && notesArray.size() != 0) {
                listViewNote = (ListView) v.findViewById(R.id.ListViewPreNotes);
                listViewNote.setVisibility(View.VISIBLE);
                notesAdapter = new OMnotesAdapter(context, notesArray);
                listViewNote.setAdapter(notesAdapter);

                listViewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        notesAdapter.setCheck(position);
                    }
                });
            }


            editTextOMnote = (EditText) v.findViewById(R.id.editTextOMnote);
            // The note is read from the log row, which may not exist yet for a line that never had
            // a note.
            if (currentWorkDocumentPosLog != null && currentWorkDocumentPosLog.getChangeText() != null && !currentWorkDocumentPosLog.getChangeText().toString().equals("")) {
                String text = "";
                // Same ";i;j>text" format and parsing as for the order record above.
                if(notesArray != null && notesArray.size() != 0 && currentWorkDocumentPosLog.getChangeText().startsWith(";")) {
                    String[] test = currentWorkDocumentPosLog.getChangeText().split(">", 2);
                    String[] tmpText = test[0].split(";");

                    if (test.length == 2)
                    {
                        text = test[1];
                    }

                    boolean[] checkBoxStates = new boolean[notesArray.size()];
                    for (int i = 1; i < tmpText.length; i++) {
                        int temp = Integer.parseInt(tmpText[i]);
                        if (temp < checkBoxStates.length)
                            checkBoxStates[temp] = true;
                    }

                    notesAdapter.setCheckBoxStates(checkBoxStates);
                }else{
                    // Without notes or checked boxes the stored text is ">" plus the typed text,
                    // so the first character is removed.
                    text = currentWorkDocumentPosLog.getChangeText().substring(1);
                }

                editTextOMnote.setText(text);
            }
        }
        // The side index is set up only when the note list was actually shown in one of the two
        // branches above.
        if(notesArray != null && notesArray.size() != 0 && (Global.remoteOrder || !inventory)){
            ScrollView sv = v.findViewById(R.id.side_index_scroll);
            indexLayout = v.findViewById(R.id.side_index_note);

            // With notes "A1" (with ID), "Beer" and "Cheese" the count is 1 of 3, so the index
            // shows; if every note had an ID it stays hidden.
            if(notesArray.size() > notesArrayCount) {
                sv.setVisibility(View.VISIBLE);
                getIndexList();
            }
            else
                sv.setVisibility(View.GONE);
        }

        //Set values only if called from document
        if (currentWorkDocumentPos != null) {
            // These values are set before the text watchers are added below, so filling them does
            // not trigger a recalculation.
            getDialog().setTitle(context.getResources().getString(R.string.editDocumentPos) + " - " + currentWorkDocumentPos.getArticleTitle());
            // Shows the stored values as plain Double strings, for example "2.0".
            editTextQuantity.setText(Double.toString(currentWorkDocumentPos.getQuantity()));
            editTextDiscount.setText(Double.toString(currentWorkDocumentPos.getDiscountPercent1()));
            BigDecimal discountAmount = BigDecimal.ZERO;
            // The discount amount is the price, passed through Global.myRound with the document's
            // RoundNum, times the percent over 100; price 12.50 with 10 percent gives 1.25 before
            // the final myRound.
            discountAmount = Global.myRound(Global.myRound(new BigDecimal(currentWorkDocumentPos.getPriceUnitWTax()),Global.CurrentWorkDocument.getRoundNum()).multiply(new BigDecimal(currentWorkDocumentPos.getDiscountPercent1())).divide(new BigDecimal(100)).doubleValue(),Global.CurrentWorkDocument.getRoundNum());
            editTextDiscountEur.setText(discountAmount.toString());
            editTextPriceWTax.setText(Double.toString(currentWorkDocumentPos.getPriceUnitWTax()));

            // A title set earlier for this line is shown in preference to the article's own title.
            if(currentWorkDocumentPos.getPosTitle()!= null && !currentWorkDocumentPos.getPosTitle().equals(""))
                editTextArticleTitle.setText(currentWorkDocumentPos.getPosTitle());
            else
                editTextArticleTitle.setText(currentWorkDocumentPos.getArticleTitle());
            // The stock label and value appear only when the line carries a stock figure.
            if(currentWorkDocumentPos.getArticleStock()!=null){
                textViewArticleStockLabel.setVisibility(View.VISIBLE);
                textViewArticleStock.setVisibility(View.VISIBLE);
                textViewArticleStock.setText(currentWorkDocumentPos.getArticleStock().toString());
            }

        }

        // Keeps the amount field in step with the percent field as the user types.
        editTextDiscount.addTextChangedListener(new TextWatcher()

        {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When this change came from the amount watcher, the flag is only cleared so the
                // two watchers do not feed each other forever.
                if (!editText) {
                    // An empty field or a lone "." is treated as no discount, since neither can be
                    // parsed.
                    if (editTextDiscount.getText() != null && !editTextDiscount.getText().toString().isEmpty() && !editTextDiscount.getText().toString().equals(".")) {
                        double percent = Double.valueOf(editTextDiscount.getText().toString());
                        // Only values above 0 and up to 100 are accepted; 0 or 150 clears both
                        // fields and shows an error.
                        if (percent <= 100 && percent > 0) {
                            BigDecimal amount = BigDecimal.ZERO;

                            String priceText = editTextPriceWTax.getText().toString();
                            // Uses the price as typed, or zero when the price field is empty or
                            // ".", with the same rounding as the starting value: 20 at 25 percent
                            // gives 5.
                            amount = Global.myRound(Global.myRound(priceText.isEmpty() || priceText.equals(".") ? BigDecimal.ZERO : new BigDecimal(priceText),Global.CurrentWorkDocument.getRoundNum()).multiply(new BigDecimal(percent)).divide(new BigDecimal(100)).doubleValue(),Global.CurrentWorkDocument.getRoundNum());
                            // set euro text field according to procient calculation
                            if (!editTextDiscountEur.getText().toString().equals(amount)) {
                                editText = true;
                                editTextDiscountEur.setText("" + amount);
                            }
                        } else {
                            // Clearing this field fires this watcher again, which only resets the
                            // flag, so the flag is set again before the other field is cleared.
                            editText = true;
                            editTextDiscount.setText("");
                            editText = true;
                            editTextDiscountEur.setText("");
                            Toast.makeText(context, R.string.errorDiscountPercent, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // clear euros text field
                        if (!editTextDiscountEur.getText().toString().equals("")) {
                            editText = true;
                            editTextDiscountEur.setText("");
                        }
                    }
                } else {
                    // Reached when the other watcher, or this one's own clear, wrote the text.
                    editText = false;
                }
            }
        });

        editTextDiscountEur.addTextChangedListener(new TextWatcher() {

            @Override

            public void afterTextChanged(Editable s) { }

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reverse of the percent watcher: typing an amount recalculates the percent
                // against the typed price.
                if (!editText) {
                    if (editTextDiscountEur.getText() != null && !editTextDiscountEur.getText().toString().isEmpty() && !editTextDiscountEur.getText().toString().equals(".")) {
                        double percent = 0;
                        // Parsed as a double, so an input such as "-" that passes the checks above
                        // throws NumberFormatException.
                        double amount = Double.valueOf(editTextDiscountEur.getText().toString());
                        String priceText = editTextPriceWTax.getText().toString();
                        // An empty or "." price counts as 0, and then only an amount of 0 is
                        // accepted.
                        double priceWTax = priceText.isEmpty() || priceText.equals(".") ? 0 : Double.valueOf(priceText);
                        // The amount must be between 0 and the price; 25 against a price of 20
                        // clears both fields.
                        if (amount >= 0 && amount <= priceWTax) {
                            // Price 20 and amount 5 give 5 * 100 / 20 = 25.0; with a zero price
                            // the percent is 0 so there is no division by zero.
                            percent = priceWTax > 0 ? ((amount * 100) / priceWTax) : 0;

                            // set percent text field according to amount calculation
                            if (!editTextDiscount.getText().toString().equals(percent)) {
                                // Marks the write so the percent watcher does not recompute the
                                // amount from this value.
                                editText = true;
                                editTextDiscount.setText("" + percent);
                            }
                        } else {
                            // As in the percent watcher, the flag is set before each clear because
                            // each clear fires a watcher.
                            editText = true;
                            editTextDiscount.setText("");
                            editText = true;
                            editTextDiscountEur.setText("");
                            Toast.makeText(context, R.string.errorDiscountAmount, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // clear percent text field
                        if (!editTextDiscount.getText().toString().equals("")) {
                            editText = true;
                            editTextDiscount.setText("");
                        }
                    }
                } else {
                    // Resets after a write made by the percent watcher or by this watcher's own
                    // clear.
                    editText = false;
                }
            }
        });

        return v;

    }

    //side index
    private void getIndexList() {
        // Rebuilt from the current note list each time it is called.
        mapIndex = new LinkedHashMap<String, Integer>();

        // "*" always points to position 0 and is added only when at least one note has an ID.
        if (notesArrayCount > 0)
            mapIndex.put("*", 0);

        // Each letter maps to the first note without an ID whose contents start with it.
        // LinkedHashMap keeps the letters in list order.
        for (int i = 0; i < (notesArray.size()); i++) {
            // Notes with an ID are left out, as are notes without contents, since there is no
            // first character to index.
            Note n = notesArray.get(i);
            if (n == null || (n.getNoteID() != null && !n.getNoteID().equals(""))) continue;
            String note = n.getNoteContents();
            if (note == null || note.isEmpty()) continue;
            // Only the first character is used and case is kept, so "beer" and "Beer" give
            // separate entries.
            String index = note.substring(0, 1);

            // Only the first note per letter is kept; for "Beer" at 1 and "Bread" at 2, "B" maps
            // to 1.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }

        // Requires indexLayout, which onCreateView sets before calling this method.
        displayIndex();
    }

    private void displayIndex() {
        // Removes old labels so a second call does not add duplicates.
        if (indexLayout.getChildCount() > 0)
            indexLayout.removeAllViews();

        // Labels follow insertion order: "*" first, then letters in the order they appear in the
        // list.
        ArrayList<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView selectedIndex = (TextView) v;
                    // The label text is the map key, so the lookup finds the position stored for
                    // that letter.
                    listViewNote.setSelection(mapIndex.get(selectedIndex.getText()));
                }
            });
            indexLayout.addView(textView);
        }
    }


    /**
     * Gives the plus and minus buttons their starting value.
     */
    private Double typedQuantity() {
        // A number typed in the field is the base for the plus and minus buttons.
        try {
            return Double.valueOf(editTextQuantity.getText().toString());
        } catch (NumberFormatException e) {
            // On empty or non-numeric text the stored quantity is used instead.
            return currentWorkDocumentPos.getQuantity();
        }
    }

    /**
     * Adds one to the quantity, skipping zero, stores it on the line at once and notifies
     * myListener.
     */
    private View.OnClickListener onAddQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != currentWorkDocumentPos) {
                Double quantity = typedQuantity();
                // From -1 the result would be 0, so one extra step is added: -1 becomes 1 and a
                // notice is shown.
                if (quantity + 1 == 0) {
                    quantity = quantity + 1;
                    Toast.makeText(context, getString(R.string.documentPosZeroIncrease), Toast.LENGTH_LONG).show();
                }
                // The line is changed immediately, before save, and the field shows the new value
                // with the cursor at its end.
                currentWorkDocumentPos.setQuantity(quantity + 1);
                String tmpQuantity = Double.toString(currentWorkDocumentPos.getQuantity());
                editTextQuantity.setText(tmpQuantity);
                editTextQuantity.setSelection(tmpQuantity.length());
                // myListener must be set, as it is called without a null check.
                myListener.onDataUpdated(article);
            }
        }
    };

    /**
     * Subtracts one from the quantity, skipping zero the same way as the plus button.
     */
    private View.OnClickListener onRemoveQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != currentWorkDocumentPos) {
                Double quantity = typedQuantity();
                // From 1 the result would be 0, so 1 becomes -1 and a notice is shown.
                if (quantity - 1 == 0) {
                    quantity = quantity - 1;
                    Toast.makeText(context, getString(R.string.documentPosZeroDecrease), Toast.LENGTH_LONG).show();
                }
                // Stored on the line at once; the save button later writes the field value again.
                currentWorkDocumentPos.setQuantity(quantity - 1);
                String tmpQuantity = Double.toString(currentWorkDocumentPos.getQuantity());
                editTextQuantity.setText(tmpQuantity);
                editTextQuantity.setSelection(tmpQuantity.length());
                myListener.onDataUpdated(article);
            }
        }
    };

    //Delete
    private View.OnClickListener onDeletePos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A line with a non-empty source line ID needs confirmation before removal; other
            // lines are removed right away.
            if(currentWorkDocumentPos.getSourceRowGuidDocPos() != null && !currentWorkDocumentPos.getSourceRowGuidDocPos().isEmpty()) {
                AlertDialog.Builder builder;

                builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.deleteStornoPositionWarning));
                // Not cancelable, so the user must choose OK or Cancel.
                builder.setCancelable(false);

                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Notifies the owner first, then closes the confirmation and this
                                // dialog.
                                myListener2.onPosDeleted();
                                dialog.cancel();

                                dismiss();

                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }else{
                // myListener2 must be set before the delete button is used.
                myListener2.onPosDeleted();
                dismiss();
            }
        }
    };

    /**
     * Copies the fields onto the line, stores the note, notifies myListener and closes the dialog.
     */
    private View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty or "." fields leave these at 0, which means no change for quantity and price
            // and no discount.
            Double quantity = 0.0;
            Double discount = 0.0;
            Double price = 0.0;
            if (editTextQuantity.getText() != null && !editTextQuantity.getText().toString().isEmpty()&& !editTextQuantity.getText().toString().equals(".")) {
                quantity = Double.valueOf(editTextQuantity.getText().toString());
            }
            if (editTextDiscount.getText() != null && !editTextDiscount.getText().toString().isEmpty()&& !editTextDiscount.getText().toString().equals(".")) {
                discount =  Double.valueOf(editTextDiscount.getText().toString());
            }
            if (editTextPriceWTax.getText() != null && !editTextPriceWTax.getText().toString().isEmpty()&& !editTextPriceWTax.getText().toString().equals(".")) {
                price =  Double.valueOf(editTextPriceWTax.getText().toString());
            }
            if (editTextArticleTitle.getText() != null && !editTextArticleTitle.getText().toString().isEmpty()) {
                currentWorkDocumentPos.setPosTitle(editTextArticleTitle.getText().toString());
            }
            // A quantity of 0 keeps the line's current quantity.
            if (quantity != 0)
                currentWorkDocumentPos.setQuantity(quantity);
            // A price of 0 keeps the current price; otherwise both prices with and without tax are
            // replaced.
            if (price != 0) {
                // With sync on and the "JustPriceToIncreaseAllowed" role, a lower price stops the
                // save; title and quantity have already been written to the line and the dialog
                // stays open.
                if (price < currentWorkDocumentPos.getPriceUnitWTax() && Global.sync && DatabaseHelpers.GetUserRole(session, "JustPriceToIncreaseAllowed")) {
                    Toast.makeText(context, R.string.JustPriceIncreaseAllowed, Toast.LENGTH_LONG).show();
                    return;
                }
                currentWorkDocumentPos.setPriceUnitWTax(price);
                // The price without tax is derived from the price with tax and the line's tax
                // rate.
                double priceWOtax = Global.fromWTaxToWOTax(price, currentWorkDocumentPos.getRowGuidTaxRate());
                currentWorkDocumentPos.setPriceUnitWOTax(priceWOtax);
            }
            // Always written, so an empty discount field sets the line to 0 percent.
            currentWorkDocumentPos.setDiscountPercent1(discount);

                // The note is built the same way in both branches: checked boxes 0 and 3 with text
                // "no onions" give ";0;3>no onions".
                if (Global.remoteOrder) {
                    String text = "";
                    // The adapter is read only when notes exist, matching the case where it was
                    // created.
                    if(notesArray != null && notesArray.size() != 0) {
                        boolean[] checkBoxStates = notesAdapter.getCheckStates();
                        // Each checked position adds ";" and its index, in list order.
                        for (int i = 0; i < checkBoxStates.length; i++) {
                            if (checkBoxStates[i])
                                text += ";" + i;
                        }
                    }
                    // ">" is added only with text, so checked boxes alone give ";0;3" and text
                    // alone gives ">text".
                    if(editTextOMnote.getText() != null && !editTextOMnote.getText().toString().equals(""))
                        text += ">"+editTextOMnote.getText().toString();

                    // The line's flag follows whether any note was built.
                    if (!text.isEmpty()) {
                        currentWorkDocumentPos.setHasGastNote(true);
                    } else {
                        currentWorkDocumentPos.setHasGastNote(false);
                    }

                    // An empty string is stored when nothing was checked or typed, replacing any
                    // earlier note.
                    currentWorkDocumentPosGast.setGastPosNote(text);
                }else if (!inventory) {
                    // Same encoding as above, kept in a log row instead of on the order record.
                    String text = "";
                    if(notesArray != null && notesArray.size() != 0) {
                        boolean[] checkBoxStates = notesAdapter.getCheckStates();
                        for (int i = 0; i < checkBoxStates.length; i++) {
                            if (checkBoxStates[i])
                                text += ";" + i;
                        }
                    }
                    if(editTextOMnote.getText() != null && !editTextOMnote.getText().toString().equals("")){
                        text += ">"+editTextOMnote.getText().toString();
                    }

                    // A new log row is made only when there is a note to store; it is given a new
                    // GUID, the document and line IDs, the current time and user, and change type
                    // 0.
                    if (currentWorkDocumentPosLog == null && !text.isEmpty()) {
                        currentWorkDocumentPosLog = new WorkDocumentPosLog();
                        currentWorkDocumentPosLog.setRowGuidDocPosLog(Global.generateGuid());
                        currentWorkDocumentPosLog.setRowGuidDoc(currentWorkDocumentPos.getRowGuidDoc());
                        currentWorkDocumentPosLog.setRowGuidDocPos(currentWorkDocumentPos.getRowGuidDocPos());
                        currentWorkDocumentPosLog.setModificationDate(Calendar.getInstance().getTime());
                        currentWorkDocumentPosLog.setRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        currentWorkDocumentPosLog.setChangeType((short) 0);
                        currentWorkDocumentPosLog.setChangeText(text);
                        session.getWorkDocumentPosLogDao().insertOrReplace(currentWorkDocumentPosLog);
                    } else if (!text.isEmpty()) {
                        // An existing row just gets the new text.
                        currentWorkDocumentPosLog.setChangeText(text);
                        session.getWorkDocumentPosLogDao().update(currentWorkDocumentPosLog);
                    } else if (currentWorkDocumentPosLog != null) {
                        // An empty note removes the existing row, so no row is left without text.
                        session.getWorkDocumentPosLogDao().delete(currentWorkDocumentPosLog);
                    }
                }


            // Called for every completed save, including inventory lines.
            myListener.onDataSaved(article);
            dismiss();

        }
    };


    /**
     * Restores sensor-based rotation when the app setting asks for it, as the dialog closes.
     */
    @Override
    public void onDestroyView() {
        if(Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        super.onDestroyView();
    }

    /**
     * Saves the login state under "auth" along with the dialog's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("auth", Global.IsAuthenticated);
        super.onSaveInstanceState(bundle);
    }
}
