/*
 * Holds the qualified names of the vendor service's SOAP operations and their responses, all under
 * one namespace, and tells a ksoap2 envelope which reply types and marshals each operation needs.
 * registerServices compares the requested name against request names in an else-if chain, so at
 * most one branch runs per call. That branch registers its wrapper along with MarshalDate,
 * MarshalFloat, both or neither. Each call builds fresh wrapper and marshal objects, and the class
 * keeps no state, so nothing here remembers which names were already registered on an envelope.
 */
package com.cysaria.ksoap.client.health.service2;

import com.cysaria.ksoap.client.health.entity.wrappers.AnswerPageReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.AuditProcessReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.CommentsReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.ConsultationCatalogListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.DiagnosisReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.ConsultationRequestDataListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.ConsultRoomReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.FindConsultationsReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.FortuneRecordListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.FortuneRecordWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.FortuneReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.HospitalUserInfoReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.HumanEmrDataListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.HumanSnapshotInfoReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.LaboratoryListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.LoginReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.LoginByMobileReturnWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.SkillTypeListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.UpdateDoctorWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.UserCertificateListWrapper;
import com.cysaria.ksoap.client.health.entity.wrappers.UserHospitalRelationListWrapper;

import javax.xml.namespace.QName;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Follows the same pattern as EmrInstanceRegistry, which EmrInstanceClient uses instead: QName
 * constants plus a registerServices dispatch on the operation name.
 */
public class ServiceRegistry {

    /**
     * Request and response names are interleaved in this block. Only request names are tested in
     * registerServices, and no response name appears there.
     */
    public static final QName getCertificatesName = new QName("http://ws.service.vendor.example", "getCertificates");
    public static final QName getHumanSnapshotInfoName = new QName("http://ws.service.vendor.example", "getHumanSnapshotInfo");
    public static final QName loginName = new QName("http://ws.service.vendor.example", "login");
    public static final QName getHumanSnapshotInfoResponseName = new QName("http://ws.service.vendor.example", "getHumanSnapshotInfoResponse");
    public static final QName doConsultationDiagnosisResponseName = new QName("http://ws.service.vendor.example", "doConsultationDiagnosisResponse");
    public static final QName addCertificateResponseName = new QName("http://ws.service.vendor.example", "addCertificateResponse");
    public static final QName getCommentsResponseName = new QName("http://ws.service.vendor.example", "getCommentsResponse");
    public static final QName updateDoctorName = new QName("http://ws.service.vendor.example", "updateDoctor");
    public static final QName updateConsultationCatalogName = new QName("http://ws.service.vendor.example", "updateConsultationCatalog");
    /**
     * updateUserAbilityType has no branch in registerServices, so asking for it registers nothing.
     */
    public static final QName updateUserAbilityTypeName = new QName("http://ws.service.vendor.example", "updateUserAbilityType");
    public static final QName updateConsultationCatalogResponseName = new QName("http://ws.service.vendor.example", "updateConsultationCatalogResponse");
    public static final QName getSkillTypesResponseName = new QName("http://ws.service.vendor.example", "getSkillTypesResponse");
    public static final QName getConsultationName = new QName("http://ws.service.vendor.example", "getConsultation");
    public static final QName updateDoctorResponseName = new QName("http://ws.service.vendor.example", "updateDoctorResponse");
    public static final QName getConsultationResponseName = new QName("http://ws.service.vendor.example", "getConsultationResponse");
    public static final QName getAuditProcessName = new QName("http://ws.service.vendor.example", "getAuditProcess");
    public static final QName refuseConsultationResponseName = new QName("http://ws.service.vendor.example", "refuseConsultationResponse");
    public static final QName submitAuditResponseName = new QName("http://ws.service.vendor.example", "submitAuditResponse");
    public static final QName addCertificateName = new QName("http://ws.service.vendor.example", "addCertificate");
    public static final QName getLaboratoriesResponseName = new QName("http://ws.service.vendor.example", "getLaboratoriesResponse");
    public static final QName getConsultationDiagnosisResponseName = new QName("http://ws.service.vendor.example", "getConsultationDiagnosisResponse");
    public static final QName findConsultationsName = new QName("http://ws.service.vendor.example", "findConsultations");
    public static final QName getHumanEmrDataResponseName = new QName("http://ws.service.vendor.example", "getHumanEmrDataResponse");
    /**
     * acceptConsultation has no branch, and neither do refuseConsultation, submitAudit, checkName,
     * addCertificate or the add and delete hospital relation names, so each of them registers
     * nothing.
     */
    public static final QName acceptConsultationName = new QName("http://ws.service.vendor.example", "acceptConsultation");
    public static final QName getSkillTypesName = new QName("http://ws.service.vendor.example", "getSkillTypes");
    public static final QName createDoctorResponseName = new QName("http://ws.service.vendor.example", "createDoctorResponse");
    public static final QName getConsultationDataResponseName = new QName("http://ws.service.vendor.example", "getConsultationDataResponse");
    public static final QName getHospitalRelationName = new QName("http://ws.service.vendor.example", "getHospitalRelation");
    public static final QName getHospitalRelationResponseName = new QName("http://ws.service.vendor.example", "getHospitalRelationResponse");
    public static final QName getConsultationCatalogName = new QName("http://ws.service.vendor.example", "getConsultationCatalog");
    public static final QName deleteHospitalRelationName = new QName("http://ws.service.vendor.example", "deleteHospitalRelation");
    public static final QName addHospitalRelationResponseName = new QName("http://ws.service.vendor.example", "addHospitalRelationResponse");
    public static final QName findConsultationsResponseName = new QName("http://ws.service.vendor.example", "findConsultationsResponse");
    public static final QName getAuditProcessResponseName = new QName("http://ws.service.vendor.example", "getAuditProcessResponse");
    public static final QName checkNameName = new QName("http://ws.service.vendor.example", "checkName");
    public static final QName refuseConsultationName = new QName("http://ws.service.vendor.example", "refuseConsultation");
    public static final QName getCommentsName = new QName("http://ws.service.vendor.example", "getComments");
    public static final QName addCommentName = new QName("http://ws.service.vendor.example", "addComment");
    public static final QName getLaboratoriesName = new QName("http://ws.service.vendor.example", "getLaboratories");
    public static final QName createDoctorName = new QName("http://ws.service.vendor.example", "createDoctor");
    public static final QName getHumanEmrDataName = new QName("http://ws.service.vendor.example", "getHumanEmrData");
    public static final QName addHospitalRelationName = new QName("http://ws.service.vendor.example", "addHospitalRelation");
    public static final QName submitAuditName = new QName("http://ws.service.vendor.example", "submitAudit");
    public static final QName acceptConsultationResponseName = new QName("http://ws.service.vendor.example", "acceptConsultationResponse");
    public static final QName getConsultationDiagnosisName = new QName("http://ws.service.vendor.example", "getConsultationDiagnosis");
    public static final QName loginResponseName = new QName("http://ws.service.vendor.example", "loginResponse");
    public static final QName addCommentResponseName = new QName("http://ws.service.vendor.example", "addCommentResponse");
    public static final QName getHospitalUserInfoName = new QName("http://ws.service.vendor.example", "getHospitalUserInfo");
    public static final QName deleteHospitalRelationResponseName = new QName("http://ws.service.vendor.example", "deleteHospitalRelationResponse");
    public static final QName getConsultationCatalogResponseName = new QName("http://ws.service.vendor.example", "getConsultationCatalogResponse");
    public static final QName checkNameResponseName = new QName("http://ws.service.vendor.example", "checkNameResponse");
    public static final QName getHospitalUserInfoResponseName = new QName("http://ws.service.vendor.example", "getHospitalUserInfoResponse");
    public static final QName doConsultationDiagnosisName = new QName("http://ws.service.vendor.example", "doConsultationDiagnosis");
    public static final QName getCertificatesResponseName = new QName("http://ws.service.vendor.example", "getCertificatesResponse");
    public static final QName getConsultationDataName = new QName("http://ws.service.vendor.example", "getConsultationData");

