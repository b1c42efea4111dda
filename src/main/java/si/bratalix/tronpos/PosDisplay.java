/*
 * Holds one row of the PosDisplay table as a greenDAO entity: a text GUID key, a display name, a
 * device type and name, optional translation and scrolling settings, a modification date and a
 * communication setting. PosDisplayDao calls __setDaoSession when it attaches an entity, for
 * example on load or insert. The lazy ProfileHardware list and the delete, update and refresh
 * calls all depend on that session. An instance created with new and never attached throws
 * DaoException from any of them.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "PosDisplay".
 */
public class PosDisplay {

    /**
     * Primary key; it is also the parameter of the query that loads the related ProfileHardware
     * rows.
     */
    private String RowGuidPosDisplay;
    private String PosDisplayName;
    /**
     * This field is a primitive to match a NOT NULL column. CodePageTranslate and ScrollText are
     * boxed so they can hold SQL NULL.
     */
    private short PosDisplayDeviceType;
    private String PosDisplayDeviceName;
    private Short CodePageTranslate;
    private Boolean ScrollText;
    private String CharacterTranslate;
    private java.util.Date ModificationDate;
    private String PosDisplayComSetting;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PosDisplayDao myDao;

    /**
     * Cached result of the to-many query. null means it has not been loaded yet or has been reset.
     */
    private List<ProfileHardware> profileHardwareList;

    public PosDisplay() {
    }

    public PosDisplay(String RowGuidPosDisplay) {
        this.RowGuidPosDisplay = RowGuidPosDisplay;
    }

    /**
     * The arguments follow the column order 0 to 8 that PosDisplayDao.readEntity reads from the
     * cursor.
     */
    public PosDisplay(String RowGuidPosDisplay, String PosDisplayName, short PosDisplayDeviceType, String PosDisplayDeviceName, Short CodePageTranslate, Boolean ScrollText, String CharacterTranslate, java.util.Date ModificationDate, String PosDisplayComSetting) {
        this.RowGuidPosDisplay = RowGuidPosDisplay;
        this.PosDisplayName = PosDisplayName;
        this.PosDisplayDeviceType = PosDisplayDeviceType;
        this.PosDisplayDeviceName = PosDisplayDeviceName;
        this.CodePageTranslate = CodePageTranslate;
        this.ScrollText = ScrollText;
        this.CharacterTranslate = CharacterTranslate;
        this.ModificationDate = ModificationDate;
        this.PosDisplayComSetting = PosDisplayComSetting;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the relation getter and the active calls
        // throw.
        myDao = daoSession != null ? daoSession.getPosDisplayDao() : null;
    }

    public String getRowGuidPosDisplay() {
        return RowGuidPosDisplay;
    }

    public void setRowGuidPosDisplay(String RowGuidPosDisplay) {
        this.RowGuidPosDisplay = RowGuidPosDisplay;
    }

    public String getPosDisplayName() {
        return PosDisplayName;
    }

    public void setPosDisplayName(String PosDisplayName) {
        this.PosDisplayName = PosDisplayName;
    }

    public short getPosDisplayDeviceType() {
        return PosDisplayDeviceType;
    }

    public void setPosDisplayDeviceType(short PosDisplayDeviceType) {
        this.PosDisplayDeviceType = PosDisplayDeviceType;
    }

    public String getPosDisplayDeviceName() {
        return PosDisplayDeviceName;
    }

    public void setPosDisplayDeviceName(String PosDisplayDeviceName) {
        this.PosDisplayDeviceName = PosDisplayDeviceName;
    }

    public Short getCodePageTranslate() {
        return CodePageTranslate;
    }

    public void setCodePageTranslate(Short CodePageTranslate) {
        this.CodePageTranslate = CodePageTranslate;
    }

    public Boolean getScrollText() {
        return ScrollText;
    }

    public void setScrollText(Boolean ScrollText) {
        this.ScrollText = ScrollText;
    }

    public String getCharacterTranslate() {
        return CharacterTranslate;
    }

    public void setCharacterTranslate(String CharacterTranslate) {
        this.CharacterTranslate = CharacterTranslate;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getPosDisplayComSetting() {
        return PosDisplayComSetting;
    }

    public void setPosDisplayComSetting(String PosDisplayComSetting) {
        this.PosDisplayComSetting = PosDisplayComSetting;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProfileHardware> getProfileHardwareList() {
        // The query runs outside the lock, and its result is stored only if no other thread stored
        // one first. Concurrent first calls may each query, but every caller ends up returning the
        // one stored list.
        if (profileHardwareList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries through the ProfileHardware DAO, using this entity's GUID as the parameter.
            List<ProfileHardware> profileHardwareListNew = daoSession.getProfileHardwareDao()._queryPosDisplay_ProfileHardwareList(RowGuidPosDisplay);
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
        // Synchronized like the store in getProfileHardwareList, so a reset cannot interleave with
        // it. The next get runs the query again.
        profileHardwareList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        // Reloads this entity's fields from its database row, overwriting any unsaved changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
