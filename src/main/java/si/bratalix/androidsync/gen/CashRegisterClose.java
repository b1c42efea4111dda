/*
 * Maps one cash register close record to and from a SOAP message through ksoap2. The two-argument
 * constructor reads each named property of an incoming SoapObject and converts its text or typed
 * value into a field. getProperty and getPropertyInfo expose the same 9 fields by matching indexes
 * 0 to 8, and getPropertyCount bounds those indexes. The index order in these three methods must
 * stay aligned, or values get written under the wrong element names.
 */
package si.bratalix.androidsync.gen;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CashRegisterClose extends AttributeContainer implements KvmSerializable {

	/**
	 * A field stays null when the message lacks it, and a null field is skipped on output through
	 * SoapPrimitive.NullSkip.
	 */
	public Double CashCloseSaldo;
	public Long CashRegisterCloseID;
	public Date CloseDate;
	public Integer CloseYear;
	public Boolean Closed;
	public Date ModificationDate;
	public String RowGuidCashRegister;
	public String RowGuidCashRegisterClose;
	public String RowGuidUserClose;

	public CashRegisterClose() {
	}

	/**
	 * Each property is read only if present. A SoapPrimitive is parsed from its text, while an
	 * already typed value of the matching class is taken as is. Any other value leaves the field
	 * null. Parsing errors are not caught, so bad numeric text aborts the whole constructor.
	 */
	public CashRegisterClose(Object soapObject, ExtendedSoapSerializationEnvelope envelope) {
		if (soapObject == null)
			return;
		SoapObject inObject = (SoapObject) soapObject;

		if (inObject.hasProperty("CashCloseSaldo")) {
			java.lang.Object property = inObject.getProperty("CashCloseSaldo");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// new Double parses decimal text; for example, "12.50" gives 12.5 and "abc"
					// throws NumberFormatException.
					CashCloseSaldo = new Double(primitive.toString());
				}
			}
			else if (property!=null && property instanceof Double){
				CashCloseSaldo = (Double)property;
			}
		}
		if (inObject.hasProperty("CashRegisterCloseID")) {
			java.lang.Object property = inObject.getProperty("CashRegisterCloseID");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// The text must be a whole number within long range; for example, "42" gives
					// 42L, while "42.0" throws.
					CashRegisterCloseID = new Long(primitive.toString());
				}
			}
			else if (property!=null && property instanceof Long){
				CashRegisterCloseID = (Long)property;
			}
		}
		if (inObject.hasProperty("CloseDate")) {
			java.lang.Object property = inObject.getProperty("CloseDate");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// Date text is handed to Helper.ConvertFromWebService, which turns the
					// service's date text into a Date.
					CloseDate = Helper.ConvertFromWebService(primitive.toString());
				}
			}
			else if (property!=null && property instanceof Date){
				CloseDate = (Date)property;
			}
		}
		if (inObject.hasProperty("CloseYear")) {
			java.lang.Object property = inObject.getProperty("CloseYear");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// parseInt accepts only whole numbers within int range; for example, "2023" is
					// accepted but "" throws.
					CloseYear = Integer.parseInt(primitive.toString());
				}
			}
			else if (property!=null && property instanceof Integer){
				CloseYear = (Integer)property;
			}
		}
		if (inObject.hasProperty("Closed")) {
			java.lang.Object property = inObject.getProperty("Closed");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// new Boolean is true only for "true" in any letter case; for example, "1" or
					// "yes" give false rather than an error.
					Closed = new Boolean(primitive.toString());
				}
			}
			else if (property!=null && property instanceof Boolean){
				Closed = (Boolean)property;
			}
		}
		if (inObject.hasProperty("ModificationDate")) {
			java.lang.Object property = inObject.getProperty("ModificationDate");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					ModificationDate = Helper.ConvertFromWebService(primitive.toString());			
				}
			}
			else if (property!=null && property instanceof Date){
				ModificationDate = (Date)property;
			}
		}
		if (inObject.hasProperty("RowGuidCashRegister")) {
			java.lang.Object property = inObject.getProperty("RowGuidCashRegister");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					// The text of a primitive is stored unchanged as the identifier string.
					RowGuidCashRegister = primitive.toString();
				}
			}
			else if (property!=null && property instanceof String){
				RowGuidCashRegister = (String)property;
			}
		}
		if (inObject.hasProperty("RowGuidCashRegisterClose")) {
			java.lang.Object property = inObject.getProperty("RowGuidCashRegisterClose");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					RowGuidCashRegisterClose = primitive.toString();
				}
			}
			else if (property!=null && property instanceof String){
				RowGuidCashRegisterClose = (String)property;
			}
		}
		if (inObject.hasProperty("RowGuidUserClose")) {
			java.lang.Object property = inObject.getProperty("RowGuidUserClose");
			if (property!=null && property.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) property;
				if(primitive.toString()!=null){
					RowGuidUserClose = primitive.toString();
				}
			}
			else if (property!=null && property instanceof String){
				RowGuidUserClose = (String)property;
			}
		}
	}

	/**
	 * Indexes follow the order of getPropertyInfo: 0 CashCloseSaldo through 8 RowGuidUserClose.
	 */
	@Override
	public Object getProperty(int index) {
		if (index == 0) {					
			return CashCloseSaldo != null ? CashCloseSaldo : SoapPrimitive.NullSkip;
		}
		if (index == 1) {					
			return CashRegisterCloseID != null ? CashRegisterCloseID : SoapPrimitive.NullSkip;
		}
		if (index == 2) {					
			return CloseDate != null ? CloseDate : SoapPrimitive.NullSkip;
		}
		if (index == 3) {					
			return CloseYear != null ? CloseYear : SoapPrimitive.NullSkip;
		}
		if (index == 4) {					
			return Closed != null ? Closed : SoapPrimitive.NullSkip;
		}
		if (index == 5) {					
			return ModificationDate != null ? ModificationDate : SoapPrimitive.NullSkip;
		}
		if (index == 6) {					
			return RowGuidCashRegister != null ? RowGuidCashRegister : SoapPrimitive.NullSkip;
		}
		if (index == 7) {					
			return RowGuidCashRegisterClose != null ? RowGuidCashRegisterClose : SoapPrimitive.NullSkip;
		}
		if (index == 8) {					
			return RowGuidUserClose != null ? RowGuidUserClose : SoapPrimitive.NullSkip;
		}
		// An index outside 0 to 8 returns null.
		return null;
	}

	/**
	 * Fills info for the index with the element name, the type and a shared namespace. An unknown
	 * index leaves info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		if (index == 0) {
			info.type = Double.class;
			info.name = "CashCloseSaldo";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 1) {
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "CashRegisterCloseID";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 2) {
			// Both date fields are declared with the string type, even though getProperty returns
			// the Date object.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CloseDate";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 3) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CloseYear";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 4) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "Closed";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 5) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModificationDate";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidCashRegister";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 7) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidCashRegisterClose";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
		if (index == 8) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RowGuidUserClose";
			info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
		}
	}

	/**
	 * This count must match the highest index handled above plus one.
	 */
	@Override
	public int getPropertyCount() {
		return 9;
	}
	
	@Override
	public void setProperty(int index, Object value) {
	}

}