    /**
     * Mobile login and password reset use the same namespace. loginByMobile has a branch with its
     * own wrapper and MarshalDate, while resetPassword has none.
     */
    public static final QName loginByMobileName = new QName("http://ws.service.vendor.example", "loginByMobile");
    public static final QName loginByMobileResponseName = new QName("http://ws.service.vendor.example", "loginByMobileResponse");
    public static final QName resetPasswordName = new QName("http://ws.service.vendor.example", "resetPassword");
    public static final QName resetPasswordResponseName = new QName("http://ws.service.vendor.example", "resetPasswordResponse");

    /**
     * Both fortune request names have branches, and each of those branches registers MarshalDate.
     */
    public static final QName getFortuneName = new QName("http://ws.service.vendor.example", "getFortune");
    public static final QName getFortuneResponseName = new QName("http://ws.service.vendor.example", "getFortuneResponse");
    public static final QName getFortuneRecordVOName = new QName("http://ws.service.vendor.example", "getFortuneRecordVO");
    public static final QName getFortuneRecordVOResponseName = new QName("http://ws.service.vendor.example", "getFortuneRecordVOResponse");

    /**
     * Of the knowledge answer names, only getAnswerListById has a branch; adding or updating an
     * answer registers nothing.
     */
    public static final QName addKnowledgeAnswerName = new QName("http://ws.service.vendor.example", "addKnowledgeAnswer");
    public static final QName addKnowledgeAnswerResponseName = new QName("http://ws.service.vendor.example", "addKnowledgeAnswerResponse");
    public static final QName updateKnowledgeAnswerName = new QName("http://ws.service.vendor.example", "updateKnowledgeAnswer");
    public static final QName updateKnowledgeAnswerResponseName = new QName("http://ws.service.vendor.example", "updateKnowledgeAnswerResponse");
    public static final QName getAnswerListByIdName = new QName("http://ws.service.vendor.example", "getAnswerListById");
    public static final QName getAnswerListByIdResponseName = new QName("http://ws.service.vendor.example", "getAnswerListByIdResponse");

