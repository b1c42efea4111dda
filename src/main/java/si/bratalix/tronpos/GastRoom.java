/*
 * Represents a room entity with an active-entity link to greenDAO. Once __setDaoSession has
 * attached it, delete, update and refresh forward to GastRoomDao, and getGastTableList lazily
 * loads GastTable rows through a GastTableDao query keyed by RowGuidGastRoom. Without a session
 * these methods throw DaoException; the list getter throws only when nothing is cached yet.
 * Identity is the RowGuidGastRoom string: equals and hashCode use it, and equals also accepts an
 * OMgastRoom carrying the same GUID.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

import si.bratalix.tronpos.remoteOrder.Dto.OMgastRoom;

public class GastRoom {

    /**
     * Assigned only through setRowGuidUser; neither constructor sets it.
     */
    private String RowGuidUser;
    private String RowGuidGastRoom;
    private String RowGuidBusUnit;
    private String GastRoomID;
    private String GastRoomName;
    private String GastRoomDesc;
    /**
     * Primitive, so it defaults to false when an instance is built without the full constructor.
     */
    private boolean Active;
    private String GastRoomPicture;
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;
    private String GastRoomNote;
    private String RowGuidArticlePriceList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GastRoomDao myDao;

    /**
     * Cache for the to-many relation; null means it is not loaded yet or was reset, and the next
     * getGastTableList call fills it.
     */
    private List<GastTable> gastTableList;

    public GastRoom() {
    }

    public GastRoom(String RowGuidGastRoom) {
        this.RowGuidGastRoom = RowGuidGastRoom;
    }

    public GastRoom(String RowGuidGastRoom, String RowGuidBusUnit, String GastRoomID, String GastRoomName, String GastRoomDesc, boolean Active, String GastRoomPicture, java.util.Date ModificationDate, String ModifiRowGuidUser, String GastRoomNote, String RowGuidArticlePriceList) {
        this.RowGuidGastRoom = RowGuidGastRoom;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.GastRoomID = GastRoomID;
        this.GastRoomName = GastRoomName;
        this.GastRoomDesc = GastRoomDesc;
        this.Active = Active;
        this.GastRoomPicture = GastRoomPicture;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.GastRoomNote = GastRoomNote;
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so later delete, update,
        // refresh and uncached relation loads throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGastRoomDao() : null;
    }

    public String getRowGuidGastRoom() {
        return RowGuidGastRoom;
    }

    public void setRowGuidGastRoom(String RowGuidGastRoom) {
        this.RowGuidGastRoom = RowGuidGastRoom;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getGastRoomID() {
        return GastRoomID;
    }

    public void setGastRoomID(String GastRoomID) {
        this.GastRoomID = GastRoomID;
    }

    public String getGastRoomName() {
        return GastRoomName;
    }

    public void setGastRoomName(String GastRoomName) {
        this.GastRoomName = GastRoomName;
    }

    public String getGastRoomDesc() {
        return GastRoomDesc;
    }

    public void setGastRoomDesc(String GastRoomDesc) {
        this.GastRoomDesc = GastRoomDesc;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public String getGastRoomPicture() {
        return GastRoomPicture;
    }

    public void setGastRoomPicture(String GastRoomPicture) {
        this.GastRoomPicture = GastRoomPicture;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public String getGastRoomNote() {
        return GastRoomNote;
    }

    public void setGastRoomNote(String GastRoomNote) {
        this.GastRoomNote = GastRoomNote;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GastTable> getGastTableList() {
        // Check-then-lock: the query runs outside the lock, and the synchronized block keeps
        // whichever list was stored first. If two threads load at once, both return that same list
        // and the other result is dropped.
        if (gastTableList == null) {
            // Copied to a local so that a concurrent __setDaoSession cannot swap the session
            // between the null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GastTableDao targetDao = daoSession.getGastTableDao();
            // The query is keyed by RowGuidGastRoom, so that key should be set before the first
            // access.
            List<GastTable> gastTableListNew = targetDao._queryGastRoom_GastTableList(RowGuidGastRoom);
            synchronized (this) {
                if(gastTableList == null) {
                    gastTableList = gastTableListNew;
                }
            }
        }
        return gastTableList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGastTableList() {
        // Only clears the cache; the next getGastTableList call runs a new query.
        gastTableList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // All three active-entity methods need the myDao set by __setDaoSession, and they throw
        // DaoException when detached instead of failing on a null reference.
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
    public String toString()
    {
        // Returns just the room name, which is null if it was never set.
        return GastRoomName;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // Two GastRooms are equal when their GUIDs match, and two null GUIDs also count as equal;
        // for example, rooms both keyed "A" are equal whatever their names.
        if (that instanceof GastRoom) {
            String other = ((GastRoom) that).RowGuidGastRoom;
            return RowGuidGastRoom != null ? RowGuidGastRoom.equals(other) : other == null;
        }
        // Any other type is unequal, except an OMgastRoom whose getRowGuidGastRoom equals this
        // room's GUID.
        return (that instanceof OMgastRoom) && ((OMgastRoom)that).getRowGuidGastRoom().equals(this.getRowGuidGastRoom());
    }

    @Override
    public int hashCode() {
        // Derived from the same GUID as equals, so equal rooms hash alike; a null GUID hashes to
        // 0.
        return RowGuidGastRoom != null ? RowGuidGastRoom.hashCode() : 0;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

}
