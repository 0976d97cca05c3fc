/*
 * Holds string and Integer values that ksoap2 serializes as a conditionEmrInstance element.
 * register binds that element name in the service namespace to this class. The serializer then
 * asks getPropertyCount for 16 slots and visits each one, reading through getProperty and
 * getPropertyInfo or storing through setProperty. All three switches share one position order,
 * which is the property names sorted alphabetically.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ConditionEmrInstance extends BaseEntity{
	private String startTime;// 就诊时间-开始
	private String endTime;// 就诊时间-结束
	private String humanRealName;// 人的真实姓名
	private String humanAge;// 人的年龄
	private String humanSex;// 人的性别
	private String remoteHospitalId;// 远程的医院服务码
	private String remoteSignName;// 远程的医院名称
	private String remoteLabCode;// 远程的科室码
	private String localHospitalId;// 本地的医院服务码
	private String localSignName;// 本地的医院名称
	private String localLabCode;// 本地的科室码
	private String processStatus;// 当前流程状态
	private String orderBy;// 排序依据
	private Integer page;
	private Integer rows;
	private String type;// 查询类型
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "conditionEmrInstance", this.getClass());
	}
	/**
	 * This must stay one more than the highest case in the three switches. The serializer only
	 * visits positions below this count, so a field added without raising it is never written or
	 * read.
	 */
	@Override
	public int getPropertyCount() {
		return 16;
	}
	/**
	 * An unset field, page and rows included, comes back as null. Positions outside 0–15 also
	 * yield null.
	 */
	@Override
	public Object getProperty(int position) {
		switch(position){
		case 0:
			return endTime;
		case 1:
			return humanAge;
		case 2:
			return humanRealName;
		case 3:
			return humanSex;
		case 4:
			return localHospitalId;
		case 5:
			return localLabCode;
		case 6:
			return localSignName;
		case 7:
			return orderBy;
		case 8:
			return page;
		case 9:
			return processStatus;
		case 10:
			return remoteHospitalId;
		case 11:
			return remoteLabCode;
		case 12:
			return remoteSignName;
		case 13:
			return rows;
		case 14:
			return startTime;
		case 15:
			return type;
		default:
			return null;
		}
	}
	/**
	 * String fields take o.toString(). page and rows go through Integer.parseInt, so text "20"
	 * stores 20, while non-numeric text throws NumberFormatException. Every case calls toString on
	 * o, so o must not be null. Unknown positions are ignored.
	 */
	@Override
	public void setProperty(int position, Object o) {
		switch(position){
		case 0:
			endTime=o.toString();
			break;
		case 1:
			humanAge=o.toString();
			break;
		case 2:
			humanRealName=o.toString();
			break;
		case 3:
			humanSex=o.toString();
			break;
		case 4:
			localHospitalId=o.toString();
			break;
		case 5:
			localLabCode=o.toString();
			break;
		case 6:
			localSignName=o.toString();
			break;
		case 7:
			orderBy=o.toString();
			break;
		case 8:
			page=Integer.parseInt(o.toString());
			break;
		case 9:
			processStatus=o.toString();
			break;
		case 10:
			remoteHospitalId=o.toString();
			break;
		case 11:
			remoteLabCode=o.toString();
			break;
		case 12:
			remoteSignName=o.toString();
			break;
		case 13:
			rows=Integer.parseInt(o.toString());
			break;
		case 14:
			startTime=o.toString();
			break;
		case 15:
			type=o.toString();
			break;
		}
	}
	/**
	 * Every position starts as a string type, and only positions 8 and 13 switch to integer. A new
	 * non-string field therefore needs its own type line here. For an unknown position, info keeps
	 * its incoming name.
	 */
	@Override
	public void getPropertyInfo(int position, Hashtable ns, PropertyInfo info) {
		info.type=PropertyInfo.STRING_CLASS;
		switch(position){
		case 0:
			info.name="endTime";
			break;
		case 1:
			info.name="humanAge";
			break;
		case 2:
			info.name="humanRealName";
			break;
		case 3:
			info.name="humanSex";
			break;
		case 4:
			info.name="localHospitalId";
			break;
		case 5:
			info.name="localLabCode";
			break;
		case 6:
			info.name="localSignName";
			break;
		case 7:
			info.name="orderBy";
			break;
		case 8:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="page";
			break;
		case 9:
			info.name="processStatus";
			break;
		case 10:
			info.name="remoteHospitalId";
			break;
		case 11:
			info.name="remoteLabCode";
			break;
		case 12:
			info.name="remoteSignName";
			break;
		case 13:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="rows";
			break;
		case 14:
			info.name="startTime";
			break;
		case 15:
			info.name="type";
			break;
		}
	}
	/**
	 * Setters cover only some fields. Fields such as remoteHospitalId, processStatus or type can
	 * be filled only through setProperty.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setHumanRealName(String humanRealName) {
		this.humanRealName = humanRealName;
	}
	public void setHumanAge(String humanAge) {
		this.humanAge = humanAge;
	}
	public void setHumanSex(String humanSex) {
		this.humanSex = humanSex;
	}
	public void setLocalHospitalId(String localHospitalId) {
		this.localHospitalId = localHospitalId;
	}
	public String getLocalLabCode() {
		return localLabCode;
	}
	public void setLocalLabCode(String localLabCode) {
		this.localLabCode = localLabCode;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setRows(Integer rows) {
		this.rows = rows;
	}
	
}
