/*
 * Describes one table within an upload context: its order value, a key subquery, the table name
 * and the context name. It moves these between fields and ksoap2 SOAP objects. The parsing
 * constructor reads each named property from a SoapPrimitive's text or from an already-typed
 * value. getPropertyCount, getPropertyInfo and getProperty list the four fields at positions 0 to
 * 3 for the serializer, in matching order.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncUpContextTable  extends AttributeContainer implements KvmSerializable {

    public Double ContextTableOrderID;
    public String KeySubQuery;
    public String TableName;
    public String UPContextName;

    public SyncUpContextTable ()
    {
    }

    /**
     * A property absent from the SoapObject leaves its field null, and a null argument returns at
     * once with all fields null.
     */
    public SyncUpContextTable (Object paramObj, ExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObj == null)
            return;
        SoapObject __cast = (SoapObject) paramObj;

        if (__cast.hasProperty("ContextTableOrderID"))
        {
            Object riObject = __cast.getProperty("ContextTableOrderID");
            // The check is for the exact SoapPrimitive class; an existing Double is used directly,
            // and other types leave the field unset.
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // Text "3" parses to 3.0; text that is not a number throws
                    // NumberFormatException from the constructor.
                    ContextTableOrderID = Double.parseDouble(primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof Double)
            {
                ContextTableOrderID = (Double) riObject;
            }
        }
        if (__cast.hasProperty("KeySubQuery"))
        {
            Object riObject = __cast.getProperty("KeySubQuery");
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // The subquery text is kept exactly as received, with no trimming or
                    // unescaping.
                    KeySubQuery = primitive.toString();
                }
            }
            else if (riObject != null && riObject instanceof String)
            {
                KeySubQuery = (String) riObject;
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
                    TableName = (primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof String)
            {
                TableName = (String) riObject;
            }

        }
        // The context name follows the same path as the other string fields: primitive text first,
        // then a plain String.
        if (__cast.hasProperty("UPContextName"))
        {
            Object riObject = __cast.getProperty("UPContextName");
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    UPContextName = primitive.toString();
                }
            }
            else if (riObject != null && riObject instanceof String)
            {
                UPContextName = (String) riObject;
            }

        }
    }

    @Override
    public Object getProperty(int index) {

        if(index==0){
            // Any null field is returned as NullSkip so that ksoap2 writes no element for it.
            return ContextTableOrderID!=null?ContextTableOrderID:SoapPrimitive.NullSkip;
        }
        if(index==1){
            return KeySubQuery!=null?KeySubQuery:SoapPrimitive.NullSkip;
        }

        if(index==2){
            return TableName!=null?TableName:SoapPrimitive.NullSkip;
        }
        if(index==3){
            return UPContextName!=null?UPContextName:SoapPrimitive.NullSkip;
        }
        // Indices outside 0 to 3 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Keep this count equal to the number of indices handled in getProperty and
        // getPropertyInfo.
        return 4;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {

        if(index==0){
            // All four entries share the same data-contract namespace; only type and name differ
            // by index.
            info.type = Double.class;
            info.name = "ContextTableOrderID";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(index==1){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "KeySubQuery";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

        if(index==2){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TableName";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(index==3){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "UPContextName";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

    }

    /**
     * Stores nothing; use the parsing constructor or the public fields to set values.
     */
    @Override
    public void setProperty(int index, Object value) {

    }

}
