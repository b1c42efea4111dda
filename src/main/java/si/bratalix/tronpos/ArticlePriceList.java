/*
 * Holds one price list row: its display name, a discount flag, a validity date and time window,
 * and per-weekday flags. It also reaches related data through greenDAO. __setDaoSession must be
 * called first. After that, getArticlePriceList loads and caches every ArticlePrice whose
 * RowGuidArticlePriceList equals this list's key, and delete, update and refresh forward to
 * ArticlePriceListDao. Without a session, each of these four throws DaoException.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/** 
 * Entity mapped to table "ArticlePriceList".
 */
public class ArticlePriceList  {

    private String ArticlePriceListID;
    private String ArticlePriceListName;
    private Date ModificationDate;
    /**
     * Primitive, so it defaults to false and cannot be null, unlike the boxed weekday flags.
     */
    private boolean DontUseDiscount;
    private Date ValidFrom;
    private Date ValidTo;
    private Date ValidTimeFrom;
    private Date ValidTimeTo;
    /**
     * Boxed Boolean, so each weekday flag can also be null, meaning unset, besides true or false.
     */
    private Boolean ValidMonday;
    private Boolean ValidTuesday;
    private Boolean ValidWednesday;
    private Boolean ValidThursday;
    private Boolean ValidFriday;
    private Boolean ValidSaturday;
    private Boolean ValidSunday;
    /**
     * Cache of the to-many relation. It is null until the first getArticlePriceList call and again
     * after resetArticlePriceList; no constructor sets it.
     */
    private List<ArticlePrice> articlePriceList;
    /**
     * Primary key and the value matched against ArticlePrice.RowGuidArticlePriceList when the
     * relation is loaded.
     */
    private String RowGuidArticlePriceList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ArticlePriceListDao myDao;

    public ArticlePriceList() {
    }

    /**
     * Sets only the key; every other field keeps its default (null, or false for DontUseDiscount).
     */
    public ArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public ArticlePriceList(String RowGuidArticlePriceList, String ArticlePriceListID, String ArticlePriceListName, Date ModificationDate, boolean DontUseDiscount, Date ValidFrom, Date ValidTo, Date ValidTimeFrom, Date ValidTimeTo, Boolean ValidMonday, Boolean ValidTuesday, Boolean ValidWednesday, Boolean ValidThursday, Boolean ValidFriday, Boolean ValidSaturday, Boolean ValidSunday) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
        this.ArticlePriceListID = ArticlePriceListID;
        this.ArticlePriceListName = ArticlePriceListName;
        this.ModificationDate = ModificationDate;
        this.DontUseDiscount = DontUseDiscount;
        this.ValidFrom = ValidFrom;
        this.ValidTo = ValidTo;
        this.ValidTimeFrom = ValidTimeFrom;
        this.ValidTimeTo = ValidTimeTo;
        this.ValidMonday = ValidMonday;
        this.ValidTuesday = ValidTuesday;
        this.ValidWednesday = ValidWednesday;
        this.ValidThursday = ValidThursday;
        this.ValidFriday = ValidFriday;
        this.ValidSaturday = ValidSaturday;
        this.ValidSunday = ValidSunday;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao also becomes null, and the relation and active
        // operations then throw.
        myDao = daoSession != null ? daoSession.getArticlePriceListDao() : null;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public String getArticlePriceListID() {
        return ArticlePriceListID;
    }

    public void setArticlePriceListID(String ArticlePriceListID) {
        this.ArticlePriceListID = ArticlePriceListID;
    }

    public String getArticlePriceListName() {
        return ArticlePriceListName;
    }

    public void setArticlePriceListName(String ArticlePriceListName) {
        this.ArticlePriceListName = ArticlePriceListName;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public boolean getDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(boolean DontUseDiscount) {
        this.DontUseDiscount = DontUseDiscount;
    }

    public Date getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(Date ValidFrom) {
        this.ValidFrom = ValidFrom;
    }

    public Date getValidTo() {
        return ValidTo;
    }

    public void setValidTo(Date ValidTo) {
        this.ValidTo = ValidTo;
    }

    public Date getValidTimeFrom() {
        return ValidTimeFrom;
    }

    public void setValidTimeFrom(Date ValidTimeFrom) {
        this.ValidTimeFrom = ValidTimeFrom;
    }

    public Date getValidTimeTo() {
        return ValidTimeTo;
    }

    public void setValidTimeTo(Date ValidTimeTo) {
        this.ValidTimeTo = ValidTimeTo;
    }

    public Boolean getValidMonday() {
        return ValidMonday;
    }

    public void setValidMonday(Boolean ValidMonday) {
        this.ValidMonday = ValidMonday;
    }

    public Boolean getValidTuesday() {
        return ValidTuesday;
    }

    public void setValidTuesday(Boolean ValidTuesday) {
        this.ValidTuesday = ValidTuesday;
    }

    public Boolean getValidWednesday() {
        return ValidWednesday;
    }

    public void setValidWednesday(Boolean ValidWednesday) {
        this.ValidWednesday = ValidWednesday;
    }

    public Boolean getValidThursday() {
        return ValidThursday;
    }

    public void setValidThursday(Boolean ValidThursday) {
        this.ValidThursday = ValidThursday;
    }

    public Boolean getValidFriday() {
        return ValidFriday;
    }

    public void setValidFriday(Boolean ValidFriday) {
        this.ValidFriday = ValidFriday;
    }

    public Boolean getValidSaturday() {
        return ValidSaturday;
    }

    public void setValidSaturday(Boolean ValidSaturday) {
        this.ValidSaturday = ValidSaturday;
    }

    public Boolean getValidSunday() {
        return ValidSunday;
    }

    public void setValidSunday(Boolean ValidSunday) {
        this.ValidSunday = ValidSunday;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ArticlePrice> getArticlePriceList() {
        // The lookup runs outside the lock, so two threads may both query. The second isNull check
        // inside the synchronized block keeps the first stored list, and every caller then gets
        // that same instance.
        if (articlePriceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses this entity's current key, so changing RowGuidArticlePriceList after loading
            // does not affect the cached list until resetArticlePriceList is called.
            List<ArticlePrice> articlePriceListNew = daoSession.getArticlePriceDao()._queryArticlePriceList_ArticlePriceList(RowGuidArticlePriceList);
            synchronized (this) {
                if(articlePriceList == null) {
                    articlePriceList = articlePriceListNew;
                }
            }
        }
        return articlePriceList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetArticlePriceList() {
        // Synchronized on the same monitor as the cache assignment in getArticlePriceList, so a
        // reset and a store cannot interleave.
        articlePriceList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row only; the cached articlePriceList is left untouched.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row with this key; the cached relation is not
        // persisted.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's fields from the database but does not clear the cached
        // articlePriceList.
        myDao.refresh(this);
    }
    
    @Override
    public String toString() {
        // Gives the name, so lists and adapters that call toString show the price list name.
        return getArticlePriceListName();
    }

}
