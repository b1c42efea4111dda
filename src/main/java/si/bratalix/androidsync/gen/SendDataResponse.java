/*
 * Maps a SOAP response carrying an integer Status and a string StatusMessage to and from ksoap2.
 * The constructor copies each property when present, parsing Status from the primitive's text.
 * getPropertyCount, getPropertyInfo and getProperty expose the two at indexes 0 and 1, in that
 * fixed order, for writing.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SendDataResponse    extends AttributeContainer       implements KvmSerializable
 {

    public Integer Status;
    public String StatusMessage;

    	public SendDataResponse() {}
    	public SendDataResponse(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            // A null input leaves both fields null. A non-null input that is not a SoapObject
            // fails the cast below.
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

            if (inObj.hasProperty("Status"))
            {
                Object j = inObj.getProperty("Status");
                // A plain SoapPrimitive is read from its text. Otherwise only a value already of
                // the field's type is kept, so any other type leaves the field null.
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    // For example, text "0" gives Status 0. Non-numeric text throws
                    // NumberFormatException and aborts construction.
                    if (j2.toString() != null) this.Status = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this.Status = (Integer)j;
            }
            if (inObj.hasProperty("StatusMessage"))
            {
                Object j = inObj.getProperty("StatusMessage");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    if (j2.toString() != null) this.StatusMessage = j2.toString();
                }
                else if (j != null && j instanceof String) this.StatusMessage = (String)j;
            }
        } 

        public Object getProperty(int propertyIndex)
        {
            switch(propertyIndex) {
                // A null field returns NullSkip, so ksoap2 leaves that element out of the output
                // instead of writing it empty or nil.
                case 0: return Status != null ? Status : SoapPrimitive.NullSkip;
                case 1: return StatusMessage != null ? StatusMessage : SoapPrimitive.NullSkip;
                
                // Indexes outside 0 and 1 return null here, and getPropertyInfo leaves info
                // unchanged for them.
                default:            return null;
            }
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            switch(propertyIndex)
            {
                case 0:
                    info.type = PropertyInfo.INTEGER_CLASS;
                    info.name = "Status";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
                case 1:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "StatusMessage";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
            }
        } 

        

        /**
         * Must match the number of cases in getProperty and getPropertyInfo.
         */
        public int getPropertyCount()
        {
            return 2;
        }

         public void setProperty(int i, Object val) {
          
        } 

        
}
