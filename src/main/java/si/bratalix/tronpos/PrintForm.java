package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "PrintForm".
 */
public class PrintForm {

    private String RowGuidPrintForm;
    private String PrintFormName;
    private String PrintFormDesc;
    private String DuplicateText;
    /**
     * A primitive short, so it is never null and is 0 after the no-arg constructor.
     */
    private short PrintFormType;
    private Date ModificationDate;
    /**
     * An Integer, so it can be null.
     */
    private Integer NumOfCopies;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PrintFormDao myDao;

    /**
     * Null until the first getPrintFormDesignList call, and again after resetPrintFormDesignList.
     */
    private List<PrintFormDesign> printFormDesignList;

    public PrintForm() {
    }

    public PrintForm(String RowGuidPrintForm) {
        this.RowGuidPrintForm = RowGuidPrintForm;
    }

    public PrintForm(String RowGuidPrintForm, String PrintFormName, String PrintFormDesc, String DuplicateText, short PrintFormType, Date ModificationDate, Integer NumOfCopies) {
        this.RowGuidPrintForm = RowGuidPrintForm;
        this.PrintFormName = PrintFormName;
        this.PrintFormDesc = PrintFormDesc;
        this.DuplicateText = DuplicateText;
        this.PrintFormType = PrintFormType;
        this.ModificationDate = ModificationDate;
        this.NumOfCopies = NumOfCopies;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, which also clears myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPrintFormDao() : null;
    }

    public String getRowGuidPrintForm() {
        return RowGuidPrintForm;
    }

    public void setRowGuidPrintForm(String RowGuidPrintForm) {
        this.RowGuidPrintForm = RowGuidPrintForm;
    }

    public String getPrintFormName() {
        return PrintFormName;
    }

    public void setPrintFormName(String PrintFormName) {
        this.PrintFormName = PrintFormName;
    }

    public String getPrintFormDesc() {
        return PrintFormDesc;
    }

    public void setPrintFormDesc(String PrintFormDesc) {
        this.PrintFormDesc = PrintFormDesc;
    }

    public String getDuplicateText() {
        return DuplicateText;
    }

    public void setDuplicateText(String DuplicateText) {
        this.DuplicateText = DuplicateText;
    }

    public short getPrintFormType() {
        return PrintFormType;
    }

    public void setPrintFormType(short PrintFormType) {
        this.PrintFormType = PrintFormType;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public Integer getNumOfCopies() {
        return NumOfCopies;
    }

    public void setNumOfCopies(Integer NumOfCopies) {
        this.NumOfCopies = NumOfCopies;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PrintFormDesign> getPrintFormDesignList() {
        // The query runs outside the lock, and the lock only publishes the first result. Two
        // concurrent callers may both query, but both then return the same list instance.
        if (printFormDesignList == null) {
            if (daoSession == null) {
                // Thrown for an entity that was never attached to a session, for example one
                // created with new and not yet inserted or loaded.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects the designs whose foreign key equals this form's RowGuidPrintForm.
            List<PrintFormDesign> printFormDesignListNew = daoSession.getPrintFormDesignDao()._queryPrintForm_PrintFormDesignList(RowGuidPrintForm);
            synchronized (this) {
                if(printFormDesignList == null) {
                    printFormDesignList = printFormDesignListNew;
                }
            }
        }
        return printFormDesignList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPrintFormDesignList() {
        // Synchronized on the same monitor as the publishing block in the getter.
        printFormDesignList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity, as do update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String toString(){
        // Returns null when no name has been set.
        return PrintFormName;
    }
}
