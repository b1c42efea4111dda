/*
 * Collects ksoap2 PropertyInfo entries of type, name and value in insertion order, for use as call
 * arguments.
 */
package si.bratalix.serviceobjects;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class PropertyInfoList {
	private ArrayList<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();

	public void AddToList(Object type, String name, Object value)
	{
		PropertyInfo info = new PropertyInfo();
		info.setType(type);
		info.setName(name);
		info.setValue(value);	
		propertyInfos.add(info);
		
	}
	
	public ArrayList<PropertyInfo> GetList()
	{
		// Returns the internal list itself, so later AddToList or Clear calls change it.
		return propertyInfos;
	}
	
	public void Clear()
	{
		propertyInfos.clear();
	}
}
