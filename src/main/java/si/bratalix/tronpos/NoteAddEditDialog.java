/*
 * Shows a dialog that adds a new note or edits an existing one, and writes it through the
 * session's NoteDao once the ID, name and content pass validation. setGroupAddEditDialog must be
 * called before the dialog is shown, because onCreateView reads the mode and, when editing, the
 * note used to fill the fields. On a successful save the dialog closes and then calls
 * DialogListener.onNoteChange. That listener must be set, since it is called without a null check.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class NoteAddEditDialog extends DialogFragment {
    private DaoSession session;

    private Note currentNote;
    /**
     * True to create a new note; false to edit currentNote in place.
     */
    private Boolean addingNote;
    private Context context;

    private EditText noteID;
    private EditText noteName;
    private EditText noteContent;
    private Spinner noteType;

    public DialogListener myDialogListener;
    public interface DialogListener {
        void onNoteChange();
    }

    public void setGroupAddEditDialog(Note note, Boolean addingNote, DaoSession session) {
        this.addingNote = addingNote;
        this.session = session;
        this.currentNote = note;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.note_add_edit_dialog, container);
        context = rootView.getContext();

        noteID = (EditText) rootView.findViewById(R.id.etNoteID);
        noteName = (EditText) rootView.findViewById(R.id.etName);
        noteContent = (EditText) rootView.findViewById(R.id.etContent);
        noteType = (Spinner) rootView.findViewById(R.id.spType);


        // Adding starts the type spinner at position 0. Editing fills the fields and uses the
        // stored type as the spinner position.
        if (addingNote) {
            getDialog().setTitle(context.getResources().getString(R.string.note_addingNote));
            noteType.setSelection(0);
        } else {
            getDialog().setTitle(context.getResources().getString(R.string.cou_editingNote));
            noteID.setText(currentNote.getNoteID());
            noteName.setText(currentNote.getNoteName());
            noteContent.setText(currentNote.getNoteContents());
            noteType.setSelection(currentNote.getNoteType());
        }

        // Asks for the soft keyboard to be shown whenever the dialog window gets focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);



        Button btnOK = (Button)rootView.findViewById(R.id.dialogButtonOK);
        Button btnCancel = (Button)rootView.findViewById(R.id.dialogButtonCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NoteDao noteDao = session.getNoteDao();
                Boolean save = true;

                // All three fields are checked before returning, so every invalid field is marked
                // at once rather than only the first.
                if (noteID.getText()==null || noteID.getText().toString().isEmpty()) {
                    noteID.setError(getString(R.string.requiredErrorMessage, getString(R.string.articleIDshort)));
                    save = false;
                } else {
                    // A new note's ID must not exist yet. An edited note's ID may match only its
                    // own row: keeping ID "A1" unchanged passes, while changing it to an ID
                    // another note already uses fails.
                    if (addingNote) {
                        if (noteDao.queryBuilder()
                                .where(NoteDao.Properties.NoteID.eq(noteID.getText().toString()))
                                .count() > 0) {
                            noteID.setError(getString(R.string.note_errorMsg));
                            save = false;
                        }
                    } else {
                        if (noteDao.queryBuilder()
                                .where(NoteDao.Properties.NoteID.eq(noteID.getText().toString()),
                                        NoteDao.Properties.RowGuidNote.notEq(currentNote.getRowGuidNote()))
                                .count() > 0) {
                            noteID.setError(getString(R.string.note_errorMsg));
                            save = false;
                        }
                    }
                }

                if (noteName.getText()==null || noteName.getText().toString().isEmpty()) {
                    noteName.setError(getString(R.string.requiredErrorMessage, getString(R.string.articleTitle)));
                    save = false;
                }

                if (noteContent.getText()==null || noteContent.getText().toString().isEmpty()) {
                    noteContent.setError(getString(R.string.requiredErrorMessage, getString(R.string.note_content)));
                    save = false;
                }

                if (!save) return;

                // Adding builds a fresh note with a generated guid. Editing changes currentNote
                // itself, and the change is then written with update.
                if (addingNote) {
                    currentNote = new Note();

                    currentNote.setRowGuidNote(Global.generateGuid());
                }

                currentNote.setNoteID(noteID.getText().toString());
                currentNote.setNoteName(noteName.getText().toString());
                currentNote.setNoteContents(noteContent.getText().toString());
                // The type saved is the spinner's selected item id, cast to int.
                currentNote.setNoteType((int)noteType.getSelectedItemId());
                currentNote.setModificationDate(Calendar.getInstance().getTime());


                if (save) {
                    if (addingNote) {
                        noteDao.insert(currentNote);
                    } else {
                        noteDao.update(currentNote);
                    }

                    // The note is already written when the listener runs, but the dialog is
                    // dismissed first.
                    dismiss();
                    myDialogListener.onNoteChange();
                }

            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        return rootView;  }

    @Override
    public void onDestroyView() {
        // Because the instance is retained, the dismiss message is cleared so the dialog survives
        // its view being destroyed on rotation.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }}
