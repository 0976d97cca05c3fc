/*
 * Describes one record of eight properties, mapped for ksoap2 to the emrInfo element: identifiers,
 * an Integer state, two Date timestamps and two user names. The three position methods share an
 * alphabetical order from createTime at 0 to updateUser at 7. EmrInfoBO builds on these eight
 * positions.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EmrInfo extends BaseEntity{
	private String id;// 行号
	private String hospitalId;// 就诊医院的id
	private String socialNumber;// 个人唯一码
	private Integer state;// 当前状态
	private Date createTime;// 创建时间
	private Date updateTime;// 修改时间
	private String createUser;// 创建人
	private String updateUser;// 修改人
	
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInfo", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public Object getProperty(int position) {
		switch(position){
		case 0:
			return createTime;
		case 1:
			return createUser;
		case 2:
			return hospitalId;
		case 3:
			return id;
		case 4:
			return socialNumber;
		case 5:
			return state;
		case 6:
			return updateTime;
		case 7:
			return updateUser;
		default:
			return null;
		}
	}

	/**
	 * createTime and updateTime are cast directly, so o must already be a Date or a
	 * ClassCastException follows. state is parsed from o's text.
	 */
	@Override
	public void setProperty(int position, Object o) {
		switch(position){
		case 0:
			createTime=(Date)o;
			break;
		case 1:
			createUser=o.toString();
			break;
		case 2:
			hospitalId=o.toString();
			break;
		case 3:
			id=o.toString();
			break;
		case 4:
			socialNumber=o.toString();
			break;
		case 5:
			state=Integer.parseInt(o.toString());
			break;
		case 6:
			updateTime=(Date)o;
			break;
		case 7:
			updateUser=o.toString();
			break;
		}
	}

	/**
	 * Positions 0 and 6 report Date as their type and position 5 reports integer. Every other
	 * position keeps the string default set first.
	 */
	@Override
	public void getPropertyInfo(int position, Hashtable ns, PropertyInfo info) {
		info.type=PropertyInfo.STRING_CLASS;
		switch(position){
		case 0:
			info.type=(new Date()).getClass();
			info.name="createTime";
			break;
		case 1:
			info.name="createUser";
			break;
		case 2:
			info.name="hospitalId";
			break;
		case 3:
			info.name="id";
			break;
		case 4:
			info.name="socialNumber";
			break;
		case 5:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="state";
			break;
		case 6:
			info.type=(new Date()).getClass();
			info.name="updateTime";
			break;
		case 7:
			info.name="updateUser";
			break;
		}
	}
}
