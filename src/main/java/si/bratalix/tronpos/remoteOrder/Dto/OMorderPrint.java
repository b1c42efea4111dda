/*
 * Extends OMorder with a table name, a document number and year, a tax number, a group of
 * Fisk-prefixed status, code and error fields, and a TaxRecap list of OMtax entries. Everything
 * here is plain storage with no checks, and only setters fill these fields, so each starts as null
 * or 0 after construction.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import java.util.ArrayList;

public class OMorderPrint extends OMorder {
    private String GastTableName;
    private short FiskStatus;
    private String FiskInvoiceProtCode;
    private String FiskInvoiceJIR;
    private String FiskBusUnitID;
    private String FiskQRData;
    private String FiskErr;
    /**
     * DocNumber and DocYear start at 0, which a reader cannot tell apart from a zero set on
     * purpose.
     */
    private int DocNumber;
    private int DocYear;
    /**
     * Public as well as reachable through getTaxRecap and setTaxRecap. The setter stores the given
     * list reference, so later changes the caller makes to that list show up here too. It is null
     * until set, so readers must check before iterating.
     */
    public ArrayList<OMtax> TaxRecap;

    private String TaxNumber;	//Davčna številka
    public String getGastTableName() {
        return GastTableName;
    }

    public void setGastTableName(String gastTableName) {
        GastTableName = gastTableName;
    }
    public short getFiskStatus() {
        return FiskStatus;
    }

    public void setFiskStatus(short fiskStatus) {
        FiskStatus = fiskStatus;
    }

    public String getFiskInvoiceProtCode() {
        return FiskInvoiceProtCode;
    }

    public void setFiskInvoiceProtCode(String fiskInvoiceProtCode) {
        FiskInvoiceProtCode = fiskInvoiceProtCode;
    }

    public String getFiskInvoiceJIR() {
        return FiskInvoiceJIR;
    }

    public void setFiskInvoiceJIR(String fiskInvoiceJIR) {
        FiskInvoiceJIR = fiskInvoiceJIR;
    }

    public String getFiskBusUnitID() {
        return FiskBusUnitID;
    }

    public void setFiskBusUnitID(String fiskBusUnitID) {
        FiskBusUnitID = fiskBusUnitID;
    }

    public String getFiskQRData() {
        return FiskQRData;
    }

    public void setFiskQRData(String fiskQRData) {
        FiskQRData = fiskQRData;
    }


    public String getFiskErr() {
        return FiskErr;
    }

    public void setFiskErr(String fiskErr) {
        FiskErr = fiskErr;
    }

    public ArrayList<OMtax> getTaxRecap() {
        return TaxRecap;
    }

    public void setTaxRecap(ArrayList<OMtax> taxRecap) {
        TaxRecap = taxRecap;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public int getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(int docNumber) {
        DocNumber = docNumber;
    }

    public int getDocYear() {
        return DocYear;
    }

    public void setDocYear(int docYear) {
        DocYear = docYear;
    }
}
