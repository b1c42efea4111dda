/*
 * Holds one PosPrinter row as a greenDAO entity. Once attached to a DaoSession, it can load its
 * ProfileHardware children and delete, update or refresh itself. PosPrinterDao attaches it through
 * __setDaoSession, which sets both the session used for relation queries and the DAO used for the
 * active operations; without that call those methods throw DaoException. The child list is fetched
 * lazily by this printer's GUID and cached until reset.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "PosPrinter".
 */
public class PosPrinter {

    private String RowGuidPosPrinter;
    private String PosPrinterName;
    /**
     * Primitive short, so the device type cannot be null; the code page below is a boxed Short and
     * may be null.
     */
    private short PosPrinterDeviceType;
    private String PosPrinterDeviceName;
    private Short PosPrinterCodePageTranslate;
    private String PosPrinterCharacterTranslate;
    /**
     * Must be set before the entity is written, since the DAO reads its millisecond value.
     */
    private Date ModificationDate;
    private String PosPrinterLeftMargin;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PosPrinterDao myDao;

    /**
     * Cached to-many result; null means not loaded yet or reset.
     */
    private List<ProfileHardware> profileHardwareList;

    /**
     * Leaves every field at its default, so the key and required fields must be set before an
     * insert.
     */
    public PosPrinter() {
    }

    public PosPrinter(String RowGuidPosPrinter) {
        this.RowGuidPosPrinter = RowGuidPosPrinter;
    }

    /**
     * Parameter order matches the column order that PosPrinterDao.readEntity reads.
     */
    public PosPrinter(String RowGuidPosPrinter, String PosPrinterName, short PosPrinterDeviceType, String PosPrinterDeviceName, Short PosPrinterCodePageTranslate, String PosPrinterCharacterTranslate, Date ModificationDate, String PosPrinterLeftMargin) {
        this.RowGuidPosPrinter = RowGuidPosPrinter;
        this.PosPrinterName = PosPrinterName;
        this.PosPrinterDeviceType = PosPrinterDeviceType;
        this.PosPrinterDeviceName = PosPrinterDeviceName;
        this.PosPrinterCodePageTranslate = PosPrinterCodePageTranslate;
        this.PosPrinterCharacterTranslate = PosPrinterCharacterTranslate;
        this.ModificationDate = ModificationDate;
        this.PosPrinterLeftMargin = PosPrinterLeftMargin;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, so delete, update and refresh
        // throw until it is attached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPosPrinterDao() : null;
    }

    public String getRowGuidPosPrinter() {
        return RowGuidPosPrinter;
    }

    public void setRowGuidPosPrinter(String RowGuidPosPrinter) {
        this.RowGuidPosPrinter = RowGuidPosPrinter;
    }

    public String getPosPrinterName() {
        return PosPrinterName;
    }

    public void setPosPrinterName(String PosPrinterName) {
        this.PosPrinterName = PosPrinterName;
    }

    public short getPosPrinterDeviceType() {
        return PosPrinterDeviceType;
    }

    public void setPosPrinterDeviceType(short PosPrinterDeviceType) {
        this.PosPrinterDeviceType = PosPrinterDeviceType;
    }

    public String getPosPrinterDeviceName() {
        return PosPrinterDeviceName;
    }

    public void setPosPrinterDeviceName(String PosPrinterDeviceName) {
        this.PosPrinterDeviceName = PosPrinterDeviceName;
    }

    public Short getPosPrinterCodePageTranslate() {
        return PosPrinterCodePageTranslate;
    }

    public void setPosPrinterCodePageTranslate(Short PosPrinterCodePageTranslate) {
        this.PosPrinterCodePageTranslate = PosPrinterCodePageTranslate;
    }

    public String getPosPrinterCharacterTranslate() {
        return PosPrinterCharacterTranslate;
    }

    public void setPosPrinterCharacterTranslate(String PosPrinterCharacterTranslate) {
        this.PosPrinterCharacterTranslate = PosPrinterCharacterTranslate;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getPosPrinterLeftMargin() {
        return PosPrinterLeftMargin;
    }

    public void setPosPrinterLeftMargin(String PosPrinterLeftMargin) {
        this.PosPrinterLeftMargin = PosPrinterLeftMargin;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProfileHardware> getProfileHardwareList() {
        // The query runs outside the lock, and the lock only guards the assignment. Two threads
        // racing on first access may both query, but only the first result is stored and returned
        // afterwards.
        if (profileHardwareList == null) {
            if (daoSession == null) {
                // The session is needed to reach the ProfileHardware DAO, so a detached entity
                // cannot resolve the list.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ProfileHardware> profileHardwareListNew = daoSession.getProfileHardwareDao()._queryPosPrinter_ProfileHardwareList(RowGuidPosPrinter);
            synchronized (this) {
                if(profileHardwareList == null) {
                    profileHardwareList = profileHardwareListNew;
                }
            }
        }
        return profileHardwareList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProfileHardwareList() {
        // Uses the same monitor as the assignment in getProfileHardwareList; the next call to that
        // method queries again.
        profileHardwareList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each active operation first checks the DAO reference set by __setDaoSession.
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

}
