/*
 * Plain data holder for one numbering record: the key RowGuidDocNumber, the cash register and
 * document type keys it belongs to, a year, a long counter value and a modification date. Each
 * field is exposed through a getter and a setter with no checks.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class DocNumber {
    private String RowGuidDocNumber;
    private String RowGuidCashRegister;
    private String RowGuidDocType;
    /**
     * A short, so years up to 32767 fit.
     */
    private short DocYear;
    private long DocNumberID;
    private Date ModificationDate;
    public DocNumber() {
    }
    /**
     * Sets only the key; every other field keeps its Java default, null or 0.
     */
    public DocNumber(String RowGuidDocNumber) {
        this.RowGuidDocNumber = RowGuidDocNumber;
    }
    public DocNumber(String RowGuidDocNumber, String RowGuidCashRegister,
                     String RowGuidDocType, short DocYear, long DocNumberID,
                     Date ModificationDate) {
        this.RowGuidDocNumber = RowGuidDocNumber;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.RowGuidDocType = RowGuidDocType;
        this.DocYear = DocYear;
        this.DocNumberID = DocNumberID;
        this.ModificationDate = ModificationDate;
    }
    public String getRowGuidDocNumber() {
        return this.RowGuidDocNumber;
    }
    public void setRowGuidDocNumber(String RowGuidDocNumber) {
        this.RowGuidDocNumber = RowGuidDocNumber;
    }
    public String getRowGuidCashRegister() {
        return this.RowGuidCashRegister;
    }
    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }
    public String getRowGuidDocType() {
        return this.RowGuidDocType;
    }
    public void setRowGuidDocType(String RowGuidDocType) {
        this.RowGuidDocType = RowGuidDocType;
    }
    public short getDocYear() {
        return this.DocYear;
    }
    public void setDocYear(short DocYear) {
        this.DocYear = DocYear;
    }
    public long getDocNumberID() {
        return this.DocNumberID;
    }
    public void setDocNumberID(long DocNumberID) {
        this.DocNumberID = DocNumberID;
    }
    public Date getModificationDate() {
        return this.ModificationDate;
    }
    /**
     * Stores the given Date itself, not a copy, so later changes to that object show through
     * getModificationDate.
     */
    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }
    
    
}
