/*
 * Holds a user's ID, type, nickname, chat ID and head photo ID for SOAP exchange. register maps
 * the XML type name userSimpleInfoVO, not the class name, to this class, so elements of that type
 * are decoded into it. The index methods go through the getters and setters. They share the
 * alphabetical order 0 chatId, 1 headPhotoId, 2 id, 3 nickName, 4 type.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**用户简单信息*/
public class UserSimpleInfo extends BaseEntity{

	private String id;
	private String type;
	private String nickName;
	private String chatId;
	private String headPhotoId;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getHeadPhotoId() {
		return headPhotoId;
	}
	public void setHeadPhotoId(String headPhotoId) {
		this.headPhotoId = headPhotoId;
	}
	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userSimpleInfoVO", this.getClass());		
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0 :
			return this.getChatId();
		case 1 :
			return this.getHeadPhotoId();
		case 2 :
			return this.getId();
		case 3 :
			return this.getNickName();
		case 4 :
			return this.getType();
		}
		return null;
	}
	@Override
	public int getPropertyCount() {
		// Five slots, matching cases 0 to 4.
		return 5;
	}
	@Override
	public void setProperty(int index, Object value) {
		// The value must be non-null, and out-of-range indices do nothing.
		switch(index){
		case 0 :
			this.setChatId(value.toString());
			break;
		case 1 :
			this.setHeadPhotoId(value.toString());
			break;
		case 2 :
			this.setId(value.toString());
			break;
		case 3 :
			this.setNickName(value.toString());
			break;
		case 4 :
			this.setType(value.toString());
			break;
		}
		
	}
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// All five slots are String, so the default type is never replaced.
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0 :
			pi.name="chatId";
			break;
		case 1 :
			pi.name="headPhotoId";
			break;
		case 2 :
			pi.name="id";
			break;
		case 3 :
			pi.name="nickName";
			break;
		case 4 :
			pi.name="type";
			break;
		}
		
	}
	
}
