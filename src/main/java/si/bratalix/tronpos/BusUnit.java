/*
 * Holds one business unit row as a greenDAO entity: plain fields with getters and setters, plus a
 * DaoSession attached through __setDaoSession. With that session the entity lazily loads its
 * Document, WorkDocument and GastRoom lists, keyed by RowGuidBusUnit, and can delete, update or
 * refresh itself through its own BusUnitDao. An entity created with new has no session until
 * __setDaoSession receives one, so until then the relation getters and those three operations
 * throw DaoException. Plain field access works either way.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class BusUnit
{
    /**
     * Primary key, and the value every relation query matches on. BasicDataActivity creates the
     * single unit with a fixed value here.
     */
    private String RowGuidBusUnit;
    private String BusUnitID;
    private String BusUnitName;
    private String RowGuidCurrency;
    private String RowGuidFirmCustomer;
    private String RowGuidBusUnitCustomer;
    private String RowGuidDocTypeDefault;
    /**
     * BasicDataActivity stores 0 here and 2 in each RoundNum field below on every setup save.
     */
    private short CalcMethod;
    private short RoundNumValue;
    private short RoundNumQuantity;
    private short RoundNumPrice;

    /**
     * The entity never sets this itself; callers set it before each insert or update.
     */
    private Date ModificationDate;

    /**
     * Held by reference: the getter and setter pass the same array and do not copy it.
     */
    private byte[] BusUnitLogo;
    private String BusUnitFooterText;
    private String BusUnitCity;
    private String BusUnitFooterTextTaxPayer;
    private String BusUnitFooterMobile;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BusUnitDao myDao;

    /**
     * Cached relation lists. Null means not yet loaded or reset, and the matching getter fills the
     * list on its next call.
     */
    private List<Document> documentList;
    private List<WorkDocument> workDocumentList;
    private List<GastRoom> gastRoomList;

    /**
     * Leaves every field at its default and the entity detached from any session.
     */
    public BusUnit()
    {
    }

    /**
     * Sets only the key; every other column stays at its default.
     */
    public BusUnit(String RowGuidBusUnit)
    {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    /**
     * Assigns every column in the order given; the relation lists and the session stay unset.
     */
    public BusUnit(String RowGuidBusUnit, String BusUnitID, String BusUnitName, String RowGuidCurrency,
            String RowGuidFirmCustomer, String RowGuidBusUnitCustomer, String RowGuidDocTypeDefault, short CalcMethod,
            short RoundNumValue, short RoundNumQuantity, short RoundNumPrice, Date ModificationDate, byte[] BusUnitLogo,
            String BusUnitFooterText, String BusUnitCity, String BusUnitFooterTextTaxPayer,
            String BusUnitFooterMobile)
    {
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.BusUnitID = BusUnitID;
        this.BusUnitName = BusUnitName;
        this.RowGuidCurrency = RowGuidCurrency;
        this.RowGuidFirmCustomer = RowGuidFirmCustomer;
        this.RowGuidBusUnitCustomer = RowGuidBusUnitCustomer;
        this.RowGuidDocTypeDefault = RowGuidDocTypeDefault;
        this.CalcMethod = CalcMethod;
        this.RoundNumValue = RoundNumValue;
        this.RoundNumQuantity = RoundNumQuantity;
        this.RoundNumPrice = RoundNumPrice;
        this.ModificationDate = ModificationDate;
        this.BusUnitLogo = BusUnitLogo;
        this.BusUnitFooterText = BusUnitFooterText;
        this.BusUnitCity = BusUnitCity;
        this.BusUnitFooterTextTaxPayer = BusUnitFooterTextTaxPayer;
        this.BusUnitFooterMobile = BusUnitFooterMobile;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession)
    {
        // Caches the DAO so delete, update and refresh need no session lookup. Passing null
        // detaches the entity, and those calls then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBusUnitDao() : null;
    }

    public String getRowGuidBusUnit()
    {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit)
    {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getBusUnitID()
    {
        return BusUnitID;
    }

    public void setBusUnitID(String BusUnitID)
    {
        this.BusUnitID = BusUnitID;
    }

    public String getBusUnitName()
    {
        return BusUnitName;
    }

    public void setBusUnitName(String BusUnitName)
    {
        this.BusUnitName = BusUnitName;
    }

    public String getRowGuidCurrency()
    {
        return RowGuidCurrency;
    }

    public void setRowGuidCurrency(String RowGuidCurrency)
    {
        this.RowGuidCurrency = RowGuidCurrency;
    }

    public String getRowGuidFirmCustomer()
    {
        return RowGuidFirmCustomer;
    }

    public void setRowGuidFirmCustomer(String RowGuidFirmCustomer)
    {
        this.RowGuidFirmCustomer = RowGuidFirmCustomer;
    }

    public String getRowGuidBusUnitCustomer()
    {
        return RowGuidBusUnitCustomer;
    }

    public void setRowGuidBusUnitCustomer(String RowGuidBusUnitCustomer)
    {
        this.RowGuidBusUnitCustomer = RowGuidBusUnitCustomer;
    }

    public String getRowGuidDocTypeDefault()
    {
        return RowGuidDocTypeDefault;
    }

    public void setRowGuidDocTypeDefault(String RowGuidDocTypeDefault)
    {
        this.RowGuidDocTypeDefault = RowGuidDocTypeDefault;
    }

    public short getCalcMethod()
    {
        return CalcMethod;
    }

    public void setCalcMethod(short CalcMethod)
    {
        this.CalcMethod = CalcMethod;
    }

    public short getRoundNumValue()
    {
        return RoundNumValue;
    }

    public void setRoundNumValue(short RoundNumValue)
    {
        this.RoundNumValue = RoundNumValue;
    }

    public short getRoundNumQuantity()
    {
        return RoundNumQuantity;
    }

    public void setRoundNumQuantity(short RoundNumQuantity)
    {
        this.RoundNumQuantity = RoundNumQuantity;
    }

    public short getRoundNumPrice()
    {
        return RoundNumPrice;
    }

    public void setRoundNumPrice(short RoundNumPrice)
    {
        this.RoundNumPrice = RoundNumPrice;
    }

    public Date getModificationDate()
    {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate)
    {
        this.ModificationDate = ModificationDate;
    }

    public byte[] getBusUnitLogo()
    {
        return BusUnitLogo;
    }

    public void setBusUnitLogo(byte[] BusUnitLogo)
    {
        this.BusUnitLogo = BusUnitLogo;
    }

    public String getBusUnitFooterText()
    {
        return BusUnitFooterText;
    }

    public void setBusUnitFooterText(String BusUnitFooterText)
    {
        this.BusUnitFooterText = BusUnitFooterText;
    }

    public String getBusUnitCity()
    {
        return BusUnitCity;
    }

    public void setBusUnitCity(String BusUnitCity)
    {
        this.BusUnitCity = BusUnitCity;
    }

    public String getBusUnitFooterTextTaxPayer()
    {
        return BusUnitFooterTextTaxPayer;
    }

    public void setBusUnitFooterTextTaxPayer(String BusUnitFooterTextTaxPayer)
    {
        this.BusUnitFooterTextTaxPayer = BusUnitFooterTextTaxPayer;
    }

    public String getBusUnitFooterMobile()
    {
        return BusUnitFooterMobile;
    }

    public void setBusUnitFooterMobile(String BusUnitFooterMobile)
    {
        this.BusUnitFooterMobile = BusUnitFooterMobile;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Document> getDocumentList()
    {
        // Lazy load: the query runs outside the lock, and the lock only settles which of two
        // racing results is stored. The first list stored wins, and later calls return it without
        // querying again.
        if (documentList == null)
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                // Loading needs a session, so a new or detached entity fails here instead of
                // returning an empty list.
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Fetches the Document rows whose bus-unit key equals RowGuidBusUnit. If
            // RowGuidBusUnit changes after loading, the cached list still reflects the old key
            // until it is reset.
            List<Document> documentListNew = targetDao._queryBusUnit_DocumentList(RowGuidBusUnit);
            synchronized (this)
            {
                if (documentList == null)
                {
                    documentList = documentListNew;
                }
            }
        }
        // Returns the same list instance on every call until resetDocumentList; edits to it are
        // not written back.
        return documentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentList()
    {
        // Synchronized to pair with the locked check in the getter, so a reset cannot interleave
        // with storing a freshly loaded list.
        documentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocument> getWorkDocumentList()
    {
        if (workDocumentList == null)
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentDao targetDao = daoSession.getWorkDocumentDao();
            // Same pattern as getDocumentList, applied to WorkDocument rows.
            List<WorkDocument> workDocumentListNew = targetDao._queryBusUnit_WorkDocumentList(RowGuidBusUnit);
            synchronized (this)
            {
                if (workDocumentList == null)
                {
                    workDocumentList = workDocumentListNew;
                }
            }
        }
        return workDocumentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentList()
    {
        workDocumentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GastRoom> getGastRoomList()
    {
        if (gastRoomList == null)
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            GastRoomDao targetDao = daoSession.getGastRoomDao();
            // Same pattern as getDocumentList, applied to GastRoom rows.
            List<GastRoom> gastRoomListNew = targetDao._queryBusUnit_GastRoomList(RowGuidBusUnit);
            synchronized (this)
            {
                if (gastRoomList == null)
                {
                    gastRoomList = gastRoomListNew;
                }
            }
        }
        return gastRoomList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGastRoomList()
    {
        gastRoomList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the stored row with this entity's key through the cached DAO.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every current field value to the existing row with this key.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this entity's fields with the values stored in its row.
        myDao.refresh(this);
    }

}
