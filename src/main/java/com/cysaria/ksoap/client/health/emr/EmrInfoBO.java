/*
 * Extends EmrInfo's eight serialized properties with fourteen person properties and registers as
 * emrInfoBO. Each position method first subtracts the parent's property count. Positions 8–21 map
 * to the local fields in alphabetical order. Any other position, including the parent's 0–7, which
 * become negative offsets, falls through to the EmrInfo implementation. A few getters expose
 * person fields to callers.
 */
package com.cysaria.ksoap.client.health.emr;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EmrInfoBO extends EmrInfo{
	private String humanId;// 个人的id
	private String humanRealName;// 人的真实姓名
	private String humanSex;// 人的性别
	private String humanBirthday;// 出生日期
	private String humanAge;// 人的年龄
	private String humanIdentityCard;// 身份证号
	private String humanEmail;// 邮件
	private String humanMobile;// 电话
	private String humanAddress;// 居住地址
	private Integer humanState;// 当前状态
	private Date humanCreateTime;// 创建时间
	private Date humanUpdateTime;// 修改时间
	private String humanCreateUser;// 创建人
	private String humanUpdateUser;// 修改人
	public String getHumanRealName() {
		return humanRealName;
	}
	public String getHumanSex() {
		return humanSex;
	}
	public String getHumanAge() {
		return humanAge;
	}
	public String getHumanIdentityCard() {
		return humanIdentityCard;
	}
	public String getHumanMobile() {
		return humanMobile;
	}
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInfoBO", this.getClass());
	}
	/**
	 * 8 from EmrInfo plus 14 here gives 22. The offset arithmetic below relies on
	 * super.getPropertyCount() returning the parent's count.
	 */
	@Override
	public int getPropertyCount() {
		return super.getPropertyCount()+14;
	}
	/**
	 * Example: position 10 gives i = 10 − 8 = 2 and returns humanBirthday. Position 3 gives i =
	 * −5, hits default, and returns the parent's id. Position 22 or above also reaches the parent,
	 * which returns null.
	 */
	@Override
	public Object getProperty(int position) {
		int i=position-super.getPropertyCount();
		switch(i){
		case 0:
			return humanAddress;
		case 1:
			return humanAge;
		case 2:
			return humanBirthday;
		case 3:
			return humanCreateTime;
		case 4:
			return humanCreateUser;
		case 5:
			return humanEmail;
		case 6:
			return humanId;
		case 7:
			return humanIdentityCard;
		case 8:
			return humanMobile;
		case 9:
			return humanRealName;
		case 10:
			return humanSex;
		case 11:
			return humanState;
		case 12:
			return humanUpdateTime;
		case 13:
			return humanUpdateUser;
		default:
			return super.getProperty(position);
		}
	}
	/**
	 * Uses the same offset scheme as getProperty. humanCreateTime and humanUpdateTime expect o to
	 * be a Date, and humanState is parsed from o's text. Offsets outside 0–13 pass the original
	 * position to EmrInfo.setProperty.
	 */
	@Override
	public void setProperty(int position, Object o) {
		int i=position-super.getPropertyCount();
		switch(i){
		case 0:
			humanAddress=o.toString();
			break;
		case 1:
			humanAge=o.toString();
			break;
		case 2:
			humanBirthday=o.toString();
			break;
		case 3:
			humanCreateTime=(Date)o;
			break;
		case 4:
			humanCreateUser=o.toString();
			break;
		case 5:
			humanEmail=o.toString();
			break;
		case 6:
			humanId=o.toString();
			break;
		case 7:
			humanIdentityCard=o.toString();
			break;
		case 8:
			humanMobile=o.toString();
			break;
		case 9:
			humanRealName=o.toString();
			break;
		case 10:
			humanSex=o.toString();
			break;
		case 11:
			humanState=Integer.parseInt(o.toString());
			break;
		case 12:
			humanUpdateTime=(Date)o;
			break;
		case 13:
			humanUpdateUser=o.toString();
			break;
		default:
			super.setProperty(position, o);
			break;
		}
		
	}
	/**
	 * When default delegates, the parent overwrites the string type set here with its own typing.
	 * Parent positions therefore keep their Date and integer types.
	 */
	@Override
	public void getPropertyInfo(int position, Hashtable ns, PropertyInfo info) {
		int i=position-super.getPropertyCount();
		info.type=PropertyInfo.STRING_CLASS;
		switch(i){
		case 0:
			info.name="humanAddress";
			break;
		case 1:
			info.name="humanAge";
			break;
		case 2:
			info.name="humanBirthday";
			break;
		case 3:
			info.type=(new Date()).getClass();
			info.name="humanCreateTime";
			break;
		case 4:
			info.name="humanCreateUser";
			break;
		case 5:
			info.name="humanEmail";
			break;
		case 6:
			info.name="humanId";
			break;
		case 7:
			info.name="humanIdentityCard";
			break;
		case 8:
			info.name="humanMobile";
			break;
		case 9:
			info.name="humanRealName";
			break;
		case 10:
			info.name="humanSex";
			break;
		case 11:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="humanState";
			break;
		case 12:
			info.type=(new Date()).getClass();
			info.name="humanUpdateTime";
			break;
		case 13:
			info.name="humanUpdateUser";
			break;
		default:
			super.getPropertyInfo(position, ns, info);
			break;
		}
		
	}
}
