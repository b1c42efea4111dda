/*
 * Holds one row of the GastTable table as a greenDAO entity, plus an extra in-memory user GUID
 * that GastTableDao neither binds nor reads. Instances come from GastTableDao.readEntity through
 * the full-field constructor, or from an OMtable. An instance can delete, update or refresh itself
 * and load its WorkDocumentPosGast list only after GastTableDao.attachEntity has called
 * __setDaoSession. That list is fetched once through WorkDocumentPosGastDao and cached until
 * resetWorkDocumentPosGastList clears it.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.remoteOrder.Dto.OMtable;

public class GastTable {

    /**
     * Primary key; equals compares instances by this value alone.
     */
    private String RowGuidGastTable;
    private String RowGuidGastRoom;

    private String GastTableID;

    private String GastTableName;

    private String GastTableDesc;

    private boolean Active;

    /**
     * Must be non-null before the entity is written, since GastTableDao binds its getTime()
     * unconditionally.
     */
    private Date ModificationDate;

    private String ModifiRowGuidUser;
    private String GastTableNote;

    private boolean GastUserTable;
    private String ShankomatTableID;

    private int GastTableType;

    private String RowGuidArticlePriceList;
    private Integer SortID;
    /**
     * Lazily loaded cache of the to-many relation; null means it is not yet loaded or has been
     * reset.
     */
    private List<WorkDocumentPosGast> workDocumentPosGastList;
    /** Used for active entity operations. */
    private transient GastTableDao myDao;
    /**
     * Both session references are transient, so Java serialization drops them and a deserialized
     * instance acts as detached until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;
    /**
     * Not one of the GastTable columns: GastTableDao neither binds nor reads it, so it lives only
     * on this instance.
     */
    private String rowGuidUser;

    public GastTable() {
    }

    public GastTable(String rowGuidGastTable) {
        this.RowGuidGastTable = rowGuidGastTable;
    }

    /**
     * Used by GastTableDao.readEntity; the argument order matches the column ordinals 0 to 13.
     */
    public GastTable(String RowGuidGastTable, String RowGuidGastRoom,
            String GastTableID, String GastTableName,
            String GastTableDesc, boolean Active, Date ModificationDate,
            String ModifiRowGuidUser, String GastTableNote,
            boolean GastUserTable, String ShankomatTableID, int GastTableType,
            String RowGuidArticlePriceList, Integer SortID) {
        this.RowGuidGastTable = RowGuidGastTable;
        this.RowGuidGastRoom = RowGuidGastRoom;
        this.GastTableID = GastTableID;
        this.GastTableName = GastTableName;
        this.GastTableDesc = GastTableDesc;
        this.Active = Active;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.GastTableNote = GastTableNote;
        this.GastUserTable = GastUserTable;
        this.ShankomatTableID = ShankomatTableID;
        this.GastTableType = GastTableType;
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
        this.SortID = SortID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getGastTableDao() : null;
    }

    public String getRowGuidGastTable() {
        return this.RowGuidGastTable;
    }

    public void setRowGuidGastTable(String RowGuidGastTable) {
        this.RowGuidGastTable = RowGuidGastTable;
    }

    public String getRowGuidGastRoom() {
        return this.RowGuidGastRoom;
    }

    public void setRowGuidGastRoom(String RowGuidGastRoom) {
        this.RowGuidGastRoom = RowGuidGastRoom;
    }

    public String getGastTableID() {
        return this.GastTableID;
    }

    public void setGastTableID(String GastTableID) {
        this.GastTableID = GastTableID;
    }

    public String getGastTableName() {
        return this.GastTableName;
    }

    public void setGastTableName(String GastTableName) {
        this.GastTableName = GastTableName;
    }

    public String getGastTableDesc() {
        return this.GastTableDesc;
    }

    public void setGastTableDesc(String GastTableDesc) {
        this.GastTableDesc = GastTableDesc;
    }

    public boolean getActive() {
        return this.Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public Date getModificationDate() {
        return this.ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return this.ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public String getGastTableNote() {
        return this.GastTableNote;
    }

    public void setGastTableNote(String GastTableNote) {
        this.GastTableNote = GastTableNote;
    }

    public boolean getGastUserTable() {
        return this.GastUserTable;
    }

    public void setGastUserTable(boolean GastUserTable) {
        this.GastUserTable = GastUserTable;
    }

    public String getShankomatTableID() {
        return this.ShankomatTableID;
    }

    public void setShankomatTableID(String ShankomatTableID) {
        this.ShankomatTableID = ShankomatTableID;
    }

    public int getGastTableType() {
        return this.GastTableType;
    }

    public void setGastTableType(int GastTableType) {
        this.GastTableType = GastTableType;
    }

    public String getRowGuidArticlePriceList() {
        return this.RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public Integer getSortID() {
        return this.SortID;
    }

    public void setSortID(Integer SortID) {
        this.SortID = SortID;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocumentPosGast> getWorkDocumentPosGastList() {
        if (workDocumentPosGastList == null) {
            // Copied to a local so the null check and the DAO lookup use the same reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPosGastDao targetDao = daoSession.getWorkDocumentPosGastDao();
            // The query runs outside the lock. If two threads race, both may query, but the check
            // inside the block keeps the first stored list and both callers then return it.
            List<WorkDocumentPosGast> workDocumentPosGastListNew = targetDao
                    ._queryGastTable_WorkDocumentPosGastList(RowGuidGastTable);
            synchronized (this) {
                if (workDocumentPosGastList == null) {
                    workDocumentPosGastList = workDocumentPosGastListNew;
                }
            }
        }
        return workDocumentPosGastList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentPosGastList() {
        // Only clears the cache; the next getWorkDocumentPosGastList call queries again.
        workDocumentPosGastList = null;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // Read once into a local so the check and the call see the same value. An entity never
        // attached, such as one built from an OMtable, throws here.
        final GastTableDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        final GastTableDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        final GastTableDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public String toString() {
        // The string form is the table name, which is null if it was never set.
        return this.GastTableName;
    }

    @Override
    public boolean equals(Object obj) {

        // Compares only the GUID keys with case-sensitive String.equals, so separately loaded
        // copies of the same row are equal. The other object's key must be non-null, or this
        // throws NullPointerException.
        return (obj instanceof GastTable && (((GastTable)obj).getRowGuidGastTable().equals(this.getRowGuidGastTable())));

    }

    public GastTable(OMtable iOMtable) {
        // Both GUIDs are upper-cased, so the incoming table and room GUIDs must be non-null. A key
        // "ab-1" is stored as "AB-1", which keeps it comparable under the case-sensitive equals.
        this.setRowGuidGastTable(iOMtable.getRowGuidGastTable().toUpperCase());
        this.setRowGuidGastRoom(iOMtable.getRowGuidGastRoom().toUpperCase());
        this.setGastTableName(iOMtable.getTableName());
        // GastTableID is NOT NULL in the table, so a missing ID falls back to the name: name "T5"
        // with no ID gives ID "T5".
        this.setGastTableID(iOMtable.getGastTableID() == null ? iOMtable.getTableName() : iOMtable.getGastTableID());
        this.setGastUserTable(iOMtable.getGastUserTable());
        // The current time satisfies the NOT NULL ModificationDate column. Fields not set here
        // keep their defaults, such as GastTableType 0, SortID null and no price list.
        this.setModificationDate(Calendar.getInstance().getTime());
        this.setModifiRowGuidUser("00000000-0000-0000-0000-000000000000");
        this.setActive(true);
    }

    public String getRowGuidUser() {
        return rowGuidUser;
    }

    public void setRowGuidUser(String rowGuidUser) {
        this.rowGuidUser = rowGuidUser;
    }

}
