package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class ArticleUnit {

    private String RowGuidArticleUnit;
    private String UnitID;
    private String UnitName;
    private Date ModificationDate;
    private List<Article> articleList;
    private List<ArticlePrice> articlePriceList;
    private List<DocumentPos> documentPosList;
    private List<WorkDocumentPos> workDocumentPosList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ArticleUnitDao myDao;

    public ArticleUnit() {
    }

    public ArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    public ArticleUnit(String RowGuidArticleUnit, String UnitID, String UnitName, Date ModificationDate) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
        this.UnitID = UnitID;
        this.UnitName = UnitName;
        this.ModificationDate = ModificationDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getArticleUnitDao() : null;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public void setRowGuidArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Article> getArticleList() {
        if (articleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Article> articleListNew = daoSession.getArticleDao()._queryArticleUnit_ArticleList(RowGuidArticleUnit);
            synchronized (this) {
                if (articleList == null) {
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
    public List<ArticlePrice> getArticlePriceList() {
        if (articlePriceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ArticlePrice> articlePriceListNew = daoSession.getArticlePriceDao()._queryArticleUnit_ArticlePriceList(RowGuidArticleUnit);
            synchronized (this) {
                if (articlePriceList == null) {
                    articlePriceList = articlePriceListNew;
                }
            }
        }
        return articlePriceList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetArticlePriceList() {
        articlePriceList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPos> getDocumentPosList() {
        if (documentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DocumentPos> documentPosListNew = daoSession.getDocumentPosDao()._queryArticleUnit_DocumentPosList(RowGuidArticleUnit);
            synchronized (this) {
                if (documentPosList == null) {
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
            List<WorkDocumentPos> workDocumentPosListNew = daoSession.getWorkDocumentPosDao()._queryArticleUnit_WorkDocumentPosList(RowGuidArticleUnit);
            synchronized (this) {
                if (workDocumentPosList == null) {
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
    public String toString() {
        return this.UnitID;
    }

}
