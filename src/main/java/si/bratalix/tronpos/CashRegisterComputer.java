/*
 * Data holder for one row of the CashRegisterComputer table, linking a working machine name to a
 * cash register and recording the last user and whether a user is logged in.
 * CashRegisterComputerDao builds instances through the six-argument constructor when reading rows
 * and reads them back through the getters when binding inserts and updates.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class CashRegisterComputer {

    private String RowGuidCRComputer;
    public String getRowGuidCRComputer() {return RowGuidCRComputer;}
    public void setRowGuidCRComputer(String RowGuidCRComputer) {this.RowGuidCRComputer = RowGuidCRComputer; }
    private String RowGuidCashRegister;
    public String getRowGuidCashRegister() {return RowGuidCashRegister;}
    public void setRowGuidCashRegister(String RowGuidCashRegister) {this.RowGuidCashRegister = RowGuidCashRegister; }
    private String CashRegisterWorkingMachineName;
    public String getCashRegisterWorkingMachineName() {return CashRegisterWorkingMachineName;}
    public void setCashRegisterWorkingMachineName(String CashRegisterWorkingMachineName) {this.CashRegisterWorkingMachineName = CashRegisterWorkingMachineName; }
    private String RowGuidLastUser;
    public String getRowGuidLastUser() {return RowGuidLastUser;}
    public void setRowGuidLastUser(String RowGuidLastUser) {this.RowGuidLastUser = RowGuidLastUser; }
    private boolean UserLoggedIn;
    public boolean getUserLoggedIn() {return UserLoggedIn;}
    public void setUserLoggedIn(boolean UserLoggedIn) {this.UserLoggedIn = UserLoggedIn; }
    private Date ModificationDate;
    public Date getModificationDate() {return ModificationDate;}
    public void setModificationDate(Date ModificationDate) {this.ModificationDate = ModificationDate; }

    /**
     * The no-argument and key-only constructors leave the other fields null or false; the DAO
     * needs RowGuidCashRegister, CashRegisterWorkingMachineName and ModificationDate set before
     * the entity is written.
     */
    public CashRegisterComputer() {};
    public CashRegisterComputer(String RowGuidCRComputer) {this.RowGuidCRComputer = RowGuidCRComputer; };

    public CashRegisterComputer(String RowGuidCRComputer, String RowGuidCashRegister,
                                String CashRegisterWorkingMachineName, String RowGuidLastUser, boolean UserLoggedIn,
                                Date ModificationDate) {
        this.RowGuidCRComputer = RowGuidCRComputer;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.CashRegisterWorkingMachineName = CashRegisterWorkingMachineName;
        this.RowGuidLastUser = RowGuidLastUser;
        this.UserLoggedIn = UserLoggedIn;
        this.ModificationDate = ModificationDate;
    }
}
