/*
 * Maps one SOAP property, "__identity", between a ksoap2 SoapObject and the ___identity string
 * field, and hands it back through the KvmSerializable index interface when writing. The
 * constructor reads the incoming object. getPropertyCount, getPropertyInfo and getProperty then
 * describe and return index 0 on output. Stream and MemoryStream build on this class and place
 * their own properties after this one.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MarshalByRefObject    extends AttributeContainer       implements KvmSerializable
 {

    public String ___identity;

    	public MarshalByRefObject() {}
    	public MarshalByRefObject(Object soapObject, ExtendedSoapSerializationEnvelope envelope)
        {
            // A null input leaves ___identity null. A non-null input that is not a SoapObject
            // throws ClassCastException at the cast below.
            if (soapObject == null)         return;

            SoapObject inObj = (SoapObject) soapObject;

            if (inObj.hasProperty("__identity"))
            {
                Object j = inObj.getProperty("__identity");
                // A plain SoapPrimitive gives its text. Any other non-null value, including a
                // SoapPrimitive subclass, falls back to its toString.
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    if (j2.toString() != null) ___identity = j2.toString();
                }
                else if (j != null) ___identity = j.toString();
            }
        } 

        public Object getProperty(int propertyIndex)
        {
            switch(propertyIndex) {
                // A null identity returns the NullNilElement marker instead of null, so the
                // element is still written, as nil.
                case 0: return ___identity != null ? ___identity : SoapPrimitive.NullNilElement;
                default:            return null;
            }
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            switch(propertyIndex)
            {
                case 0:
                    info.type = PropertyInfo.STRING_CLASS;
                    info.name = "__identity";
                    info.namespace = "http://schemas.datacontract.org/2004/07/System";
                    break;
            }
        } 

        

        public int getPropertyCount()
        {
            return 1;
        }

         public void setProperty(int i, Object val) {
           
        } 

        
}
