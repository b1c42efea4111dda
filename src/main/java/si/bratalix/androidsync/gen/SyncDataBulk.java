/*
 * Holds a bulk sync payload of two memory-stream fields and a record limit, and maps it to and
 * from ksoap2 SOAP objects. The parsing constructor fills fields from a received SoapObject.
 * getPropertyCount, getPropertyInfo and getProperty describe the fields by position 0 to 2 so the
 * ksoap2 serializer can write them out. Those positions must stay the same in all three methods.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncDataBulk  extends AttributeContainer implements KvmSerializable {

    public MemoryStream Data;

    public MemoryStream Format;

    public Integer MaxPackageRecords;

    public SyncDataBulk ()
    {
    }

    /**
     * Each field is set only when the incoming object has that property, so absent properties
     * leave the field null; a null paramObj yields an all-null instance.
     */
    public SyncDataBulk (Object paramObj, ExtendedSoapSerializationEnvelope __envelope)
    {
        if (paramObj == null)
            return;
        SoapObject __cast = (SoapObject) paramObj;

        if (__cast.hasProperty("Data"))
        {
            // Conversion of the stream properties is handed to the envelope's get, with
            // MemoryStream as the target class.
            Data = (MemoryStream)__envelope.get(__cast.getProperty("Data"), MemoryStream.class);
        }
        if (__cast.hasProperty("Format"))
        {
            Format = (MemoryStream)__envelope.get(__cast.getProperty("Format"), MemoryStream.class);
        }
        if (__cast.hasProperty("MaxPackageRecords"))
        {
            Object riObject = __cast.getProperty("MaxPackageRecords");
            // The exact-class test matches only SoapPrimitive itself, not subclasses; values
            // already typed as Integer are taken directly, and any other type leaves the field
            // null.
            if (riObject != null && riObject.getClass().equals(SoapPrimitive.class))                    
            {
                SoapPrimitive primitive =(SoapPrimitive) riObject;
                if(primitive.toString() != null)
                {
                    // Text "500" becomes 500; non-numeric text throws NumberFormatException out of
                    // the constructor.
                    MaxPackageRecords = Integer.parseInt(primitive.toString());
                }
            }
            else if (riObject != null && riObject instanceof Integer)
            {
                MaxPackageRecords = (Integer) riObject;
            }
        }

    }

    @Override
    public Object getProperty(int index) {

        if(index==0){
            // A null field yields ksoap2's NullSkip marker instead of null, so the serializer
            // leaves that element out.
            return Data!=null?Data:SoapPrimitive.NullSkip;
        }
        if(index==1){
            return Format!=null?Format:SoapPrimitive.NullSkip;
        }

        if(index==2){
            return MaxPackageRecords!=null?MaxPackageRecords:SoapPrimitive.NullSkip;
        }
        // An index outside 0 to 2 returns null, matching the count of 3 reported below.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info) {

        if(index==0){
            info.type = MemoryStream.class;
            info.name = "Data";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

        if(index==1){
            info.type = MemoryStream.class;
            info.name = "Format";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

        if(index==2){
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "MaxPackageRecords";
            info.namespace = "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }

    }

    /**
     * Incoming values are not stored here; fields are filled only by the parsing constructor or by
     * direct assignment.
     */
    @Override
    public void setProperty(int index, Object value) {

    }

}
