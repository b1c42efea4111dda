/*
 * Holds one postal code row together with its country's name, and getPostalCodes builds the full
 * list of them with a raw SQL join on the shared Global.db database. The fragment shows this list,
 * and the edit dialog reads a selected row's GUID, code, name and country ID from it.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * Postal code row joined with the name of its country.
 */
public class PostalCodeWCountry {

    private String RowGuidPostalCode;
    private String PostalCodeID;
    private String PostalCodeName;
    private java.util.Date ModificationDate;
    private String ISOCountryID;
    private String CountryName;

    public String getRowGuidPostalCode() {
        return RowGuidPostalCode;
    }
    public void setRowGuidPostalCode(String RowGuidPostalCode) {
        this.RowGuidPostalCode = RowGuidPostalCode;
    }

    public String getPostalCodeID() {
        return PostalCodeID;
    }
    public void setPostalCodeID(String PostalCodeID) {
        this.PostalCodeID = PostalCodeID;
    }

    public String getPostalCodeName() {
        return PostalCodeName;
    }
    public void setPostalCodeName(String PostalCodeName) {
        this.PostalCodeName = PostalCodeName;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }
    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getISOCountryID() {
        return ISOCountryID;
    }
    public void setISOCountryID(String ISOCountryID) {
        this.ISOCountryID = ISOCountryID;
    }

    public String getCountryName() {
        return CountryName;
    }
    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public static ArrayList<PostalCodeWCountry> getPostalCodes(){
        ArrayList<PostalCodeWCountry> pocs = new ArrayList<>();
        Cursor cur;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT RowGuidPostalCode, PostalCodeID, PostalCodeName, PostalCode.ModificationDate, ISOCountryID, c.CountryName ");
        sb.append("FROM PostalCode ");
        // INNER JOIN drops postal codes whose ISOCountryID is NULL or matches no Country, so such
        // rows never appear in the list.
        sb.append("INNER JOIN [Country]c ON c.CountryID = PostalCode.ISOCountryID ");
        // Rows are sorted by country name, then by code as text, so within a country "1000" comes
        // before "200".
        sb.append("ORDER BY c.CountryName,PostalCodeID");

        cur = Global.db.rawQuery(sb.toString(), null);
        // An empty result leaves moveToFirst false and returns an empty list.
        if(cur.moveToFirst()){
            do{
                PostalCodeWCountry poc = new PostalCodeWCountry();
                // Cursor indexes follow the SELECT column order.
                poc.setRowGuidPostalCode(cur.getString(0));
                poc.setPostalCodeID(cur.getString(1));
                poc.setPostalCodeName(cur.getString(2));
                // The column holds milliseconds, as PostalCodeDao writes it, so it is read with
                // getLong.
                poc.setModificationDate(new java.util.Date(cur.getLong(3)));
                poc.setISOCountryID(cur.getString(4));
                poc.setCountryName(cur.getString(5));
                pocs.add(poc);

            }while (cur.moveToNext());
        }
        cur.close();
        return pocs;
    }
}
