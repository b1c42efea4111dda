/*
 * Holds one head record as plain mutable fields, each read and written through its own getter and
 * setter pair. Nothing is computed, checked or converted: Datum and Ura stay text, and every value
 * reads back exactly as it was set. Its RowGuidDoc, DocNumber, Datum, Ura, BusUnitID,
 * CashRegisterID, TaxNumber, TotalWTax, Tax95Amount and Tax22Amount fields have the same names as
 * fields of CashBookInvoiceExportPosData. Nothing here keeps the two classes in step.
 */
package si.bratalix.tronpos;

/**
 * No constructor is declared, so a new instance has every reference field null and the two
 * primitive fields at zero until the setters fill them.
 */
public class CashBookInvoiceExportHeadData {
    private String RowGuidDoc;
    /**
     * Amounts are boxed Double, so an amount never set is null, and unboxing it into a double
     * throws NullPointerException. The class does not check that Gotovina, Kartice and Other add
     * up to ZaPlacilo or TotalWTax.
     */
    private Double Gotovina;
    private Double Kartice;
    private Double Other;
    private Double ZaPlacilo;
    private Double TotalWTax;    
    /**
     * DocNumber is a boxed Long and stays null until set; no numbering rule is enforced here.
     */
    private Long DocNumber;
    /**
     * Datum and Ura are kept as text with no enforced format, so the code that writes them and the
     * code that reads them must agree on one.
     */
    private String Datum;
    private String Ura;
    private String BusUnitID;
    private String CashRegisterID;
    private String Kupec;
    private String CustTaxNumber;
    private Double Tax95Amount;
    private Double Tax22Amount;
    private Double RacNeobd;
    private Double TotalWOTax95;
    private Double TotalWOTax22;
    private String EOR;
    private String ZOI;
    private String TaxNumber;
    private String DavcnaStOperaterja;
    private String OznakaOsebeOperaterja;
    /**
     * A char field starts at the char value zero, so an unset value cannot be told apart from a
     * zero that was stored on purpose.
     */
    private char nacinDodelitveStRacuna;
    /**
     * An int field starts at 0, so as with the char above, unset and explicitly zero look the
     * same.
     */
    private int EOR_nakn;

    public Double getRacNeobd() {
        return RacNeobd;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so the plain
     * assignment writes the field. Where a parameter name equals the field name exactly, as in
     * setEOR, this. is required; without it the parameter would be assigned to itself.
     */
    public void setRacNeobd(Double racNeobd) {
        RacNeobd = racNeobd;
    }

    public String getOznakaOsebeOperaterja() {
        return OznakaOsebeOperaterja;
    }

    public void setOznakaOsebeOperaterja(String oznakaOsebeOperaterja) {
        OznakaOsebeOperaterja = oznakaOsebeOperaterja;
    }

    public String getEOR() {
        return EOR;
    }

    public void setEOR(String EOR) {
        this.EOR = EOR;
    }

    public char getNacinDodelitveStRacuna() {
        return nacinDodelitveStRacuna;
    }

    public void setNacinDodelitveStRacuna(char nacinDodelitveStRacuna) {
        this.nacinDodelitveStRacuna = nacinDodelitveStRacuna;
    }

    public Double getZaPlacilo() {
        return ZaPlacilo;
    }

    public void setZaPlacilo(Double zaPlacilo) {
        ZaPlacilo = zaPlacilo;
    }

    public Double getTotalWOTax95() {
        return TotalWOTax95;
    }

    public void setTotalWOTax95(Double totalWOTax95) {
        TotalWOTax95 = totalWOTax95;
    }

    public Double getTotalWOTax22() {
        return TotalWOTax22;
    }

    public void setTotalWOTax22(Double totalWOTax22) {
        TotalWOTax22 = totalWOTax22;
    }

    public String getDavcnaStOperaterja() {
        return DavcnaStOperaterja;
    }

    public void setDavcnaStOperaterja(String davcnaStOperaterja) {
        DavcnaStOperaterja = davcnaStOperaterja;
    }

    public String getZOI() {
        return ZOI;
    }

    public void setZOI(String ZOI) {
        this.ZOI = ZOI;
    }

    public int getEOR_nakn() {
        return EOR_nakn;
    }

    public void setEOR_nakn(int EOR_nakn) {
        this.EOR_nakn = EOR_nakn;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public Long getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(Long docNumber) {
        DocNumber = docNumber;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public String getDatum() {
        return Datum;
    }

    public void setDatum(String datum) {
        Datum = datum;
    }

    public String getUra() {
        return Ura;
    }

    public void setUra(String ura) {
        Ura = ura;
    }

    public String getBusUnitID() {
        return BusUnitID;
    }

    public void setBusUnitID(String busUnitID) {
        BusUnitID = busUnitID;
    }

    public String getCashRegisterID() {
        return CashRegisterID;
    }

    public void setCashRegisterID(String cashRegisterID) {
        CashRegisterID = cashRegisterID;
    }

    public String getKupec() {
        return Kupec;
    }

    public void setKupec(String kupec) {
        Kupec = kupec;
    }

    public String getCustTaxNumber() {
        return CustTaxNumber;
    }

    public void setCustTaxNumber(String custTaxNumber) {
        CustTaxNumber = custTaxNumber;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(Double totalWTax) {
        TotalWTax = totalWTax;
    }

    public Double getTax95Amount() {
        return Tax95Amount;
    }

    public void setTax95Amount(Double tax95Amount) {
        Tax95Amount = tax95Amount;
    }

    public Double getTax22Amount() {
        return Tax22Amount;
    }

    public void setTax22Amount(Double tax22Amount) {
        Tax22Amount = tax22Amount;
    }

    public Double getGotovina() {
        return Gotovina;
    }

    public void setGotovina(Double gotovina) {
        Gotovina = gotovina;
    }

    public Double getKartice() {
        return Kartice;
    }

    public void setKartice(Double kartice) {
        Kartice = kartice;
    }

    public Double getOther() {
        return Other;
    }

    public void setOther(Double other) {
        Other = other;
    }
}
