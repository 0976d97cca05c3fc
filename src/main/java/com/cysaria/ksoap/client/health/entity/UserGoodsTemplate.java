/*
 * Holds a user's goods template and maps it to SOAP under the type name userGoodsTemplate through
 * ksoap2's KvmSerializable methods. Writing reads getPropertyCount, getPropertyInfo and
 * getProperty. Reading a response creates the instance via the mapping and fills it index by index
 * through setProperty. All four index switches use the alphabetical order of the wire names, 0
 * attach through 10 userId, and must be kept in step. state and both timestamps have no setters,
 * so only setProperty fills them.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserGoodsTemplate extends BaseEntity{
	
	private String id;
	private String userId;
	private String title;
	private String templateType;
	private String templateDesc;
	private String attach;
	private String attachmentId;
	/**
	 * Starts as SHARE_NO, so an instance sent without calling setShareFor carries that value
	 * rather than null.
	 */
	private String shareFor="SHARE_NO";
	private Integer state;
	private Date createTime;
	private Date updateTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTemplateType() {
		return templateType;
	}
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	public String getTemplateDesc() {
		return templateDesc;
	}
	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getAttachmentId() {
		return attachmentId;
	}
	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}
	public String getShareFor() {
		return shareFor;
	}
	public void setShareFor(String shareFor) {
		this.shareFor = shareFor;
	}
	public Integer getState() {
		return state;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE,"userGoodsTemplate",this.getClass());
	}
	@Override
	public int getPropertyCount() {
		// Equals the 11 cases, 0 to 10, used by every index switch.
		return 11;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return this.attach;
		case 1:
			return this.attachmentId;
		case 2:
			return this.createTime;
		case 3:
			return this.id;
		case 4:
			return this.shareFor;
		case 5:
			return this.state;
		case 6:
			return this.templateDesc;
		case 7:
			return this.templateType;
		case 8:
			return this.title;
		case 9:
			return this.updateTime;
		case 10:
			return this.userId;
		// Unknown indices yield null.
		default:
			return null;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			this.attach=value.toString();
			break;
		case 1:
			this.attachmentId=value.toString();
			break;
		case 2:
			// The envelope must hand over a Date for indices 2 and 9, since the value is cast, not
			// parsed.
			this.createTime=(Date) value;
			break;
		case 3:
			this.id=value.toString();
			break;
		case 4:
			this.shareFor=value.toString();
			break;
		case 5:
			// The state is parsed from the value's string form, so a null value or non-integer
			// text throws.
			this.state=Integer.parseInt(value.toString());
			break;
		case 6:
			this.templateDesc=value.toString();
			break;
		case 7:
			this.templateType=value.toString();
			break;
		case 8:
			this.title=value.toString();
			break;
		case 9:
			this.updateTime=(Date) value;
			break;
		case 10:
			this.userId=value.toString();
			break;
		}	
	}
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		// Every slot is a String unless its case replaces the type: 2 and 9 are Date, and 5 is
		// Integer.
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.name="attach";
			break;
		case 1:
			pi.name="attachmentId";
			break;
		case 2:
			pi.type=(new Date().getClass());
			pi.name="createTime";
			break;
		case 3:
			pi.name="id";
			break;
		case 4:
			pi.name="shareFor";
			break;
		case 5:
			pi.type=PropertyInfo.INTEGER_CLASS;
			pi.name="state";
			break;
		case 6:
			pi.name="templateDesc";
			break;
		case 7:
			pi.name="templateType";
			break;
		case 8:
			pi.name="title";
			break;
		case 9:
			pi.type=(new Date().getClass());
			pi.name="updateTime";
			break;
		case 10:
			pi.name="userId";
			break;
		}
	}
	
}
