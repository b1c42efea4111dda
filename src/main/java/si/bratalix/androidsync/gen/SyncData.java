/*
 * Maps a SOAP payload of an Integer MaxPackageRecords and a string XmlData to and from ksoap2. The
 * constructor copies each property when present, parsing the integer from the primitive's text.
 * getProperty and getPropertyInfo expose the two at indexes 0 and 1 with matching names and types.
 * XmlData is held and sent as a single string, and this class does not parse its content.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncData    extends AttributeContainer       implements KvmSerializable
 {

    public Integer MaxPackageRecords;
    public String XmlData;

    	public SyncData() {}
    	public SyncData(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            // A null input leaves both fields null, so both are skipped when the object is written
            // back.
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

            if (inObj.hasProperty("MaxPackageRecords"))
            {
                Object j = inObj.getProperty("MaxPackageRecords");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    // For example, "500" gives MaxPackageRecords 500. Non-numeric text throws
                    // NumberFormatException and aborts construction.
                    if (j2.toString() != null) this.MaxPackageRecords = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this.MaxPackageRecords = (Integer)j;
            }
            if (inObj.hasProperty("XmlData"))
            {
                Object j = inObj.getProperty("XmlData");
                // Only a plain SoapPrimitive or an existing String is accepted. Another type, such
                // as a nested SoapObject, leaves XmlData null.
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    if (j2.toString() != null) this.XmlData = j2.toString();
                }
                else if (j != null && j instanceof String) this.XmlData = (String)j;
            }
        } 

        public Object getProperty(int propertyIndex)
        {
            switch(propertyIndex) {
                // NullSkip drops a null field from the written element instead of sending it empty
                // or nil.
                case 0: return MaxPackageRecords != null ? MaxPackageRecords : SoapPrimitive.NullSkip;
                case 1: return XmlData != null ? XmlData : SoapPrimitive.NullSkip;
                
                // Indexes past 1 return null, and getPropertyInfo leaves info unchanged for them.
                default:            return null;
            }
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            switch(propertyIndex)
            {
                case 0:
                    info.type = PropertyInfo.INTEGER_CLASS;
                    info.name = "MaxPackageRecords";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
                case 1:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "XmlData";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
            }
        } 

        

        /**
         * Must stay equal to the number of cases in getProperty and getPropertyInfo, or the
         * serializer would ask for indexes they do not handle.
         */
        public int getPropertyCount()
        {
            return 2;
        }

         public void setProperty(int i, Object val) {
          
        } 

        
}
