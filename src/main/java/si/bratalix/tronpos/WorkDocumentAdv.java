/*
 * Holds extra header data for one document, keyed by RowGuidDoc. It stores the sales-book issue
 * date and its invoice, set and serial numbers. A second group of the same four values, with the
 * Src prefix, holds the matching data for a source document. It also stores the init, valid and
 * delivery dates, the seller tax number and a modification stamp. It is a plain holder with a
 * no-argument constructor, a key-only constructor, a full constructor, and a getter and setter for
 * each field.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class WorkDocumentAdv {

    /**
     * Key of the document these values belong to; the key-only constructor sets only this field
     * and leaves all others null.
     */
    private String RowGuidDoc;
    private java.util.Date SalesBookIssueDate;
    private String SalesBookInvoiceNumber;
    private String SalesBookSetNumber;
    private String SalesBookSerialNumber;
    /**
     * This field and the three after it mirror the four sales-book fields above, for the source
     * document.
     */
    private java.util.Date SrcSalesBookIssueDate;
    private String SrcSalesBookInvoiceNumber;
    private String SrcSalesBookSetNumber;
    private String SrcSalesBookSerialNumber;
    /**
     * Unlike WorkDocument.headCalc, nothing in this class stamps these two fields, so callers must
     * set them.
     */
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;
    private java.util.Date InitDate;
    private java.util.Date ValidDate;
    private java.util.Date DeliveryDate;
    private String SellerTaxNumber;

    public WorkDocumentAdv() {
    }

    public WorkDocumentAdv(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    /**
     * The parameters follow the field declaration order, with ModificationDate before
     * ModifiRowGuidUser. Swapping two String arguments, such as the invoice and set numbers,
     * compiles without error but stores them in the wrong fields. The Date arguments are stored as
     * the same references, not copies.
     */
    public WorkDocumentAdv(String rowGuidDoc, Date salesBookIssueDate, String salesBookInvoiceNumber, String salesBookSetNumber, String salesBookSerialNumber, Date srcSalesBookIssueDate, String srcSalesBookInvoiceNumber, String srcSalesBookSetNumber, String srcSalesBookSerialNumber, Date modificationDate, String modifiRowGuidUser, Date initDate, Date validDate, Date deliveryDate, String sellerTaxNumber) {
        RowGuidDoc = rowGuidDoc;
        SalesBookIssueDate = salesBookIssueDate;
        SalesBookInvoiceNumber = salesBookInvoiceNumber;
        SalesBookSetNumber = salesBookSetNumber;
        SalesBookSerialNumber = salesBookSerialNumber;
        SrcSalesBookIssueDate = srcSalesBookIssueDate;
        SrcSalesBookInvoiceNumber = srcSalesBookInvoiceNumber;
        SrcSalesBookSetNumber = srcSalesBookSetNumber;
        SrcSalesBookSerialNumber = srcSalesBookSerialNumber;
        ModificationDate = modificationDate;
        ModifiRowGuidUser = modifiRowGuidUser;
        InitDate = initDate;
        ValidDate = validDate;
        DeliveryDate = deliveryDate;
        SellerTaxNumber = sellerTaxNumber;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    public java.util.Date getSalesBookIssueDate() {
        return SalesBookIssueDate;
    }

    public void setSalesBookIssueDate(java.util.Date SalesBookIssueDate) {
        this.SalesBookIssueDate = SalesBookIssueDate;
    }

    public String getSalesBookInvoiceNumber() {
        return SalesBookInvoiceNumber;
    }

    public void setSalesBookInvoiceNumber(String SalesBookInvoiceNumber) {
        this.SalesBookInvoiceNumber = SalesBookInvoiceNumber;
    }

    public String getSalesBookSetNumber() {
        return SalesBookSetNumber;
    }

    public void setSalesBookSetNumber(String SalesBookSetNumber) {
        this.SalesBookSetNumber = SalesBookSetNumber;
    }

    public String getSalesBookSerialNumber() {
        return SalesBookSerialNumber;
    }

    public void setSalesBookSerialNumber(String SalesBookSerialNumber) {
        this.SalesBookSerialNumber = SalesBookSerialNumber;
    }

    public java.util.Date getSrcSalesBookIssueDate() {
        return SrcSalesBookIssueDate;
    }

    public void setSrcSalesBookIssueDate(java.util.Date SrcSalesBookIssueDate) {
        this.SrcSalesBookIssueDate = SrcSalesBookIssueDate;
    }

    public String getSrcSalesBookInvoiceNumber() {
        return SrcSalesBookInvoiceNumber;
    }

    public void setSrcSalesBookInvoiceNumber(String SrcSalesBookInvoiceNumber) {
        this.SrcSalesBookInvoiceNumber = SrcSalesBookInvoiceNumber;
    }

    public String getSrcSalesBookSetNumber() {
        return SrcSalesBookSetNumber;
    }

    public void setSrcSalesBookSetNumber(String SrcSalesBookSetNumber) {
        this.SrcSalesBookSetNumber = SrcSalesBookSetNumber;
    }

    public String getSrcSalesBookSerialNumber() {
        return SrcSalesBookSerialNumber;
    }

    public void setSrcSalesBookSerialNumber(String SrcSalesBookSerialNumber) {
        this.SrcSalesBookSerialNumber = SrcSalesBookSerialNumber;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public java.util.Date getInitDate() {
        return InitDate;
    }

    public void setInitDate(java.util.Date InitDate) {
        this.InitDate = InitDate;
    }

    public java.util.Date getValidDate() {
        return ValidDate;
    }

    public void setValidDate(java.util.Date ValidDate) {
        this.ValidDate = ValidDate;
    }

    public java.util.Date getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(java.util.Date DeliveryDate) {
        this.DeliveryDate = DeliveryDate;
    }

    public String getSellerTaxNumber() {
        return SellerTaxNumber;
    }

    public void setSellerTaxNumber(String SellerTaxNumber) {
        this.SellerTaxNumber = SellerTaxNumber;
    }

}
