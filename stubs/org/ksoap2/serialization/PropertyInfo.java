/* Stand-in for PropertyInfo of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.util.Vector;

/**
 * Name, type, value and namespace of one property: a request parameter, or one field of a
 * KvmSerializable bean as its getPropertyInfo describes it. type is a Class (the constants below
 * or a mapped bean class); the envelope reads an element into that type.
 */
@SuppressWarnings("rawtypes")
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class VECTOR_CLASS = Vector.class;
    public static final Class OBJECT_TYPE = Object.class;

    public String name;
    public Object type;
    public Object value;
    /** Namespace of the element; null writes it unqualified. */
    public String namespace;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
