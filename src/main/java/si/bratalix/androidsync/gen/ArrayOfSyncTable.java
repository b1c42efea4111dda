/*
 * Holds a list of SyncTable records that ksoap2 can read from and write to a SOAP message. The
 * two-argument constructor has the envelope turn each complex child of the incoming SoapObject
 * into a SyncTable. The KvmSerializable methods expose the elements so that they can be written
 * back.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayOfSyncTable extends Vector<SyncTable> implements KvmSerializable {

	public ArrayOfSyncTable() {
	}

	/**
	 * Children that are not AttributeContainers are dropped, and the kept ones stay in message
	 * order.
	 */
	public ArrayOfSyncTable(Object soapObject, ExtendedSoapSerializationEnvelope envelope) {
		if (soapObject == null)
			return;
		SoapObject inObject = (SoapObject) soapObject;
		int length = inObject.getPropertyCount();
		for (int i = 0; i < length; i++) {
			Object property = inObject.getProperty(i);
			if (property != null && property instanceof AttributeContainer) {
				this.add((SyncTable) envelope.get(((AttributeContainer) inObject.getProperty(i)),SyncTable.class));
			}

		}
	}

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * The information is identical for every index, so all elements are written as SyncTable.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "SyncTable";
        info.type = SyncTable.class;
        info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
    }

	public void setProperty(int index, Object value) {
	}
}
