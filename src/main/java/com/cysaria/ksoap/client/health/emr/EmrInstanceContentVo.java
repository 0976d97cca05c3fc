/*
 * Adds five string fields about the user who last updated a content record: real name, signature
 * URL, time text, hospital id and hospital name. They are numbered after the parent's nine
 * properties, so a record has 14 indexes in total. register maps the element emrInstanceContentVO
 * to this class.
 */
package com.cysaria.ksoap.client.health.emr;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 电子病历正文(附带修改用户信息)
 */
public class EmrInstanceContentVo extends EmrInstanceContent {

	private String updateUserRealName; // 修改用户的实际姓名
	private String updateUserSignUrl; // 修改用户的签名地址
	private String updateTimeString; // 时间字符串
	private String updateUserHospitalId; // 操作人员所在医院
	private String updateUserHospitalName; // 操作人员所在医院名称

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInstanceContentVO", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		return super.getPropertyCount() + 5;
	}

	@Override
	public Object getProperty(int i) {
		// 父类属性从0开始排号
		final int superCount = super.getPropertyCount();
		Object result;
		// The parent has nine properties, so offsets start at index 9. Index 11 gives 11 - 9 = 2,
		// which is updateUserHospitalName. Index 4 gives -5, which goes to default, and the parent
		// returns id.
		switch (i - superCount) {
		case 0:
			result = this.updateTimeString;
			break;
		case 1:
			result = this.updateUserHospitalId;
			break;
		case 2:
			result = this.updateUserHospitalName;
			break;
		case 3:
			result = this.updateUserRealName;
			break;
		case 4:
			result = this.updateUserSignUrl;
			break;
		default:
			result = super.getProperty(i);
			break;
		}
		return result;
	}

	@Override
	public void setProperty(int i, Object o) {
		// 父类属性从0开始排号
		final int superCount = super.getPropertyCount();
		switch (i - superCount) {
		case 0:
			// All five fields are strings, so a null o throws NullPointerException here.
			this.updateTimeString = o.toString();
			break;
		case 1:
			this.updateUserHospitalId = o.toString();
			break;
		case 2:
			this.updateUserHospitalName = o.toString();
			break;
		case 3:
			this.updateUserRealName = o.toString();
			break;
		case 4:
			this.updateUserSignUrl = o.toString();
			break;
		default:
			// Indexes 0 to 8 go to the parent. Indexes 14 and above also reach it, and it ignores
			// them.
			super.setProperty(i, o);
		}
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		// 父类属性从0开始排号
		final int superCount = super.getPropertyCount();
		// Every own field is a string, so the type is set once and only the name varies by case.
		propertyInfo.type = PropertyInfo.STRING_CLASS;
		switch (i - superCount) {
		case 0:
			propertyInfo.name = "updateTimeString";
			break;
		case 1:
			propertyInfo.name = "updateUserHospitalId";
			break;
		case 2:
			propertyInfo.name = "updateUserHospitalName";
			break;
		case 3:
			propertyInfo.name = "updateUserRealName";
			break;
		case 4:
			propertyInfo.name = "updateUserSignUrl";
			break;
		default:
			super.getPropertyInfo(i, hashtable, propertyInfo);
		}
	}

}
