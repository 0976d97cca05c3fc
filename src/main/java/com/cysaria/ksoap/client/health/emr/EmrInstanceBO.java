/*
 * Extends an EMR instance with 52 flat fields for process state, data download, attributes,
 * patient info and person details, and exposes them to ksoap2 serialization as indexed properties.
 * The parent keeps indexes 0 to superCount-1, and this class's own fields take superCount to
 * superCount+51. Each index method subtracts superCount and hands any offset outside 0..51 back to
 * the parent. getProperty reads, setProperty converts and stores, and getPropertyInfo supplies
 * name and type, so all three must map the same offset to the same field. register binds the
 * element name emrInstanceBO in the service namespace to this class.
 */
package com.cysaria.ksoap.client.health.emr;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 电子病历实例业务对象
 */
public class EmrInstanceBO extends EmrInstance {
	/**
	 * Fields named process* take offsets 28 to 50 of this class's own range, in alphabetical order
	 * of name, and sequenceStatus follows at 51.
	 */
	private String processDictNodeCode;    // 流程节点编码
	private Integer processBeWaiting;       // 等待处理中
	private Integer processBeRunning;       // 正在处理中
	private Integer processBeDone;          // 已处理
	private Integer processBeError;         // 错误
	/**
	 * Sent and received at offset 47 as an integer, parsed from text like the other Integer
	 * fields.
	 */
	private Integer processRepeatCount;
	private Integer processOrderNum;        // 排序
	private Integer processState;           // 流程实例状态
	private Date processCreateTime;      // 流程实例建档时间
	private Date processUpdateTime;      // 流程实例更新时间
	private String processCreateUser;      // 流程实例建档人员ID
	private String processUpdateUser;      // 流程实例更新人员ID
	private String processPreDictNodeCode;	// 流程上一节点编码
	private Integer processPreBeWaiting;     // 上一节点是否是待初始状态
	private Integer processPreBeRunning;     // 上一节点是否是处理中状态
	private Integer processPreBeDone;        // 上一节点是否是完成状态
	private Integer processPreBeError;       // 上一节点是否是异常状态
	private String processPreHospitalId;	// 流程上一节点医院ID
	private String processPreHospitalName;	// 流程上一节点医院名称
	private Integer sequenceStatus;        // 顺序状态
	
	/**
	 * The dataDownload fields take offsets 3 to 5; only the status is typed and parsed as an
	 * integer, and the attachment id and date directory travel as strings.
	 */
	private Integer dataDownloadStatus;     // 数据下载状态
	private String dataDownloadAttachmentId;// 数据下载附件ID
	private String dataDownloadAttachmentDateDir;  // 数据下载附件日期目录
	
	/**
	 * The attr fields take offsets 0 to 2; attrBeTest is the integer-typed one, and attrClassified
	 * and attrLastDiagnosis are strings.
	 */
	private String attrClassified;
	private String attrLastDiagnosis;       // 转诊诊断
	private Integer attrBeTest;              // 是否测试数据
	
	/**
	 * The info fields take offsets 20 to 27; the two times are typed as Date, infoState as
	 * integer, and the rest as strings.
	 */
	private String infoHospitalId;          // 电子病历患者医院ID
	private String infoHospitalName;        // 电子病历患者医院名称
	private String infoSocialNumber;        // 患者社保号
	private Integer infoState;              // 电子病历患者基本信息状态
	private Date infoCreateTime;       // 电子病历患者基本信息创建时间
	private Date infoUpdateTime;      // 电子病历患者基本信息修改时间
	private String infoCreateUser;          // 电子病历患者基本信息创建人
	private String infoUpdateUser;          // 电子病历患者基本信息修改人
	
	/**
	 * The human fields take offsets 6 to 19. humanBirthday and humanAge travel as plain strings,
	 * not as a date or a number, while humanState is integer and the two times are Date.
	 */
	private String humanId; // 人员ID
	private String humanRealName;
	private String humanSex;
	private String humanBirthday; // 出生日期
	private String humanAge; // 年龄
	private String humanIdentityCard; // 身份证
	private String humanEmail;
	private String humanMobile;
	private String humanAddress;
	private Integer humanState;
	private Date humanCreateTime;
	private Date humanUpdateTime;
	private String humanCreateUser;
	private String humanUpdateUser;
	/**
	 * These four are declared apart from the other process fields, but they still sit in
	 * alphabetical slots: processHospitalId 35, processHospitalName 36, processId 37, processPreId
	 * 46.
	 */
	private String processId;
	private String processPreId;
	private String processHospitalId;
	private String processHospitalName;
	
