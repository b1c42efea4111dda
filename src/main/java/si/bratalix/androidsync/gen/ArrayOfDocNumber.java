/*
 * Holds a list of DocNumber records for ksoap2. The two-argument constructor fills the list from
 * an incoming SoapObject by having the envelope build one DocNumber per complex child. The
 * KvmSerializable methods expose the elements, in list order, so that the serializer can write
 * them back.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayOfDocNumber extends Vector<DocNumber> implements KvmSerializable
{
	public ArrayOfDocNumber()
	{		
	}
		
	/**
	 * A null input gives an empty list. Null or simple-value children are skipped, so the size can
	 * be below the message's property count. A result from envelope.get that is not a DocNumber
	 * fails the cast.
	 */
	public ArrayOfDocNumber(Object soapObject, ExtendedSoapSerializationEnvelope envelope)
    {
		if (soapObject == null)
            return;
        SoapObject inObject = (SoapObject) soapObject;
        int length = inObject.getPropertyCount();
        for (int i = 0; i < length; i++)
        {
            Object property =inObject.getProperty(i); 
            if (property!=null && property instanceof AttributeContainer) {
                this.add((DocNumber)envelope.get(((AttributeContainer)inObject.getProperty(i)),DocNumber.class));
            }
            
        }
    }
    
    public Object getProperty(int index)
    {
        return this.get(index);
    }
    
    public int getPropertyCount()
    {
        return this.size();
    }
    
    /**
     * The index is ignored, so every element is named DocNumber in the same namespace.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        info.name = "DocNumber";
        info.type = DocNumber.class;
        info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
    }
    
    public void setProperty(int index, Object value)
    {
    }
}
