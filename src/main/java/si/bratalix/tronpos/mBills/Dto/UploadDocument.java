/*
 * Answer to a document upload: the document id and its Auth block.
 */
package si.bratalix.tronpos.mBills.Dto;

public class UploadDocument {
    public String documentid;
    public Auth auth;

    public String getDocumentid() {
        return documentid;
    }

    public Auth getAuth() {
        return auth;
    }
}
