/*
 * Maps SOAP operation QNames to the extra ksoap2 type registrations their replies need. The class
 * holds a QName constant for each request and response element in one namespace. registerTypes
 * walks an if/else chain that compares a given operation QName against 34 request constants; the
 * first match registers one or more mapping or marshal objects on the supplied envelope, and the
 * chain stops. registerTypes has the same parameters as the abstract hook in
 * AbstractHealthSoapClient. invoke calls that hook on a freshly built envelope, after setting the
 * request object and before sending, so anything registered there lasts for one call only.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.entity.mapping.Hospital2ResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.AnswerPage2ResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.WsFileResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.MessageContentResultHolder;
import com.cysaria.ksoap.client.health.entity.mapping.AnswerEvaluationResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.ConsultationTypeListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.EntityMapping;
import com.cysaria.ksoap.client.health.entity.mapping.AnswerPageResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.FortuneRecordMapping;
import com.cysaria.ksoap.client.health.entity.mapping.FriendGroupListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.HealthUserListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.HealthUserListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.HealthUserMapping;
import com.cysaria.ksoap.client.health.entity.mapping.ItemMapping;
import com.cysaria.ksoap.client.health.entity.mapping.KnowledgeAnswerResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.KnowledgeQuestionMapping;
import com.cysaria.ksoap.client.health.entity.mapping.LaboratoryListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.PayloadMapping;
import com.cysaria.ksoap.client.health.entity.mapping.ProvinceCitiesListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.RecordMapping;
import com.cysaria.ksoap.client.health.entity.mapping.MessageContentResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.ConditionPageResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.SkillTypeListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.SnapshotTypeListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.UserAllInfoResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.UserAllInfoListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.UserAllInfoListSerializer;
import com.cysaria.ksoap.client.health.entity.mapping.UserAllInfoMapping;
import com.cysaria.ksoap.client.health.entity.mapping.ConsultationRecordResultWrapper;
import com.cysaria.ksoap.client.health.entity.mapping.UserSimpleInfoByChatIdMapping;
import com.cysaria.ksoap.client.health.entity.mapping.UserSimpleInfoByIdMapping;
import com.cysaria.ksoap.client.health.entity.mapping.WsFileListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.WsFileMapping;

import javax.xml.namespace.QName;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Every member is static and every QName field is final. The class therefore keeps no instance
 * state, and registerTypes depends only on its two arguments.
 */
public class HealthMessageRegistry {

