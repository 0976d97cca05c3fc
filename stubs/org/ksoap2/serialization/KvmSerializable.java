/* Stand-in for KvmSerializable of the ksoap2 library (package org.ksoap2, served by no registry): only the members this app calls. */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * A bean whose fields the envelope reads and writes by index: getPropertyInfo gives the element
 * name and type of index i, getProperty and setProperty its value.
 */
@SuppressWarnings("rawtypes")
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
