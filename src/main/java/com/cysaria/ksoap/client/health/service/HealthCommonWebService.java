/*
 * Declares the operations a health-service client offers. Each takes plain values or entity
 * objects and returns a string, an entity or a list of entities. HealthCommonServiceFactory.create
 * returns this type, backed by a SoapHealthClient built from a URL, the service QName and a header
 * configuration.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswer;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionBO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeComment;
import com.cysaria.ksoap.client.health.entity.MessageContent;
import com.cysaria.ksoap.client.health.entity.AnswerPage;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.AnswerEvaluationResult;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionResult;
import com.cysaria.ksoap.client.health.entity.ConditionPage;
import com.cysaria.ksoap.client.health.entity.DoctorSummary;
import com.cysaria.ksoap.client.health.entity.Reward;
import com.cysaria.ksoap.client.health.entity.SnapshotType;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.entity.FortuneProcessVO;
import com.cysaria.ksoap.client.health.entity.FriendGroup;
import com.cysaria.ksoap.client.health.entity.HealthUser;
import com.cysaria.ksoap.client.health.entity.HealthUserVO;

import java.util.List;
import java.util.Map;

public interface HealthCommonWebService {

	/**
	 * No method here declares a checked exception. An implementation that calls
	 * AbstractHealthSoapClient.invoke, which throws IOException and XmlPullParserException, must
	 * catch or wrap those itself.
	 */
	String getUserNickname(String account);

	String getPublicKey(String userId);
	
	String getAreaName(String originName);
	
	String getServerTime();

	String getVersionInfo(String versionText);

	String getSignature(String date);

	String getReportDocument(String userId);

	String getDescription(String loginName);

	String getStatus(String loginName);

	String getServeStatus(String serviceId);

	/**
	 * Integer parameters here and below are boxed, so null is a legal argument at compile time.
	 * How a null is sent is left to the implementation.
	 */
	String formatSummary(String applyId, String token, Integer type);

	String queryHealthField(Integer userId, String token, String bindId);

	String encryptCredential(WsFile wsfile, String password);

	FortuneProcessVO getSimpleInfo(String fortuneId);

	String fetchSignedData(String type, String time);

	String fetchContent(String content);

	String findUserSign(String field, String lat, Integer type);

	String buildToken(String token, String time);

	String resolveLink(String link, String type, String target);

	String queryNotice(String question, String status);

	/**
	 * The final modifier on interface parameters, here and in getAuthorizedCode, getFortuneRecord
	 * and getKnowledgeAnswer, does not bind implementations; they may declare the same parameters
	 * without it.
	 */
	String getAuthToken(final String authUserName);

	String loadKnowledgeItem(String userId, String token, String bindId);

	String loadRecord(String userId, String type);

	String getAuthorizedCode(final String sortKey, final String direction);

	FortuneRecordVO getFortuneRecord(final String password);

	/**
	 * List return types carry the element type only as a generic parameter. Erasure means it is
	 * not checked at run time, so a mismatch shows up when the caller reads an element.
	 */
	List<FriendGroup> listVerifyTypes();

	List<HealthUser> listAllConcerns();

	/**
	 * pageDoctors takes the page number and page size as curPage and recordNum, plus an orderBy
	 * string. This interface fixes no range for either number.
	 */
	MessageContent pageDoctors(String doctorName, String hospitalName, String description, Integer curPage, Integer recordNum, String orderBy);

	List<HealthUserVO> listServices();

	DoctorSummary getDoctorSummary(String id, Integer id2);

	WsFile getCredentialInfo(String fileId, String fileType);

	HealthUser getConcernById(String concernBean);

	AnswerPage2 addKnowledgeAnswer(Integer consultLevel, Integer messageSource, KnowledgeAnswer knowledgeAnswer);

	AnswerEvaluationResult addAnswerEvaluation(Integer userId, Integer knowledgeId, KnowledgeComment knowledgeComment);

	KnowledgeQuestionResult addKnowledgeQuestion(Integer activeStatus, Integer categoryId, KnowledgeQuestionBO knowledgeQuestionBO);

	/**
	 * submitServiceRequest is the only method taking a Map. Its values are typed Object, so
	 * nothing here limits what a caller may put in it.
	 */
	ConditionPage submitServiceRequest(Integer loginId, Integer userType, Reward reward, Map<String, Object> params);

	UserAllInfoVO getLocationInfo(String token);

	KnowledgeQuestionVO getKnowledgeQuestion(String type);

	KnowledgeAnswerVO getKnowledgeAnswer(final String questionId);

	List<SnapshotType> listCategories();

	AnswerPage getUserAnswers(Integer userId, String subject);

	MessageContent getDoctorPage(String scale, Integer recordNum);
}