	public final static QName getUserSimpleInfoByIdQName = new QName("http://ws.service.cysaria.com", "getUserSimpleInfoById");
	public final static QName getHealthUserSimpleInfoQName = new QName("http://ws.service.cysaria.com", "getHealthUserSimpleInfo");
	/**
	 * Several request constants, such as cancelConcern, addConcern, uploadFile, sendMobileCheck,
	 * addReward and sendMessage, have no branch in registerTypes. Requests for them get no
	 * registrations beyond the envelope's defaults.
	 */
	public final static QName cancelConcernQName = new QName("http://ws.service.cysaria.com", "cancelConcern");
	/**
	 * Constants ending in Response name reply elements, and registerTypes compares none of them.
	 * For example, passing findUserDoctorResponseQName selects no branch and registers nothing,
	 * while findUserDoctorQName adds three registrations.
	 */
	public final static QName findUserDoctorResponseQName = new QName("http://ws.service.cysaria.com", "findUserDoctorResponse");
	public final static QName getBaseDBFileResponseQName = new QName("http://ws.service.cysaria.com", "getBaseDBFileResponse");
	public final static QName listFamilyFriendUserQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendUser");
	public final static QName listFamilyFriendGroupQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendGroup");
	public final static QName getUserSimpleInfoByIdResponseQName = new QName("http://ws.service.cysaria.com", "getUserSimpleInfoByIdResponse");
	public final static QName getFileResponseQName = new QName("http://ws.service.cysaria.com", "getFileResponse");
	public final static QName getSnapshotFileResponseQName = new QName("http://ws.service.cysaria.com", "getSnapshotFileResponse");
	public final static QName addConcernQName = new QName("http://ws.service.cysaria.com", "addConcern");
	public final static QName findHealthUserQName = new QName("http://ws.service.cysaria.com", "findHealthUser");
	public final static QName addFamilyFriendResponseQName = new QName("http://ws.service.cysaria.com", "addFamilyFriendResponse");
	public final static QName addFamilyFriendGroupQName = new QName("http://ws.service.cysaria.com", "addFamilyFriendGroup");
	public final static QName addFamilyFriendGroupResponseQName = new QName("http://ws.service.cysaria.com", "addFamilyFriendGroupResponse");
	public final static QName getSnapshotTypesQName = new QName("http://ws.service.cysaria.com", "getSnapshotTypes");
	public final static QName uploadFileQName = new QName("http://ws.service.cysaria.com", "uploadFile");
	public final static QName moveGroupFamilyFriendQName = new QName("http://ws.service.cysaria.com", "moveGroupFamilyFriend");
	public final static QName listFamilyFriendDoctorQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendDoctor");
	public final static QName listFamilyFriendUserResponseQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendUserResponse");
	public final static QName findLaboratoriesQName = new QName("http://ws.service.cysaria.com", "findLaboratories");
	public final static QName findUserDoctorQName = new QName("http://ws.service.cysaria.com", "findUserDoctor");
	public final static QName renameFamilyFriendGroupResponseQName = new QName("http://ws.service.cysaria.com", "renameFamilyFriendGroupResponse");
	public final static QName moveGroupFamilyFriendResponseQName = new QName("http://ws.service.cysaria.com", "moveGroupFamilyFriendResponse");
	public final static QName listFamilyFriendDoctorResponseQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendDoctorResponse");
	public final static QName listConcernDoctorQName = new QName("http://ws.service.cysaria.com", "listConcernDoctor");
	public final static QName renameFamilyFriendGroupQName = new QName("http://ws.service.cysaria.com", "renameFamilyFriendGroup");
	public final static QName deleteFamilyFriendQName = new QName("http://ws.service.cysaria.com", "deleteFamilyFriend");
	public final static QName findSkillTypesResponseQName = new QName("http://ws.service.cysaria.com", "findSkillTypesResponse");
	public final static QName getFileQName = new QName("http://ws.service.cysaria.com", "getFile");
	public final static QName getSnapshotTypesResponseQName = new QName("http://ws.service.cysaria.com", "getSnapshotTypesResponse");
	public final static QName cancelConcernResponseQName = new QName("http://ws.service.cysaria.com", "cancelConcernResponse");
	public final static QName listConcernUserResponseQName = new QName("http://ws.service.cysaria.com", "listConcernUserResponse");
	public final static QName getUserSimpleInfoByChatIdResponseQName = new QName("http://ws.service.cysaria.com", "getUserSimpleInfoByChatIdResponse");
	public final static QName findAreasResponseQName = new QName("http://ws.service.cysaria.com", "findAreasResponse");
	public final static QName findConsultationTypesQName = new QName("http://ws.service.cysaria.com", "findConsultationTypes");
	public final static QName listFamilyFriendGroupResponseQName = new QName("http://ws.service.cysaria.com", "listFamilyFriendGroupResponse");
	public final static QName getDoctorDetailInfoResponseQName = new QName("http://ws.service.cysaria.com", "getDoctorDetailInfoResponse");
	public final static QName getHealthUserSimpleInfoResponseQName = new QName("http://ws.service.cysaria.com", "getHealthUserSimpleInfoResponse");
	public final static QName findSkillTypesQName = new QName("http://ws.service.cysaria.com", "findSkillTypes");
	public final static QName getDoctorDetailInfoQName = new QName("http://ws.service.cysaria.com", "getDoctorDetailInfo");
	public final static QName deleteFamilyFriendResponseQName = new QName("http://ws.service.cysaria.com", "deleteFamilyFriendResponse");
	public final static QName findConsultationTypesResponseQName = new QName("http://ws.service.cysaria.com", "findConsultationTypesResponse");
	public final static QName listConcernDoctorResponseQName = new QName("http://ws.service.cysaria.com", "listConcernDoctorResponse");
	public final static QName findLaboratoriesResponseQName = new QName("http://ws.service.cysaria.com", "findLaboratoriesResponse");
	public final static QName listConcernUserQName = new QName("http://ws.service.cysaria.com", "listConcernUser");
	public final static QName addFamilyFriendQName = new QName("http://ws.service.cysaria.com", "addFamilyFriend");
	public final static QName getUserSimpleInfoByChatIdQName = new QName("http://ws.service.cysaria.com", "getUserSimpleInfoByChatId");
	public final static QName addConcernResponseQName = new QName("http://ws.service.cysaria.com", "addConcernResponse");
	public final static QName uploadFileResponseQName = new QName("http://ws.service.cysaria.com", "uploadFileResponse");
	public final static QName getSnapshotFileQName = new QName("http://ws.service.cysaria.com", "getSnapshotFile");
	public final static QName getBaseDBFileQName = new QName("http://ws.service.cysaria.com", "getBaseDBFile");
	public final static QName findHealthUserResponseQName = new QName("http://ws.service.cysaria.com", "findHealthUserResponse");
	public final static QName findAreasQName = new QName("http://ws.service.cysaria.com", "findAreas");
	public final static QName deleteFamilyFriendGroupResponseQName = new QName("http://ws.service.cysaria.com", "deleteFamilyFriendGroupResponse");
	public final static QName deleteFamilyFriendGroupQName = new QName("http://ws.service.cysaria.com", "deleteFamilyFriendGroup");
	public final static QName sendMobileCheckQName = new QName("http://ws.service.cysaria.com", "sendMobileCheck");
	public final static QName sendMobileCheckResponseQName = new QName("http://ws.service.cysaria.com", "sendMobileCheckResponse");
	public final static QName addUserEvaluationQName = new QName("http://ws.service.cysaria.com", "addUserEvaluation");
	public final static QName addUserEvaluationResponseQName = new QName("http://ws.service.cysaria.com", "addUserEvaluationResponse");
	public final static QName getUserEvaluationListQName = new QName("http://ws.service.cysaria.com", "getUserEvaluationList");
	public final static QName getUserEvaluationListResponseQName = new QName("http://ws.service.cysaria.com", "getUserEvaluationListResponse");
	public final static QName getUserEvaluationAvgQName = new QName("http://ws.service.cysaria.com", "getUserEvaluationAvg");
	public final static QName getUserEvaluationAvgResponseQName = new QName("http://ws.service.cysaria.com", "getUserEvaluationAvgResponse");
	public final static QName addRewardQName = new QName("http://ws.service.cysaria.com", "addReward");
	public final static QName addRewardResponseQName = new QName("http://ws.service.cysaria.com", "addRewardResponse");
	public final static QName updateRewardQName = new QName("http://ws.service.cysaria.com", "updateReward");
	public final static QName updateRewardResponseQName = new QName("http://ws.service.cysaria.com", "updateRewardResponse");
	public final static QName pageRewardQName = new QName("http://ws.service.cysaria.com", "pageReward");
	public final static QName pageRewardResponseQName = new QName("http://ws.service.cysaria.com", "pageRewardResponse");
	public final static QName getDetailCountByDoctorIdQName = new QName("http://ws.service.cysaria.com", "getDetailCountByDoctorId");
	/**
	 * This constant's local part is GetDetailCountByDoctorIdResponse_QNAME, with a capital first
	 * letter and a suffix. It equals only a QName with exactly that local part, not one named
	 * getDetailCountByDoctorIdResponse.
	 */
	public final static QName getDetailCountByDoctorIdResponseQNameConstant = new QName("http://ws.service.cysaria.com", "GetDetailCountByDoctorIdResponse_QNAME");
	public final static QName getMessageContentQName = new QName("http://ws.service.cysaria.com", "getMessageContent");
	public final static QName getMessageContentResponseQName = new QName("http://ws.service.cysaria.com", "getMessageContentResponse");
	public final static QName shareObjectQName = new QName("http://ws.service.cysaria.com", "shareObject");
	public final static QName shareObjectResponseQName = new QName("http://ws.service.cysaria.com", "shareObjectResponse");
	public final static QName buildMediaTokenQName = new QName("http://ws.service.cysaria.com", "buildMediaToken");
	public final static QName buildMediaTokenResponseQName = new QName("http://ws.service.cysaria.com", "buildMediaTokenResponse");
	public final static QName refreshMediaTokenQName = new QName("http://ws.service.cysaria.com", "refreshMediaToken");
	public final static QName refreshMediaTokenResponseQName = new QName("http://ws.service.cysaria.com", "refreshMediaTokenResponse");
	public final static QName getUserChatIdQName = new QName("http://ws.service.cysaria.com", "getUserChatId");
	public final static QName getUserChatIdResponseQName = new QName("http://ws.service.cysaria.com", "getUserChatIdResponse");
	public final static QName sendMessageQName = new QName("http://ws.service.cysaria.com", "sendMessage");
	public final static QName sendMessageResponseQName = new QName("http://ws.service.cysaria.com", "sendMessageResponse");
	public final static QName pageAbilityTypeQName = new QName("http://ws.service.cysaria.com", "pageAbilityType");
	public final static QName pageAbilityTypeResponseQName = new QName("http://ws.service.cysaria.com", "pageAbilityTypeResponse");
	public final static QName updateServeSecurityQName = new QName("http://ws.service.cysaria.com", "updateServeSecurity");
	public final static QName updateServeSecurityResponseQName = new QName("http://ws.service.cysaria.com", "updateServeSecurityResponse");
	public final static QName bindWeixinAccountQName = new QName("http://ws.service.cysaria.com", "bindWeixinAccount");
	public final static QName bindWeixinAccountResponseQName = new QName("http://ws.service.cysaria.com", "bindWeixinAccountResponse");
	public final static QName unBindWeixinQName = new QName("http://ws.service.cysaria.com", "unBindWeixin");
	public final static QName unBindWeixinResponseQName = new QName("http://ws.service.cysaria.com", "unBindWeixinResponse");
	public final static QName getSecurityAndBindQName = new QName("http://ws.service.cysaria.com", "getSecurityAndBind");
	public final static QName getSecurityAndBindResponseQName = new QName("http://ws.service.cysaria.com", "getSecurityAndBindResponse");
	public final static QName applyFortuneExpenseQName = new QName("http://ws.service.cysaria.com", "applyFortuneExpense");
	public final static QName applyFortuneExpenseResponseQName = new QName("http://ws.service.cysaria.com", "applyFortuneExpenseResponse");
	public final static QName getExpenseDetailQName = new QName("http://ws.service.cysaria.com", "getExpenseDetail");
	public final static QName getExpenseDetailResponseQName = new QName("http://ws.service.cysaria.com", "getExpenseDetailResponse");
	public final static QName getFortuneRecordDetailQName = new QName("http://ws.service.cysaria.com", "getFortuneRecordDetail");
	public final static QName getFortuneRecordDetailResponseQName = new QName("http://ws.service.cysaria.com", "getFortuneRecordDetailResponse");
	public final static QName getTemporaryListQName = new QName("http://ws.service.cysaria.com", "getTemporaryList");
	public final static QName getTemporaryListResponseQName = new QName("http://ws.service.cysaria.com", "getTemporaryListResponse");
	public final static QName getQuestionPageQName = new QName("http://ws.service.cysaria.com", "getQuestionPage");
	public final static QName getQuestionPageResponseQName = new QName("http://ws.service.cysaria.com", "getQuestionPageResponse");
	public final static QName getAnswerPageQName = new QName("http://ws.service.cysaria.com", "getAnswerPage");
	public final static QName getAnswerPageResponseQName = new QName("http://ws.service.cysaria.com", "getAnswerPageResponse");
	public final static QName getAnswerDetailQName = new QName("http://ws.service.cysaria.com", "getAnswerDetail");
	public final static QName getAnswerDetailResponseQName = new QName("http://ws.service.cysaria.com", "getAnswerDetailResponse");
	public final static QName addLikeOrOpposeQName = new QName("http://ws.service.cysaria.com", "addLikeOrOppose");
	public final static QName addLikeOrOpposeResponseQName = new QName("http://ws.service.cysaria.com", "addLikeOrOpposeResponse");
	public final static QName addAnswerCommentQName = new QName("http://ws.service.cysaria.com", "addAnswerComment");
	public final static QName addAnswerCommentResponseQName = new QName("http://ws.service.cysaria.com", "addAnswerCommentResponse");
	public final static QName getCommentVOPageQName = new QName("http://ws.service.cysaria.com", "getCommentVOPage");
	public final static QName getCommentVOPageResponseQName = new QName("http://ws.service.cysaria.com", "getCommentVOPageResponse");
	public final static QName deleteAnswerByIdQName = new QName("http://ws.service.cysaria.com", "deleteAnswerById");
	public final static QName deleteAnswerByIdResponseQName = new QName("http://ws.service.cysaria.com", "deleteAnswerByIdResponse");
	public final static QName deleteCommentByIdQName = new QName("http://ws.service.cysaria.com", "deleteCommentById");
	public final static QName deleteCommentByIdResponseQName = new QName("http://ws.service.cysaria.com", "deleteCommentByIdResponse");
	public final static QName getQuestionDetailQName = new QName("http://ws.service.cysaria.com", "getQuestionDetail");
	public final static QName getQuestionDetailResponseQName = new QName("http://ws.service.cysaria.com", "getQuestionDetailResponse");
	public final static QName testUserQName = new QName("http://ws.service.cysaria.com", "testUser");
	public final static QName testUserResponseQName = new QName("http://ws.service.cysaria.com", "testUserResponse");

