/*
 * Maps a SOAP object holding two collections, CashRegisterClose and DocNumbers, to and from
 * ksoap2. Both fields start as empty collections. The constructor replaces each one, when its
 * property is present, with a collection built from that property, passing the envelope along. On
 * output the two are exposed at indexes 0 and 1, typed as vectors.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StartData    extends AttributeContainer       implements KvmSerializable
 {

    /**
     * Created empty so that a property missing from the input still leaves a non-null collection.
     */
    public ArrayOfCashRegisterClose CashRegisterClose = new ArrayOfCashRegisterClose();
    public ArrayOfDocNumber DocNumbers = new ArrayOfDocNumber();

    	public StartData() {}
    	public StartData(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            // A null input keeps both empty collections. A non-SoapObject input fails the cast
            // below.
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

            if (inObj.hasProperty("CashRegisterClose"))
            {
                Object j = inObj.getProperty("CashRegisterClose");
                // The raw property value is passed on without a type check; reading its items is
                // left to the collection constructor.
                CashRegisterClose = new ArrayOfCashRegisterClose(j, paramSoapSerializationEnvelope);
            }
            if (inObj.hasProperty("DocNumbers"))
            {
                Object j = inObj.getProperty("DocNumbers");
                DocNumbers = new ArrayOfDocNumber(j, paramSoapSerializationEnvelope);
            }
        } 

        public Object getProperty(int propertyIndex)
        {
            switch(propertyIndex) {
                // Both fields start non-null, so NullSkip applies only if a caller sets one to
                // null. That element is then omitted from the output.
                case 0: return CashRegisterClose != null ? CashRegisterClose : SoapPrimitive.NullSkip;
                case 1: return DocNumbers != null ? DocNumbers : SoapPrimitive.NullSkip;
                
                default:            return null;
            }
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            switch(propertyIndex)
            {
                case 0:
                    info.type = PropertyInfo.VECTOR_CLASS;
                    info.name = "CashRegisterClose";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
                case 1:
                    info.type = PropertyInfo.VECTOR_CLASS;
                    info.name = "DocNumbers";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
            }
        } 

        

        /**
         * Must match the two cases in getProperty and getPropertyInfo.
         */
        public int getPropertyCount()
        {
            return 2;
        }

         public void setProperty(int i, Object val) {
          
        } 

        
}
