/*
 * Holds one article group row and, once a DaoSession is attached, reaches the database through it.
 * __setDaoSession stores the session and the group's own DAO; getArticleList loads and caches the
 * group's articles through ArticleDao, and delete, update and refresh forward to ArticleGroupDao.
 * These throw DaoException while the group is detached, getArticleList only when its list is not
 * cached yet. containsArticles bypasses the session and asks Global.db directly whether any
 * Article row points at this group.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ArticleGroup {
    private String RowGuidArticleGroup;
    private String ArticleGroupName;
    private int SortID;
    private Date ModificationDate;
    private String ModifiRowGuidUser;
    private boolean Active;

    /**
     * Null means not loaded yet; getArticleList fills it and resetArticleList clears it again.
     */
    private List<Article> articleList;
	
	//Used to reference back the db on this object
	private transient DaoSession daoSession;
    /**
     * transient keeps the session and DAO out of Java serialization, so a deserialized group is
     * detached until a session is set again.
     */
    private transient ArticleGroupDao myDao;

    public ArticleGroup() {
    }

    public ArticleGroup(String RowGuidArticleGroup) {
        this.RowGuidArticleGroup = RowGuidArticleGroup;
    }

    public ArticleGroup(String RowGuidArticleGroup, String ArticleGroupName, int SortID, Date ModificationDate, String ModifiRowGuidUser, boolean Active) {
        this.RowGuidArticleGroup = RowGuidArticleGroup;
        this.ArticleGroupName = ArticleGroupName;
        this.SortID = SortID;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.Active = Active;
    }
	
	/** called for internal pattern in daoSession */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getArticleGroupDao() : null;
    }

    public String getRowGuidArticleGroup() {
        return this.RowGuidArticleGroup;
    }

    public void setRowGuidArticleGroup(String RowGuidArticleGroup) {
        this.RowGuidArticleGroup = RowGuidArticleGroup;
    }

    public String getArticleGroupName() {
        return this.ArticleGroupName;
    }

    public void setArticleGroupName(String ArticleGroupName) {
        this.ArticleGroupName = ArticleGroupName;
    }

    public int getSortID() {
        return this.SortID;
    }

    public void setSortID(int SortID) {
        this.SortID = SortID;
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

    public boolean getActive() {
        return this.Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    /**
     * The query runs outside the lock, so two threads may both load, but only the first result is
     * stored and later callers get that same list. Because the list is cached, articles later
     * added to the group show up only after resetArticleList.
     */
    public List<Article> getArticleList() {
        if (articleList == null) {
			if(daoSession == null) {
            	throw new DaoException("Entity is detached from DAO context");
			}
            ArticleDao targetDao = daoSession.getArticleDao();
            List<Article> articleListNew = targetDao._queryArticleGroup_ArticleList(RowGuidArticleGroup);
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
	
	public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
	
	public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }           
        myDao.update(this);
    }
	
	public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }           
        myDao.refresh(this);
    }
	
	@Override
	public String toString() {
	    // Returns the group name, which is null for a group made with either short constructor
	    // until a name is set.
	    return ArticleGroupName;
	}
	
	/**
	 * Answers without loading articles: LIMIT 1 stops at the first matching row, and moveToFirst
	 * is true only when such a row exists. Because it goes through Global.db, it also works on a
	 * detached group and ignores any cached articleList.
	 */
	public boolean containsArticles() {
		boolean containsArticles;
		String sql = "SELECT RowGuidArticle From Article WHERE RowGuidArticleGroup = ? LIMIT 1";
		Cursor c = Global.db.rawQuery(sql, new String[] { this.RowGuidArticleGroup });
		if(c.moveToFirst()) {
			c.close();
			containsArticles = true;
		}else{
			c.close();
			containsArticles = false;
		}
		return containsArticles;
	}

}