    /**
     * 24 of the 35 request names have a branch. A null name matches none of them, because each
     * test calls equals on a constant with name as the argument, so a null name registers nothing
     * instead of throwing. Example: getCommentsName runs one branch that registers
     * CommentsReturnWrapper and MarshalDate, while getCommentsResponseName registers nothing.
     */
    public static void registerServices(SoapSerializationEnvelope reg, QName name) {
        if (loginName.equals(name)) {
            // Each wrapper's register call adds that wrapper's own mappings to reg. Which element
            // names it maps is set by the wrapper class, not here.
            new LoginReturnWrapper().register(reg);
            // MarshalDate lets the envelope read xsd:dateTime values as java.util.Date, and 16 of
            // the 24 branches register it.
            new MarshalDate().register(reg);
        } else if (loginByMobileName.equals(name)) {
            new LoginByMobileReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        } else if (getConsultationCatalogName.equals(name)) {
            new ConsultationCatalogListWrapper().register(reg);
            // MarshalFloat appears in five branches, and this is the only one of them without
            // MarshalDate.
            new MarshalFloat().register(reg);
        } else if (getCommentsName.equals(name)) {
            new CommentsReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        } else if (getConsultationDataName.equals(name)) {
            // Several branches register only their wrapper and add neither MarshalDate nor MarshalFloat; these are
            // getConsultationData, getHumanEmrData, getLaboratories, getSkillTypes and the
            // certificate, relation and hospital user ones.
            new ConsultationRequestDataListWrapper().register(reg);
        } else if (getHumanEmrDataName.equals(name)) {
            new HumanEmrDataListWrapper().register(reg);
        } else if (findConsultationsName.equals(name)) {
            new FindConsultationsReturnWrapper().register(reg);
            new MarshalFloat().register(reg);
            new MarshalDate().register(reg);
        } else if (getConsultationName.equals(name)) {
            // The wrapper for getConsultation is ConsultRoomReturnWrapper. Wrapper class names do
            // not always follow operation names, so look up the branch by its QName constant.
            new ConsultRoomReturnWrapper().register(reg);
            new MarshalFloat().register(reg);
            new MarshalDate().register(reg);
        } else if (getLaboratoriesName.equals(name)) {
            new LaboratoryListWrapper().register(reg);
        }
        else if (getSkillTypesName.equals(name)) {
            new SkillTypeListWrapper().register(reg);
        } else if (addCommentName.equals(name)) {
            // addComment, createDoctor and doConsultationDiagnosis register no wrapper, only MarshalDate.
            new MarshalDate().register(reg);
        }
        else if (updateDoctorName.equals(name)) {
            // updateDoctor registers UpdateDoctorWrapper, while createDoctor, a few branches down,
            // registers only MarshalDate, so the two doctor calls set up the envelope differently.
            new UpdateDoctorWrapper().register(reg);
            new MarshalFloat().register(reg);
            new MarshalDate().register(reg);
        }
        else if (updateConsultationCatalogName.equals(name)) {
            // This branch registers MarshalFloat and MarshalDate but no wrapper. getConsultationCatalog, by contrast,
            // registers ConsultationCatalogListWrapper and MarshalFloat.
            new MarshalFloat().register(reg);
            new MarshalDate().register(reg);
        }
        else if (createDoctorName.equals(name)) {
            new MarshalDate().register(reg);
        }
        else if (getHumanSnapshotInfoName.equals(name)) {
            new HumanSnapshotInfoReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        }
        else if (getCertificatesName.equals(name)) {
            new UserCertificateListWrapper().register(reg);
        }
        else if (getHospitalRelationName.equals(name)) {
            new UserHospitalRelationListWrapper().register(reg);
        }
        else if (getHospitalUserInfoName.equals(name)) {
            new HospitalUserInfoReturnWrapper().register(reg);
        }
        else if (getConsultationDiagnosisName.equals(name)) {
            new DiagnosisReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        }
        else if (doConsultationDiagnosisName.equals(name)) {
            new MarshalDate().register(reg);
        }
        else if (getAuditProcessName.equals(name)) {
            // getAuditProcess registers AuditProcessReturnWrapper with MarshalDate, while
            // submitAudit has no branch at all.
            new AuditProcessReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        }
        else if (getFortuneName.equals(name)) {
            new FortuneReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        }
        else if (getFortuneRecordVOName.equals(name)) {
            // Registers the single record wrapper and the list wrapper together, then MarshalDate.
            new FortuneRecordWrapper().register(reg);
            new FortuneRecordListWrapper().register(reg);
            new MarshalDate().register(reg);
        }
        else if (getAnswerListByIdName.equals(name)) {
            new AnswerPageReturnWrapper().register(reg);
            new MarshalDate().register(reg);
        }
    }

}
