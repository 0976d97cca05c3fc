/*
 * Declares the calls a doctor web service client offers, each taking plain values or entity
 * objects and returning an entity, a list of entities or a String.
 * DoctorServiceFactory.createService returns a HealthServiceClient typed as this interface. Four
 * queries take an Integer page number: three pair it with a filter object, and queryRecordsByRange
 * pairs it with a page size.
 */
package com.cysaria.ksoap.client.health.service2;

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

import java.util.List;

/**
 * Operations offered by the doctor web service.
 */
public interface DoctorService {
	ConsultationPage queryRecordsByPage(Integer pageNo, ConsultationQuery query);

	CommentPage queryRecordsByType(Integer pageNo,
			ConditionComment conditionComment);

	CaseListResult queryRecordsByStatus(Integer pageNo,
			FortuneRecordBO fortuneRecordBO);

	/**
	 * The only paged call whose page size is passed in; the other three pair the page number with
	 * a filter object.
	 */
	AnswerPage2 queryRecordsByRange(Integer pageNo, Integer pageSize);

	SnapshotPage createOrder(HumanInfo humanInfo, String code, Integer type);

	ApiResult authenticate(String username, String password);

	String submitKnowledgeAnswer(KnowledgeAnswerVO knowledgeAnswer);

	String submitRecord(UserCertificate certificate);

	String sendMessage(UserAllInfoVO allInfoVO, String doctorId);

	/**
	 * Takes a user name and password where sendMessage takes a doctor id.
	 */
	String sendMessageWithTarget(UserAllInfoVO allInfoVO, String userName, String password);

	String submitConsultation(CommentInfo commentInfo);

	String submitPrescription(Diagnosis diagnosis);

	String sendRequestWithToken(String type, String ownerId, String resileId);

	String sendRequestWithParams(String id, String t, String status, String type);

	/**
	 * submitItems and updateDoctorTags are the only calls that send a list, of ConsultationCatalog
	 * entries and of String ids respectively.
	 */
	String submitItems(String id, List<ConsultationCatalog> catalogs);

	HospitalUserInfo getScheduleInfo(String userId, String hospitalCode);

	String getDoctorStatus(String doctorId);

	String updateDoctorTags(String id, List<String> ids);

	AuditProcess getDoctorByAccount(String id, String type);

	List<ConsultationRequestData> listDoctorsByDept(String regId);

	String getDoctorSign(String num, String id);

	/**
	 * Returns the same ConsultationCatalog type that submitItems takes as a list.
	 */
	List<ConsultationCatalog> listAllItems();

	List<HumanEmrData> listAppointments(String humanId);

	String getDoctorPhoto(String massage);

	List<UserHospitalRelation> listSpecialties();

	/**
	 * Besides listAllItems and listSpecialties, the only call with no parameter.
	 */
	FortuneVO getAccountInfo();

	String getNoticeContent(String text);

	ConsultRoom getConsultRoom(String id);

	/**
	 * Returns the Diagnosis type that submitPrescription takes.
	 */
	Diagnosis getDiagnosisRecord(String diagnoseId);

	String getQrCode(String id);

	List<UserCertificate> listRecipes(String userId);
}
