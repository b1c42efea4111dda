/*
 * Holds a list of CashRegisterClose records that ksoap2 can read from and write to a SOAP message.
 * The two-argument constructor fills the list from an incoming SoapObject by having the envelope
 * build one record per complex child. getPropertyCount, getProperty and getPropertyInfo let the
 * serializer write each element back out under a single element name and namespace.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayOfCashRegisterClose extends Vector<CashRegisterClose> implements KvmSerializable
{
	public ArrayOfCashRegisterClose()
	{		
	}
		
	/**
	 * A null input leaves an empty list, and any input other than a SoapObject fails the cast.
	 * Only AttributeContainer children are added, in message order; for example, 5 children of
	 * which 2 are simple values give a list of 3.
	 */
	public ArrayOfCashRegisterClose(Object soapObject, ExtendedSoapSerializationEnvelope envelope)
    {
		if (soapObject == null)
            return;
        SoapObject inObject = (SoapObject) soapObject;
        int length = inObject.getPropertyCount();
        for (int i = 0; i < length; i++)
        {
            Object property =inObject.getProperty(i); 
            if (property!=null && property instanceof AttributeContainer) {
                this.add((CashRegisterClose)envelope.get(((AttributeContainer)inObject.getProperty(i)),CashRegisterClose.class));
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
     * The same name, type and namespace are reported for every index, so each element is written
     * as a CashRegisterClose element.
     */
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
    {
        info.name = "CashRegisterClose";
        info.type = CashRegisterClose.class;
        info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
    }
    
    public void setProperty(int index, Object value)
    {
    }
}