	/**
	 * The explicit no-argument constructor is what PageEmrInstance.register and its
	 * getPropertyInfo use when they call new EmrInstanceBO().
	 */
	public EmrInstanceBO() {
	}

	/**
	 * The class has only getters. The fields are private and are assigned nowhere but in
	 * setProperty, so their values come only from the indexed property calls.
	 */
	public String getInfoHospitalId() {
		return infoHospitalId;
	}

	public String getInfoHospitalName() {
		return infoHospitalName;
	}

	public String getInfoSocialNumber() {
		return infoSocialNumber;
	}

	public Integer getInfoState() {
		return infoState;
	}

	public Date getInfoCreateTime() {
		return infoCreateTime;
	}

	public Date getInfoUpdateTime() {
		return infoUpdateTime;
	}

	public String getInfoCreateUser() {
		return infoCreateUser;
	}

	public String getInfoUpdateUser() {
		return infoUpdateUser;
	}

	public String getHumanId() {
		return humanId;
	}

	public String getHumanRealName() {
		return humanRealName;
	}

	public String getHumanSex() {
		return humanSex;
	}

	public String getHumanBirthday() {
		return humanBirthday;
	}

	public String getHumanAge() {
		return humanAge;
	}

	public String getHumanIdentityCard() {
		return humanIdentityCard;
	}

	public String getHumanEmail() {
		return humanEmail;
	}

	public String getHumanMobile() {
		return humanMobile;
	}

	public String getHumanAddress() {
		return humanAddress;
	}

	public Integer getHumanState() {
		return humanState;
	}

	public Date getHumanCreateTime() {
		return humanCreateTime;
	}

	public Date getHumanUpdateTime() {
		return humanUpdateTime;
	}

	public String getHumanCreateUser() {
		return humanCreateUser;
	}

