/*
 * Carries query conditions (paging, status, doctor, patient, lab code, time range, record id) to a
 * SOAP service as a ksoap2 KvmSerializable. Each field has a fixed index from 0 to 10. getProperty
 * reads a field by index, setProperty writes one from a parsed value, and getPropertyInfo gives
 * the XML name and type for that index. register maps the XML type "diaCondtionInfo" to this class
 * so responses can be turned back into it.
 */
package com.cysaria.ksoap.client.diagnosis.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DiaCondtionInfo extends BaseObject implements Serializable {

    /**
     * Paging defaults to the first page of 10 rows, so a fresh object still sends valid paging
     * values.
     */
    private Integer page =1;
    private Integer pageSize =10;
    private String processStatus;//处理状态
    private Integer time;
    private String doctorId;//用户id
    private String doctorHospitalId;//用户医院关联id
    private String humanRealName;//病人名称
    private String labCode;
    private String conditionStartTime;//查询的开始时间
    private String conditionEndTime;//查询的结束时间
    private String emrInstanceId;//病历唯一标识
    
    /**
     * Must be called on the envelope before a call that sends or receives this type; otherwise
     * ksoap2 has no mapping for "diaCondtionInfo".
     */
    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "diaCondtionInfo", getClass());
    }

    @Override
    public Object getProperty(int i) {
        // Index order (time at 2, processStatus at 3) differs from field declaration order; it
        // must stay in step with getPropertyInfo and setProperty or values land under the wrong
        // element names.
        switch (i) {
            case 0:
                return getPage();
            case 1:
                return getPageSize();
            case 2:
                return getTime();
            case 3:
                return getProcessStatus();
            case 4:
                return getDoctorId();
            case 5:
                return getDoctorHospitalId();
            case 6:
            	return getHumanRealName();
            case 7:
            	return getLabCode();
            case 8:
            	return getConditionStartTime();
            case 9:
            	return getConditionEndTime();
            case 10:
            	return getEmrInstanceId();
        }
        // An index outside 0 to 10 yields null.
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        // Must equal the number of indexed cases (0 to 10); raising it without adding cases makes
        // the extra indices return null with no name.
        return 11;
    }

    @Override
    public void setProperty(int i, Object arg1) {
        switch (i) {
            case 0:
                // Values arrive as objects and are parsed from their text, so a non-numeric value
                // throws NumberFormatException and a null value throws NullPointerException from
                // toString.
                setPage(Integer.parseInt(arg1.toString()));
                break;
            case 1:
                setPageSize(Integer.parseInt(arg1.toString()));
                break;
            case 2:
            	setTime(Integer.parseInt(arg1.toString()));
                break;
            case 3:
                // String fields keep the value's toString, so a null value here also throws.
                setProcessStatus(arg1.toString());
                break;
            case 4:
            	setDoctorId(arg1.toString());
                break;
            case 5:
                setDoctorHospitalId(arg1.toString());
                break;
            case 6:
            	setHumanRealName(arg1.toString());
                break;
            case 7:
                setLabCode(arg1.toString());
                break;
            case 8:
            	setConditionStartTime(arg1.toString());
                break;
            case 9:
            	setConditionEndTime(arg1.toString());
                break;
            case 10:
                setEmrInstanceId(arg1.toString());
                break;
            // Unknown indices are ignored rather than reported.
            default:
                break;
        }
    }
    
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // STRING_CLASS is set first as the default, and only indices 0 to 2 override it with
        // INTEGER_CLASS.
        propertyInfo.type= PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "page";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "pageSize";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "time";
                break;
            case 3:
                propertyInfo.name= "processStatus";
                break;
            case 4:
                propertyInfo.name = "doctorId";
                break;
            case 5:
                propertyInfo.name = "doctorHospitalId";
                break;
            case 6:
                propertyInfo.name = "humanRealName";
                break;
            case 7:
                propertyInfo.name = "labCode";
                break;
            case 8:
                propertyInfo.name = "conditionStartTime";
                break;
            case 9:
                propertyInfo.name = "conditionEndTime";
                break;
            case 10:
                propertyInfo.name = "emrInstanceId";
                break;
            // An unknown index leaves the name as it was and the type as STRING_CLASS.
            default:
                break;
        }
    }
    
	public String getDoctorHospitalId() {
		return doctorHospitalId;
	}

	public void setDoctorHospitalId(String doctorHospitalId) {
		this.doctorHospitalId = doctorHospitalId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getHumanRealName() {
		return humanRealName;
	}

	public void setHumanRealName(String humanRealName) {
		this.humanRealName = humanRealName;
	}

	public String getLabCode() {
		return labCode;
	}

	public void setLabCode(String labCode) {
		this.labCode = labCode;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public String getConditionStartTime() {
		return conditionStartTime;
	}

	public void setConditionStartTime(String conditionStartTime) {
		this.conditionStartTime = conditionStartTime;
	}

	public String getConditionEndTime() {
		return conditionEndTime;
	}

	public void setConditionEndTime(String conditionEndTime) {
		this.conditionEndTime = conditionEndTime;
	}

	public String getEmrInstanceId() {
		return emrInstanceId;
	}

	public void setEmrInstanceId(String emrInstanceId) {
		this.emrInstanceId = emrInstanceId;
	}
	
}
