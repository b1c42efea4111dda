package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

import si.bratalix.tronpos.content.Global;

/**
 * Entity mapped to table "TaxRate".
 */
public class TaxRate {

    /**
     * Primary key. It is also the value passed to every to-many query below, so it must be set
     * before any list getter runs.
     */
    private String RowGuidTaxRate;
    private String TaxRateID;
    private String TaxRateName;
    private short TaxType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaxRateDao myDao;

    /**
     * A null list means not loaded yet. The getters fill these lists on first access and the reset
     * methods set them back to null.
     */
    private List<TaxRateValues> taxRateValuesList;
    private List<Article> articleList;
    private List<DocumentPos> documentPosList;
    private List<WorkDocumentPos> workDocumentPosList;

    public TaxRate() {
    }

    public TaxRate(String RowGuidTaxRate) {
        this.RowGuidTaxRate = RowGuidTaxRate;
    }

    public TaxRate(String RowGuidTaxRate, String TaxRateID, String TaxRateName, short TaxType) {
        this.RowGuidTaxRate = RowGuidTaxRate;
        this.TaxRateID = TaxRateID;
        this.TaxRateName = TaxRateName;
        this.TaxType = TaxType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao then becomes null and delete, update and refresh
        // throw, and unloaded lists can no longer be fetched.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaxRateDao() : null;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String RowGuidTaxRate) {
        this.RowGuidTaxRate = RowGuidTaxRate;
    }

    public String getTaxRateID() {
        return TaxRateID;
    }

    public void setTaxRateID(String TaxRateID) {
        this.TaxRateID = TaxRateID;
    }

    public String getTaxRateName() {
        return TaxRateName;
    }

    public void setTaxRateName(String TaxRateName) {
        this.TaxRateName = TaxRateName;
    }

    public short getTaxType() {
        return TaxType;
    }

    public void setTaxType(short TaxType) {
        this.TaxType = TaxType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TaxRateValues> getTaxRateValuesList() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored and both callers return the stored list.
        if (taxRateValuesList == null) {
            // Detachment is checked only while the list is unloaded, so a list already cached is
            // still returned after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaxRateValuesDao targetDao = daoSession.getTaxRateValuesDao();
            List<TaxRateValues> taxRateValuesListNew = targetDao._queryTaxRate_TaxRateValuesList(RowGuidTaxRate);
            synchronized (this) {
                if(taxRateValuesList == null) {
                    taxRateValuesList = taxRateValuesListNew;
                }
            }
        }
        return taxRateValuesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTaxRateValuesList() {
        // Synchronized on the same monitor as the assignment in the getter, so a reset cannot
        // interleave with its check-and-set.
        taxRateValuesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Article> getArticleList() {
        if (articleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArticleDao targetDao = daoSession.getArticleDao();
            List<Article> articleListNew = targetDao._queryTaxRate_ArticleList(RowGuidTaxRate);
            synchronized (this) {
                if(articleList == null) {
                    articleList = articleListNew;
                }
            }
        }
        return articleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetArticleList() {
        articleList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPos> getDocumentPosList() {
        if (documentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentPosDao targetDao = daoSession.getDocumentPosDao();
            List<DocumentPos> documentPosListNew = targetDao._queryTaxRate_DocumentPosList(RowGuidTaxRate);
            synchronized (this) {
                if(documentPosList == null) {
                    documentPosList = documentPosListNew;
                }
            }
        }
        return documentPosList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentPosList() {
        documentPosList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocumentPos> getWorkDocumentPosList() {
        if (workDocumentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPosDao targetDao = daoSession.getWorkDocumentPosDao();
            List<WorkDocumentPos> workDocumentPosListNew = targetDao._queryTaxRate_WorkDocumentPosList(RowGuidTaxRate);
            synchronized (this) {
                if(workDocumentPosList == null) {
                    workDocumentPosList = workDocumentPosListNew;
                }
            }
        }
        return workDocumentPosList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentPosList() {
        workDocumentPosList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an entity loaded or inserted through a DAO created with a session.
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
		// Display text is looked up in Global.TaxRatesHM by RowGuidTaxRate, not taken from
		// TaxRateName.
		return Global.TaxRatesHM.get(RowGuidTaxRate);
	}

}
