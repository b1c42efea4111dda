/*
 * Adds nothing to MarshalByRefObject: construction, property count, property info and values all
 * pass straight to it. A Stream therefore carries only __identity at index 0. MemoryStream extends
 * this class and counts its own indexes from this class's getPropertyCount.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Stream  extends MarshalByRefObject
     implements KvmSerializable
    {
    	public Stream() {}
        public Stream(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            super(paramObj, paramSoapSerializationEnvelope);
            
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

        }
        public Object getProperty(int propertyIndex)
        {
            // Index 0 gives __identity or the nil marker; every other index gives null.
            return super.getProperty(propertyIndex);
        }

        // Stream adds no properties of its own
        public int getPropertyCount()
        {
            return super.getPropertyCount() + 0;
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            super.getPropertyInfo(propertyIndex, arg1, info);
        }

         public void setProperty(int i, Object val) {
          
        } 
    }
