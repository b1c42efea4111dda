/*
 * Carries login credentials, a priority number and client details as nine ksoap2 properties at
 * positions 0 to 8. getProperty, getPropertyInfo and setProperty must use the same index for each
 * field. No namespace is set in getPropertyInfo.
 */
package si.bratalix.serviceobjects;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LoginRequest implements KvmSerializable
{
	public String Username; //argument 0
	public String Password; //argument 1
	public Integer PriorityId; //argument 2

	public String LogSqlVersion; //argument 3
	public String LogProgVersion; //argument 4

	public String LogComputerName; //argument 5
	public String LogPublicIP; //argument 6
	public String LogClientIP; //argument 7
	public String LogWinVersion; //argument 8


	/**
	 * Fields are returned as they are, so a null field is passed on as null, not as a skip marker.
	 */
	public Object getProperty(int _ind) 
	{
		switch(_ind)
		{
		case 0: return Username; 
		case 1: return Password;
		case 2: return PriorityId;

		case 3: return LogSqlVersion;
		case 4: return LogProgVersion;

		case 5: return LogComputerName;
		case 6: return LogPublicIP;
		case 7: return LogClientIP;
		case 8: return LogWinVersion;
		}
		return null;
	}
	/**
	 * The count of 9 must match indices 0 to 8 in the three switch statements.
	 */
	public int getPropertyCount() { return 9;}
	public void getPropertyInfo(int _ind, @SuppressWarnings("rawtypes") Hashtable _ht, PropertyInfo _info)
	{
		switch(_ind)
		{
		case 0: _info.type = PropertyInfo.STRING_CLASS; _info.name = "Username"; break;
		case 1: _info.type = PropertyInfo.STRING_CLASS; _info.name = "Password"; break; 
		// Index 2 is the only non-string entry and is declared as an integer type.
		case 2: _info.type = PropertyInfo.INTEGER_CLASS; _info.name = "PriorityId"; break;

		case 3: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogSqlVersion"; break;
		case 4: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogProgVersion"; break;

		case 5: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogComputerName"; break;
		case 6: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogPublicIP"; break;
		case 7: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogClientIP"; break;
		case 8: _info.type = PropertyInfo.STRING_CLASS; _info.name = "LogWinVersion"; break;

		}
	}
	/**
	 * Each value is converted from its toString, so a null value throws NullPointerException and
	 * unknown indices are ignored.
	 */
	public void setProperty(int _ind, Object _val)
	{
		switch(_ind)
		{
		case 0: Username = _val.toString(); break;
		case 1: Password = _val.toString(); break;
		// Text "5" gives 5, while "5.0" or empty text throws NumberFormatException.
		case 2: PriorityId = Integer.parseInt(_val.toString()); break;

		case 3: LogSqlVersion = _val.toString(); break;
		case 4: LogProgVersion = _val.toString(); break;

		case 5: LogComputerName = _val.toString(); break;
		case 6: LogPublicIP = _val.toString(); break;
		case 7: LogClientIP = _val.toString(); break;
		case 8: LogWinVersion = _val.toString(); break;

		}
	}
}
