package com.cysaria.ksoap.client.health.service2;

import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.HospitalUserInfo;
import com.cysaria.ksoap.client.health.entity.HumanEmrData;
import com.cysaria.ksoap.client.health.entity.HumanInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationQueryResult;
import com.cysaria.ksoap.client.health.entity.ConditionCommentResult;
import com.cysaria.ksoap.client.health.entity.CaseListResult;
import com.cysaria.ksoap.client.health.entity.AnswerPage2;
import com.cysaria.ksoap.client.health.entity.HumanInfoResult;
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

import java.util.List;

/**
 * Operations offered by the doctor web service.
 */
public interface DoctorService {
	/**
	 * Page numbers are boxed Integer, so null can be passed. Their meaning is left to the
	 * implementation.
	 */
	ConsultationQueryResult queryConsultation(Integer pageNo, ConsultationQuery query);

	ConditionCommentResult getRefrenceDiagnoseTaskList(Integer pageNo,
			ConditionComment conditionComment);

	CaseListResult getAduitProcessByPagination(Integer pageNo,
			FortuneRecordBO fortuneRecordBO);

	/**
	 * This is the only paged query that also takes a page size. The others take a page number and
	 * a query object.
	 */
	AnswerPage2 queryAnswerPage(Integer pageNo, Integer pageSize);

	HumanInfoResult queryHumanInfo(HumanInfo humanInfo, String code, Integer type);

	/**
	 * This returns an ApiResult, unlike the other operations that take plain strings and return
	 * String.
	 */
	ApiResult authentication(String username, String password);

	String saveKnowledgeAnswer(KnowledgeAnswerVO knowledgeAnswer);

	String saveCertificate(UserCertificate certificate);

	String updateDoctorInfo(UserAllInfoVO allInfoVO, String doctorId);

	String registerDoctor(UserAllInfoVO allInfoVO, String userName, String password);

	String submitComment(CommentInfo commentInfo);

	String createRefrenceMeeting(Diagnosis diagnosis);

	String queryAppResourceFile(String type, String ownerId, String resileId);

	String submitAuditResult(String id, String t, String status, String type);

	/**
	 * Lists are sent together with a single owning id.
	 */
	String saveConsultationCatalogs(String id, List<ConsultationCatalog> catalogs);

	HospitalUserInfo getHospitalUserInfo(String userId, String hospitalCode);

	String getInquiryDirectory(String doctorId);

	String saveRelations(String id, List<String> ids);

	AuditProcess getAuditProcess(String id, String type);

	List<ConsultationRequestData> getRegisterRecord(String regId);

	String sighTeleMessage(String num, String id);

	List<ConsultationCatalog> treatmentDirectory();

	List<HumanEmrData> listHumanEmrData(String humanId);

	String submitinquirySig(String massage);

	List<UserHospitalRelation> listPrologueInfo();

	FortuneVO getFortune();

	String judgeDrugText(String text);

	ConsultRoom getConsultRoom(String id);

	Diagnosis getDiagnoseInfo(String diagnoseId);

	String getServiceInfo(String id);

	List<UserCertificate> listUserCertificates(String userId);
}
