/*
 * Plain holder for one record of extra document data: sales-book identifiers and dates, their
 * Src-prefixed counterparts, audit fields, validity and delivery dates, and a seller tax number.
 * Values go in through the constructors or setters and come out through the getters, with no
 * checks or conversion. Unlike Document, it keeps no DAO session or DAO reference. So it has no
 * lazy lists and no delete, update or refresh of its own.
 */
package si.bratalix.tronpos;


public class DocumentAdv {

    /**
     * Key field. It is the only one set by the single-argument constructor; every other field
     * stays null.
     */
    private String RowGuidDoc;
    /**
     * Each SalesBook field has a Src-prefixed twin of the same type. The two sets are stored
     * separately, and nothing here copies one into the other.
     */
    private java.util.Date SalesBookIssueDate;
    private String SalesBookInvoiceNumber;
    private String SalesBookSetNumber;
    private String SalesBookSerialNumber;
    private java.util.Date SrcSalesBookIssueDate;
    private String SrcSalesBookInvoiceNumber;
    private String SrcSalesBookSetNumber;
    private String SrcSalesBookSerialNumber;
    /**
     * This audit pair is set only by callers. Neither setter fills the date automatically or
     * touches the other field.
     */
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;
    /**
     * Date fields hold the java.util.Date references as given, and the getters return that same
     * object. Mutating a Date through a caller's reference therefore changes this instance too.
     */
    private java.util.Date InitDate;
    private java.util.Date ValidDate;
    private java.util.Date DeliveryDate;
    private String SellerTaxNumber;

    /**
     * Leaves every field null. All fields are reference types, so there are no primitive defaults
     * to mistake for stored values.
     */
    public DocumentAdv() {
    }

    public DocumentAdv(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    /**
     * Arguments map one-to-one to fields in declaration order. Many adjacent parameters share
     * String or Date types, so swapped arguments compile without error.
     */
    public DocumentAdv(String RowGuidDoc, java.util.Date SalesBookIssueDate, String SalesBookInvoiceNumber, String SalesBookSetNumber, String SalesBookSerialNumber, java.util.Date SrcSalesBookIssueDate, String SrcSalesBookInvoiceNumber, String SrcSalesBookSetNumber, String SrcSalesBookSerialNumber, java.util.Date ModificationDate, String ModifiRowGuidUser, java.util.Date InitDate, java.util.Date ValidDate, java.util.Date DeliveryDate, String SellerTaxNumber) {
        this.RowGuidDoc = RowGuidDoc;
        this.SalesBookIssueDate = SalesBookIssueDate;
        this.SalesBookInvoiceNumber = SalesBookInvoiceNumber;
        this.SalesBookSetNumber = SalesBookSetNumber;
        this.SalesBookSerialNumber = SalesBookSerialNumber;
        this.SrcSalesBookIssueDate = SrcSalesBookIssueDate;
        this.SrcSalesBookInvoiceNumber = SrcSalesBookInvoiceNumber;
        this.SrcSalesBookSetNumber = SrcSalesBookSetNumber;
        this.SrcSalesBookSerialNumber = SrcSalesBookSerialNumber;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.InitDate = InitDate;
        this.ValidDate = ValidDate;
        this.DeliveryDate = DeliveryDate;
        this.SellerTaxNumber = SellerTaxNumber;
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
