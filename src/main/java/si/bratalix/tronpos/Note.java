/*
 * Holds one note: a row guid used as its key, an int type, an ID, a name, the note text and the
 * last modification time, each read and written through plain getters and setters.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class Note {

    private String RowGuidNote;
    /**
     * NoteAddEditDialog stores the type spinner's selected item id here. When editing, it uses
     * this value as the spinner position.
     */
    private int NoteType;
    private String NoteID;
    private String NoteName;
    private String NoteContents;
    private Date ModificationDate;

    public Note() {
    }

    /**
     * Sets only the key; the other fields keep their defaults, which are null, or 0 for the type.
     */
    public Note(String RowGuidNote) {
        this.RowGuidNote = RowGuidNote;
    }

    public Note(String RowGuidNote, int NoteType, String NoteID, String NoteName, String NoteContents,
            Date ModificationDate) {
        this.RowGuidNote = RowGuidNote;
        this.NoteType = NoteType;
        this.NoteID = NoteID;
        this.NoteName = NoteName;
        this.NoteContents = NoteContents;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidNote() {
        return this.RowGuidNote;
    }

    public void setRowGuidNote(String RowGuidNote) {
        this.RowGuidNote = RowGuidNote;
    }

    public int getNoteType() {
        return this.NoteType;
    }

    public void setNoteType(int NoteType) {
        this.NoteType = NoteType;
    }

    public String getNoteID() {
        return this.NoteID;
    }

    public void setNoteID(String NoteID) {
        this.NoteID = NoteID;
    }

    public String getNoteName() {
        return this.NoteName;
    }

    public void setNoteName(String NoteName) {
        this.NoteName = NoteName;
    }

    public String getNoteContents() {
        return this.NoteContents;
    }

    public void setNoteContents(String NoteContents) {
        this.NoteContents = NoteContents;
    }

    public Date getModificationDate() {
        return this.ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }


    /**
     * Joins ID and name with a space, so ID "N1" and name "Soup" give "N1 Soup". A field that was
     * never set prints as "null".
     */
    @Override
    public String toString() {
        return getNoteID() + " " + getNoteName();
    }


}
