/*
 * Carries a login result of token, success flag and message as a ksoap2 KvmSerializable, with
 * fields at positions 0 to 2 and no namespace set.
 */
package si.bratalix.serviceobjects;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LoginReply implements KvmSerializable
{
	public String TokenId;
	public Boolean LoginSuccess;
	public String LoginMessage;

	public Object getProperty(int _ind) 
	{
		// Cases are listed in reverse, but the mapping is 0 to TokenId, 1 to LoginSuccess and 2 to
		// LoginMessage; null fields are returned as null.
		switch(_ind)
		{
		case 2: return LoginMessage; 
		case 1: return LoginSuccess;
		case 0: return TokenId;

		}
		return null;
	}
	public int getPropertyCount() { return 3;}
	public void getPropertyInfo(int _ind, @SuppressWarnings("rawtypes") Hashtable _ht, PropertyInfo _info)
	{
		switch(_ind)
		{
		case 2: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LoginMessage"; break;
		case 1: _info.type = PropertyInfo.BOOLEAN_CLASS; _info.name = "LoginSuccess"; break;
		case 0: _info.type = PropertyInfo.STRING_CLASS; _info.name = "TokenId"; break;


		}
	}
	public void setProperty(int _ind, Object _val)
	{
		switch(_ind)
		{
		// Every case calls toString on the value, so a null value throws NullPointerException.
		case 2: LoginMessage = _val.toString(); break;
		// parseBoolean gives true only for "true" in any letter case, so "1" becomes false.
		case 1: LoginSuccess = Boolean.parseBoolean(_val.toString()); break;
		case 0: TokenId = _val.toString(); break;

		}
	}
}
