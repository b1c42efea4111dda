/*
 * Entity for one language: a GUID primary key, a language ID, a display name and a modification
 * date. LanguageDao persists it, and its schema declares every column NOT NULL.
 */
package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity mapped to table "Language".
 */
public class Language {

    private String RowGuidLanguage;
    private String LanguageID;
    private String LanguageName;
    /**
     * LanguageDao stores this as epoch milliseconds in an INTEGER column and rebuilds the Date on
     * reading.
     */
    private java.util.Date ModificationDate;

    public Language() {
    }

    /**
     * Leaves the other fields null; LanguageDao calls getTime on the date without a check, so a
     * null ModificationDate makes insertion throw.
     */
    public Language(String RowGuidLanguage) {
        this.RowGuidLanguage = RowGuidLanguage;
    }

    public Language(String RowGuidLanguage, String LanguageID, String LanguageName, java.util.Date ModificationDate) {
        this.RowGuidLanguage = RowGuidLanguage;
        this.LanguageID = LanguageID;
        this.LanguageName = LanguageName;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidLanguage() {
        return RowGuidLanguage;
    }

    public void setRowGuidLanguage(String RowGuidLanguage) {
        this.RowGuidLanguage = RowGuidLanguage;
    }

    public String getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(String LanguageID) {
        this.LanguageID = LanguageID;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String LanguageName) {
        this.LanguageName = LanguageName;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