	public String getHumanUpdateUser() {
		return humanUpdateUser;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessPreId() {
		return processPreId;
	}

	public String getProcessHospitalId() {
		return processHospitalId;
	}

	public String getProcessHospitalName() {
		return processHospitalName;
	}

	public String getProcessDictNodeCode() {
		return processDictNodeCode;
	}

	public Integer getProcessBeWaiting() {
		return processBeWaiting;
	}

	public Integer getProcessBeRunning() {
		return processBeRunning;
	}

	public Integer getProcessBeDone() {
		return processBeDone;
	}

	public Integer getProcessBeError() {
		return processBeError;
	}

	public Integer getProcessRepeatCount() {
		return processRepeatCount;
	}

	public Integer getProcessOrderNum() {
		return processOrderNum;
	}

	public Integer getProcessState() {
		return processState;
	}

	public Date getProcessCreateTime() {
		return processCreateTime;
	}

	public Date getProcessUpdateTime() {
		return processUpdateTime;
	}

	public String getProcessCreateUser() {
		return processCreateUser;
	}

	public String getProcessUpdateUser() {
		return processUpdateUser;
	}

	public String getProcessPreDictNodeCode() {
		return processPreDictNodeCode;
	}

	public Integer getProcessPreBeWaiting() {
		return processPreBeWaiting;
	}

	public Integer getProcessPreBeRunning() {
		return processPreBeRunning;
	}

	public Integer getProcessPreBeDone() {
		return processPreBeDone;
	}

	public Integer getProcessPreBeError() {
		return processPreBeError;
	}

	public String getProcessPreHospitalId() {
		return processPreHospitalId;
	}

	public String getProcessPreHospitalName() {
		return processPreHospitalName;
	}

	public Integer getSequenceStatus() {
		return sequenceStatus;
	}

	public Integer getDataDownloadStatus() {
		return dataDownloadStatus;
	}

	public String getDataDownloadAttachmentId() {
		return dataDownloadAttachmentId;
	}

	public String getDataDownloadAttachmentDateDir() {
		return dataDownloadAttachmentDateDir;
	}

	public String getAttrClassified() {
		return attrClassified;
	}

	public String getAttrLastDiagnosis() {
		return attrLastDiagnosis;
	}

	public Integer getAttrBeTest() {
		return attrBeTest;
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping("http://ws.service.cysaria.com", "emrInstanceBO", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// The 52 must equal the number of own cases (0 to 51) in getProperty, setProperty and
		// getPropertyInfo. Adding a field means raising it and inserting a case at the same offset
		// in all three. For example, if the parent reported 20, the valid indexes are 0 to 71.
		return super.getPropertyCount() + 52;
	}

	@Override
	public Object getProperty(int i) {
		// 父类属性从0开始排号
		Object result;
		// The parent count is read again on each call and subtracted from i. With a parent count
		// of 20, index 20 gives offset 0 (attrBeTest), index 71 gives 51 (sequenceStatus), and
		// index 5 gives -15, which reaches default and the parent.
		final int superCount = super.getPropertyCount();
		switch (i - superCount) {
		case 0:
			// Values are returned exactly as stored, so an Integer or Date field that was never
			// set comes back as null.
			result = this.attrBeTest;
			break;
		case 1:
			result = this.attrClassified;
			break;
		case 2:
			result = this.attrLastDiagnosis;
			break;
		case 3:
			result = this.dataDownloadAttachmentDateDir;
			break;
		case 4:
			result = this.dataDownloadAttachmentId;
			break;
		case 5:
			result = this.dataDownloadStatus;
			break;
		case 6:
			result = this.humanAddress;
			break;
		case 7:
			result = this.humanAge;
			break;
		case 8:
			result = this.humanBirthday;
			break;
		case 9:
			// Date fields come back as Date objects; the declared type for them in getPropertyInfo
			// is Date.class.
			result = this.humanCreateTime;
			break;
		case 10:
			result = this.humanCreateUser;
			break;
		case 11:
			result = this.humanEmail;
			break;
		case 12:
			result = this.humanId;
			break;
		case 13:
			result = this.humanIdentityCard;
			break;
		case 14:
			result = this.humanMobile;
			break;
		case 15:
			result = this.humanRealName;
			break;
		case 16:
			result = this.humanSex;
			break;
		case 17:
			result = this.humanState;
			break;
		case 18:
			result = this.humanUpdateTime;
			break;
		case 19:
			result = this.humanUpdateUser;
			break;
		case 20:
			result = this.infoCreateTime;
			break;
		case 21:
			result = this.infoCreateUser;
			break;
		case 22:
			result = this.infoHospitalId;
			break;
		case 23:
			result = this.infoHospitalName;
			break;
		case 24:
			result = this.infoSocialNumber;
			break;
		case 25:
			result = this.infoState;
			break;
		case 26:
			result = this.infoUpdateTime;
			break;
		case 27:
			result = this.infoUpdateUser;
			break;
		case 28:
			result = this.processBeDone;
			break;
		case 29:
			result = this.processBeError;
			break;
		case 30:
			result = this.processBeRunning;
			break;
		case 31:
			result = this.processBeWaiting;
			break;
		case 32:
			result = this.processCreateTime;
			break;
		case 33:
			result = this.processCreateUser;
			break;
		case 34:
			result = this.processDictNodeCode;
			break;
		case 35:
			result = this.processHospitalId;
			break;
		case 36:
			result = this.processHospitalName;
			break;
		case 37:
			result = this.processId;
			break;
		case 38:
			result = this.processOrderNum;
			break;
		case 39:
			result = this.processPreBeDone;
			break;
		case 40:
			result = this.processPreBeError;
			break;
		case 41:
			result = this.processPreBeRunning;
			break;
		case 42:
			result = this.processPreBeWaiting;
			break;
		case 43:
			result = this.processPreDictNodeCode;
			break;
		case 44:
			result = this.processPreHospitalId;
			break;
		case 45:
			result = this.processPreHospitalName;
			break;
		case 46:
			result = this.processPreId;
			break;
		case 47:
			result = this.processRepeatCount;
			break;
		case 48:
			result = this.processState;
			break;
		case 49:
			result = this.processUpdateTime;
			break;
		case 50:
			result = this.processUpdateUser;
			break;
		case 51:
			result = this.sequenceStatus;
			break;
		default:
			// Both negative offsets (the parent's own indexes) and offsets above 51 land here, so
			// the parent decides what those indexes return.
			result = super.getProperty(i);
			break;

		}
		return result;
	}

	@Override
	public void setProperty(int i, Object o) {
		// 父类属性从0开始排号
		final int superCount = super.getPropertyCount();
		// The conversion follows the field type. Strings take o.toString(), integers parse that
		// text with Integer.parseInt, and dates are cast. A null o throws NullPointerException in
		// the string and integer cases. Text such as "", "1.0" or "abc" throws
		// NumberFormatException.
		switch (i - superCount) {
		case 0:
			// Parsing works on the text, not the class of o: any object whose toString is "1"
			// stores 1, and "-3" stores -3.
			this.attrBeTest = Integer.parseInt(o.toString());
			break;
		case 1:
			this.attrClassified = o.toString();
			break;
		case 2:
			this.attrLastDiagnosis = o.toString();
			break;
		case 3:
			this.dataDownloadAttachmentDateDir = o.toString();
			break;
		case 4:
			this.dataDownloadAttachmentId = o.toString();
			break;
		case 5:
			this.dataDownloadStatus = Integer.parseInt(o.toString());
			break;
		case 6:
			this.humanAddress = o.toString();
			break;
		case 7:
			this.humanAge = o.toString();
			break;
		case 8:
			this.humanBirthday = o.toString();
			break;
		case 9:
			// Only a real Date instance or null is accepted here. null is stored as null, and any
			// other object, including a text value, throws ClassCastException.
			this.humanCreateTime = (Date) o;
			break;
		case 10:
			this.humanCreateUser = o.toString();
			break;
		case 11:
			this.humanEmail = o.toString();
			break;
		case 12:
			this.humanId = o.toString();
			break;
		case 13:
			this.humanIdentityCard = o.toString();
			break;
		case 14:
			this.humanMobile = o.toString();
			break;
		case 15:
			this.humanRealName = o.toString();
			break;
		case 16:
			this.humanSex = o.toString();
			break;
		case 17:
			// Like every Integer case, this stores a boxed value parsed from text, so the stored
			// Integer is never null after a successful call.
			this.humanState = Integer.parseInt(o.toString());
			break;
		case 18:
			this.humanUpdateTime = (Date) o;
			break;
		case 19:
			this.humanUpdateUser = o.toString();
			break;
		case 20:
			this.infoCreateTime = (Date) o;
			break;
		case 21:
			this.infoCreateUser = o.toString();
			break;
		case 22:
			this.infoHospitalId = o.toString();
			break;
		case 23:
			this.infoHospitalName = o.toString();
			break;
		case 24:
			this.infoSocialNumber = o.toString();
			break;
		case 25:
			this.infoState = Integer.parseInt(o.toString());
			break;
		case 26:
			this.infoUpdateTime = (Date) o;
			break;
		case 27:
			this.infoUpdateUser = o.toString();
			break;
		case 28:
			this.processBeDone = Integer.parseInt(o.toString());
			break;
		case 29:
			this.processBeError = Integer.parseInt(o.toString());
			break;
		case 30:
			this.processBeRunning = Integer.parseInt(o.toString());
			break;
		case 31:
			this.processBeWaiting = Integer.parseInt(o.toString());
			break;
		case 32:
			this.processCreateTime = (Date) o;
			break;
		case 33:
			this.processCreateUser = o.toString();
			break;
		case 34:
			this.processDictNodeCode = o.toString();
			break;
		case 35:
			this.processHospitalId = o.toString();
			break;
		case 36:
			this.processHospitalName = o.toString();
			break;
		case 37:
			this.processId = o.toString();
			break;
		case 38:
			this.processOrderNum = Integer.parseInt(o.toString());
			break;
		case 39:
			this.processPreBeDone = Integer.parseInt(o.toString());
			break;
		case 40:
			this.processPreBeError = Integer.parseInt(o.toString());
			break;
		case 41:
			this.processPreBeRunning = Integer.parseInt(o.toString());
			break;
		case 42:
			this.processPreBeWaiting = Integer.parseInt(o.toString());
			break;
		case 43:
			this.processPreDictNodeCode = o.toString();
			break;
		case 44:
			this.processPreHospitalId = o.toString();
			break;
		case 45:
			this.processPreHospitalName = o.toString();
			break;
		case 46:
			this.processPreId = o.toString();
			break;
		case 47:
			this.processRepeatCount = Integer.parseInt(o.toString());
			break;
		case 48:
			this.processState = Integer.parseInt(o.toString());
			break;
		case 49:
			this.processUpdateTime = (Date) o;
			break;
		case 50:
			this.processUpdateUser = o.toString();
			break;
		case 51:
			this.sequenceStatus = Integer.parseInt(o.toString());
			break;
		default:
			// Offsets outside 0..51 are passed on unchanged with the original index i, so the
			// parent sees its own numbering.
			super.setProperty(i, o);
			break;

		}
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyinfo) {
		// The parent count is computed before the type default is set, but the order does not
		// matter because the count only shifts i.
		final int superCount = super.getPropertyCount();
		// 父类属性从0开始排号
		propertyinfo.type = PropertyInfo.STRING_CLASS;
		// The type has already been set to string, so string cases below only set a name. Integer
		// and Date cases overwrite the type before naming the property.
		switch (i - superCount) {
		case 0:
			// The integer-typed offsets here are 0, 5, 17, 25, 28 to 31, 38 to 42, 47, 48 and 51,
			// the same offsets that setProperty parses with Integer.parseInt.
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "attrBeTest";
			break;
		case 1:
			propertyinfo.name = "attrClassified";
			break;
		case 2:
			propertyinfo.name = "attrLastDiagnosis";
			break;
		case 3:
			propertyinfo.name = "dataDownloadAttachmentDateDir";
			break;
		case 4:
			propertyinfo.name = "dataDownloadAttachmentId";
			break;
		case 5:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "dataDownloadStatus";
			break;
		case 6:
			propertyinfo.name = "humanAddress";
			break;
		case 7:
			propertyinfo.name = "humanAge";
			break;
		case 8:
			propertyinfo.name = "humanBirthday";
			break;
		case 9:
			// new Date().getClass() evaluates to Date.class. The Date-typed offsets 9, 18, 20, 26,
			// 32 and 49 are the same ones that setProperty casts to Date.
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "humanCreateTime";
			break;
		case 10:
			propertyinfo.name = "humanCreateUser";
			break;
		case 11:
			propertyinfo.name = "humanEmail";
			break;
		case 12:
			propertyinfo.name = "humanId";
			break;
		case 13:
			propertyinfo.name = "humanIdentityCard";
			break;
		case 14:
			propertyinfo.name = "humanMobile";
			break;
		case 15:
			propertyinfo.name = "humanRealName";
			break;
		case 16:
			propertyinfo.name = "humanSex";
			break;
		case 17:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "humanState";
			break;
		case 18:
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "humanUpdateTime";
			break;
		case 19:
			propertyinfo.name = "humanUpdateUser";
			break;
		case 20:
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "infoCreateTime";
			break;
		case 21:
			propertyinfo.name = "infoCreateUser";
			break;
		case 22:
			propertyinfo.name = "infoHospitalId";
			break;
		case 23:
			propertyinfo.name = "infoHospitalName";
			break;
		case 24:
			propertyinfo.name = "infoSocialNumber";
			break;
		case 25:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "infoState";
			break;
		case 26:
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "infoUpdateTime";
			break;
		case 27:
			propertyinfo.name = "infoUpdateUser";
			break;
		case 28:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processBeDone";
			break;
		case 29:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processBeError";
			break;
		case 30:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processBeRunning";
			break;
		case 31:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processBeWaiting";
			break;
		case 32:
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "processCreateTime";
			break;
		case 33:
			propertyinfo.name = "processCreateUser";
			break;
		case 34:
			propertyinfo.name = "processDictNodeCode";
			break;
		case 35:
			propertyinfo.name = "processHospitalId";
			break;
		case 36:
			propertyinfo.name = "processHospitalName";
			break;
		case 37:
			propertyinfo.name = "processId";
			break;
		case 38:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processOrderNum";
			break;
		case 39:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processPreBeDone";
			break;
		case 40:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processPreBeError";
			break;
		case 41:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processPreBeRunning";
			break;
		case 42:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processPreBeWaiting";
			break;
		case 43:
			propertyinfo.name = "processPreDictNodeCode";
			break;
		case 44:
			propertyinfo.name = "processPreHospitalId";
			break;
		case 45:
			propertyinfo.name = "processPreHospitalName";
			break;
		case 46:
			propertyinfo.name = "processPreId";
			break;
		case 47:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processRepeatCount";
			break;
		case 48:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "processState";
			break;
		case 49:
			propertyinfo.type = new Date().getClass();
			propertyinfo.name = "processUpdateTime";
			break;
		case 50:
			propertyinfo.name = "processUpdateUser";
			break;
		case 51:
			propertyinfo.type = PropertyInfo.INTEGER_CLASS;
			propertyinfo.name = "sequenceStatus";
			break;
		default:
			// The parent receives the original index and a PropertyInfo whose type is already set
			// to string from above.
			super.getPropertyInfo(i, hashtable, propertyinfo);
			break;

		}
	}

}
