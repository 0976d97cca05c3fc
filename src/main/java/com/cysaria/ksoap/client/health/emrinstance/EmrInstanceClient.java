/*
 * Wraps the EMR-instance SOAP operations behind EmrInstanceService. Each public call packs its
 * arguments into a PropertyInfo list under the namespace of a chosen EmrInstanceRegistry QName,
 * passes that list and the QName to the inherited invoke, and casts the reply to the expected
 * type. Every call handles failure the same way: a SoapFault whose fault string equals
 * authUserError becomes a LoginException, and any other fault, IO error or XML parse error is
 * printed and turned into a null return. The remaining overrides supply the endpoint, header
 * elements built from the SoapHeaderConfig, a cookie kept in a static SessionHeaders field shared
 * by every client, and per-operation type registration.
 */
package com.cysaria.ksoap.client.health.emrinstance;

import com.cysaria.ksoap.client.health.AbstractHealthSoapClient;
import com.cysaria.ksoap.client.health.emr.ConditionEmrInstance;
import com.cysaria.ksoap.client.health.emr.EmrInstanceDetail;
import com.cysaria.ksoap.client.health.emr.Laboratory2;
import com.cysaria.ksoap.client.health.emr.PageEmrInstance;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;
import com.cysaria.ksoap.client.health.util.SessionHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EmrInstanceClient extends AbstractHealthSoapClient implements EmrInstanceService {

    /**
     * Set once in the constructor and returned unchanged by getEndpointUrl.
     */
    private String endpointUrl;
    private QName operationName;
    /**
     * Passed to SessionHeaders.buildHeaders on every getHeaders call, so changes made to this
     * config object later reach later calls.
     */
    private SoapHeaderConfig authConfig;

    public EmrInstanceClient(String endpointUrl, QName operationName, SoapHeaderConfig authConfig) {
        this.endpointUrl = endpointUrl;
        this.operationName = operationName;
        this.authConfig = authConfig;
    }

    /**
     * Sends the four ids as string parameters of the addImgSnapshot operation and returns the
     * primitive reply as text. EmrInstanceRegistry has no branch for that name, so registerTypes
     * adds nothing for it.
     */
    @Override
    public String fetchAttachment(String emrInstanceId, String laboratoryCode, String sheetCode, String attachmentId) {
        List<PropertyInfo> params = new ArrayList<>();
        try {
            // Each parameter is qualified with the operation's own namespace URI, the same pattern
            // every method here follows.
            params.add(createPropertyInfo("emrInstanceId", emrInstanceId, EmrInstanceRegistry.addImgSnapshotName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("laboratoryCode", laboratoryCode, EmrInstanceRegistry.addImgSnapshotName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("sheetCode", sheetCode, EmrInstanceRegistry.addImgSnapshotName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("attachmentId", attachmentId, EmrInstanceRegistry.addImgSnapshotName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            // A reply of any other type throws ClassCastException at this cast, and none of the
            // catch blocks below handles it.
            SoapPrimitive result = (SoapPrimitive) invoke(EmrInstanceRegistry.addImgSnapshotName, params, true);
            if (result != null) {
                return result.toString();
            }
        } catch (SoapFault e) {
            // Only an exact match on the fault string counts as an auth failure. LoginException
            // keeps the fault as its cause and escapes to the caller; because no method declares
            // it, it must be unchecked.
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Reached after both a null reply and a handled error, so the return value alone cannot
        // tell them apart.
        return null;
    }

    /**
     * Calls the getDetail operation, for which the registry registers HospitalInfoResponse and
     * MarshalDate, and casts the reply to EmrInstanceDetail.
     */
    @Override
    public EmrInstanceDetail getProcess(String emrInstanceId, String processId) {
        List<PropertyInfo> params = new ArrayList<>();
        try {
            params.add(createPropertyInfo("emrInstanceId", emrInstanceId, EmrInstanceRegistry.getDetailName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("processId", processId, EmrInstanceRegistry.getDetailName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            EmrInstanceDetail result = (EmrInstanceDetail) invoke(EmrInstanceRegistry.getDetailName, params, true);
            if (result != null) {
                return result;
            }
        } catch (SoapFault e) {
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls getImgSnapshotUrl with one id. The registry registers StringListDeserializer for that
     * name, and the reply is cast unchecked to List<String>, so element types are not verified
     * here.
     */
    @Override
    public List<String> listSheetCodes(String emrInstanceId) {
        List<PropertyInfo> params = new ArrayList<>();
        try {
            params.add(createPropertyInfo("emrInstanceId", emrInstanceId, EmrInstanceRegistry.getImgSnapshotUrlName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            List<String> result = (List<String>) invoke(EmrInstanceRegistry.getImgSnapshotUrlName, params, true);
            if (result != null) {
                return result;
            }
        } catch (SoapFault e) {
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sent as the getLaboratory operation, whose registry branch adds LaboratoryListDeserializer.
     * The three strings travel as hospitalUserId, hospitalId and type.
     */
    @Override
    public List<Laboratory2> findHospitalRelations(final String hospitalUserId, final String hospitalId, final String type) {
        List<PropertyInfo> params = new ArrayList<>();
        try {
            params.add(createPropertyInfo("hospitalUserId", hospitalUserId, EmrInstanceRegistry.getLaboratoryName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("hospitalId", hospitalId, EmrInstanceRegistry.getLaboratoryName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            params.add(createPropertyInfo("type", type, EmrInstanceRegistry.getLaboratoryName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            List<Laboratory2> result = (List<Laboratory2>) invoke(EmrInstanceRegistry.getLaboratoryName, params, true);
            if (result != null) {
                return result;
            }
        } catch (SoapFault e) {
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The whole condition object is one parameter named condition, typed by its runtime class. A
     * null condition throws NullPointerException at getClass; this happens inside the try, but no
     * catch block handles it.
     */
    @Override
    public PageEmrInstance queryEmrInstance(ConditionEmrInstance conditionEmrInstance) {
        List<PropertyInfo> params = new ArrayList<>();
        try {
            params.add(createPropertyInfo("condition", conditionEmrInstance, EmrInstanceRegistry.queryEmrInstanceName.getNamespaceURI(), conditionEmrInstance.getClass()));
            PageEmrInstance result = (PageEmrInstance) invoke(EmrInstanceRegistry.queryEmrInstanceName, params, true);
            if (result != null) {
                return result;
            }
        } catch (SoapFault e) {
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the file object, typed by its runtime class, plus pid to uploadFile and returns the
     * primitive reply as text. A null wsFile fails at getClass, the same way as a null condition
     * in queryEmrInstance.
     */
    @Override
    public String uploadFile(WsFile wsFile, String pid) {
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        try {
            params.add(createPropertyInfo("wsFile", wsFile, EmrInstanceRegistry.uploadFileName.getNamespaceURI(), wsFile.getClass()));
            params.add(createPropertyInfo("pid", pid, EmrInstanceRegistry.uploadFileName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive result = (SoapPrimitive) invoke(EmrInstanceRegistry.uploadFileName, params, true);
            if (result != null) {
                return result.toString();
            }
        } catch (SoapFault e) {
            if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getEndpointUrl() {
        return endpointUrl;
    }

    @Override
    public Element[] getHeaders() {
        return SessionHeaders.buildHeaders(authConfig);
    }

    @Override
    public String getCookie() {
        return SessionHeaders.cookie;
    }

    /**
     * Writes the static SessionHeaders.cookie, so a cookie set through any client is also what
     * getCookie returns on every other client.
     */
    @Override
    public void setCookie(String cookie) {
        SessionHeaders.cookie = cookie;
    }

    /**
     * Delegates to EmrInstanceRegistry, which tests name against four request QNames. Any other
     * name registers nothing.
     */
    @Override
    public void registerTypes(SoapSerializationEnvelope reg, QName name) {
        EmrInstanceRegistry.registerServices(reg, name);
    }
}
