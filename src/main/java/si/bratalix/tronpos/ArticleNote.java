/*
 * Holds the fields of one article note as a plain value object, with no session link, DAO calls or
 * lazy loading, so it cannot save, delete or reload itself. It refers to a note, an article, an
 * article classification and an article group by string GUIDs, any of which may be left null.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class ArticleNote {
    private String RowGuidArticleNote;
    private String RowGuidNote;
    private String RowGuidArticle;
    private String RowGuidArticleClassification;
    private String RowGuidArticleGroup;
    /**
     * Integer rather than int, so the sort position can be null, unlike the int SortID of
     * ArticleGroup.
     */
    private Integer ArticleNoteSortID;
    private Date ModificationDate;
    private String ModifiRowGuidUser;
    /**
     * A primitive, so it is false unless set, including after the no-argument and one-argument
     * constructors.
     */
    private boolean ArticleNoteActive;

    public ArticleNote() {
    }

    /**
     * Sets only the GUID; every other object field stays null and ArticleNoteActive stays false.
     */
    public ArticleNote(String RowGuidArticleNote) {
        this.RowGuidArticleNote = RowGuidArticleNote;
    }

    /**
     * Arguments are assigned in declaration order; several adjacent parameters are Strings, so
     * swapping two of them still compiles but stores each GUID in the wrong field.
     */
    public ArticleNote(String RowGuidArticleNote, String RowGuidNote, String RowGuidArticle, String RowGuidArticleClassification, String RowGuidArticleGroup, Integer ArticleNoteSortID, Date ModificationDate, String ModifiRowGuidUser, boolean ArticleNoteActive) {
        this.RowGuidArticleNote = RowGuidArticleNote;
        this.RowGuidNote = RowGuidNote;
        this.RowGuidArticle = RowGuidArticle;
        this.RowGuidArticleClassification = RowGuidArticleClassification;
        this.RowGuidArticleGroup = RowGuidArticleGroup;
        this.ArticleNoteSortID = ArticleNoteSortID;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.ArticleNoteActive = ArticleNoteActive;
    }

    public String getRowGuidArticleNote() {
        return this.RowGuidArticleNote;
    }

    public void setRowGuidArticleNote(String RowGuidArticleNote) {
        this.RowGuidArticleNote = RowGuidArticleNote;
    }

    public String getRowGuidNote() {
        return this.RowGuidNote;
    }

    public void setRowGuidNote(String RowGuidNote) {
        this.RowGuidNote = RowGuidNote;
    }

    public String getRowGuidArticle() {
        return this.RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getRowGuidArticleClassification() {
        return this.RowGuidArticleClassification;
    }

    public void setRowGuidArticleClassification(String RowGuidArticleClassification) {
        this.RowGuidArticleClassification = RowGuidArticleClassification;
    }

    public String getRowGuidArticleGroup() {
        return this.RowGuidArticleGroup;
    }

    public void setRowGuidArticleGroup(String RowGuidArticleGroup) {
        this.RowGuidArticleGroup = RowGuidArticleGroup;
    }

    public Integer getArticleNoteSortID() {
        return this.ArticleNoteSortID;
    }

    /**
     * The setters do no checks, so any object field may be set to null.
     */
    public void setArticleNoteSortID(Integer ArticleNoteSortID) {
        this.ArticleNoteSortID = ArticleNoteSortID;
    }

    public Date getModificationDate() {
        return this.ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return this.ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public boolean getArticleNoteActive() {
        return this.ArticleNoteActive;
    }

    public void setArticleNoteActive(boolean ArticleNoteActive) {
        this.ArticleNoteActive = ArticleNoteActive;
    }

}
