/*
 * Holds one EMR content record (body text, signature id, state, and create and update time and
 * user) and maps it to nine indexed ksoap2 properties under the element name emrInstanceContent.
 * Indexes 0 to 8 follow the alphabetical order of the property names and must match across
 * getProperty, setProperty and getPropertyInfo. EmrInstanceContentVo numbers its own fields after
 * these nine.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 电子病历正文
 */
public class EmrInstanceContent extends BaseEntity {
	private String id;
	private Date createTime; // 创建时间
	private String createUser; // 创建用户
	private String emrInstanceId; // 电子病历实例ID
	private String content; // 正文
	private String signId; // 电子签名
	private Integer state; // 状态
	private Date updateTime; // 更新时间
	private String updateUser; // 更新用户

	public EmrInstanceContent() {
	}

	public String getContent() {
		return this.content;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInstanceContent", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// EmrInstanceContentVo uses this 9 as its base offset, so changing it shifts every
		// subclass index.
		return 9;
	}

	@Override
	public Object getProperty(int i) {
		Object result = null;
		// Indexes outside 0 to 8 match no case and return null.
		switch (i) {
		case 0:
			result = this.content;
			break;
		case 1:
			result = this.createTime;
			break;
		case 2:
			result = this.createUser;
			break;
		case 3:
			result = this.emrInstanceId;
			break;
		case 4:
			result = this.id;
			break;
		case 5:
			result = this.signId;
			break;
		case 6:
			result = this.state;
			break;
		case 7:
			result = this.updateTime;
			break;
		case 8:
			result = this.updateUser;
			break;
		}
		return result;
	}

	@Override
	public void setProperty(int i, Object obj) {

		// Indexes outside 0 to 8 are ignored. The string cases and state need a non-null obj;
		// state parses text, so "2" becomes 2. The two time cases take a Date or null.
		switch (i) {
		case 0:
			this.content = obj.toString();
			break;
		case 1:
			this.createTime = (Date) obj;
			break;
		case 2:
			this.createUser = obj.toString();
			break;
		case 3:
			this.emrInstanceId = obj.toString();
			break;
		case 4:
			this.id = obj.toString();
			break;
		case 5:
			this.signId = obj.toString();
			break;
		case (6):
			this.state = Integer.parseInt(obj.toString());
			break;
		case (7):
			this.updateTime = (Date) obj;
			break;
		case (8):
			this.updateUser = obj.toString();
			break;
		}
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo pi) {
		// String is the default, so only createTime, updateTime and state override the type. An
		// unknown index leaves the name as it was.
		pi.type = PropertyInfo.STRING_CLASS;
		switch (i) {
		case 0:
			pi.name = "content";
			break;
		case 1:
			pi.type = new Date().getClass();
			pi.name = "createTime";
			break;
		case 2:
			pi.name = "createUser";
			break;
		case 3:
			pi.name = "emrInstanceId";
			break;
		case 4:
			pi.name = "id";
			break;
		case 5:
			pi.name = "signId";
			break;
		case (6):
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "state";
			break;
		case (7):
			pi.type = new Date().getClass();
			pi.name = "updateTime";
			break;
		case (8):
			pi.name = "updateUser";
			break;
		}
	}

}
