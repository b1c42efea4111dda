/*
 * Stand-in for ksoap2's SoapObject: an element with child properties in order, built by the app
 * for a request body and by the envelope for each complex element of a response.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoapObject extends AttributeContainer implements KvmSerializable {
    private final String namespace, name;
    private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? Object.class : value.getClass();
        info.setValue(value);
        return addProperty(info);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The first property of that local name, whatever its namespace. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null)
            throw new RuntimeException("illegal property: " + name);
        return info.getValue();
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties)
            if (name.equals(info.name))
                return info;
        return null;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.multiRef = p.multiRef;
    }

    public void setProperty(int index, Object value) {
        properties.get(index).setValue(value);
    }
}
