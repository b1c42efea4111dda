/*
 * Holds four string values, eor, zoi, bill_number and time, in public fields with a matching
 * getter and setter for each. No value is checked or converted, and each stays null until set.
 */
package si.bratalix.tronpos.mBills.Dto;

public class FursConfirmationData {
    public String eor;
    public String zoi;

    public String bill_number;
    public String time;

    public String getEor() {
        return eor;
    }

    public void setEor(String eor) {
        this.eor = eor;
    }

    public String getZoi() {
        return zoi;
    }

    public void setZoi(String zoi) {
        this.zoi = zoi;
    }

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
