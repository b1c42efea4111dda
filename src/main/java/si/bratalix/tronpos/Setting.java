package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "Setting".
 */
public class Setting {

    /** Not-null value. */
    private String RowGuidSetting;
    /** Not-null value. */
    private String SettingID;
    /** Not-null value. */
    private String SettingName;
    private String SettingDescription;
    private short SettingDataType;
    private short SettingGroupID;
    /** Not-null value. */
    private Date ModificationDate;
    private short SettingType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SettingDao myDao;

    /**
     * Lazily loaded rows of SettingValue whose RowGuidSetting equals this GUID. Null means not
     * loaded yet.
     */
    private List<SettingValue> settingValueList;

    public Setting() {
    }

    public Setting(String RowGuidSetting) {
        this.RowGuidSetting = RowGuidSetting;
    }

    /**
     * The parameter order matches SettingDao.readEntity, offsets 0 to 7.
     */
    public Setting(String RowGuidSetting, String SettingID, String SettingName, String SettingDescription, short SettingDataType, short SettingGroupID, Date ModificationDate, short SettingType) {
        this.RowGuidSetting = RowGuidSetting;
        this.SettingID = SettingID;
        this.SettingName = SettingName;
        this.SettingDescription = SettingDescription;
        this.SettingDataType = SettingDataType;
        this.SettingGroupID = SettingGroupID;
        this.ModificationDate = ModificationDate;
        this.SettingType = SettingType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao then becomes null, and delete, update and
        // refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSettingDao() : null;
    }

    /** Not-null value. */
    public String getRowGuidSetting() {
        return RowGuidSetting;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidSetting(String RowGuidSetting) {
        this.RowGuidSetting = RowGuidSetting;
    }

    /** Not-null value. */
    public String getSettingID() {
        return SettingID;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSettingID(String SettingID) {
        this.SettingID = SettingID;
    }

    /** Not-null value. */
    public String getSettingName() {
        return SettingName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSettingName(String SettingName) {
        this.SettingName = SettingName;
    }

    public String getSettingDescription() {
        return SettingDescription;
    }

    public void setSettingDescription(String SettingDescription) {
        this.SettingDescription = SettingDescription;
    }

    public short getSettingDataType() {
        return SettingDataType;
    }

    public void setSettingDataType(short SettingDataType) {
        this.SettingDataType = SettingDataType;
    }

    public short getSettingGroupID() {
        return SettingGroupID;
    }

    public void setSettingGroupID(short SettingGroupID) {
        this.SettingGroupID = SettingGroupID;
    }

    /** Not-null value. */
    public Date getModificationDate() {
        return ModificationDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public short getSettingType() {
        return SettingType;
    }

    public void setSettingType(short SettingType) {
        this.SettingType = SettingType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SettingValue> getSettingValueList() {
        // A list that is already loaded is returned even after the entity is detached. The session
        // check only guards the first load.
        if (settingValueList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SettingValueDao targetDao = daoSession.getSettingValueDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept, and both callers get the same list.
            List<SettingValue> settingValueListNew = targetDao._querySetting_SettingValueList(RowGuidSetting);
            synchronized (this) {
                if(settingValueList == null) {
                    settingValueList = settingValueListNew;
                }
            }
        }
        return settingValueList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSettingValueList() {
        settingValueList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity made with a constructor, and never loaded or inserted through the DAO, has no
        // myDao and throws here.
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
