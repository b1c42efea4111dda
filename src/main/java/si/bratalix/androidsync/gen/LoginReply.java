/*
 * Holds a login reply of three values as a ksoap2 KvmSerializable. The two-argument constructor
 * fills them from a SoapObject, as ExtendedSoapSerializationEnvelope.get does by reflection. When
 * the object is written, getProperty and getPropertyInfo expose the values by index 0 to 2.
 * setProperty does nothing, so that constructor is the only path shown that fills fields from a
 * response.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LoginReply
        extends AttributeContainer implements KvmSerializable
{
    public String LoginMessage;
    public Boolean LoginSuccess;
    public String TokenId;
    public LoginReply () {}
    /**
     * Null input leaves all fields null. Each property is taken either from a SoapPrimitive, whose
     * text is converted, or from a value already of the field's type; an absent property or a
     * value of another type leaves the field null.
     */
    public LoginReply(Object paramObj, ExtendedSoapSerializationEnvelope envelope)
    {
        if (paramObj == null)
            return;
        SoapObject soapObject = (SoapObject)paramObj;

        if (soapObject.hasProperty("LoginMessage"))
        {
            Object obj = soapObject.getProperty("LoginMessage");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LoginMessage = j.toString();
            }else if (obj!= null && obj instanceof String){
                LoginMessage = (String)obj;
            }
        }
        if (soapObject.hasProperty("LoginSuccess"))
        {
            Object obj = soapObject.getProperty("LoginSuccess");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    LoginSuccess = Boolean.valueOf(j.toString());
            }else if (obj!= null && obj instanceof Boolean){
                LoginSuccess = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("TokenId"))
        {
            Object obj = soapObject.getProperty("TokenId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString()!=null)
                    TokenId = j.toString();
            }else if (obj!= null && obj instanceof String){
                TokenId = (String)obj;
            }
        }
    }
    @Override
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
        {
            Object basicObj = LoginMessage;
            // A null field returns NullSkip so the element is left out of the message instead of
            // being written as nil.
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==1)
        {
            Object basicObj = LoginSuccess;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }
        if(propertyIndex==2)
        {
            Object basicObj = TokenId;
            return basicObj==null?SoapPrimitive.NullSkip:basicObj;
        }

        // Indices outside 0 to 2 return null.
        return null;
    }
    @Override
    public int getPropertyCount() {
        return 3;
    }
    /**
     * Describes each index with the same name and order getProperty uses, all in the SyncDataLayer
     * data-contract namespace; any other index leaves info as it was.
     */
    @Override
    public void getPropertyInfo(int propertyIndex,Hashtable arg1, PropertyInfo info) {
        if(propertyIndex ==0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LoginMessage";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==1)
        {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "LoginSuccess";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
        if(propertyIndex ==2)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TokenId";
            info.namespace= "http://schemas.datacontract.org/2004/07/SyncDataLayer";
        }
    }
    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
