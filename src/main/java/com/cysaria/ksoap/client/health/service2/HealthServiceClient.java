/*
 * Calls remote SOAP operations on behalf of the DoctorService methods. Each service method builds
 * a list of named PropertyInfo parameters, putting each one in the namespace of a QName taken from
 * ServiceRegistry. It passes that list to the inherited invoke and casts the response to a
 * SoapPrimitive (returned as its string), a list or an entity type. A SoapFault whose faultstring
 * equals one of the inherited token, user or version error strings is rethrown as TokenException,
 * LoginException or VersionException. Any other fault, IOException or XmlPullParserException is
 * printed and the method returns null, as it also does when the response is null. The endpoint and
 * header config come from the constructor, while the cookie lives in a static SessionHeaders field
 * shared by every instance.
 */
package com.cysaria.ksoap.client.health.service2;

import com.cysaria.ksoap.client.health.AbstractHealthSoapClient;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.HospitalUserInfo;
import com.cysaria.ksoap.client.health.entity.HumanEmrData;
import com.cysaria.ksoap.client.health.entity.HumanInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationPage;
import com.cysaria.ksoap.client.health.entity.CommentPage;
import com.cysaria.ksoap.client.health.entity.CaseListResult;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.SnapshotPage;
import com.cysaria.ksoap.client.health.entity.UserCertificate;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.entity.UserHospitalRelation;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.ConditionComment;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;
import com.cysaria.ksoap.client.health.entity.ConsultationCatalog;
import com.cysaria.ksoap.client.health.entity.CommentInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationRequestData;
import com.cysaria.ksoap.client.health.entity.Diagnosis;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.FortuneRecordBO;
import com.cysaria.ksoap.client.health.entity.FortuneVO;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;
import com.cysaria.ksoap.client.health.util.SessionHeaders;
import com.cysaria.ksoap.client.health.util.StringUtil;
import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class HealthServiceClient  extends AbstractHealthSoapClient implements DoctorService {
	
	/**
	 * Returned unchanged by getEndpointUrl; it is set only in the constructor.
	 */
	private String endpoint;
	private QName namespace;
	/**
	 * Passed to SessionHeaders.buildHeaders on every getHeaders call, so the header elements are
	 * rebuilt each time rather than cached here.
	 */
	private SoapHeaderConfig headers;
	
	/**
	 * Only stores the three arguments; no connection or validation happens until a service method
	 * runs.
	 */
	public HealthServiceClient(String endpoint,QName namespace,SoapHeaderConfig headers){
		this.endpoint = endpoint;
		this.namespace = namespace;
		this.headers = headers;
	}
	
	
	/**
	 * Sends the CommentInfo as the single parameter "comment" to the operation named by
	 * ServiceRegistry.addCommentName and returns the primitive response as text. The parameter
	 * type comes from comment.getClass(), so a null comment throws NullPointerException, which
	 * none of the catch blocks handle.
	 */
	@Override
	public String submitConsultation(CommentInfo comment){
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			// createPropertyInfo receives the element name, the value, the namespace URI of the
			// target operation's QName and the Java type used to serialize the value.
			paramList.add(createPropertyInfo("comment", comment,
					ServiceRegistry.addCommentName.getNamespaceURI(), comment.getClass()));
			// A response that is not a SoapPrimitive makes this cast throw ClassCastException,
			// which escapes the method because only SoapFault, IOException and
			// XmlPullParserException are caught.
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.addCommentName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			// equals is called on the inherited constant, not on faultstring, so a fault without a
			// message is compared without calling a method on null. The mapped exceptions keep the
			// SoapFault as their cause. The method declares no throws clause, so they must be
			// unchecked.
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			// Any other SoapFault is only printed and control falls through to the final return,
			// so callers get the same null for server faults, network errors, parse errors and an
			// empty response.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends id as a string parameter to the acceptConsultationName operation and returns the
	 * response text, or null on a null response or a printed failure.
	 */
	@Override
	public String getDoctorStatus(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("id", id,
					ServiceRegistry.acceptConsultationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.acceptConsultationName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends userDoctor, checkId and checkCode to createDoctorName. userDoctor.getClass() throws
	 * NullPointerException for a null userDoctor. Only the token and version faults are mapped
	 * here: a fault matching authUserError is printed and the method returns null instead of
	 * throwing LoginException.
	 */
	@Override
	public String sendMessageWithTarget(UserAllInfoVO userDoctor,String checkId, String checkCode) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userDoctor", userDoctor,
					ServiceRegistry.createDoctorName.getNamespaceURI(), userDoctor.getClass()));
			paramList.add(createPropertyInfo("checkId", checkId,
					ServiceRegistry.createDoctorName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("checkCode", checkCode,
					ServiceRegistry.createDoctorName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.createDoctorName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends four string parameters to resetPasswordName and returns the response text. As in
	 * sendMessageWithTarget, there is no LoginException mapping, so an authUserError fault ends as
	 * a printed stack trace and a null result.
	 */
	@Override
	public String sendRequestWithParams(String userName, String checkId,String checkCode, String newPassword) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userName", userName,
					ServiceRegistry.resetPasswordName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("checkId", checkId,
					ServiceRegistry.resetPasswordName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("checkCode", checkCode,
					ServiceRegistry.resetPasswordName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("newPassword", newPassword,
					ServiceRegistry.resetPasswordName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.resetPasswordName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends reqId to getConsultationDataName and casts the response to a list. Generics are
	 * erased, so the cast only checks that the response is a List. An element of another type
	 * would fail with ClassCastException later, where the caller reads it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultationRequestData> listDoctorsByDept(String reqId) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		List<ConsultationRequestData> soapObject = null;
		try {
			paramList.add(createPropertyInfo("reqId", reqId,ServiceRegistry.getConsultationDataName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			// A response that is not a List at all throws ClassCastException here, and it
			// propagates uncaught.
			soapObject = (List<ConsultationRequestData>)invoke(ServiceRegistry.getConsultationDataName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends humanId to getHumanEmrDataName and returns the response as a list of HumanEmrData. An
	 * empty list is returned as is, and null only on a null response or a printed failure.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<HumanEmrData> listAppointments(String humanId) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		List<HumanEmrData> soapObject = null;
		try {
			paramList.add(createPropertyInfo("humanId", humanId,ServiceRegistry.getHumanEmrDataName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (List<HumanEmrData>)invoke(ServiceRegistry.getHumanEmrDataName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends id to refuseConsultationName and returns the primitive response as text.
	 */
	@Override
	public String getDoctorPhoto(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("id", id,
					ServiceRegistry.refuseConsultationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.refuseConsultationName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends mobile and password to loginByMobileName and casts the reply to ApiResult. When the
	 * reply carries a token, the token and its signature are handed to SessionHeaders before the
	 * result is returned. A reply without a token is still returned, but nothing is saved. A fault
	 * matching authUserError is not turned into LoginException here.
	 */
	@Override
	public ApiResult authenticate(String mobile, String password) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		ApiResult apiResult = null;
		try {
			paramList.add(createPropertyInfo("mobile", mobile,
					ServiceRegistry.loginByMobileName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("password", password,
					ServiceRegistry.loginByMobileName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			apiResult = (ApiResult) invoke(ServiceRegistry.loginByMobileName, paramList, true);
			if (apiResult != null) {
				/**
				 * 该处进行token信息和签名的保存
				 * */
				if(StringUtil.hasText(apiResult.getToken())){
					// Token and signature are saved in one call, so the saved signature always
					// belongs to the saved token. Nothing is saved if invoke throws or returns
					// null.
					SessionHeaders.saveToken(apiResult.getToken(), apiResult.getSignature());
				}
				return apiResult;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends userDoctor and updateType to updateDoctorName and returns the response text. A null
	 * userDoctor throws NullPointerException at getClass before any request is made.
	 */
	@Override
	public String sendMessage(UserAllInfoVO userDoctor,String updateType){
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userDoctor", userDoctor,
					ServiceRegistry.updateDoctorName.getNamespaceURI(), userDoctor.getClass()));
			paramList.add(createPropertyInfo("updateType", updateType,
					ServiceRegistry.updateDoctorName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.updateDoctorName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends userId followed by one "consultationCatalogList" parameter per catalog, all to
	 * updateConsultationCatalogName, and returns the response text.
	 */
	@Override
	public String submitItems(String userId,List<ConsultationCatalog> consultationCatalogList) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userId", userId,
					ServiceRegistry.updateConsultationCatalogName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			// A null or empty list sends userId alone. A list of three catalogs sends four
			// parameters: userId and three entries that share the same name.
			if (consultationCatalogList != null && consultationCatalogList.size() > 0) {
				for (ConsultationCatalog co : consultationCatalogList) {
					// The serialization type comes from a fresh ConsultationCatalog instead of the
					// element, so the type is the same for every entry whatever subclass an
					// element has.
					paramList.add(createPropertyInfo("consultationCatalogList", co,
							ServiceRegistry.updateConsultationCatalogName.getNamespaceURI(), new ConsultationCatalog().getClass()));
				}
			}
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.updateConsultationCatalogName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends userId, then one "abilityTypeNameList" string per entry, to updateUserAbilityTypeName.
	 * With two names, three parameters go out. A null or empty list sends userId only.
	 */
	@Override
	public String updateDoctorTags(String userId,List<String> abilityTypeNameList) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userId", userId,
					ServiceRegistry.updateUserAbilityTypeName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			if (abilityTypeNameList != null && abilityTypeNameList.size() > 0) {
				for (String co : abilityTypeNameList) {
					paramList.add(createPropertyInfo("abilityTypeNameList", co,
							ServiceRegistry.updateUserAbilityTypeName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
				}
			}
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.updateUserAbilityTypeName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends loginName to checkNameName and returns the response text. Only the token and version
	 * faults are mapped, so an authUserError fault yields null.
	 */
	@Override
	public String getNoticeContent(String loginName) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("loginName", loginName,
					ServiceRegistry.checkNameName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.checkNameName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls getConsultationCatalogName with an empty parameter list and casts the response to a
	 * list of ConsultationCatalog.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultationCatalog> listAllItems() {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		List<ConsultationCatalog> soapObject = null;
		try {
			soapObject = (List<ConsultationCatalog>)invoke(ServiceRegistry.getConsultationCatalogName, paramList, true);
			// Unlike the other list methods, an empty list is treated like no response. The caller
			// gets null for both, and cannot tell an empty catalog from a failed call.
			if (soapObject != null && soapObject.size() > 0) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends page as an integer and condition as a ConsultationQuery to findConsultationsName, and
	 * returns the reply as a ConsultationPage. A null condition throws NullPointerException at
	 * getClass.
	 */
	@Override
	public ConsultationPage queryRecordsByPage(Integer page,ConsultationQuery condition) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		ConsultationPage soapObject = null;
		try {
			paramList.add(createPropertyInfo("page", page,
					ServiceRegistry.findConsultationsName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("condition", condition,
					ServiceRegistry.findConsultationsName.getNamespaceURI(),condition.getClass()));
			soapObject = (ConsultationPage)invoke(ServiceRegistry.findConsultationsName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends id to getConsultationName and casts the reply to ConsultRoom. Null is returned on a
	 * null reply or a printed failure.
	 */
	@Override
	public ConsultRoom getConsultRoom(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		ConsultRoom soapObject = null;
		try {
			paramList.add(createPropertyInfo("id", id,
					ServiceRegistry.getConsultationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (ConsultRoom) invoke(ServiceRegistry.getConsultationName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends page and conditionComment to getCommentsName and returns a CommentPage.
	 * conditionComment must not be null, because its getClass supplies the parameter type.
	 */
	@Override
	public CommentPage queryRecordsByType(Integer page,ConditionComment conditionComment) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		CommentPage soapObject = null;
		try {
			paramList.add(createPropertyInfo("page", page,
					ServiceRegistry.getCommentsName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("conditionComment", conditionComment,
					ServiceRegistry.getCommentsName.getNamespaceURI(),conditionComment.getClass()));
			soapObject = (CommentPage)invoke(ServiceRegistry.getCommentsName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends humanInfo, snapshotType and page, in that order, to getHumanSnapshotInfoName and casts
	 * the reply to SnapshotPage. A null humanInfo throws NullPointerException before the call.
	 */
	@Override
	public SnapshotPage createOrder(HumanInfo humanInfo,String snapshotType,Integer page) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SnapshotPage soapObject = null;
		try {
			paramList.add(createPropertyInfo("humanInfo", humanInfo,
					ServiceRegistry.getHumanSnapshotInfoName.getNamespaceURI(), humanInfo.getClass()));
			paramList.add(createPropertyInfo("snapshotType", snapshotType,
					ServiceRegistry.getHumanSnapshotInfoName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("page", page,
					ServiceRegistry.getHumanSnapshotInfoName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			soapObject = (SnapshotPage) invoke(ServiceRegistry.getHumanSnapshotInfoName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the Diagnosis object to doConsultationDiagnosisName and returns the primitive response
	 * as text.
	 */
	@Override
	public String submitPrescription(Diagnosis diagnosis) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("diagnosis", diagnosis,
					ServiceRegistry.doConsultationDiagnosisName.getNamespaceURI(), diagnosis.getClass()));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.doConsultationDiagnosisName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends processId to getConsultationDiagnosisName and returns the reply cast to Diagnosis.
	 */
	@Override
	public Diagnosis getDiagnosisRecord(String processId) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		Diagnosis soapObject = null;
		try {
			paramList.add(createPropertyInfo("processId", processId,
					ServiceRegistry.getConsultationDiagnosisName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (Diagnosis) invoke(ServiceRegistry.getConsultationDiagnosisName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends userName and password to getHospitalUserInfoName and returns the reply as
	 * HospitalUserInfo. Unlike authenticate, nothing from the reply is saved to SessionHeaders.
	 */
	@Override
	public HospitalUserInfo getScheduleInfo(String userName,String password) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		HospitalUserInfo soapObject = null;
		try {
			paramList.add(createPropertyInfo("userName", userName,
					ServiceRegistry.getHospitalUserInfoName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("password", password,
					ServiceRegistry.getHospitalUserInfoName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (HospitalUserInfo) invoke(ServiceRegistry.getHospitalUserInfoName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends hospitalUserId, hospitalId and signId as strings to addHospitalRelationName and
	 * returns the response text.
	 */
	@Override
	public String sendRequestWithToken(String hospitalUserId,String hospitalId, String signId) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("hospitalUserId", hospitalUserId,ServiceRegistry.addHospitalRelationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("hospitalId", hospitalId,ServiceRegistry.addHospitalRelationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("signId", signId,ServiceRegistry.addHospitalRelationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive)invoke(ServiceRegistry.addHospitalRelationName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls getHospitalRelationName with no parameters and returns the list of
	 * UserHospitalRelation. Unlike listAllItems, an empty list is passed back as is.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<UserHospitalRelation> listSpecialties() {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		List<UserHospitalRelation> soapObject = null;
		try {
			soapObject = (List<UserHospitalRelation>)invoke(ServiceRegistry.getHospitalRelationName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Sends id to deleteHospitalRelationName and returns the response text, or null on a null
	 * response or a printed failure.
	 */
	@Override
	public String getQrCode(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("id", id,
					ServiceRegistry.deleteHospitalRelationName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.deleteHospitalRelationName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {

			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Sends the UserCertificate to addCertificateName and returns the response text. A null
	 * certificate throws NullPointerException at getClass.
	 */
	@Override
	public String submitRecord(UserCertificate userCertificate) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("userCertificate", userCertificate,
					ServiceRegistry.addCertificateName.getNamespaceURI(), userCertificate.getClass()));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.addCertificateName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends type to getCertificatesName and returns the reply as a list of UserCertificate. The
	 * element type is not checked at this cast.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<UserCertificate> listRecipes(String type) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		List<UserCertificate> soapObject = null;
		try {
			paramList.add(createPropertyInfo("type", type,
					ServiceRegistry.getCertificatesName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (List<UserCertificate>)invoke(ServiceRegistry.getCertificatesName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends objectId and type to getAuditProcessName and casts the reply to AuditProcess.
	 */
	@Override
	public AuditProcess getDoctorByAccount(String objectId,String type) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		AuditProcess soapObject = null;
		try {
			paramList.add(createPropertyInfo("objectId", objectId,
					ServiceRegistry.getAuditProcessName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("type", type,
					ServiceRegistry.getAuditProcessName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (AuditProcess) invoke(ServiceRegistry.getAuditProcessName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the same two parameters as getDoctorByAccount, objectId and type, but to
	 * submitAuditName, and returns the primitive response as text.
	 */
	@Override
	 public String getDoctorSign(String objectId,String type){
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("objectId", objectId,
					ServiceRegistry.submitAuditName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("type", type,
					ServiceRegistry.submitAuditName.getNamespaceURI(),PropertyInfo.STRING_CLASS));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.submitAuditName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the endpoint given to the constructor.
	 */
	@Override
	public String getEndpointUrl() {
		return endpoint;
	}

	/**
	 * Builds a fresh header array from the stored config on each call, so changes SessionHeaders
	 * makes between calls can show up in later headers.
	 */
	@Override
	public Element[] getHeaders() {
		return SessionHeaders.buildHeaders(this.headers);
	}

	/**
	 * Reads a static field, so every HealthServiceClient instance sees the same cookie.
	 */
	@Override
	public String getCookie() {
		return SessionHeaders.cookie;
	}

	/**
	 * Stores the whole argument as the cookie. This overwrites the value seen by all instances,
	 * and nothing in the argument is parsed or split.
	 */
	@Override
	public void setCookie(String responseHeader) {
		SessionHeaders.cookie = responseHeader;
		return;
	}
	
	/**
	 * Hands the envelope and target namespace to ServiceRegistry.registerServices, which does the
	 * type registration for every operation this class calls.
	 */
	@Override
	public void registerTypes(org.ksoap2.serialization.SoapSerializationEnvelope envelope, QName tns) {
		 ServiceRegistry.registerServices(envelope, tns);
	}

	/**
	 * Calls getFortuneName with no parameters and returns the reply cast to FortuneVO, or null on
	 * a null reply or a printed failure.
	 */
	@Override
	public FortuneVO getAccountInfo() {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		FortuneVO soapObject = null;
		try {
			soapObject = (FortuneVO)invoke(ServiceRegistry.getFortuneName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends page and a FortuneRecordBO condition to getFortuneRecordVOName and returns the reply
	 * as CaseListResult.
	 */
	@Override
	public CaseListResult queryRecordsByStatus(Integer page,FortuneRecordBO condition) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		CaseListResult soapObject = null;
		try {
			paramList.add(createPropertyInfo("page", page,
					ServiceRegistry.getFortuneRecordVOName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			// The type comes from a new FortuneRecordBO rather than condition.getClass(), so a
			// null condition does not throw here, unlike queryRecordsByPage.
			paramList.add(createPropertyInfo("condition", condition,
					ServiceRegistry.getFortuneRecordVOName.getNamespaceURI(),new FortuneRecordBO().getClass()));
			soapObject = (CaseListResult)invoke(ServiceRegistry.getFortuneRecordVOName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the KnowledgeAnswerVO to updateKnowledgeAnswerName and returns the response text. A
	 * null argument throws NullPointerException at getClass.
	 */
	@Override
	public String submitKnowledgeAnswer(KnowledgeAnswerVO knowledgeAnswer) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		SoapPrimitive soapObject = null;
		try {
			paramList.add(createPropertyInfo("knowledgeAnswer", knowledgeAnswer,
					ServiceRegistry.updateKnowledgeAnswerName.getNamespaceURI(), knowledgeAnswer.getClass()));
			soapObject = (SoapPrimitive) invoke(ServiceRegistry.updateKnowledgeAnswerName, paramList, true);
			if (soapObject != null) {
				return soapObject.toString();
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends page and pageSize, both as integers, to getAnswerListByIdName and returns the reply
	 * cast to AnswerPage2. Null is returned on a null reply or a printed failure.
	 */
	@Override
	public AnswerPage2 queryRecordsByRange(Integer page,Integer pageSize) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		AnswerPage2 soapObject = null;
		try {
			paramList.add(createPropertyInfo("page", page,
					ServiceRegistry.getAnswerListByIdName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("pageSize", pageSize,
					ServiceRegistry.getAnswerListByIdName.getNamespaceURI(),PropertyInfo.INTEGER_CLASS));
			soapObject = (AnswerPage2)invoke(ServiceRegistry.getAnswerListByIdName, paramList, true);
			if (soapObject != null) {
				return soapObject;
			}
		} catch (SoapFault e) {
			if (authTokenError.equals(e.faultstring)) {
				throw new TokenException(e.faultstring, e);
			}
			if (authUserError.equals(e.faultstring)) {
				throw new LoginException(e.faultstring, e);
			}
			if (versionLowerError.equals(e.faultstring)) {
				throw new VersionException(e.faultstring, e);
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}


}
