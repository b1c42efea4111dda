package si.bratalix.tronpos;

import java.util.Calendar;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * Row of the DocumentPrint table. Every field marked not-null must be set before insert: the
 * columns are NOT NULL, and binding calls getTime on the date.
 */
public class DocumentPrint {

    /**
     * Not-null value.
     */
    private String RowGuidDocPrint;
    /**
     * Not-null value.
     */
    private String RowGuidDoc;
    /**
     * Not-null value.
     */
    private String RowGuidUser;
    /**
     * Not-null value.
     */
    private Date ModificationDate;
    private short PrintType;


    public DocumentPrint() {
    }

    public DocumentPrint(String RowGuidDocPrint) {
        this.RowGuidDocPrint = RowGuidDocPrint;
    }

    public DocumentPrint(String RowGuidDocPrint, String RowGuidDoc, String RowGuidUser, Date ModificationDate, short PrintType) {
        this.RowGuidDocPrint = RowGuidDocPrint;
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidUser = RowGuidUser;
        this.ModificationDate = ModificationDate;
        this.PrintType = PrintType;
    }

    /**
     * Not-null value.
     */
    public String getRowGuidDocPrint() {
        return RowGuidDocPrint;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setRowGuidDocPrint(String RowGuidDocPrint) {
        this.RowGuidDocPrint = RowGuidDocPrint;
    }

    /**
     * Not-null value.
     */
    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    /**
     * Not-null value.
     */
    public String getRowGuidUser() {
        return RowGuidUser;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    /**
     * Not-null value.
     */
    public Date getModificationDate() {
        return ModificationDate;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public short getPrintType() {
        return PrintType;
    }

    public void setPrintType(short PrintType) {
        this.PrintType = PrintType;
    }

    /**
     * Each call adds a new row with a fresh GUID, so repeated prints of one document never
     * overwrite each other. The int is narrowed to short, so values outside -32768..32767 wrap;
     * for example, 65537 is stored as 1.
     */
    public static void addDocumentPrint(String rowGuidDoc, String rowGuidUser, final DaoSession session, int _printType) {

        DocumentPrint dp = new DocumentPrint();

        dp.setRowGuidDocPrint(Global.generateGuid());
        dp.setRowGuidDoc(rowGuidDoc);
        dp.setRowGuidUser(rowGuidUser);
        dp.setPrintType((short) _printType);
        // The timestamp is taken from the device clock at call time.
        dp.setModificationDate(Calendar.getInstance().getTime());

        session.getDocumentPrintDao().insert(dp);
    }

}
