/*
 * Holds the element names of the diagnosis web service as QName constants, request and Response
 * pairs in one namespace, and chooses the ksoap2 mappings an envelope needs for a request.
 * DiagnosisSoapClient passes the request QName to registerMappings from its registerTypes override
 * and takes a request constant's namespace for its parameter PropertyInfo. Only ten request names
 * have a branch there; any other name, every Response constant and a null key leave the envelope
 * unchanged, since QName.equals returns false for them.
 */
package com.cysaria.ksoap.client.health.diagnosis;

import com.cysaria.ksoap.client.health.entity.mapping.WsFileMapping;
import com.cysaria.ksoap.client.health.entity.mapping.GoodsInstanceMapping;
import com.cysaria.ksoap.client.health.entity.mapping.GoodsTemplateMapping;
import com.cysaria.ksoap.client.health.entity.mapping.HealthInfoMapping;
import com.cysaria.ksoap.client.health.entity.mapping.HospitalDetailMapping;
import com.cysaria.ksoap.client.health.entity.mapping.HumanSnapshotMapping;
import com.cysaria.ksoap.client.health.entity.mapping.LoginMapping;
import com.cysaria.ksoap.client.health.entity.mapping.PatientListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.RecordListMapping;
import com.cysaria.ksoap.client.health.entity.mapping.TemplateUpdateMapping;

