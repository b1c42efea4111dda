/*
 * Shows every note in a single-choice list sorted by NoteID, with buttons that open the add/edit
 * dialog. onCreateView opens a new DaoSession, loads the notes once per fragment instance, and
 * keeps or picks a selection. allnotes and selectedNote are shared by the list click handler and
 * both dialog callbacks. When a dialog reports a change, the callback reloads the notes from the
 * database, hands the new list to the adapter, and re-checks the selected note if it is still
 * present.
 */
package si.bratalix.tronpos;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.NoteAdapter;
import si.bratalix.tronpos.content.Global;

public class NoteFragment extends Fragment {

	ListView lvNotes;
	DaoSession session;
	NoteAdapter adapter;
	NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
	/**
	 * Replaced rather than mutated by getAllNotes, so the adapter must be handed the new list
	 * after each reload.
	 */
	ArrayList<Note> allnotes;
	AppCompatActivity activityContext;
	/**
	 * Highlighted note, passed to the edit dialog; stays null when the list is empty at view
	 * creation.
	 */
	Note selectedNote = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.note_fragment,
				container, false);
		
		activityContext = (AppCompatActivity) getActivity();
		setupActionBar();
		session = Global.getDaoMaster(rootView.getContext()).newSession();

		((Button)rootView.findViewById(R.id.noteAdd)).setOnClickListener(addNoteListener);
		((Button)rootView.findViewById(R.id.noteEdit)).setOnClickListener(editNoteListener);
		
		// Only the first view creation queries the database; a later view recreation in the same
		// fragment instance reuses the cached list.
		if (allnotes == null) {
			getAllNotes();
		}
		lvNotes = (ListView)rootView.findViewById(R.id.lvNotes);
		adapter = new NoteAdapter(activityContext, allnotes);
		lvNotes.setAdapter(adapter);
		// Keeps the previous selection if it is still in the list, otherwise falls back to the
		// first note. An empty list leaves selectedNote unchanged.
		if (allnotes.size()>0 && (selectedNote==null || !allnotes.contains(selectedNote))) {selectedNote = allnotes.get(0);};		
		lvNotes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf returns -1 for a null or missing selection, and Math.max turns that into row 0.
		lvNotes.setItemChecked(Math.max(0, allnotes.indexOf(selectedNote)), true);		
		
		lvNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, final View view,
	          int position, long id) {
    		  // Records the tapped row so the edit button knows which note to open.
    		  selectedNote = allnotes.get(position);
	      }

		});
	
		
		return rootView;
	}

	View.OnClickListener editNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			NoteAddEditDialog noteDialog = new NoteAddEditDialog();
			// With no selection the edit button does nothing.
			if (selectedNote!=null){
				// Opens the dialog on the selected note with false, where the add button passes
				// null and true.
				noteDialog.setGroupAddEditDialog(selectedNote, false,session);
				noteDialog.myDialogListener = new NoteAddEditDialog.DialogListener() {
					@Override
					public void onNoteChange() {
						// Reloads from the database instead of patching the list, so changes from
						// the dialog and the NoteID ordering both show.
						getAllNotes();
						adapter.setList(allnotes);
						int pos = allnotes.indexOf(selectedNote);
						// The selected note may be missing after the reload; in that case no row
						// is re-checked.
						if(pos >= 0) lvNotes.setItemChecked(pos, true);
						}
				};
				noteDialog.show(getFragmentManager(), "");
			}
		}
	};
	
	View.OnClickListener addNoteListener = new View.OnClickListener() {
		public void onClick(View v) {
			NoteAddEditDialog noteDialog = new NoteAddEditDialog();
			noteDialog.setGroupAddEditDialog(null, true,session);
			noteDialog.show(getFragmentManager(), "");
			noteDialog.myDialogListener = new NoteAddEditDialog.DialogListener() {
				@Override
				public void onNoteChange() {
					getAllNotes();
					adapter.setList(allnotes);
					int pos = allnotes.indexOf(selectedNote);
					if(pos >= 0) lvNotes.setItemChecked(pos, true);
				}
			};
		}
	};	
	

	/**
	 * Replaces the action bar content with the empty_action_bar layout titled with note_title. It
	 * needs activityContext, which onCreateView sets first.
	 */
	private void setupActionBar() {
	      ActionBar mActionBar = activityContext.getSupportActionBar();
	      Context context = activityContext;
	      Context ctx = context.getApplicationContext();
	      // Get the LayoutInflater
	      LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      View customNarActionBarView = mInflater.inflate(R.layout.empty_action_bar, null);
	      TextView titleTextView = (TextView) customNarActionBarView.findViewById(R.id.title);
	      titleTextView.setText(R.string.note_title);
	      mActionBar.setCustomView(customNarActionBarView);
	}
		
	private void getAllNotes() {
		// Queries all Note rows in ascending NoteID order and replaces allnotes with the result.
		allnotes = (ArrayList<Note>) session.getNoteDao().queryBuilder().orderAsc(NoteDao.Properties.NoteID).list();
	}

}
