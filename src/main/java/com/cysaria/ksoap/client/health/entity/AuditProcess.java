/*
 * Holds one audit-flow record and converts it to and from SOAP through ksoap2's KvmSerializable
 * contract. register maps the XML type name auditProcess in the shared namespace to this class, so
 * a parsing envelope can create instances of it. When parsing, the envelope fills each field by
 * index through setProperty. When writing, it reads the count, names, types and values through
 * getPropertyCount, getPropertyInfo and getProperty. All four methods share one index order, the
 * alphabetical order of the wire names, so adding a field means changing all of them together.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**审核流信息*/
public class AuditProcess extends BaseEntity{
	
	private String id;
	/** 上次审批ID */
	private String preId;
	/**审核数据ID*/
	private String objectId;
	/**审核类型*/
	private String processType;
	/**审核中*/
	private Integer beRunning;
	/**审核通过*/
	private Integer bePassed;
	/**审核拒绝*/
	private Integer beRefused;
	/**状态*/
	private Integer state;
	/**审核备注*/
	private String notes;
	/**创建人*/
	private String createUser;
	/**创建时间*/
	private Date createTime;
	/**修改人*/
	private String updateUser;
	/**修改时间*/
	private Date updateTime;

	public String getId() {
		return id;
	}

	public String getPreId() {
		return preId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getProcessType() {
		return processType;
	}

	public Integer getBeRunning() {
		return beRunning;
	}

	public Integer getBePassed() {
		return bePassed;
	}

	public Integer getBeRefused() {
		return beRefused;
	}

	public String getNotes() {
		return notes;
	}

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "auditProcess", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the index switches, since the envelope walks indices 0
		// to 12.
		return 13;
	}

	@Override
	public Object getProperty(int index) {
		// Indices outside 0 to 12 fall through and return null.
		switch(index){
		case 0:
			return this.bePassed;
		case 1:
			return this.beRefused;
		case 2:
			return this.beRunning;
		case 3:
			return this.createTime;
		case 4:
			return this.createUser;
		case 5:
			return this.id;
		case 6:
			return this.notes;
		case 7:
			return this.objectId;
		case 8:
			return this.preId;
		case 9:
			return this.processType;
		case 10:
			return this.state;
		case 11:
			return this.updateTime;
		case 12:
			return this.updateUser;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		// The value must be non-null because toString is called on it. Integer slots parse its
		// text, so "1" at index 0 sets bePassed to 1, while non-integer text throws
		// NumberFormatException. Out-of-range indices change nothing.
		switch(index){
		case 0:
			this.bePassed=Integer.parseInt(value.toString());
			break;
		case 1:
			this.beRefused=Integer.parseInt(value.toString());
			break;
		case 2:
			this.beRunning=Integer.parseInt(value.toString());
			break;
		case 3:
			// Date slots are cast rather than parsed, so the envelope must already deliver a Date
			// here; the same holds for index 11.
			this.createTime=(Date) value;
			break;
		case 4:
			this.createUser=value.toString();
			break;
		case 5:
			this.id=value.toString();
			break;
		case 6:
			this.notes=value.toString();
			break;
		case 7:
			this.objectId=value.toString();
			break;
		case 8:
			this.preId=value.toString();
			break;
		case 9:
			this.processType=value.toString();
			break;
		case 10:
			this.state=Integer.parseInt(value.toString());
			break;
		case 11:
			this.updateTime=(Date) value;
			break;
		case 12:
			this.updateUser=value.toString();
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// String is the default type and only the integer and date slots replace it. An unknown
		// index leaves the name untouched.
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="bePassed";
			break;
		case 1:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="beRefused";
			break;
		case 2:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="beRunning";
			break;
		case 3:
			pi.type=(new Date().getClass());
			pi.name="createTime";
			break;
		case 4:
			pi.name="createUser";
			break;
		case 5:
			pi.name="id";
			break;
		case 6:
			pi.name="notes";
			break;
		case 7:
			pi.name="objectId";
			break;
		case 8:
			pi.name="preId";
			break;
		case 9:
			pi.name="processType";
			break;
		case 10:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="state";
			break;
		case 11:
			pi.type=(new Date().getClass());
			pi.name="updateTime";
			break;
		case 12:
			pi.name="updateUser";
			break;
		}
	}

}
