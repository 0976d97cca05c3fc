/*
 * Holds one page of drug-store search results as eight ksoap2 properties: a code, counts and page
 * numbers as integers, and two separate MedicinalVO lists. register maps medicinalPage and the
 * MedicinalVO class, so nested items can be built as that class. During parsing each element is
 * matched by name to its index. Integers are parsed from text, and every medicinalList or
 * medicinals element is appended to its own list. Only code has a setter; the other fields change
 * only through setProperty.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * One page of medicinals found in the drug store.
 */
public class MedicinalPage extends BaseEntity {

    /**
     * The eight fields map to indices 0 to 7, in this order, in every property method.
     */
    private Integer code;
    private Integer count;
    private Integer currentPage;
    /**
     * Two lists of the same item type, fed by different element names. An item goes only to the
     * list whose index matched, never to both.
     */
    private List<MedicinalVO> medicinalList = new ArrayList<MedicinalVO>();
    private List<MedicinalVO> medicinals = new ArrayList<MedicinalVO>();
    private Integer total;
    private Integer totalCount;
    private Integer totalPages;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<MedicinalVO> getMedicinalList() {
        return medicinalList;
    }

    public List<MedicinalVO> getMedicinals() {
        return medicinals;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "medicinalPage", getClass());
        new MedicinalVO().register(envelope);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return code;
            case 1:
                return count;
            case 2:
                return currentPage;
            case 3:
                return medicinalList;
            case 4:
                return medicinals;
            case 5:
                return total;
            case 6:
                return totalCount;
            case 7:
                return totalPages;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay at 8, because ksoap2 only asks for indices below this count; a smaller value
        // would hide totalPages and the other last fields.
        return 8;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Indices 0 to 2 and 5 to 7 parse text to Integer, so "20" becomes 20 and non-numeric text
        // throws NumberFormatException. Indices 3 and 4 cast and append, and any index above 7 is
        // ignored.
        switch (index) {
            case 0:
                code = Integer.valueOf(value.toString());
                break;
            case 1:
                count = Integer.valueOf(value.toString());
                break;
            case 2:
                currentPage = Integer.valueOf(value.toString());
                break;
            case 3:
                medicinalList.add((MedicinalVO) value);
                break;
            case 4:
                medicinals.add((MedicinalVO) value);
                break;
            case 5:
                total = Integer.valueOf(value.toString());
                break;
            case 6:
                totalCount = Integer.valueOf(value.toString());
                break;
            case 7:
                totalPages = Integer.valueOf(value.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "code";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 1:
                info.name = "count";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 2:
                info.name = "currentPage";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 3:
                info.name = "medicinalList";
                // Both list slots declare MedicinalVO, the element type, so each repeated element
                // is read as one item.
                info.type = MedicinalVO.class;
                break;
            case 4:
                info.name = "medicinals";
                info.type = MedicinalVO.class;
                break;
            case 5:
                info.name = "total";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "totalCount";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 7:
                info.name = "totalPages";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
