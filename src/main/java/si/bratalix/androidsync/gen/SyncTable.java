/*
 * Describes one table in the sync set: its name, a change count, a group ordering value and a
 * delete flag held as a double. It converts between these fields and ksoap2 SOAP objects. The
 * parsing constructor reads each property from either a SoapPrimitive's text or an already-typed
 * value. getPropertyCount, getPropertyInfo and getProperty expose the four fields by fixed
 * positions 0 to 3 for serialization, and those positions must agree across all three.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncTable  extends AttributeContainer implements KvmSerializable {

    public Long ChCount;
    public Double GroupOrderID;
    public String TableName;
    public Double TableSyncAllDelete;

    public SyncTable ()
    {
    }

    /**
     * Only properties present on the incoming object are read, so missing ones stay null; passing
     * null returns an instance with every field null.
     */
    public SyncTable (Object paramObj, ExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObj == null)
            return;
        SoapObject __cast = (SoapObject) paramObj;

        if (__cast.hasProperty("ChCount"))
        {
            Object riObject = __cast.getProperty("ChCount");
            // getClass().equals accepts SoapPrimitive exactly; a value already of type Long is
            // used as is, and any other type is ignored.
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // Text "42" gives 42L; decimal or non-numeric text such as "4.2" throws
                    // NumberFormatException and aborts construction.
                    ChCount = Long.parseLong(primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof Long)
            {
                ChCount = (Long) riObject;
            }
        }
        if (__cast.hasProperty("GroupOrderID"))
        {
            Object riObject = __cast.getProperty("GroupOrderID");
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // Scientific notation is accepted, so "1.430000000000000e+002" parses to
                    // 143.0.
                    GroupOrderID = Double.parseDouble(primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof Double)
            {
                GroupOrderID = (Double) riObject;
            }
        }
        if (__cast.hasProperty("TableName"))
        {
            Object riObject = __cast.getProperty("TableName");

            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // The primitive's text is stored unchanged, including any surrounding
                    // whitespace.
                    TableName = (primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof String)
            {
                TableName = (String) riObject;
            }
        }
        if (__cast.hasProperty("TableSyncAllDelete"))
        {
            Object riObject = __cast.getProperty("TableSyncAllDelete");
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    TableSyncAllDelete = Double.parseDouble(primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof Double)
            {
                TableSyncAllDelete = (Double) riObject;
            }

        }

    }

    @Override
    public Object getProperty(int index) {

        if(index==0){
            // Null fields come back as SoapPrimitive.NullSkip, which tells ksoap2 to omit the
            // element rather than write an empty one.
            return ChCount!=null?ChCount:SoapPrimitive.NullSkip;
        }
        if(index==1){
            return GroupOrderID!=null?GroupOrderID:SoapPrimitive.NullSkip;
        }

        if(index==2){
            return TableName!=null?TableName:SoapPrimitive.NullSkip;
        }
        if(index==3){
            return TableSyncAllDelete!=null?TableSyncAllDelete:SoapPrimitive.NullSkip;
        }
        // Any index other than 0 to 3 returns null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // This count must match the highest index handled by getProperty and getPropertyInfo plus
        // one.
        return 4;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {

        if(index==0){
            // Each index sets type, name and the shared data-contract namespace; an index outside
            // 0 to 3 leaves info unchanged.
            info.type = PropertyInfo.LONG_CLASS;
            info.name = "ChCount";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(index==1){
            info.type = Double.class;
            info.name = "GroupOrderID";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

        if(index==2){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TableName";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(index==3){
            info.type = Double.class;
            info.name = "TableSyncAllDelete";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

    }

    /**
     * Values passed here are discarded; the fields are set by the parsing constructor or by
     * assigning them directly.
     */
    @Override
    public void setProperty(int index, Object value) {

    }

}
