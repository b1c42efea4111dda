/*
 * Maps a SOAP sync context made of a Long NewRowChID and a table collection, tableList, to and
 * from ksoap2. The constructor reads NewRowChID from a primitive's text or from an existing Long.
 * It rebuilds tableList from its property through ArrayOfSyncTable, using the same envelope.
 * getProperty and getPropertyInfo expose the two at index 0 as a long and index 1 as a vector,
 * matching the count of 2.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncContext    extends AttributeContainer       implements KvmSerializable
 {

    public Long NewRowChID;
    /**
     * Starts as an empty collection, so it stays non-null when the input lacks tableList.
     */
    public ArrayOfSyncTable tableList = new ArrayOfSyncTable();

    	public SyncContext() {}
    	public SyncContext(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            // A null input leaves NewRowChID null and tableList empty.
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

            if (inObj.hasProperty("NewRowChID"))
            {
                Object j = inObj.getProperty("NewRowChID");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;;
                    // new Long(text) parses decimal text; for example, "12345" gives 12345.
                    // Non-numeric text throws NumberFormatException.
                    if (j2.toString() != null) this.NewRowChID = new Long(j2.toString());
                }
                else if (j != null && j instanceof Long) this.NewRowChID = (Long)j;
            }
            if (inObj.hasProperty("tableList"))
            {
                Object j = inObj.getProperty("tableList");
                // The property value goes to ArrayOfSyncTable unchecked, replacing the empty
                // default.
                tableList = new ArrayOfSyncTable(j, paramSoapSerializationEnvelope);
            }
        } 

        public Object getProperty(int propertyIndex)
        {
            switch(propertyIndex) {
                // Null fields are dropped from the output through NullSkip rather than written as
                // nil.
                case 0: return NewRowChID != null ? NewRowChID : SoapPrimitive.NullSkip;
                case 1: return tableList != null ? tableList : SoapPrimitive.NullSkip;
                
                default:            return null;
            }
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            switch(propertyIndex)
            {
                case 0:
                    info.type = PropertyInfo.LONG_CLASS;
                    info.name = "NewRowChID";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
                case 1:
                    info.type = PropertyInfo.VECTOR_CLASS;
                    info.name = "tableList";
                    info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
                    break;
            }
        } 

        

        /**
         * Must stay equal to the number of cases handled in getProperty and getPropertyInfo.
         */
        public int getPropertyCount()
        {
            return 2;
        }

         public void setProperty(int i, Object val) {
          
        } 

        
}
