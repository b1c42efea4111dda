/*
 * Maps one document number record to and from a SOAP message through ksoap2. The two-argument
 * constructor reads each named property of an incoming SoapObject and converts it into a typed
 * field. getProperty and getPropertyInfo then expose the 6 fields at matching indexes 0 to 5, with
 * getPropertyCount setting the bound. Reordering any one of these methods without the others pairs
 * values with the wrong element names.
 */
package si.bratalix.androidsync.gen;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocNumber extends AttributeContainer implements KvmSerializable {
	
	/**
	 * Fields left null because the message lacked them are omitted from output through
	 * SoapPrimitive.NullSkip.
	 */
	public Long DocNumberID;
	public Integer DocYear;
	public Date ModificationDate;
	public String RowGuidCashRegister;
	public String RowGuidDocNumber;
	public String RowGuidDocType;
	
	public DocNumber() {
    }

    /**
     * A null input leaves every field null. A property is read only when present, either by
     * parsing the text of a SoapPrimitive or by taking a value already of the field's type. Parse
     * failures propagate out of the constructor.
     */
    public DocNumber(Object soapObject, ExtendedSoapSerializationEnvelope envelope) {
        if (soapObject == null)
            return;
        SoapObject inObject = (SoapObject) soapObject;

        if (inObject.hasProperty("DocNumberID")) {

            java.lang.Object property=inObject.getProperty("DocNumberID");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	// The text must be a whole number in long range; for example, "1005" gives
                	// 1005L, while "1005.5" throws NumberFormatException.
                	DocNumberID= new Long(primitive.toString());}

            }
            else if (property!=null && property instanceof Long){
            	DocNumberID= (Long)property;
            }
        }
        if (inObject.hasProperty("DocYear")) {

            java.lang.Object property=inObject.getProperty("DocYear");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	// Non-numeric or out-of-range text such as "20x4" throws rather than leaving
                	// DocYear null.
                	DocYear= Integer.parseInt(primitive.toString());}

            }
            else if (property!=null && property instanceof Integer){
            	DocYear= (Integer)property;
            }
        }        
        if (inObject.hasProperty("ModificationDate")) {

            java.lang.Object property=inObject.getProperty("ModificationDate");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	// The service's date text goes through Helper.ConvertFromWebService to become
                	// a Date.
                	ModificationDate= Helper.ConvertFromWebService(primitive.toString());
                }
            }
            else if (property!=null && property instanceof Date){
            	ModificationDate= (Date)property;
            }
        }
        if (inObject.hasProperty("RowGuidCashRegister")) {

            java.lang.Object property=inObject.getProperty("RowGuidCashRegister");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	// A primitive's text is kept as is. A value that is neither a SoapPrimitive
                	// nor a String leaves the field null.
                	RowGuidCashRegister= primitive.toString();}

            }
            else if (property!=null && property instanceof String){
            	RowGuidCashRegister= (String)property;
            }
        }
        if (inObject.hasProperty("RowGuidDocNumber")) {

            java.lang.Object property=inObject.getProperty("RowGuidDocNumber");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	RowGuidDocNumber= primitive.toString();}

            }
            else if (property!=null && property instanceof String){
            	RowGuidDocNumber= (String)property;
            }
        }
        if (inObject.hasProperty("RowGuidDocType")) {

            java.lang.Object property=inObject.getProperty("RowGuidDocType");
            if (property!=null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                if(primitive.toString()!=null){
                	RowGuidDocType= primitive.toString();}

            }
            else if (property!=null && property instanceof String){
            	RowGuidDocType= (String)property;
            }
        }
    }

	/**
	 * Index order: 0 DocNumberID, 1 DocYear, 2 ModificationDate, 3 RowGuidCashRegister, 4
	 * RowGuidDocNumber, 5 RowGuidDocType.
	 */
	@Override
	public Object getProperty(int index) {
		if (index == 0) {					
			return DocNumberID != null ? DocNumberID : SoapPrimitive.NullSkip;
		}
		if (index == 1) {					
			return DocYear != null ? DocYear : SoapPrimitive.NullSkip;
		}
		if (index == 2) {					
			return ModificationDate != null ? ModificationDate : SoapPrimitive.NullSkip;
		}
		if (index == 3) {					
			return RowGuidCashRegister != null ? RowGuidCashRegister : SoapPrimitive.NullSkip;
		}
		if (index == 4) {					
			return RowGuidDocNumber != null ? RowGuidDocNumber : SoapPrimitive.NullSkip;
		}
		if (index == 5) {					
			return RowGuidDocType != null ? RowGuidDocType : SoapPrimitive.NullSkip;
		}
		// Indexes outside 0 to 5 return null.
		return null;
	}

	/**
	 * Describes each index with the same namespace. ModificationDate is declared as a string type,
	 * and an unknown index leaves info unchanged.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {		
		if (index == 0) {
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "DocNumberID";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 1) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DocYear";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 2) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModificationDate";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidCashRegister";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidDocNumber";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 5) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidDocType";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
	}

	/**
	 * The count must equal the number of indexes handled by getProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 6;
	}
	
	@Override
	public void setProperty(int index, Object value) {
	}

}
