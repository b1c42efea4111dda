/*
 * Holds one document type record as a plain entity whose fields mirror the DocType columns, plus
 * links to a DaoSession that let it load related rows on demand. Once the entity is attached
 * through __setDaoSession, the three list getters query the Document, DocNumber and WorkDocument
 * rows whose RowGuidDocType equals this entity's key. Each result is cached until the matching
 * reset method clears it. delete, update and refresh forward this instance to DocTypeDao. A
 * detached entity throws DaoException from any of these methods, except that a list already cached
 * is still returned.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class DocType {

    /**
     * Primary key; also the value matched against the foreign-key column in each to-many query.
     */
    private String RowGuidDocType;
    private String DocTypeID;
    private String DocTypeName;
    /**
     * Primitive fields such as DocTypeGroup, Active and PrintDocument default to 0 or false and
     * cannot be null. The boxed fields (Short, Boolean, Integer) may be null.
     */
    private int DocTypeGroup;
    private boolean Active;
    private Short CalcMethod;
    private java.util.Date ModificationDate;
    private Boolean ExDoc;
    private Boolean CanSuspend;
    private Boolean TrainingDoc;
    private Boolean DocCredit;
    private Boolean CopyToPull;
    private Integer UseDocTypeGroupForPull;
    private String PrintMenuEnum;
    private Integer PositionEditType;
    private String exDocTypeReversal;
    private String exDocTypeTaxPayer;
    private String exDocTypeTaxPayerReversal;
    private String exDocType;
    private Boolean DontUseDiscount;
    private Integer UseType;
    private Integer UseTerm;
    private Integer exOrderTypeID;
    private Integer OnlineFinishOrder;
    private Integer RoundNumTotalOffset;
    private Integer DocSerialNumbers;
    private Short RemoteActive;
    private short PrintDocument;
    private String UseDocTypeIDsForPull;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DocTypeDao myDao;

    /**
     * Cached results of the to-many queries. Null means not yet loaded or reset; an empty list
     * means loaded with no matching rows.
     */
    private List<Document> documentList;
    private List<DocNumber> docNumberList;
    private List<WorkDocument> workDocumentList;

    public DocType() {
    }

    /**
     * The key is set but no session is attached, so relations and active operations throw until
     * __setDaoSession is called.
     */
    public DocType(String RowGuidDocType) {
        this.RowGuidDocType = RowGuidDocType;
    }

    /**
     * Copies every column value as given, without checks. The session stays null, so relations and
     * active operations fail until __setDaoSession attaches one.
     */
    public DocType(String RowGuidDocType, String DocTypeID, String DocTypeName, int DocTypeGroup, boolean Active, Short CalcMethod, java.util.Date ModificationDate, Boolean ExDoc, Boolean CanSuspend, Boolean TrainingDoc, Boolean DocCredit, Boolean CopyToPull, Integer UseDocTypeGroupForPull, String PrintMenuEnum, Integer PositionEditType, String exDocTypeReversal, String exDocTypeTaxPayer, String exDocTypeTaxPayerReversal, String exDocType, Boolean DontUseDiscount, Integer UseType, Integer UseTerm, Integer exOrderTypeID, Integer OnlineFinishOrder, Integer RoundNumTotalOffset, Integer DocSerialNumbers, Short RemoteActive, short PrintDocument, String UseDocTypeIDsForPull) {
        this.RowGuidDocType = RowGuidDocType;
        this.DocTypeID = DocTypeID;
        this.DocTypeName = DocTypeName;
        this.DocTypeGroup = DocTypeGroup;
        this.Active = Active;
        this.CalcMethod = CalcMethod;
        this.ModificationDate = ModificationDate;
        this.ExDoc = ExDoc;
        this.CanSuspend = CanSuspend;
        this.TrainingDoc = TrainingDoc;
        this.DocCredit = DocCredit;
        this.CopyToPull = CopyToPull;
        this.UseDocTypeGroupForPull = UseDocTypeGroupForPull;
        this.PrintMenuEnum = PrintMenuEnum;
        this.PositionEditType = PositionEditType;
        this.exDocTypeReversal = exDocTypeReversal;
        this.exDocTypeTaxPayer = exDocTypeTaxPayer;
        this.exDocTypeTaxPayerReversal = exDocTypeTaxPayerReversal;
        this.exDocType = exDocType;
        this.DontUseDiscount = DontUseDiscount;
        this.UseType = UseType;
        this.UseTerm = UseTerm;
        this.exOrderTypeID = exOrderTypeID;
        this.OnlineFinishOrder = OnlineFinishOrder;
        this.RoundNumTotalOffset = RoundNumTotalOffset;
        this.DocSerialNumbers = DocSerialNumbers;
        this.RemoteActive = RemoteActive;
        this.PrintDocument = PrintDocument;
        this.UseDocTypeIDsForPull = UseDocTypeIDsForPull;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null, so delete, update and refresh
        // throw, and the list getters throw unless their list is already cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDocTypeDao() : null;
    }

    public String getRowGuidDocType() {
        return RowGuidDocType;
    }

    public void setRowGuidDocType(String RowGuidDocType) {
        // Changing the key after lists are cached does not reload them. Call the reset methods so
        // the next get queries with the new value.
        this.RowGuidDocType = RowGuidDocType;
    }

    public String getDocTypeID() {
        return DocTypeID;
    }

    public void setDocTypeID(String DocTypeID) {
        this.DocTypeID = DocTypeID;
    }

    public String getDocTypeName() {
        return DocTypeName;
    }

    public void setDocTypeName(String DocTypeName) {
        this.DocTypeName = DocTypeName;
    }

    public int getDocTypeGroup() {
        return DocTypeGroup;
    }

    public void setDocTypeGroup(int DocTypeGroup) {
        this.DocTypeGroup = DocTypeGroup;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public Short getCalcMethod() {
        return CalcMethod;
    }

    public void setCalcMethod(Short CalcMethod) {
        this.CalcMethod = CalcMethod;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public Boolean getExDoc() {
        return ExDoc;
    }

    public void setExDoc(Boolean ExDoc) {
        this.ExDoc = ExDoc;
    }

    public Boolean getCanSuspend() {
        return CanSuspend;
    }

    public void setCanSuspend(Boolean CanSuspend) {
        this.CanSuspend = CanSuspend;
    }

    public Boolean getTrainingDoc() {
        return TrainingDoc;
    }

    public void setTrainingDoc(Boolean TrainingDoc) {
        this.TrainingDoc = TrainingDoc;
    }

    public Boolean getDocCredit() {
        return DocCredit;
    }

    public void setDocCredit(Boolean DocCredit) {
        this.DocCredit = DocCredit;
    }

    public Boolean getCopyToPull() {
        return CopyToPull;
    }

    public void setCopyToPull(Boolean CopyToPull) {
        this.CopyToPull = CopyToPull;
    }

    public Integer getUseDocTypeGroupForPull() {
        return UseDocTypeGroupForPull;
    }

    public void setUseDocTypeGroupForPull(Integer UseDocTypeGroupForPull) {
        this.UseDocTypeGroupForPull = UseDocTypeGroupForPull;
    }

    public String getPrintMenuEnum() {
        return PrintMenuEnum;
    }

    public void setPrintMenuEnum(String PrintMenuEnum) {
        this.PrintMenuEnum = PrintMenuEnum;
    }

    public Integer getPositionEditType() {
        return PositionEditType;
    }

    public void setPositionEditType(Integer PositionEditType) {
        this.PositionEditType = PositionEditType;
    }

    public String getExDocTypeReversal() {
        return exDocTypeReversal;
    }

    public void setExDocTypeReversal(String exDocTypeReversal) {
        this.exDocTypeReversal = exDocTypeReversal;
    }

    public String getExDocTypeTaxPayer() {
        return exDocTypeTaxPayer;
    }

    public void setExDocTypeTaxPayer(String exDocTypeTaxPayer) {
        this.exDocTypeTaxPayer = exDocTypeTaxPayer;
    }

    public String getExDocTypeTaxPayerReversal() {
        return exDocTypeTaxPayerReversal;
    }

    public void setExDocTypeTaxPayerReversal(String exDocTypeTaxPayerReversal) {
        this.exDocTypeTaxPayerReversal = exDocTypeTaxPayerReversal;
    }

    public String getExDocType() {
        return exDocType;
    }

    public void setExDocType(String exDocType) {
        this.exDocType = exDocType;
    }

    public Boolean getDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(Boolean DontUseDiscount) {
        this.DontUseDiscount = DontUseDiscount;
    }

    public Integer getUseType() {
        return UseType;
    }

    public void setUseType(Integer UseType) {
        this.UseType = UseType;
    }

    public Integer getUseTerm() {
        return UseTerm;
    }

    public void setUseTerm(Integer UseTerm) {
        this.UseTerm = UseTerm;
    }

    public Integer getExOrderTypeID() {
        return exOrderTypeID;
    }

    public void setExOrderTypeID(Integer exOrderTypeID) {
        this.exOrderTypeID = exOrderTypeID;
    }

    public Integer getOnlineFinishOrder() {
        return OnlineFinishOrder;
    }

    public void setOnlineFinishOrder(Integer OnlineFinishOrder) {
        this.OnlineFinishOrder = OnlineFinishOrder;
    }

    public Integer getRoundNumTotalOffset() {
        return RoundNumTotalOffset;
    }

    public void setRoundNumTotalOffset(Integer RoundNumTotalOffset) {
        this.RoundNumTotalOffset = RoundNumTotalOffset;
    }

    public Integer getDocSerialNumbers() {
        return DocSerialNumbers;
    }

    public void setDocSerialNumbers(Integer DocSerialNumbers) {
        this.DocSerialNumbers = DocSerialNumbers;
    }

    public Short getRemoteActive() {
        return RemoteActive;
    }

    public void setRemoteActive(Short RemoteActive) {
        this.RemoteActive = RemoteActive;
    }

    public short getPrintDocument() {
        return PrintDocument;
    }

    public void setPrintDocument(short PrintDocument) {
        this.PrintDocument = PrintDocument;
    }

    public String getUseDocTypeIDsForPull() {
        return UseDocTypeIDsForPull;
    }

    public void setUseDocTypeIDsForPull(String UseDocTypeIDsForPull) {
        this.UseDocTypeIDsForPull = UseDocTypeIDsForPull;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Document> getDocumentList() {
        // The null check runs without the lock, so two threads may both run the query. Only the
        // first result stored under the lock is kept, and it is returned to both.
        if (documentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so the database read does not hold this entity's
            // monitor that the reset methods need.
            List<Document> documentListNew = daoSession.getDocumentDao()._queryDocType_DocumentList(RowGuidDocType);
            synchronized (this) {
                // Rechecked under the lock so that a list stored by another thread in the meantime
                // is not overwritten.
                if(documentList == null) {
                    documentList = documentListNew;
                }
            }
        }
        // Returns the same list instance on every call until resetDocumentList. Rows added or
        // removed in the database after the first load are not seen before a reset.
        return documentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentList() {
        // Synchronized on the same monitor as the store in getDocumentList, so a reset and a store
        // never interleave.
        documentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocNumber> getDocNumberList() {
        // Same lazy load and cache as getDocumentList, using DocNumberDao's cached per-type query.
        if (docNumberList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Each call to that DAO method runs a fresh SELECT; the cache on this entity is what
            // avoids repeated reads.
            List<DocNumber> docNumberListNew = daoSession.getDocNumberDao()._queryDocType_DocNumberList(RowGuidDocType);
            synchronized (this) {
                if(docNumberList == null) {
                    docNumberList = docNumberListNew;
                }
            }
        }
        return docNumberList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocNumberList() {
        // The next getDocNumberList call queries the database again.
        docNumberList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocument> getWorkDocumentList() {
        // Same pattern, loading the WorkDocument rows for this type.
        if (workDocumentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<WorkDocument> workDocumentListNew = daoSession.getWorkDocumentDao()._queryDocType_WorkDocumentList(RowGuidDocType);
            synchronized (this) {
                if(workDocumentList == null) {
                    workDocumentList = workDocumentListNew;
                }
            }
        }
        return workDocumentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentList() {
        // The next getWorkDocumentList call queries the database again.
        workDocumentList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a newly constructed instance throws here until
        // it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes the row with this entity's key; the to-many lists cached on this instance are
        // left as they are.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this instance's current field values to the stored row with the same
        // RowGuidDocType.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the column fields of this instance from the database; the cached lists are not
        // reset by this call.
        myDao.refresh(this);
    }

    @Override
    public String toString(){
        // Returns only the name, which is null when DocTypeName is unset.
        return DocTypeName;
    }

}
