/*
 * Shows a dialog where the user picks predefined notes for an article and may type a free note,
 * then passes an encoded string back through noteDialogListener. onCreateView loads the active
 * notes linked either to the article itself or to its article group, picks a layout by note count,
 * fills the list through OMnotesAdapter and builds an alphabet side index. A toggle switches the
 * list into an editing mode that also shows inactive links; switching it off writes changed active
 * flags back through the DAO session and reloads the list. setParams and setMyListener must be
 * called before show, because view creation and the save handler read the article, session and
 * listener they store.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import si.bratalix.tronpos.adapters.OMnotesAdapter;
import si.bratalix.tronpos.content.Global;

public class AddNoteDialogFragment extends DialogFragment {

	private DaoSession session;
	/**
	 * OMnote starts empty and collects the result string built in the save handler, such as
	 * ";0;2>extra" for checked rows 0 and 2 plus typed text "extra".
	 */
	private String rowGuidNote, OMnote="", rowGuidArticle;
	private EditText editTextNote;
	private TextView notePrefix;
    private ListView listViewNote;
    /**
     * The loaded notes in list order, with positions matching the adapter's check states; the same
     * list object is also published as Global.notesArray.
     */
    LinkedList<Note> notesArray;
    /**
     * Number of loaded notes whose NoteID is non-empty; the side index is shown only when the list
     * holds more notes than this.
     */
    private int notesArrayCount = 0;
    ToggleButton dialogSetNotesActive;

    private LinearLayout indexLayout;
    /**
     * Maps each side index label to the list position it scrolls to; insertion order is the
     * display order.
     */
    Map<String, Integer> mapIndex;
    ScrollView alphabetIndex;
    OMnotesAdapter notesAdapter;
    private Context context;

	public void setMyListener(noteDialogListener listener) {
		myListener = listener;
	}

	/**
	 * Must run before the dialog creates its view: an empty or null article makes onCreateView
	 * dismiss at once, and the session is used for every DAO lookup.
	 */
	public void setParams(String note, DaoSession sess, String article) {
		rowGuidNote = note;
		session = sess;
		rowGuidArticle = article;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment in its own transaction with commitAllowingStateLoss, so showing it
		// after the host has saved its state does not throw.
		FragmentTransaction ft = manager.beginTransaction();
	     ft.add(this, tag);
	     ft.commitAllowingStateLoss();
	}

	public interface noteDialogListener {
		void onNoteDataSaved(String note);
	}

	public noteDialogListener myListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Without an article there is nothing to attach notes to, so the dialog closes and returns
		// no view.
		if (rowGuidArticle == null || rowGuidArticle != null && rowGuidArticle.isEmpty()) {
			dismiss(); 
			return null;
		}

        // The first branch of the union takes active notes linked directly to the article; the
        // second takes active notes linked to the article's group. DISTINCT collapses rows that
        // appear in both, and the text sort id is cast to REAL so "10" sorts after "9".
        Cursor cursor = Global.db.rawQuery("SELECT DISTINCT RowGuidNote, NoteType, NoteID,NoteName, NoteContents, ArticleNoteSortID " +
            "FROM (SELECT Note.RowGuidNote, NoteType, NoteID,NoteName,Note.NoteContents, ArticleNote.ArticleNoteSortID " +
            "FROM Note " +
            "INNER JOIN ArticleNote " +
            "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
            "WHERE ArticleNote.ArticleNoteActive = 1 AND " +
            "ArticleNote.RowGuidArticle = ? " +
            "UNION ALL " +
            "SELECT  Note.RowGuidNote, NoteType, NoteID,NoteName, Note.NoteContents, ArticleNote.ArticleNoteSortID " +
            "FROM Note " +
            "INNER JOIN ArticleNote " +
            "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
            "INNER JOIN Article " +
            "ON Article.RowGuidArticleGroup = ArticleNote.RowGuidArticleGroup WHERE " +
            "ArticleNote.ArticleNoteActive = 1 AND Article.RowGuidArticle = ? " +
            ") T " +
            "ORDER BY cast(ArticleNoteSortID as REAL) ASC",
                new String[]{rowGuidArticle,rowGuidArticle});
        notesArray = new LinkedList<Note>();
        notesArray.clear();
        // Global.notesArray is emptied here and then replaced by the new list, so other code
        // reading it sees only this dialog's notes.
        Global.notesArray.clear();
        notesArrayCount = 0;

        while (cursor.moveToNext()) {

            Note note = new Note();
            note.setRowGuidNote(cursor.getString(0));
            note.setNoteType(cursor.getInt(1));
            note.setNoteID(cursor.getString(2));
            note.setNoteName(cursor.getString(3));
            note.setNoteContents(cursor.getString(4));
            notesArray.add(note);
        }
        cursor.close();
        Global.notesArray = notesArray;
        // notesArrayCount counts notes with a non-empty NoteID. getIndexList shows "*" when there
        // are any and indexes the other notes by first letter.
        for (Note note : notesArray) {
            if (note != null && note.getNoteID() != null && !note.getNoteID().equals("")) {
                notesArrayCount++;
            }
        }

        View v;
        Button btnYes;
        Button btnNo;

        // Short lists use a layout whose text field and buttons sit in a list footer; longer lists
        // use a layout with fixed controls. For example, with LayoutUsed 2 and five notes the
        // footer layout is used, but with LayoutUsed 1 and five notes it is not.
        if ((notesArray.size() < 8 && Global.LayoutUsed > 1) || (notesArray.size() < 4 && Global.LayoutUsed == 1)) {
            v = inflater.inflate(R.layout.om_add_note_dialog_fragment2, container);
            indexLayout  = (LinearLayout) v.findViewById(R.id.side_index_note);
            listViewNote = (ListView) v.findViewById(R.id.ListViewPreNotes);
            context = v.getContext();
            LayoutInflater inflt = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View footerView =  inflt.inflate(R.layout.note_dialog_footer_view, null, false);
            listViewNote.addFooterView(footerView);
            editTextNote = (EditText) footerView.findViewById(R.id.OMnote);
            notePrefix = (TextView) footerView.findViewById(R.id.notePrefix);
            btnYes = (Button) footerView.findViewById(R.id.dialogButtonClose);
            btnNo = (Button) footerView.findViewById(R.id.dialogButtonCancel);
        }
        else {
            v = inflater.inflate(R.layout.om_add_note_dialog_fragment, container);
            indexLayout  = (LinearLayout) v.findViewById(R.id.side_index_note);
            listViewNote = (ListView) v.findViewById(R.id.ListViewPreNotes);
            context = v.getContext();
            editTextNote = (EditText) v.findViewById(R.id.OMnote);
            notePrefix = (TextView) v.findViewById(R.id.notePrefix);
            btnYes = (Button) v.findViewById(R.id.dialogButtonClose);
            btnNo = (Button) v.findViewById(R.id.dialogButtonCancel);
        }

        dialogSetNotesActive = (ToggleButton) v.findViewById(R.id.SetNotesActive);
        dialogSetNotesActive.setOnCheckedChangeListener(onNotesActiveListener);
        // The toggle is useful only if some ArticleNote row exists for the article, active or not;
        // if there is none, the article's group is checked next.
        boolean hasNotes = session.getArticleNoteDao().queryBuilder().where(ArticleNoteDao.Properties.RowGuidArticle.eq(rowGuidArticle)).count() > 0;

        if (!hasNotes) {
            Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(rowGuidArticle)).unique();
            // unique() returns null when no row matches, in which case this line throws; a group
            // of null skips the group lookup and leaves the toggle hidden.
            if (article.getRowGuidArticleGroup() != null) {
                hasNotes = session.getArticleNoteDao().queryBuilder().where(ArticleNoteDao.Properties.RowGuidArticleGroup.eq(article.getRowGuidArticleGroup())).count() > 0;
            }
        }
        if (!hasNotes) { dialogSetNotesActive.setVisibility(View.GONE); }

        this.getDialog().setTitle(context.getResources().getString(R.string.note));
        // Switches the free-text field to digits-only input when numeric note entry is configured.
        if (Global.NoteKeyboardNumeric) editTextNote.setInputType(InputType.TYPE_CLASS_NUMBER);

        notesAdapter = new OMnotesAdapter(context, notesArray);
        listViewNote.setAdapter(notesAdapter);
        listViewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping a row flips that row's check state in the adapter; the save handler
                // later reads these states by position.
                notesAdapter.setCheck(position);
            }
        });

        alphabetIndex = (ScrollView) v.findViewById(R.id.side_index_scroll);
        // The side index lists only notes without a NoteID, so it is hidden when every loaded note
        // has one.
        if ((notesArray.size()) > notesArrayCount) {
            alphabetIndex.setVisibility(View.VISIBLE);
            getIndexList();
        } else {
            alphabetIndex.setVisibility(View.GONE);
        }

		// When an existing note id was passed, its contents are put back into the dialog; rows
		// with NoteType 1 are excluded from this lookup.
		if (rowGuidNote != null && !rowGuidNote.equals("")) {
			Note note = session.getNoteDao().queryBuilder().where(NoteDao.Properties.NoteType.notEq(1),NoteDao.Properties.RowGuidNote.eq(rowGuidNote)).limit(1).unique();
			if (note != null && note.getNoteContents() != null && !note.getNoteContents().equals("")) {
                // With a fixed prefix configured, the old contents become a read-only prefix and
                // the field starts empty; otherwise the contents are placed in the editable field.
                if (Global.ArticleNoteFixedPrefix) {
                    notePrefix.setText(note.getNoteContents());
                } else {
                    editTextNote.setText(note.getNoteContents());
                }
                editTextNote.requestFocus();
                // Moves the cursor to the end of any restored text and forces the soft keyboard
                // open so typing can continue at once.
                editTextNote.setSelection(editTextNote.getText().length());
				this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}

		btnNo.setOnClickListener(onCancelClickListener);
		btnYes.setOnClickListener(onSaveClickListener);
		final Button dialogButtonClose = btnYes;

		editTextNote.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done key triggers the same save path as the save button;
				// returning false leaves the editor's default action handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					dialogButtonClose.performClick();
				}
				return false;
			}
	    });

		return v;
	}

    /**
     * In editing mode the query keeps inactive links as well and puts RowGuidArticleNote and
     * ArticleNoteActive in the columns otherwise used for RowGuidNote and NoteType, so each loaded
     * Note carries the link id and its active flag.
     */
    private OnCheckedChangeListener onNotesActiveListener = new OnCheckedChangeListener(){
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            String query = "";
            if (isChecked) {
                query = "SELECT DISTINCT RowGuidArticleNote, ArticleNoteActive, NoteID,NoteName, NoteContents, ArticleNoteSortID " +
                    "FROM (SELECT ArticleNote.RowGuidArticleNote, NoteType, NoteID,NoteName,Note.NoteContents, ArticleNote.ArticleNoteSortID, ArticleNote.ArticleNoteActive " +
                    "FROM Note " +
                    "INNER JOIN ArticleNote " +
                    "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
                    "WHERE " +
                    "ArticleNote.RowGuidArticle = ? " +
                    "UNION ALL " +
                    "SELECT  ArticleNote.RowGuidArticleNote, NoteType, NoteID,NoteName, Note.NoteContents, ArticleNote.ArticleNoteSortID, ArticleNote.ArticleNoteActive " +
                    "FROM Note " +
                    "INNER JOIN ArticleNote " +
                    "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
                    "INNER JOIN Article " +
                    "ON Article.RowGuidArticleGroup = ArticleNote.RowGuidArticleGroup WHERE " +
                    "Article.RowGuidArticle = ? " +
                    ") T " +
                    "ORDER BY cast(ArticleNoteSortID as REAL) ASC";
            } else {
                // When leaving editing mode, notesArray still holds the editing rows, so
                // getNoteType()==1 means the link was active. The check state at the same position
                // is compared with it, and j advances for null entries too to keep the positions
                // aligned.
                boolean[] articleNoteStates = notesAdapter.getCheckStates(); 
                int j = 0;
                for (Note note : notesArray) {
                    if (note != null) {
                        // Persist only the notes whose active state was toggled
                        if (articleNoteStates[j] != (note.getNoteType()==1)) {
                            // getRowGuidNote holds the ArticleNote link id here, because the
                            // editing query put RowGuidArticleNote in that column.
                            ArticleNote articleNote = session.getArticleNoteDao().queryBuilder().where(ArticleNoteDao.Properties.RowGuidArticleNote.eq(note.getRowGuidNote())).unique();
                            articleNote.setArticleNoteActive(articleNoteStates[j]);
                            session.getArticleNoteDao().update(articleNote);
                        }
                    }
                    j++;
                }
                query = "SELECT DISTINCT RowGuidNote, NoteType, NoteID,NoteName, NoteContents, ArticleNoteSortID " +
                    "FROM (SELECT Note.RowGuidNote, NoteType, NoteID,NoteName,Note.NoteContents, ArticleNote.ArticleNoteSortID " +
                    "FROM Note " +
                    "INNER JOIN ArticleNote " +
                    "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
                    "WHERE ArticleNote.ArticleNoteActive = 1 AND " +
                    "ArticleNote.RowGuidArticle = ? " +
                    "UNION ALL " +
                    "SELECT  Note.RowGuidNote, NoteType, NoteID,NoteName, Note.NoteContents, ArticleNote.ArticleNoteSortID " +
                    "FROM Note " +
                    "INNER JOIN ArticleNote " +
                    "ON ArticleNote.RowGuidNote = Note.RowGuidNote " +
                    "INNER JOIN Article " +
                    "ON Article.RowGuidArticleGroup = ArticleNote.RowGuidArticleGroup WHERE " +
                    "ArticleNote.ArticleNoteActive = 1 AND " +
                    "Article.RowGuidArticle = ? " +
                    ") T " +
                    "ORDER BY cast(ArticleNoteSortID as REAL) ASC";
            }
            Cursor cursor = Global.db.rawQuery(query,
                    new String[]{rowGuidArticle,rowGuidArticle});
            // Reloading builds a fresh list and count, so the index and adapter below reflect only
            // the rows of the query just run.
            notesArray = new LinkedList<Note>();
            notesArray.clear();
            Global.notesArray.clear();
            notesArrayCount = 0;

            while (cursor.moveToNext()) {

                Note note = new Note();
                note.setRowGuidNote(cursor.getString(0));
                note.setNoteType(cursor.getInt(1));
                note.setNoteID(cursor.getString(2));
                note.setNoteName(cursor.getString(3));
                note.setNoteContents(cursor.getString(4));
                notesArray.add(note);
            }
            cursor.close();
            Global.notesArray = notesArray;
            int j = 0;
            // In editing mode this records which rows are currently active, for example [true,
            // false, true] when the first and third links are active, so their checkboxes can
            // start ticked.
            final boolean[] activeNotes = new boolean[notesArray.size()];
            for (Note note : notesArray) {
                if (note != null) {
                    if (note.getNoteID()!=null) {
                        if (!note.getNoteID().equals("")) {
                            notesArrayCount++;
                        }
                    }
                    if (note.getNoteType()==1) {
                        activeNotes[j] = true;
                    }
                }
                j++;
            }
            notesAdapter = new OMnotesAdapter(context, notesArray);
            listViewNote.setAdapter(notesAdapter);
            listViewNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    notesAdapter.setCheck(position);
                }
            });
            // Pre-ticking applies only in editing mode; in normal mode the second column is the
            // real NoteType, and every row starts unchecked.
            if (isChecked) { notesAdapter.setCheckBoxStates(activeNotes); }


            // Rebuilds the side index after the reload, since both the positions and the notes
            // without NoteID may have changed.
            if (alphabetIndex != null) {
                if ((notesArray.size()) > notesArrayCount) {
                    alphabetIndex.setVisibility(View.VISIBLE);
                    getIndexList();
                } else {    
                    alphabetIndex.setVisibility(View.GONE);
                }
            }
        }
    };
	
	private OnClickListener onCancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private OnClickListener onSaveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

            // While editing mode is on, the check states describe active flags rather than a
            // selection, so saving is refused with a toast and the dialog stays open.
            if (dialogSetNotesActive.isChecked()) {
                Toast.makeText(context, "Najprej izključite prilagajanje opomb.", Toast.LENGTH_SHORT).show();
   
            } else {

                boolean[] articleNoteStates = notesAdapter.getCheckStates(); 
                // Each checked position is appended as ";" plus its index; for example, rows 1 and
                // 3 checked give ";1;3".
                for (int index=0; index < articleNoteStates.length; index++) {
                    if ( articleNoteStates[index] ) {
                        OMnote += ";" + index;
                    }
                } 
                String text = "";
                // The prefix text comes first and the typed text is appended to it, so prefix
                // "Table " and typed "5" give "Table 5".
                if (notePrefix.getText() != null && !notePrefix.getText().toString().equals("")) {
                    text = notePrefix.getText().toString();
                }
                if (editTextNote.getText() != null && !editTextNote.getText().toString().equals("")) {
                    text = text + editTextNote.getText().toString();
                }
                // Create a custom note entry for the article
                if (!text.equals("")) {
                    // The free text goes after the selected indexes, marked by ">", so ";1>Table
                    // 5" means row 1 plus custom text.
                    OMnote += ">" + text;
                }
                // myListener must have been set through setMyListener before saving, since it is
                // called here without a check.
                myListener.onNoteDataSaved(OMnote);
                dismiss();
            }
		}
	};

    private void getIndexList(){

        mapIndex = new LinkedHashMap<String, Integer>();

        if (this.notesArrayCount > 0) {
            // The "*" entry jumps to the top of the list, where the notes with a NoteID are
            // expected to sort first.
            mapIndex.put("*", 0); 
        }
        // Notes without NoteID and with non-empty NoteContents are indexed by first letter. For
        // example, with count 2 and contents "Apple", "Avocado", "Bean" at positions 2 to 4, the
        // map is *→0, A→2, B→4.
        for (int i = 0; i < notesArray.size(); i++) {

            Note n = notesArray.get(i);
            if (n == null || (n.getNoteID() != null && !n.getNoteID().equals(""))) continue;
            String contents = n.getNoteContents();
            if (contents == null || contents.isEmpty()) continue;
            String index = contents.substring(0, 1);

            // Only the first position for each letter is stored, so a label jumps to the earliest
            // matching note in sort order.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }

        displayIndex();
    }

    private void displayIndex() {

        // Old labels are removed first, because this runs again after every reload from the
        // toggle.
        if (indexLayout.getChildCount() > 0)
            indexLayout.removeAllViews();

        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());

        for (String index : indexList) {
            // One label view is inflated for each index key, in the map's insertion order, so "*"
            // comes before the letters.
            textView = (TextView) getActivity().getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setText(index);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selectedIndex = (TextView) v;
                    // Scrolls the list so the note stored for the tapped label is at the top.
                    listViewNote.setSelection(mapIndex.get(selectedIndex.getText()));

                }
            });
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    public void onDestroyView() {
        // If the app's configured orientation is sensor-driven, the activity's requested
        // orientation is set back to sensor when the dialog's view is destroyed.
        if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onDestroyView();
    }

}
