/*
 * Holds one article row and its relations. Scalar columns sit in plain fields, set through the
 * constructors or setters. The four to-many lists load lazily through the attached DaoSession.
 * delete, update and refresh go through the ArticleDao taken from that session, so __setDaoSession
 * must run before any of them and before the first list access, or a DaoException is thrown. Two
 * static helpers bypass the DAO and query Global.db directly: one finds the largest numeric
 * ArticleID, the other finds the RowGuidArticle for an ArticleID. Equality and hashing use
 * RowGuidArticle alone.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.text.TextUtils;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import si.bratalix.tronpos.content.Global;

/**
 * Entity mapped to table ARTICLE.
 */
public class Article {

    /**
     * Row key. equals and hashCode compare it, and every to-many getter passes it as the
     * foreign-key value of its query.
     */
    private String RowGuidArticle;
    private String ArticleID;
    private short ArticleType;
    private String ArticleTitle;
    private String RowGuidTaxRate;
    private Double ProvisionUnit;
    private boolean Active;
    private String RowGuidArticleGroup;
    private String RowGuidArticleUnit;
    private int SortID;
    private String ModifiRowGuidUser;
    private java.util.Date ModificationDate;
    private String SearchAlias;
    private Boolean RequestQuantity;
    private Integer RequestQuantityOrPrice;
    private boolean CheckOnlineStock;
    private Double PackageQuantity;
    private Boolean NotForSale;
    private String RowGuidNote;
    private String RowGuidPaymentType;
    private Double PaymentTypeAmount;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ArticleDao myDao;

    /**
     * Cached relation results. Null means not loaded yet or reset since the last load. Each getter
     * fills its own list once and then returns the same instance until its reset method clears it.
     */
    private List<ArticlePicture> articlePictureList;
    private List<ArticlePrice> articlePriceList;
    private List<DocumentPos> documentPosList;
    private List<WorkDocumentPos> workDocumentPosList;

    public Article() {
    }

