/*
 * Holds nine login values as a ksoap2 KvmSerializable. getProperty and getPropertyInfo expose them
 * by index 0 to 8 in field order, giving the element name, type and namespace used when the object
 * is written; unset fields are left out. The two-argument constructor rebuilds the object from a
 * SoapObject, as ExtendedSoapSerializationEnvelope.get does by reflection. setProperty does
 * nothing, so that constructor is the only path shown that fills fields from XML.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LoginRequest
        extends AttributeContainer implements KvmSerializable
{
    /**
     * Field order matches indices 0 to 8 in getProperty and getPropertyInfo; a new field needs an
     * index in both and a higher value from getPropertyCount.
     */
    public String LogClientIP;
    public String LogComputerName;
    public String LogProgVersion;
    public String LogPublicIP;
    public String LogSqlVersion;
    public String LogWinVersion;
    public String Password;
    public Integer PriorityId;
    public String Username;
    /**
     * Leaves every field null, so a request built this way writes no elements until fields are
     * set.
     */
    public LoginRequest () {}
    /**
     * Null input returns an object with all fields null. Every property is read the same way: a
     * SoapPrimitive is converted from its text, a value already of the field's type is taken as
     * is, and an absent property or a value of another type leaves the field null.
     */
    public LoginRequest(Object paramObj, ExtendedSoapSerializationEnvelope envelope)
    {
        if (paramObj == null)
            return;
        // A non-SoapObject argument fails here with ClassCastException, which get reports by
        // printing it and returning null.
        SoapObject soapObject = (SoapObject)paramObj;

        // Each block is independent, so a missing element affects only its own field.
        if (soapObject.hasProperty("LogClientIP"))
        {
            Object obj = soapObject.getProperty("LogClientIP");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogClientIP = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogClientIP = (String)obj;
            }
        }
        if (soapObject.hasProperty("LogComputerName"))
        {
            Object obj = soapObject.getProperty("LogComputerName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogComputerName = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogComputerName = (String)obj;
            }
        }
        if (soapObject.hasProperty("LogProgVersion"))
        {
            Object obj = soapObject.getProperty("LogProgVersion");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogProgVersion = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogProgVersion = (String)obj;
            }
        }
        if (soapObject.hasProperty("LogPublicIP"))
        {
            Object obj = soapObject.getProperty("LogPublicIP");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogPublicIP = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogPublicIP = (String)obj;
            }
        }
        if (soapObject.hasProperty("LogSqlVersion"))
        {
            Object obj = soapObject.getProperty("LogSqlVersion");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogSqlVersion = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogSqlVersion = (String)obj;
            }
        }
        if (soapObject.hasProperty("LogWinVersion"))
        {
            Object obj = soapObject.getProperty("LogWinVersion");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LogWinVersion = j.toString();
            }else if (obj!= null && obj instanceof String){
                LogWinVersion = (String)obj;
            }
        }
        // Password is read and written like the other strings, with no change made in this class.
        if (soapObject.hasProperty("Password"))
        {
            Object obj = soapObject.getProperty("Password");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    Password = j.toString();
            }else if (obj!= null && obj instanceof String){
                Password = (String)obj;
            }
        }
        // Integer.parseInt throws NumberFormatException for text such as "abc", "1.5" or
        // "2147483648", which is past the int range. The exception leaves the constructor, so get
        // returns null for the whole request rather than a request without PriorityId.
        if (soapObject.hasProperty("PriorityId"))
        {
            Object obj = soapObject.getProperty("PriorityId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    PriorityId = Integer.parseInt(j.toString());
            }else if (obj!= null && obj instanceof Integer){
                PriorityId = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("Username"))
        {
            Object obj = soapObject.getProperty("Username");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    Username = j.toString();
            }else if (obj!= null && obj instanceof String){
                Username = (String)obj;
            }
        }
    }
    /**
     * A null field gives NullSkip so the serializer omits that element; a request with only
     * Username and Password set writes just those two elements.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
        {
            Object basicObj = LogClientIP;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==1)
        {
            Object basicObj = LogComputerName;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==2)
        {
            Object basicObj = LogProgVersion;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==3)
        {
            Object basicObj = LogPublicIP;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==4)
        {
            Object basicObj = LogSqlVersion;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==5)
        {
            Object basicObj = LogWinVersion;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==6)
        {
            Object basicObj = Password;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==7)
        {
            Object basicObj = PriorityId;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==8)
        {
            Object basicObj = Username;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }

        // Indices outside 0 to 8 return null.
        return null;
    }
    @Override
    public int getPropertyCount() {
        // Must equal the number of indices that getProperty and getPropertyInfo handle, because
        // ksoap2 asks for indices 0 to count minus one.
        return 9;
    }
    /**
     * PriorityId is typed as an integer and every other index as a string, all in the
     * SyncDataLayer data-contract namespace. An index outside 0 to 8 leaves info unchanged, and
     * the Hashtable argument is not read.
     */
    @Override
    public void getPropertyInfo(int propertyIndex,Hashtable arg1, PropertyInfo info) {
        if(propertyIndex ==0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogClientIP";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogComputerName";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogProgVersion";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogPublicIP";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogSqlVersion";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogWinVersion";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==6)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Password";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==7)
        {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "PriorityId";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Username";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
    }
    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