import javax.xml.namespace.QName;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DiagnosisTypeRegistry {
	
	/**
	 * uploadDiagnosisInfo has no registerMappings branch, so a request under this name gets
	 * neither an entity mapping nor MarshalDate; the same holds for every request name here except
	 * the ten tested there.
	 */
	public static final QName uploadDiagnosisInfo = new QName(
			"http://ws.service.example", "uploadDiagnosisInfo");

	public static final QName uploadDiagnosisInfoResponse = new QName(
			"http://ws.service.example", "uploadDiagnosisInfoResponse");

	public static final QName queryEmrProcessList = new QName(
			"http://ws.service.example", "queryEmrProcessList");

	public static final QName queryEmrProcessListResponse = new QName(
			"http://ws.service.example", "queryEmrProcessListResponse");

	public static final QName pageListPatientInfoForLocalResponse = new QName(
			"http://ws.service.example",
			"pageListPatientInfoForLocalResponse");

	public static final QName pageListPatientInfoForLocal = new QName(
			"http://ws.service.example", "pageListPatientInfoForLocal");

	public static final QName getInfoByInstanceIdResponse = new QName(
			"http://ws.service.example", "getInfoByInstanceIdResponse");

	/**
	 * Registered with HealthInfoMapping; getGoodsTemplateDetailByInstanceId, though also keyed by
	 * an instance id, is a separate branch with its own mapping.
	 */
	public static final QName getInfoByInstanceId = new QName(
			"http://ws.service.example", "getInfoByInstanceId");

	public static final QName cancelConnectionResponse = new QName(
			"http://ws.service.example", "cancelConnectionResponse");

	public static final QName cancelConnection = new QName(
			"http://ws.service.example", "cancelConnection");

	public static final QName getSnapshotFile = new QName(
			"http://ws.service.example", "getSnapshotFile");

	public static final QName getSnapshotFileResponse = new QName(
			"http://ws.service.example", "getSnapshotFileResponse");

	public static final QName queryRecipeList = new QName(
			"http://ws.service.example", "queryRecipeList");

	public static final QName queryRecipeListResponse = new QName(
			"http://ws.service.example", "queryRecipeListResponse");

	public static final QName createBatchPayOrderResponse = new QName(
			"http://ws.service.example", "createBatchPayOrderResponse");

	public static final QName createBatchPayOrder = new QName(
			"http://ws.service.example", "createBatchPayOrder");

	/**
	 * getHumanSnapshotInfo is registered with HumanSnapshotMapping, a different mapping from the
	 * WsFileMapping used for getSnapshotFile.
	 */
	public static final QName getHumanSnapshotInfo = new QName(
			"http://ws.service.example", "getHumanSnapshotInfo");

	public static final QName getHumanSnapshotInfoResponse = new QName(
			"http://ws.service.example", "getHumanSnapshotInfoResponse");

	/**
	 * login is the first name tested in registerMappings, where it gets LoginMapping followed by
	 * MarshalDate.
	 */
	public static final QName login = new QName(
			"http://ws.service.example", "login");

	public static final QName loginResponse = new QName(
			"http://ws.service.example", "loginResponse");

	public static final QName createWXOrder = new QName(
			"http://ws.service.example", "createWXOrder");

	public static final QName createWXOrderResponse = new QName(
			"http://ws.service.example", "createWXOrderResponse");

	public static final QName pageListExpertInfo = new QName(
			"http://ws.service.example", "pageListExpertInfo");

	public static final QName pageListExpertInfoResponse = new QName(
			"http://ws.service.example", "pageListExpertInfoResponse");

	public static final QName waitingNumberResponse = new QName(
			"http://ws.service.example", "waitingNumberResponse");

	public static final QName waitingNumber = new QName(
			"http://ws.service.example", "waitingNumber");

	public static final QName queryExpertInfo = new QName(
			"http://ws.service.example", "queryExpertInfo");

	public static final QName queryExpertInfoResponse = new QName(
			"http://ws.service.example", "queryExpertInfoResponse");

	public static final QName updateVideoCount = new QName(
			"http://ws.service.example", "updateVideoCount");

	public static final QName updateVideoCountResponse = new QName(
			"http://ws.service.example", "updateVideoCountResponse");

	public static final QName savePatientRecipeResponse = new QName(
			"http://ws.service.example", "savePatientRecipeResponse");

	public static final QName savePatientRecipe = new QName(
			"http://ws.service.example", "savePatientRecipe");

	public static final QName setErrorRecipe = new QName(
			"http://ws.service.example", "setErrorRecipe");

	public static final QName setErrorRecipeResponse = new QName(
			"http://ws.service.example", "setErrorRecipeResponse");

	public static final QName queryWXOrder = new QName(
			"http://ws.service.example", "queryWXOrder");

	public static final QName queryWXOrderResponse = new QName(
			"http://ws.service.example", "queryWXOrderResponse");

	/**
	 * Differs from pageListPatientInfoForRemote2 below only by the suffix; only the 2 form has a
	 * branch, so this name gets neither PatientListMapping nor the float and date marshallers.
	 */
	public static final QName pageListPatientInfoForRemote = new QName(
			"http://ws.service.example", "pageListPatientInfoForRemote");

	public static final QName pageListPatientInfoForRemoteResponse = new QName(
			"http://ws.service.example",
			"pageListPatientInfoForRemoteResponse");

	/**
	 * This is the only operation whose branch registers MarshalFloat as well as MarshalDate. MarshalFloat goes first.
	 */
	public static final QName pageListPatientInfoForRemote2 = new QName(
			"http://ws.service.example", "pageListPatientInfoForRemote2");

	public static final QName pageListPatientInfoForRemote2Response = new QName(
			"http://ws.service.example",
			"pageListPatientInfoForRemote2Response");

	/**
	 * querySnapshotList, unlike the two snapshot operations that have branches, gets no mappings
	 * registered.
	 */
	public static final QName querySnapshotList = new QName(
			"http://ws.service.example", "querySnapshotList");

	public static final QName querySnapshotListResponse = new QName(
			"http://ws.service.example", "querySnapshotListResponse");

	public static final QName finishProcess = new QName(
			"http://ws.service.example", "finishProcess");

	public static final QName finishProcessResponse = new QName(
			"http://ws.service.example", "finishProcessResponse");

	public static final QName setUserOnline = new QName(
			"http://ws.service.example", "setUserOnline");

	public static final QName setUserOnlineResponse = new QName(
			"http://ws.service.example", "setUserOnlineResponse");

	/**
	 * The response name places 2 after Response, so it is not formed as the request name plus
	 * Response like the other pairs.
	 */
	public static final QName receiveConnectionResponse2 = new QName(
			"http://ws.service.example", "receiveConnectionResponse2");

	public static final QName receiveConnection2 = new QName(
			"http://ws.service.example", "receiveConnection2");

	public static final QName queryLocalLaboratory = new QName(
			"http://ws.service.example", "queryLocalLaboratory");

	public static final QName queryLocalLaboratoryResponse = new QName(
			"http://ws.service.example", "queryLocalLaboratoryResponse");

	public static final QName setProcessBeError = new QName(
			"http://ws.service.example", "setProcessBeError");

	public static final QName setProcessBeErrorResponse = new QName(
			"http://ws.service.example", "setProcessBeErrorResponse");

	public static final QName addReservationInfo = new QName(
			"http://ws.service.example", "addReservationInfo");

	public static final QName addReservationInfoResponse = new QName(
			"http://ws.service.example", "addReservationInfoResponse");

	/**
	 * Of the two reservation names, only this list query has a branch, with RecordListMapping;
	 * addReservationInfo has none.
	 */
	public static final QName getReservationInfoList = new QName(
			"http://ws.service.example", "getReservationInfoList");

	public static final QName getReservationInfoListResponse = new QName(
			"http://ws.service.example", "getReservationInfoListResponse");

	/**
	 * Sent by DiagnosisSoapClient.getTemplate with a string templateId; its branch registers
	 * GoodsTemplateMapping, which the client's cast of the reply to GoodsTemplateDetail relies on.
	 */
	public static final QName getGoodsTemplateDetailByTemplateId = new QName(
			"http://ws.service.example",
			"getGoodsTemplateDetailByTemplateId");

	public static final QName getGoodsTemplateDetailByTemplateIdResponse = new QName(
			"http://ws.service.example",
			"getGoodsTemplateDetailByTemplateIdResponse");

	/**
	 * The instance-id lookup is registered with GoodsInstanceMapping rather than
	 * GoodsTemplateMapping, so the two goods detail operations decode through different mappings.
	 */
	public static final QName getGoodsTemplateDetailByInstanceId = new QName(
			"http://ws.service.example",
			"getGoodsTemplateDetailByInstanceId");

	public static final QName getGoodsTemplateDetailByInstanceIdResponse = new QName(
			"http://ws.service.example",
			"getGoodsTemplateDetailByInstanceIdResponse");

	/**
	 * Used by DiagnosisSoapClient.getTemplateDetail both as the operation and as the source of its
	 * parameter namespace; its branch registers TemplateUpdateMapping.
	 */
	public static final QName updateTemplate = new QName(
			"http://ws.service.example", "updateTemplate");

	public static final QName updateTemplateResponse = new QName(
			"http://ws.service.example", "updateTemplateResponse");

	/**
	 * getHospitalDetailById is one of the ten registered names, paired with HospitalDetailMapping.
	 */
	public static final QName getHospitalDetailById = new QName(
			"http://ws.service.example", "getHospitalDetailById");

	public static final QName getHospitalDetailByIdResponse = new QName(
			"http://ws.service.example", "getHospitalDetailByIdResponse");

	
	/**
	 * Registers the serialization mappings needed by the given operation.
	 */
	public static void registerMappings(SoapSerializationEnvelope envelope,
			QName key) {

		// QName equality compares both namespace and local part, so a key with the right local
		// name in another namespace matches no branch. Each branch registers the operation's own
		// mapping first and then MarshalDate. At most one branch runs per call.
		if (login.equals(key)) {
			new LoginMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (pageListPatientInfoForRemote2.equals(key)) {
			// This is the only patient list branch; pageListPatientInfoForLocal and
			// pageListPatientInfoForRemote get no mappings at all.
			new PatientListMapping().register(envelope);
			new MarshalFloat().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getInfoByInstanceId.equals(key)) {
			// Every branch builds new mapping and marshaller objects on each call, so no instance
			// is shared between envelopes.
			new HealthInfoMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getSnapshotFile.equals(key)) {
			// getSnapshotFile decodes through WsFileMapping, while querySnapshotList has no
			// branch.
			new WsFileMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getHumanSnapshotInfo.equals(key)) {
			new HumanSnapshotMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getReservationInfoList.equals(key)) {
			new RecordListMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getHospitalDetailById.equals(key)) {
			new HospitalDetailMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getGoodsTemplateDetailByInstanceId.equals(key)) {
			new GoodsInstanceMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (getGoodsTemplateDetailByTemplateId.equals(key)) {
			new GoodsTemplateMapping().register(envelope);
			new MarshalDate().register(envelope);
		} else if (updateTemplate.equals(key)) {
			// An envelope for updateTemplate receives only TemplateUpdateMapping and MarshalDate;
			// GoodsTemplateMapping is not added, although getTemplateDetail sends a
			// GoodsTemplateDetail under this name.
			new TemplateUpdateMapping().register(envelope);
			new MarshalDate().register(envelope);
		}
		
	}
}
