/*
 * Holds a list of SyncUpContextTable records for ksoap2. The two-argument constructor has the
 * envelope build one record from each complex child of the incoming SoapObject. getPropertyCount,
 * getProperty and getPropertyInfo present the list element by element so that the serializer can
 * write it out under one name and namespace.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayOfSyncUpContextTable extends Vector<SyncUpContextTable> implements KvmSerializable
{
	public ArrayOfSyncUpContextTable()
	{		
	}
		
	/**
	 * A null input leaves the list empty. Null and simple-value children are skipped, so 4
	 * children of which one is a plain string yield 3 records.
	 */
	public ArrayOfSyncUpContextTable(Object soapObject, ExtendedSoapSerializationEnvelope envelope)
    {
		if (soapObject == null)
            return;
        SoapObject inObject = (SoapObject) soapObject;
        int length = inObject.getPropertyCount();
        for (int i = 0; i < length; i++)
        {
            Object property =inObject.getProperty(i); 
            if (property!=null && property instanceof AttributeContainer) {
                this.add((SyncUpContextTable)envelope.get(((AttributeContainer)inObject.getProperty(i)),SyncUpContextTable.class));
            }
            
        }
    }
    
    /**
     * An index outside 0 to size()-1 throws from Vector.get.
     */
    public Object getProperty(int index)
    {
        return this.get(index);
    }
    
    public int getPropertyCount()
    {
        return this.size();
    }
    
    /**
     * Each index gets the same description, so every element is written as SyncUpContextTable.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        info.name = "SyncUpContextTable";
        info.type = SyncUpContextTable.class;
        info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
    }
    
    public void setProperty(int index, Object value)
    {
    }
}
