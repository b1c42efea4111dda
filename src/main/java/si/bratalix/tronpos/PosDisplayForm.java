/*
 * Holds one row of the PosDisplayForm table: a text GUID, a form name, total and refund texts,
 * four line texts (two of them with AndPause in their names) and a modification date. It is a
 * plain data holder made of fields, constructors, getters and setters. Unlike PosDisplay it keeps
 * no DAO session, so it has no relation getters and no delete, update or refresh calls of its own.
 */
package si.bratalix.tronpos;

/**
 * Entity mapped to table "PosDisplayForm".
 */
public class PosDisplayForm {

    /**
     * Identifies the form. The single-argument constructor sets only this field and leaves every
     * other field null.
     */
    private String RowGuidPosDisplayForm;
    private String PosDisplayFormName;
    private String TotalText;
    private String RefundText;
    private String TextAtLine1AndPause;
    private String TextAtLine2AndPause;
    private String TextAtLine1;
    private String TextAtLine2;
    /**
     * The getter returns this same Date instance, so changing that object changes the entity too.
     */
    private java.util.Date ModificationDate;

    /**
     * Leaves every field null until the setters or a loader fill them.
     */
    public PosDisplayForm() {
    }

    public PosDisplayForm(String RowGuidPosDisplayForm) {
        this.RowGuidPosDisplayForm = RowGuidPosDisplayForm;
    }

    /**
     * Assigns every field at once in the parameter order shown, with no validation and no null
     * checks.
     */
    public PosDisplayForm(String RowGuidPosDisplayForm, String PosDisplayFormName, String TotalText, String RefundText, String TextAtLine1AndPause, String TextAtLine2AndPause, String TextAtLine1, String TextAtLine2, java.util.Date ModificationDate) {
        this.RowGuidPosDisplayForm = RowGuidPosDisplayForm;
        this.PosDisplayFormName = PosDisplayFormName;
        this.TotalText = TotalText;
        this.RefundText = RefundText;
        this.TextAtLine1AndPause = TextAtLine1AndPause;
        this.TextAtLine2AndPause = TextAtLine2AndPause;
        this.TextAtLine1 = TextAtLine1;
        this.TextAtLine2 = TextAtLine2;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidPosDisplayForm() {
        return RowGuidPosDisplayForm;
    }

    public void setRowGuidPosDisplayForm(String RowGuidPosDisplayForm) {
        this.RowGuidPosDisplayForm = RowGuidPosDisplayForm;
    }

    public String getPosDisplayFormName() {
        return PosDisplayFormName;
    }

    public void setPosDisplayFormName(String PosDisplayFormName) {
        this.PosDisplayFormName = PosDisplayFormName;
    }

    public String getTotalText() {
        return TotalText;
    }

    public void setTotalText(String TotalText) {
        this.TotalText = TotalText;
    }

    public String getRefundText() {
        return RefundText;
    }

    public void setRefundText(String RefundText) {
        this.RefundText = RefundText;
    }

    public String getTextAtLine1AndPause() {
        return TextAtLine1AndPause;
    }

    public void setTextAtLine1AndPause(String TextAtLine1AndPause) {
        this.TextAtLine1AndPause = TextAtLine1AndPause;
    }

    public String getTextAtLine2AndPause() {
        return TextAtLine2AndPause;
    }

    public void setTextAtLine2AndPause(String TextAtLine2AndPause) {
        this.TextAtLine2AndPause = TextAtLine2AndPause;
    }

    public String getTextAtLine1() {
        return TextAtLine1;
    }

    public void setTextAtLine1(String TextAtLine1) {
        this.TextAtLine1 = TextAtLine1;
    }

    public String getTextAtLine2() {
        return TextAtLine2;
    }

    public void setTextAtLine2(String TextAtLine2) {
        this.TextAtLine2 = TextAtLine2;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
