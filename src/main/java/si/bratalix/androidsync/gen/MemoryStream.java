/*
 * Carries a serialized memory stream over SOAP as a buffer string plus integer counters and
 * boolean flags. The constructor first lets Stream and MarshalByRefObject read __identity, then
 * copies each of its nine own properties from the SoapObject when present. For writing, its
 * properties come after the inherited ones: index super.getPropertyCount() + k selects its k-th
 * field, and lower indexes go to the superclass. getProperty, getPropertyInfo and getPropertyCount
 * must therefore keep the same order. Properties absent from the input keep the field defaults of
 * 0 and false.
 */
package si.bratalix.androidsync.gen;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MemoryStream extends Stream
     implements KvmSerializable
    {
    /**
     * Held as the element's raw text; no decoding is done here.
     */
    public String _buffer;
    /**
     * The counters and flags start at 0 and false. Because of this, getProperty, which returns
     * them without a null check, has a value for each even when the input lacked that property.
     */
    public Integer _capacity = 0;
    public Boolean _expandable = false;
    public Boolean _exposable = false;
    public Boolean _isOpen = false;
    public Integer _length = 0;
    public Integer _origin = 0;
    public Integer _position = 0;
    public Boolean _writable = false;

    	public MemoryStream() {}
    public MemoryStream(Object paramObj, ExtendedSoapSerializationEnvelope paramSoapSerializationEnvelope)
        {
            // The super call must come first; it reads __identity, and for a null input it leaves
            // that field null too.
            super(paramObj, paramSoapSerializationEnvelope);
            
            // A null input leaves every field at its default. Anything that is not a SoapObject
            // fails the cast below.
            if (paramObj == null)         return;

            SoapObject inObj = (SoapObject) paramObj;

            if (inObj.hasProperty("_buffer"))
            {
                Object j = inObj.getProperty("_buffer");
                // Each property follows one pattern. A plain SoapPrimitive is parsed from its
                // text; otherwise a value already of the field's boxed type is taken as is, and
                // any other type leaves the default. For _buffer alone, any non-null value is
                // taken through toString.
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._buffer = j2.toString();
                }
                else if (j != null) this._buffer = j.toString();
            }
            if (inObj.hasProperty("_capacity"))
            {
                Object j = inObj.getProperty("_capacity");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    // For example, text "4096" sets _capacity to 4096. Non-numeric text makes
                    // Integer.parseInt throw NumberFormatException and aborts construction.
                    if (j2.toString() != null) this._capacity = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this._capacity = (Integer)j;
            }
            if (inObj.hasProperty("_expandable"))
            {
                Object j = inObj.getProperty("_expandable");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    // new Boolean(text) is true only for "true" in any letter case. "1" or "yes"
                    // give false rather than an error, and the same holds for the other three
                    // flags.
                    if (j2.toString() != null) this._expandable = new Boolean(j2.toString());
                }
                else if (j != null && j instanceof Boolean) this._expandable = (Boolean)j;
            }
            if (inObj.hasProperty("_exposable"))
            {
                Object j = inObj.getProperty("_exposable");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._exposable = new Boolean(j2.toString());
                }
                else if (j != null && j instanceof Boolean) this._exposable = (Boolean)j;
            }
            if (inObj.hasProperty("_isOpen"))
            {
                Object j = inObj.getProperty("_isOpen");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._isOpen = new Boolean(j2.toString());
                }
                else if (j != null && j instanceof Boolean) this._isOpen = (Boolean)j;
            }
            if (inObj.hasProperty("_length"))
            {
                Object j = inObj.getProperty("_length");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    // Parsed like _capacity; _origin and _position below follow the same rule.
                    if (j2.toString() != null) this._length = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this._length = (Integer)j;
            }
            if (inObj.hasProperty("_origin"))
            {
                Object j = inObj.getProperty("_origin");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._origin = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this._origin = (Integer)j;
            }
            if (inObj.hasProperty("_position"))
            {
                Object j = inObj.getProperty("_position");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._position = Integer.parseInt(j2.toString());
                }
                else if (j != null && j instanceof Integer) this._position = (Integer)j;
            }
            if (inObj.hasProperty("_writable"))
            {
                Object j = inObj.getProperty("_writable");
                if (j instanceof SoapPrimitive && j.getClass().equals(SoapPrimitive.class))
                {
                    SoapPrimitive j2 =(SoapPrimitive)j;
                    if (j2.toString() != null) this._writable = new Boolean(j2.toString());
                }
                else if (j != null && j instanceof Boolean) this._writable = (Boolean)j;
            }
        }
        /**
         * MarshalByRefObject has one property and Stream adds none, so super.getPropertyCount() is
         * 1. Index 0 is therefore __identity, 1 is _buffer, 2 is _capacity, and so on up to 9 for
         * _writable. Any other index falls to the superclass, which returns null past index 0.
         */
        public Object getProperty(int propertyIndex)
        {
            // Only _buffer is swapped for the NullNilElement marker when null; the other fields
            // are returned as they are.
            if (propertyIndex == super.getPropertyCount() + 0) return _buffer != null ? _buffer : SoapPrimitive.NullNilElement;
            if (propertyIndex == super.getPropertyCount() + 1) return _capacity;
            if (propertyIndex == super.getPropertyCount() + 2) return _expandable;
            if (propertyIndex == super.getPropertyCount() + 3) return _exposable;
            if (propertyIndex == super.getPropertyCount() + 4) return _isOpen;
            if (propertyIndex == super.getPropertyCount() + 5) return _length;
            if (propertyIndex == super.getPropertyCount() + 6) return _origin;
            if (propertyIndex == super.getPropertyCount() + 7) return _position;
            if (propertyIndex == super.getPropertyCount() + 8) return _writable;

            else return super.getProperty(propertyIndex);
        }

        /**
         * Nine own properties on top of the inherited count, giving 10 in all with __identity.
         */
        public int getPropertyCount()
        {
            return super.getPropertyCount() + 9;
        }

         public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)  
        {
            // Each branch fills name, type and namespace for one own index, using the same offsets
            // as getProperty.
            if (propertyIndex == super.getPropertyCount() + 0)
            {
                 info.type = PropertyInfo.STRING_CLASS;
                 info.name = "_buffer";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 1)
            {
                 info.type = PropertyInfo.INTEGER_CLASS;
                 info.name = "_capacity";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 2)
            {
                 info.type = PropertyInfo.BOOLEAN_CLASS;
                 info.name = "_expandable";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 3)
            {
                 info.type = PropertyInfo.BOOLEAN_CLASS;
                 info.name = "_exposable";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 4)
            {
                 info.type = PropertyInfo.BOOLEAN_CLASS;
                 info.name = "_isOpen";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 5)
            {
                 info.type = PropertyInfo.INTEGER_CLASS;
                 info.name = "_length";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 6)
            {
                 info.type = PropertyInfo.INTEGER_CLASS;
                 info.name = "_origin";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 7)
            {
                 info.type = PropertyInfo.INTEGER_CLASS;
                 info.name = "_position";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
                }
            if (propertyIndex == super.getPropertyCount() + 8)
            {
                 info.type = PropertyInfo.BOOLEAN_CLASS;
                 info.name = "_writable";
                 info.namespace = "http://schemas.datacontract.org/2004/07/System.IO";
            }

            // This superclass call runs for every index. It changes info only for index 0, which
            // none of the branches above match, so it never overwrites what they set.
            super.getPropertyInfo(propertyIndex, arg1, info);
        }

         public void setProperty(int i, Object val) {
          
        } 
    }