    /**
     * Sets only the key. Wrapper fields stay null, and primitives stay false or 0.
     */
    public Article(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    /**
     * Arguments follow the field order of the columns above. PriceWTax, ArticlePicture,
     * ArticleCodeQuantity and ArticleStock are not set here.
     */
    public Article(String RowGuidArticle, String ArticleID, short ArticleType, String ArticleTitle, String RowGuidTaxRate, Double ProvisionUnit, boolean Active, String RowGuidArticleGroup, String RowGuidArticleUnit, int SortID, String ModifiRowGuidUser, java.util.Date ModificationDate, String SearchAlias, Boolean RequestQuantity, Integer RequestQuantityOrPrice, boolean CheckOnlineStock, Double PackageQuantity, Boolean NotForSale, String RowGuidNote, String RowGuidPaymentType, Double PaymentTypeAmount) {
        this.RowGuidArticle = RowGuidArticle;
        this.ArticleID = ArticleID;
        this.ArticleType = ArticleType;
        this.ArticleTitle = ArticleTitle;
        this.RowGuidTaxRate = RowGuidTaxRate;
        this.ProvisionUnit = ProvisionUnit;
        this.Active = Active;
        this.RowGuidArticleGroup = RowGuidArticleGroup;
        this.RowGuidArticleUnit = RowGuidArticleUnit;
        this.SortID = SortID;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.ModificationDate = ModificationDate;
        this.SearchAlias = SearchAlias;
        this.RequestQuantity = RequestQuantity;
        this.RequestQuantityOrPrice = RequestQuantityOrPrice;
        this.CheckOnlineStock = CheckOnlineStock;
        this.PackageQuantity = PackageQuantity;
        this.NotForSale = NotForSale;
        this.RowGuidNote = RowGuidNote;
        this.RowGuidPaymentType = RowGuidPaymentType;
        this.PaymentTypeAmount = PaymentTypeAmount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. delete, update and refresh then throw, and a relation
        // getter throws only if its list is not already cached.
        myDao = daoSession != null ? daoSession.getArticleDao() : null;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public void setArticleID(String ArticleID) {
        this.ArticleID = ArticleID;
    }

    public short getArticleType() {
        return ArticleType;
    }

    public void setArticleType(short ArticleType) {
        this.ArticleType = ArticleType;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String ArticleTitle) {
        this.ArticleTitle = ArticleTitle;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String RowGuidTaxRate) {
        this.RowGuidTaxRate = RowGuidTaxRate;
    }

    public Double getProvisionUnit() {
        return ProvisionUnit;
    }

    public void setProvisionUnit(Double ProvisionUnit) {
        this.ProvisionUnit = ProvisionUnit;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public String getRowGuidArticleGroup() {
        return RowGuidArticleGroup;
    }

    public void setRowGuidArticleGroup(String RowGuidArticleGroup) {
        this.RowGuidArticleGroup = RowGuidArticleGroup;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public void setRowGuidArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    public int getSortID() {
        return SortID;
    }

    public void setSortID(int SortID) {
        this.SortID = SortID;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getSearchAlias() {
        return SearchAlias;
    }

    public void setSearchAlias(String SearchAlias) {
        this.SearchAlias = SearchAlias;
    }

    public Boolean getRequestQuantity() {
        return RequestQuantity;
    }

    public void setRequestQuantity(Boolean RequestQuantity) {
        this.RequestQuantity = RequestQuantity;
    }

    public Integer getRequestQuantityOrPrice() {
        return RequestQuantityOrPrice;
    }

    public void setRequestQuantityOrPrice(Integer RequestQuantityOrPrice) {
        this.RequestQuantityOrPrice = RequestQuantityOrPrice;
    }

    public boolean getCheckOnlineStock() {
        return CheckOnlineStock;
    }

    public void setCheckOnlineStock(boolean CheckOnlineStock) {
        this.CheckOnlineStock = CheckOnlineStock;
    }

    public Double getPackageQuantity() {
        return PackageQuantity;
    }

    public void setPackageQuantity(Double PackageQuantity) {
        this.PackageQuantity = PackageQuantity;
    }

    public Boolean getNotForSale() {
        return NotForSale;
    }

    public void setNotForSale(Boolean NotForSale) {
        this.NotForSale = NotForSale;
    }

    public String getRowGuidNote() {
        return RowGuidNote;
    }

    public void setRowGuidNote(String RowGuidNote) {
        this.RowGuidNote = RowGuidNote;
    }

    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }

    public void setRowGuidPaymentType(String RowGuidPaymentType) {
        this.RowGuidPaymentType = RowGuidPaymentType;
    }

    public Double getPaymentTypeAmount() {
        return PaymentTypeAmount;
    }

    public void setPaymentTypeAmount(Double PaymentTypeAmount) {
        this.PaymentTypeAmount = PaymentTypeAmount;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ArticlePicture> getArticlePictureList() {
        // Fast path without locking: an already loaded list is returned even if the entity was
        // detached afterwards.
        if (articlePictureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArticlePictureDao targetDao = daoSession.getArticlePictureDao();
            // The query runs outside the lock, so two threads may both query. Only the first to
            // enter the synchronized block stores its list, and both return the stored field.
            List<ArticlePicture> articlePictureListNew = targetDao._queryArticle_ArticlePictureList(RowGuidArticle);
            synchronized (this) {
                if(articlePictureList == null) {
                    articlePictureList = articlePictureListNew;
                }
            }
        }
        return articlePictureList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetArticlePictureList() {
        articlePictureList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ArticlePrice> getArticlePriceList() {
        // Same lazy, double-checked load as getArticlePictureList, using ArticlePriceDao with the
        // same RowGuidArticle key.
        if (articlePriceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArticlePriceDao targetDao = daoSession.getArticlePriceDao();
            List<ArticlePrice> articlePriceListNew = targetDao._queryArticle_ArticlePriceList(RowGuidArticle);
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
        articlePriceList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPos> getDocumentPosList() {
        // Same lazy load pattern, using DocumentPosDao and this article's RowGuidArticle.
        if (documentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentPosDao targetDao = daoSession.getDocumentPosDao();
            List<DocumentPos> documentPosListNew = targetDao._queryArticle_DocumentPosList(RowGuidArticle);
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
        // Same lazy load pattern, using WorkDocumentPosDao and this article's RowGuidArticle.
        if (workDocumentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPosDao targetDao = daoSession.getWorkDocumentPosDao();
            List<WorkDocumentPos> workDocumentPosListNew = targetDao._queryArticle_WorkDocumentPosList(RowGuidArticle);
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
        // myDao is null until __setDaoSession is given a non-null session, and again after it is
        // given null.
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

    /**
     * Returns the largest ArticleID that parses as a long, or 0 when none does. The IDs are
     * compared as numbers rather than text: for IDs "7", "12", "A3" and "", only 7 and 12 are
     * kept, sorting gives [7, 12], and 12 is returned, whereas a text comparison would rank "7"
     * above "12".
     */
    public static Long getArticleIDMax(){
        List<Long> IDList = new ArrayList<Long>();
        // No WHERE clause, so every row of Article is read, inactive articles included.
        Cursor res = Global.db.rawQuery("SELECT ArticleID FROM Article", null);
        try {
            if(res.moveToFirst()){
                do{
                    String id = res.getString(0);

                    // Non-numeric, empty and null IDs are skipped, as are digit-only IDs too
                    // long for a long.
                    if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                        try {
                            IDList.add(Long.parseLong(id));
                        } catch (NumberFormatException e) {
                            // skipped
                        }
                    }

                }while (res.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            res.close();
        }
        // The list is sorted ascending, so its last element is the maximum. An empty list, from no
        // rows or no numeric IDs, gives 0L.
        if(IDList.size() > 0){
            Collections.sort(IDList);
            return IDList.get(IDList.size() - 1);
        }
        else
            return 0L;

    }

    /**
     * Returns the RowGuidArticle of a row whose ArticleID equals the argument exactly, or "" when
     * no row matches, so callers must test for "" rather than null. If several rows share the ID,
     * there is no ORDER BY, so SQLite decides which one comes first.
     */
    public static String articleIDExists(String articleID)
    {
        // The cursor is closed on both branches before the method returns.
        Cursor res = Global.db.rawQuery("SELECT RowGuidArticle From Article WHERE ArticleID = ?", new String[] {articleID});
        if(res.moveToFirst()) {
            String RowGuidArticle = res.getString(0);

            res.close();

            return RowGuidArticle;
        }
        else
        {
            res.close();

            return "";
        }
    }

    /**
     * Neither constructor sets this field or the three that follow, and nothing shown here reads
     * them. They hold whatever a caller sets.
     */
    private Double PriceWTax;

    public Double getPriceWTax() {
        return PriceWTax;
    }

    public void setPriceWTax(Double PriceWTax) {
        this.PriceWTax = PriceWTax;
    }

    private String ArticlePicture;

    public String getArticlePicture() {
        return ArticlePicture;
    }

    public void setArticlePicture(String ArticlePicture) {
        this.ArticlePicture = ArticlePicture;
    }

    private Float ArticleCodeQuantity;

    public Float getArticleCodeQuantity() {
        return ArticleCodeQuantity;
    }

    public void setArticleCodeQuantity(Float ArticleCodeQuantity) {
        this.ArticleCodeQuantity = ArticleCodeQuantity;
    }

    private Float ArticleStock;

    public Float getArticleStock() {
        return ArticleStock;
    }

    public void setArticleStock(Float ArticleStock) {
        this.ArticleStock = ArticleStock;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by RowGuidArticle only, and instanceof also accepts subclasses such as
        // ArticleArticleCrossSale. An Article whose RowGuidArticle is null equals only itself.
        return o == this || (o instanceof Article && this.getRowGuidArticle() != null
                && this.getRowGuidArticle().equals(((Article) o).getRowGuidArticle()));
    }

    @Override
    public int hashCode() {
        // Matches equals: equal keys give equal hashes. A null key hashes to 0, and such an
        // Article equals only itself, so the contract still holds.
        return RowGuidArticle != null ? RowGuidArticle.hashCode() : 0;
    }

}
