/*
 * Carries one record of twenty serialized properties, mapped to the emrInstance element:
 * identifiers tying it to an emrInfo record, local and remote text fields, two Integer values,
 * timestamps and user names. Every field has a getter but none has a setter, so outside this class
 * fields are filled only through setProperty. That is the method the ksoap2 deserializer calls
 * position by position. getProperty, setProperty and getPropertyInfo share one alphabetical
 * position order from beComplete at 0 to updateUser at 19.
 */
package com.cysaria.ksoap.client.health.emr;

import com.cysaria.ksoap.client.health.entity.BaseEntity;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EmrInstance extends BaseEntity{
	private String id;// 行号
	private String emrInfoId;// 所属emrInfo的id
	private String localComplain;// 外部就诊-主诉
	private String localBaseTouch;// 基本检查项
	private String localTouch;// 辅助检查项
	private String remoteComplain;// 远程就诊-主诉
	private String remoteTouch;// 检查项/发现项
	private String remoteOffer;// 治疗方案
	private String remoteOfferContent;//处方内容
	private String remoteDiagnosis;// 诊断
	private String remoteAdvice;// 建议
	private String remoteRecipe;//处方
	private Integer beComplete;// 是否已经完成
	private Integer state;// 当前状态
	private Date createTime;// 创建时间
	private Date updateTime;// 修改时间
	private String createUser;// 创建人
	private String updateUser;// 修改人
	private String comeFrom;//来自哪个系统
	private String emrInfoSystemCode;//emrInfo的系统Code
	/**
	 * These getters read back what setProperty stored. Each returns null until its position has
	 * been set.
	 */
	public String getId() {
		return id;
	}
	public String getEmrInfoId() {
		return emrInfoId;
	}
	public String getLocalComplain() {
		return localComplain;
	}
	public String getLocalBaseTouch() {
		return localBaseTouch;
	}
	public String getLocalTouch() {
		return localTouch;
	}
	public String getRemoteComplain() {
		return remoteComplain;
	}
	public String getRemoteTouch() {
		return remoteTouch;
	}
	public String getRemoteOffer() {
		return remoteOffer;
	}
	public String getRemoteOfferContent() {
		return remoteOfferContent;
	}
	public String getRemoteDiagnosis() {
		return remoteDiagnosis;
	}
	public String getRemoteAdvice() {
		return remoteAdvice;
	}
	public String getRemoteRecipe() {
		return remoteRecipe;
	}
	public Integer getBeComplete() {
		return beComplete;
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
	public String getCreateUser() {
		return createUser;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public String getComeFrom() {
		return comeFrom;
	}
	public String getEmrInfoSystemCode() {
		return emrInfoSystemCode;
	}
	/**
	 * Registering this mapping before parsing lets the envelope create this class for emrInstance
	 * elements in the service namespace, instead of a generic SoapObject.
	 */
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInstance", this.getClass());
	}
	/**
	 * Twenty positions, 0–19. Changing this without editing all three switches leaves names, types
	 * and values out of line.
	 */
	@Override
	public int getPropertyCount() {
		return 20;
	}
	/**
	 * Positions outside 0–19 return null, and unset fields return null too.
	 */
	@Override
	public Object getProperty(int position) {
		switch(position){
		case 0:
			return beComplete;
		case 1:
			return comeFrom;
		case 2:
			return createTime;
		case 3:
			return createUser;
		case 4:
			return emrInfoId;
		case 5:
			return emrInfoSystemCode;
		case 6:
			return id;
		case 7:
			return localBaseTouch;
		case 8:
			return localComplain;
		case 9:
			return localTouch;
		case 10:
			return remoteAdvice;
		case 11:
			return remoteComplain;
		case 12:
			return remoteDiagnosis;
		case 13:
			return remoteOffer;
		case 14:
			return remoteOfferContent;
		case 15:
			return remoteRecipe;
		case 16:
			return remoteTouch;
		case 17:
			return state;
		case 18:
			return updateTime;
		case 19:
			return updateUser;
		default:
			return null;
		}
	}
	/**
	 * beComplete and state are parsed from o's text, so "1" stores 1, while non-numeric text
	 * throws NumberFormatException. createTime and updateTime require o to be a Date already.
	 * Every case dereferences o, so o must not be null. Unknown positions are ignored.
	 */
	@Override
	public void setProperty(int position, Object o) {
		switch(position){
		case 0:
			beComplete=Integer.parseInt(o.toString());
			break;
		case 1:
			comeFrom=o.toString();
			break;
		case 2:
			createTime=(Date)o;
			break;
		case 3:
			createUser=o.toString();
			break;
		case 4:
			emrInfoId=o.toString();
			break;
		case 5:
			emrInfoSystemCode=o.toString();
			break;
		case 6:
			id=o.toString();
			break;
		case 7:
			localBaseTouch=o.toString();
			break;
		case 8:
			localComplain=o.toString();
			break;
		case 9:
			localTouch=o.toString();
			break;
		case 10:
			remoteAdvice=o.toString();
			break;
		case 11:
			remoteComplain=o.toString();
			break;
		case 12:
			remoteDiagnosis=o.toString();
			break;
		case 13:
			remoteOffer=o.toString();
			break;
		case 14:
			remoteOfferContent=o.toString();
			break;
		case 15:
			remoteRecipe=o.toString();
			break;
		case 16:
			remoteTouch=o.toString();
			break;
		case 17:
			state=Integer.parseInt(o.toString());
			break;
		case 18:
			updateTime=(Date)o;
			break;
		case 19:
			updateUser=o.toString();
			break;
		}
	}
	/**
	 * The type defaults to string and is overridden for the Integer positions 0 and 17 and the
	 * Date positions 2 and 18. These match the parse and cast cases in setProperty.
	 */
	@Override
	public void getPropertyInfo(int position, Hashtable ns, PropertyInfo info) {
		info.type=PropertyInfo.STRING_CLASS;
		switch(position){
		case 0:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="beComplete";
			break;
		case 1:
			info.name="comeFrom";
			break;
		case 2:
			info.type=(new Date()).getClass();
			info.name="createTime";
			break;
		case 3:
			info.name="createUser";
			break;
		case 4:
			info.name="emrInfoId";
			break;
		case 5:
			info.name="emrInfoSystemCode";
			break;
		case 6:
			info.name="id";
			break;
		case 7:
			info.name="localBaseTouch";
			break;
		case 8:
			info.name="localComplain";
			break;
		case 9:
			info.name="localTouch";
			break;
		case 10:
			info.name="remoteAdvice";
			break;
		case 11:
			info.name="remoteComplain";
			break;
		case 12:
			info.name="remoteDiagnosis";
			break;
		case 13:
			info.name="remoteOffer";
			break;
		case 14:
			info.name="remoteOfferContent";
			break;
		case 15:
			info.name="remoteRecipe";
			break;
		case 16:
			info.name="remoteTouch";
			break;
		case 17:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="state";
			break;
		case 18:
			info.type=(new Date()).getClass();
			info.name="updateTime";
			break;
		case 19:
			info.name="updateUser";
			break;
		}
	}
	
}
