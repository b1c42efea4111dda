/*
 * Plain data holder for one upgAndroid record: a RowGuidUpg key plus name, type, script, flag,
 * version, description and date fields, read and written only through its constructors, getters
 * and setters. Every field uses a boxed type, so each one can be null and none has a default.
 * Callers reading getCryp, getActive, getServerScr or getClientScr must handle null before they
 * treat the result as a boolean.
 */
package si.bratalix.tronpos;

public class upgAndroid {

    private String RowGuidUpg;
    /**
     * RecID is held as a Double, so it is a floating-point value rather than an integral one.
     */
    private Double RecID;
    private String upgName;
    private Short upgType;
    private String upgScript;
    private Boolean Cryp;
    private Boolean Active;
    private Integer ProgramVersion;
    private String ScrDescription;
    private Boolean ServerScr;
    private Boolean ClientScr;
    private java.util.Date SystemDate;

    /**
     * Leaves every field null.
     */
    public upgAndroid() {
    }

    /**
     * Sets only the key; every other field stays null until its setter is called.
     */
    public upgAndroid(String RowGuidUpg) {
        this.RowGuidUpg = RowGuidUpg;
    }

    /**
     * Copies each argument into the field of the same name with no checks, so null arguments are
     * stored as null.
     */
    public upgAndroid(String RowGuidUpg, Double RecID, String upgName, Short upgType, String upgScript, Boolean Cryp, Boolean Active, Integer ProgramVersion, String ScrDescription, Boolean ServerScr, Boolean ClientScr, java.util.Date SystemDate) {
        this.RowGuidUpg = RowGuidUpg;
        this.RecID = RecID;
        this.upgName = upgName;
        this.upgType = upgType;
        this.upgScript = upgScript;
        this.Cryp = Cryp;
        this.Active = Active;
        this.ProgramVersion = ProgramVersion;
        this.ScrDescription = ScrDescription;
        this.ServerScr = ServerScr;
        this.ClientScr = ClientScr;
        this.SystemDate = SystemDate;
    }

    public String getRowGuidUpg() {
        return RowGuidUpg;
    }

    public void setRowGuidUpg(String RowGuidUpg) {
        this.RowGuidUpg = RowGuidUpg;
    }

    public Double getRecID() {
        return RecID;
    }

    public void setRecID(Double RecID) {
        this.RecID = RecID;
    }

    public String getUpgName() {
        return upgName;
    }

    public void setUpgName(String upgName) {
        this.upgName = upgName;
    }

    public Short getUpgType() {
        return upgType;
    }

    public void setUpgType(Short upgType) {
        this.upgType = upgType;
    }

    public String getUpgScript() {
        return upgScript;
    }

    public void setUpgScript(String upgScript) {
        this.upgScript = upgScript;
    }

    /**
     * Returns the Boolean object itself, which may be null; auto-unboxing a null in a condition
     * throws NullPointerException.
     */
    public Boolean getCryp() {
        return Cryp;
    }

    public void setCryp(Boolean Cryp) {
        this.Cryp = Cryp;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean Active) {
        this.Active = Active;
    }

    public Integer getProgramVersion() {
        return ProgramVersion;
    }

    public void setProgramVersion(Integer ProgramVersion) {
        this.ProgramVersion = ProgramVersion;
    }

    public String getScrDescription() {
        return ScrDescription;
    }

    public void setScrDescription(String ScrDescription) {
        this.ScrDescription = ScrDescription;
    }

    public Boolean getServerScr() {
        return ServerScr;
    }

    public void setServerScr(Boolean ServerScr) {
        this.ServerScr = ServerScr;
    }

    public Boolean getClientScr() {
        return ClientScr;
    }

    public void setClientScr(Boolean ClientScr) {
        this.ClientScr = ClientScr;
    }

    public java.util.Date getSystemDate() {
        return SystemDate;
    }

    public void setSystemDate(java.util.Date SystemDate) {
        this.SystemDate = SystemDate;
    }

}