	public static void registerTypes(SoapSerializationEnvelope envelope, QName operationQName) {
		// The first four branches each add one list serializer through register and nothing
		// else. They are the only branches here that use a "Serializer" class, apart from the
		// family-friend lists further down.
		if(findAreasQName.equals(operationQName)) {
			// The constant is the receiver of each equals call. QName.equals returns false for
			// null, so a null operationQName passes through every test without a
			// NullPointerException and registers nothing.
			new ProvinceCitiesListSerializer().register(envelope);
		} else if(findConsultationTypesQName.equals(operationQName)) {
			new ConsultationTypeListSerializer().register(envelope);
		} else if(findLaboratoriesQName.equals(operationQName)) {
			new LaboratoryListSerializer().register(envelope);
		} else if(findSkillTypesQName.equals(operationQName)) {
			// None of these four serializer branches adds a ksoap2 marshal. Their replies are read
			// with only the serializer and the envelope's default mappings.
			new SkillTypeListSerializer().register(envelope);
		} else if(getBaseDBFileQName.equals(operationQName)) {
			// These single-mapping branches register one class only and do not add MarshalDate or MarshalFloat. Keep
			// them that way unless the response carries the extra types those add.
			new WsFileResultWrapper().register(envelope);
		} else if(getFileQName.equals(operationQName)) {
			// The three file operations register three different classes: getBaseDBFile the result
			// wrapper, getFile the list mapping and getSnapshotFile the single mapping. Changing
			// the reply shape of one of them touches only its own branch.
			new WsFileListMapping().register(envelope);
		} else if(getUserSimpleInfoByChatIdQName.equals(operationQName)) {
			new UserSimpleInfoByChatIdMapping().register(envelope);
		} else if(getUserSimpleInfoByIdQName.equals(operationQName)) {
			// getUserSimpleInfoByChatId and getUserSimpleInfoById each have their own mapping
			// class, and neither adds MarshalDate. getHealthUserSimpleInfo further down differs:
			// it pairs HealthUserMapping with MarshalDate.
			new UserSimpleInfoByIdMapping().register(envelope);
		} else if(getSnapshotFileQName.equals(operationQName)) {
			new WsFileMapping().register(envelope);
		} else if(getSnapshotTypesQName.equals(operationQName)) {
			// getSnapshotTypes is the last branch of the group that registers no ksoap2 marshal at
			// all.
			new SnapshotTypeListMapping().register(envelope);
		} else if(listConcernDoctorQName.equals(operationQName)) {
			// From here on, most branches add an operation-specific mapping and then MarshalDate. When MarshalFloat is
			// also needed, it is added between the specific mapping and MarshalDate.
			new UserAllInfoListMapping().register(envelope);
			// MarshalDate is ksoap2's marshal for xsd:dateTime. Registering it lets date values in
			// the reply be read as java.util.Date.
			new MarshalDate().register(envelope);
		} else if(listConcernUserQName.equals(operationQName)) {
			new HealthUserListMapping().register(envelope);
			// listConcernUser has the same shape as listConcernDoctor. It registers
			// HealthUserListMapping instead of UserAllInfoListMapping.
			new MarshalDate().register(envelope);
		} else if(findUserDoctorQName.equals(operationQName)) {
			// findUserDoctor is one of only three branches that use MarshalFloat. The others are
			// getUserEvaluationList and addUserEvaluation.
			new ConsultationRecordResultWrapper().register(envelope);
			// MarshalFloat is ksoap2's marshal for xsd float, double and decimal values. It covers
			// different XML types from MarshalDate, so registering both on one envelope lets each
			// handle its own.
			new MarshalFloat().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getDoctorDetailInfoQName.equals(operationQName)) {
			// getDoctorDetailInfo registers the single-record UserAllInfoMapping. The doctor list
			// branches use UserAllInfoListMapping and UserAllInfoListSerializer instead.
			new UserAllInfoMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if(findHealthUserQName.equals(operationQName)) {
			// findHealthUser registers AnswerPageResultWrapper. getHealthUserSimpleInfo, the next
			// branch, is the one that registers HealthUserMapping.
			new AnswerPageResultWrapper().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getHealthUserSimpleInfoQName.equals(operationQName)) {
			new HealthUserMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if(listFamilyFriendDoctorQName.equals(operationQName)) {
			// The family-friend doctor, group and user lists use register on a "Serializer"
			// class, not register on a "Mapping" class. Each is followed by MarshalDate, like the concern
			// lists above.
			new UserAllInfoListSerializer().register(envelope);
			// listConcernDoctor registers UserAllInfoListMapping, and listFamilyFriendDoctor
			// registers UserAllInfoListSerializer. The two doctor lists are mapped by separate
			// classes, so editing one leaves the other unchanged.
			new MarshalDate().register(envelope);
		} else if(listFamilyFriendGroupQName.equals(operationQName)) {
			new FriendGroupListSerializer().register(envelope);
			new MarshalDate().register(envelope);
		} else if(listFamilyFriendUserQName.equals(operationQName)) {
			new HealthUserListSerializer().register(envelope);
			// listFamilyFriendUser pairs with listConcernUser the same way:
			// HealthUserListSerializer here, HealthUserListMapping above.
			new MarshalDate().register(envelope);
		} else if(getUserEvaluationListQName.equals(operationQName)) {
			// This branch adds EntityMapping, then MarshalFloat, then MarshalDate, in the same order as findUserDoctor.
			new EntityMapping().register(envelope);
			new MarshalFloat().register(envelope);
			new MarshalDate().register(envelope);
		} else if(addUserEvaluationQName.equals(operationQName)) {
			// addUserEvaluation adds only MarshalFloat and MarshalDate, with no operation-specific mapping before them.
			new MarshalFloat().register(envelope);
			// Because this branch has no mapping of its own, any complex object in an
			// addUserEvaluation reply is read with only the envelope's default mappings plus these
			// two marshals.
			new MarshalDate().register(envelope);
		} else if(getMessageContentQName.equals(operationQName)) {
			// The message-content and media-token operations each register a single mapping and do
			// not add MarshalDate. They differ from the paged and detail operations that follow.
			new ItemMapping().register(envelope);
		} else if(refreshMediaTokenQName.equals(operationQName)) {
			// refreshMediaToken and buildMediaToken register different classes,
			// MessageContentResultWrapper and MessageContentResultHolder. Their replies are
			// therefore mapped independently.
			new MessageContentResultWrapper().register(envelope);
		} else if(buildMediaTokenQName.equals(operationQName)) {
			// buildMediaToken is the last branch without MarshalDate. From pageReward to testUser,
			// every branch adds it.
			new MessageContentResultHolder().register(envelope);			
		} else if(pageRewardQName.equals(operationQName)) {
			// The paging and detail operations from here to the end all add one register-style
			// mapping followed by MarshalDate.
			new ConditionPageResultWrapper().register(envelope);
			// pageReward and pageAbilityType are the two paging branches of this group. Each
			// registers one wrapper class, ConditionPageResultWrapper and Hospital2ResultWrapper,
			// before MarshalDate.
			new MarshalDate().register(envelope);
		} else if(pageAbilityTypeQName.equals(operationQName)) {
			new Hospital2ResultWrapper().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getExpenseDetailQName.equals(operationQName)) {
			new PayloadMapping().register(envelope);
			// PayloadMapping here and FortuneRecordMapping in the next branch each appear only in
			// their own branch.
			new MarshalDate().register(envelope);
		} else if(getFortuneRecordDetailQName.equals(operationQName)) {
			new FortuneRecordMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getQuestionPageQName.equals(operationQName)) {
			// getQuestionPage registers RecordMapping, while the question detail branch further
			// down registers KnowledgeQuestionMapping.
			new RecordMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getAnswerPageQName.equals(operationQName)) {
			// getAnswerPage registers AnswerPage2ResultWrapper, a different class from the
			// AnswerPageResultWrapper registered for findHealthUser.
			new AnswerPage2ResultWrapper().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getAnswerDetailQName.equals(operationQName)) {
			new KnowledgeAnswerResultWrapper().register(envelope);
			new MarshalDate().register(envelope);
		} else if(getCommentVOPageQName.equals(operationQName)) {
			new AnswerEvaluationResultWrapper().register(envelope);
			// getCommentVOPage maps its reply through AnswerEvaluationResultWrapper, which is
			// registered nowhere else in this method.
			new MarshalDate().register(envelope);
		} else if(getQuestionDetailQName.equals(operationQName)) {
			new KnowledgeQuestionMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if(testUserQName.equals(operationQName)) {
			// testUser follows the same mapping-then-MarshalDate pattern as the operations above. Any
			// operation not matched by this point is sent with only the envelope's default
			// mappings.
			new UserAllInfoResultWrapper().register(envelope);
			// After the last branch the method simply returns. It has no return value and no error
			// path, so an unmatched QName is not reported here.
			new MarshalDate().register(envelope);
		}
	}
}
