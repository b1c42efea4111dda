/*
 * Plain mutable holder for the fields of one FiskInvoice record, with no database access of its
 * own. Callers either build it empty, with just its key, or with every field through the full
 * constructor. After that they read or change fields through the getters and setters. Records
 * whose InvoiceStatus is not 2 are the ones FiskDocumentError reports as outstanding.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class FiskInvoice {
    private String RowGuidFiskInvoice;
    private String RowGuidFiskBusUnit;
    private String InvoiceJIR;
    private String InvoiceProtCode;
    /**
     * A primitive int, so it defaults to 0 when the no-argument or key-only constructor is used.
     */
    private int InvoiceStatus;
    /**
     * Unlike FiskDocument.ModificationDate, this is a Date object and may be null.
     */
    private Date ModificationDate;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when it was never set.
     */
    private Boolean FirstTimeSuccess;
    /**
     * These barcode fields hold text only. Nothing in this class builds or checks their content.
     */
    private String QRCode;
    private String Pdf417;
    private String Ean128C2Row;
    private String Ean128C3Row;
    private String Ean128C4Row;
    private String Ean128C5Row;
    private String Ean128C6Row;


    /**
     * Leaves every reference field null and InvoiceStatus at 0.
     */
    public FiskInvoice() {
    }

    /**
     * Sets only the key. Every other field stays null, or 0 for InvoiceStatus, until a setter is
     * called.
     */
    public FiskInvoice(String RowGuidFiskInvoice) {
        this.RowGuidFiskInvoice = RowGuidFiskInvoice;
    }

    /**
     * The arguments are positional and follow the field declaration order. rowFiskBusUnit fills
     * RowGuidFiskBusUnit, and swapping any two adjacent String arguments would compile without
     * error, silently storing values in the wrong fields.
     */
    public FiskInvoice(
            String rowGuidFiskInvoice,
            String rowFiskBusUnit,
            String invoiceJIR,
            String invoiceProtCode,
            int invoiceStatus,
            Date modDate,
            Boolean firstSuccess,
            String qrCode,
            String pdf417,
            String ean128C2Row,
            String ean128C3Row,
            String ean128C4Row,
            String ean128C5Row,
            String ean128C6Row

            ) {

        this.RowGuidFiskInvoice = rowGuidFiskInvoice;
        this.RowGuidFiskBusUnit = rowFiskBusUnit;
        this.InvoiceJIR = invoiceJIR;
        this.InvoiceProtCode = invoiceProtCode;
        this.InvoiceStatus = invoiceStatus;
        this.ModificationDate = modDate;
        this.FirstTimeSuccess = firstSuccess;
        this.QRCode = qrCode;
        this.Pdf417 = pdf417;
        this.Ean128C2Row = ean128C2Row;
        this.Ean128C3Row = ean128C3Row;
        this.Ean128C4Row = ean128C4Row;
        this.Ean128C5Row = ean128C5Row;
        this.Ean128C6Row = ean128C6Row;
    }



    public String getRowGuidFiskInvoice() {
        return RowGuidFiskInvoice;
    }

    public void setRowGuidFiskInvoice(String rowGuidFiskInvoice) {
        RowGuidFiskInvoice = rowGuidFiskInvoice;
    }

    public String getRowGuidFiskBusUnit() {
        return RowGuidFiskBusUnit;
    }

    public void setRowGuidFiskBusUnit(String rowGuidFiskBusUnit) {
        RowGuidFiskBusUnit = rowGuidFiskBusUnit;
    }

    public String getInvoiceJIR() {
        return InvoiceJIR;
    }

    public void setInvoiceJIR(String invoiceJIR) {
        InvoiceJIR = invoiceJIR;
    }

    public String getInvoiceProtCode() {
        return InvoiceProtCode;
    }

    public void setInvoiceProtCode(String invoiceProtCode) {
        InvoiceProtCode = invoiceProtCode;
    }

    public int getInvoiceStatus() {
        return InvoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        InvoiceStatus = invoiceStatus;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        ModificationDate = modificationDate;
    }

    public Boolean getFirstTimeSuccess() {
        return FirstTimeSuccess;
    }

    public void setFirstTimeSuccess(Boolean firstTimeSuccess) {
        FirstTimeSuccess = firstTimeSuccess;
    }

    public String getQRCode() {
        return QRCode;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is needed. Without it
     * the assignment would only change the parameter.
     */
    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getPdf417() {
        return Pdf417;
    }

    /**
     * this. is not strictly needed here because the parameter name differs in case from the field.
     * It matches the style of the setters below.
     */
    public void setPdf417(String pdf417) {
        this.Pdf417 = pdf417;
    }

    public String getEan128C2Row() {
        return Ean128C2Row;
    }

    public void setEan128C2Row(String ean128C2Row) {
        this.Ean128C2Row = ean128C2Row;
    }

    public String getEan128C3Row() {
        return Ean128C3Row;
    }

    public void setEan128C3Row(String ean128C3Row) {
        this.Ean128C3Row = ean128C3Row;
    }

    public String getEan128C4Row() {
        return Ean128C4Row;
    }

    public void setEan128C4Row(String ean128C4Row) {
        this.Ean128C4Row = ean128C4Row;
    }

    public String getEan128C5Row() {
        return Ean128C5Row;
    }

    public void setEan128C5Row(String ean128C5Row) {
        this.Ean128C5Row = ean128C5Row;
    }

    public String getEan128C6Row() {
        return Ean128C6Row;
    }

    /**
     * All setters store the reference as given, with no null or format check.
     */
    public void setEan128C6Row(String ean128C6Row) {
        this.Ean128C6Row = ean128C6Row;
    }
}
