/*
 * Implements every diagnosis operation as one SOAP round trip through the inherited invoke. Each
 * method packs its arguments into PropertyInfo entries and calls invoke with the operation's QName
 * from ElementNames and the cookie flag set, then casts or parses the reply. Network and XML parse
 * failures are printed and swallowed, and each method returns its own fallback instead. Runtime
 * failures such as bad casts, number parsing or null arguments are not caught and reach the
 * caller. The session cookie lives in the static DiagnosisHeaders.lastError, so every instance in
 * the process shares it.
 */
package com.cysaria.ksoap.client.diagnosis.service;

import com.cysaria.ksoap.client.diagnosis.AbstractSoapClient;
import com.cysaria.ksoap.client.diagnosis.util.DiagnosisHeaders;
import com.cysaria.ksoap.client.diagnosis.util.StringHelper;
import com.cysaria.ksoap.client.diagnosis.entity.DiaCondtionInfo;
import com.cysaria.ksoap.client.diagnosis.entity.EmrHuman;
import com.cysaria.ksoap.client.diagnosis.entity.FirstDiagnosisInfo;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;
import com.cysaria.ksoap.client.diagnosis.entity.PageEmrInstance2;
import com.cysaria.ksoap.client.diagnosis.entity.PageSnapshotInfo;
import com.cysaria.ksoap.client.diagnosis.entity.PatientRecipeOrder;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class DiagnosisServiceImpl extends AbstractSoapClient implements DiagnosisService{

    /**
     * Endpoint handed to each new transport through getUrl; set once by the constructor.
     */
    private String url;
    private QName serviceName;
    /**
     * Header elements attached to every request envelope through getHeaders; the array is stored
     * as given, not copied.
     */
    private Element [] headers = null;


    public DiagnosisServiceImpl(String url, QName serviceName, Element[] headers) {
        this.url = url;
        this.serviceName = serviceName;
        this.headers = headers;
    }

    @Override
    public FirstDiagnosisInfo login(String userName, String password) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("userName", userName, ElementNames.LOGIN.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("password", password, ElementNames.LOGIN.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            Object loginResp = invoke(ElementNames.LOGIN, args, true);

            //parse object
            if (loginResp != null)
                return (FirstDiagnosisInfo)loginResp;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public PageEmrInstance2 pageListPatientInfoForRemote2(DiaCondtionInfo dc) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("diaCondtionInfo", dc, ElementNames.PAGE_LIST_PATIENT_INFO_FOR_REMOTE2.getNamespaceURI(), dc.getClass()));
            //method invoke
            invoke(ElementNames.PAGE_LIST_PATIENT_INFO_FOR_REMOTE2, args, true);
            Object pageListPatientInfo = invoke(ElementNames.PAGE_LIST_PATIENT_INFO_FOR_REMOTE2, args, true);
            //parse object
            if (pageListPatientInfo != null)
                return (PageEmrInstance2)pageListPatientInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public InstanceContent getInfoByInstanceId(String emrInstanceId) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("instanceId", emrInstanceId, ElementNames.GET_INFO_BY_INSTANCE_ID.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            Object instanceContent = invoke(ElementNames.GET_INFO_BY_INSTANCE_ID, args, true);
            //parse object
            if (instanceContent != null)
                return (InstanceContent)instanceContent;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Integer receiveConnection2(String userId, String emrInstanceId, String mac) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("userId", userId, ElementNames.RECEIVE_CONNECTION2.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("emrInstanceId", emrInstanceId, ElementNames.RECEIVE_CONNECTION2.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            // The mac argument goes out under the upper-case element name MAC.
            args.add(createProperty("MAC", mac, ElementNames.RECEIVE_CONNECTION2.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            SoapPrimitive responseObj = (SoapPrimitive)invoke(ElementNames.RECEIVE_CONNECTION2, args, true);
            //parse object
            if (responseObj != null){
                String val = responseObj.getValue().toString();
                return Integer.parseInt(val);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Reached only when invoke fails or replies null; callers can't tell this 200 from a
        // server reply of 200.
        return 200;
    }

    @Override
    public Integer uploadDiagnosisInfo(InstanceContent ic) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("instanceContent", ic, ElementNames.UPLOAD_DIAGNOSIS_INFO.getNamespaceURI(), ic.getClass()));
            //method invoke
            SoapPrimitive responseObj = (SoapPrimitive)invoke(ElementNames.UPLOAD_DIAGNOSIS_INFO, args, true);
            //parse object
            if (responseObj != null){
                String val = responseObj.getValue().toString();
                return Integer.parseInt(val);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Fallback when the call fails or the reply is null.
        return 0;
    }

    @Override
    public Boolean finishProcess(String userId,String remoteProcessId) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("userId", userId, ElementNames.FINISH_PROCESS.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("remoteProcessId", remoteProcessId, ElementNames.FINISH_PROCESS.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            Object instanceContent = invoke(ElementNames.FINISH_PROCESS, args, true);
            // String.valueOf turns a null reply into "null", and parseBoolean ignores case. Only a
            // reply reading true in any case gives true, so "1" or "yes" give false.
            return Boolean.parseBoolean(String.valueOf(instanceContent));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public List<String> querySnapshotList(String remoteProcessId) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("emrInstanceId", remoteProcessId, ElementNames.QUERY_SNAPSHOT_LIST.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            Object snapshotList = invoke(ElementNames.QUERY_SNAPSHOT_LIST, args, true);
            List<String> returnList = new ArrayList<String>();
            if (snapshotList != null){
                // The reply's string form is parsed as a bracketed, comma-separated list. For
                // example, "[a, b]" loses its brackets to become "a, b", splits into "a" and " b",
                // and each piece passes through StringHelper.normalize.
                String content = snapshotList.toString();
                content = content.replace("[", "");
                content = content.replace("]", "");
                String [] arrayList = content.split(",");
                // split always yields at least one element, so the trim check is what stops "[]"
                // or a blank reply from adding one empty entry.
                if (arrayList.length > 0 && content.trim().length() > 0){
                    for (String snapshotRecurrence : arrayList){
                        snapshotRecurrence = StringHelper.normalize(snapshotRecurrence);
                        returnList.add(snapshotRecurrence);
                    }
                    return returnList;
                }
            }
            return returnList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public PageSnapshotInfo getHumanSnapshotInfo(EmrHuman human, String instanceSn, Integer pageNumber, Integer pageSize) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("emrHuman", human, ElementNames.GET_HUMAN_SNAPSHOT_INFO.getNamespaceURI(), PropertyInfo.OBJECT_TYPE));
            args.add(createProperty("snapshotType", instanceSn, ElementNames.GET_HUMAN_SNAPSHOT_INFO.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("page", pageNumber, ElementNames.GET_HUMAN_SNAPSHOT_INFO.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            args.add(createProperty("pageSize", pageSize, ElementNames.GET_HUMAN_SNAPSHOT_INFO.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            //method invoke
            Object useSnapshot = invoke(ElementNames.GET_HUMAN_SNAPSHOT_INFO, args, true);
            //parse object
            if (useSnapshot != null)
                return (PageSnapshotInfo)useSnapshot;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public WsFile getSnapshotFile(String instanceSn, String snapshotId, String snapshotType) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("typeCode", instanceSn, ElementNames.GET_SNAPSHOT_FILE.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("snapshotId", snapshotId, ElementNames.GET_SNAPSHOT_FILE.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("format", snapshotType, ElementNames.GET_SNAPSHOT_FILE.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            Object snapShotFile = invoke(ElementNames.GET_SNAPSHOT_FILE, args, true);
            //parse object
            if (snapShotFile != null)
                return (WsFile)snapShotFile;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Integer setProcessBeError(String emrInsId, String userId) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
            //add params
            args.add(createProperty("emrInstanceId", emrInsId, ElementNames.SET_PROCESS_BE_ERROR.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            args.add(createProperty("userId", userId, ElementNames.SET_PROCESS_BE_ERROR.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            //method invoke
            SoapPrimitive responseObj = (SoapPrimitive)invoke(ElementNames.SET_PROCESS_BE_ERROR, args, true);
            //parse object
            if (responseObj != null){
                String val = responseObj.getValue().toString();
                return Integer.parseInt(val);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return 0;
    }
    
    /**
     * 保存处方
     * return false : save fail
     * return true : save successful
     */
    @Override
    public Boolean savePatientRecipe(PatientRecipeOrder recipeOrder) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
	   //add params
	   args.add(createProperty("patientRecipeOrder", recipeOrder, ElementNames.SAVE_PATIENT_RECIPE.getNamespaceURI(), PropertyInfo.OBJECT_TYPE));
	   //method invoke
	   Object instanceContent = invoke(ElementNames.SAVE_PATIENT_RECIPE, args, true);
	   return Boolean.parseBoolean(String.valueOf(instanceContent));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<PatientRecipeOrder> queryRecipeList(PatientRecipeOrder recipeOrder) {
        List<PropertyInfo> args = new ArrayList<PropertyInfo>();
        try {
	   //add params
	   args.add(createProperty("patientRecipeOrder", recipeOrder, ElementNames.QUERY_RECIPE_LIST.getNamespaceURI(), PropertyInfo.OBJECT_TYPE));
	   //method invoke
	   List<PatientRecipeOrder> recipeOrderList  = (List<PatientRecipeOrder>) invoke(ElementNames.QUERY_RECIPE_LIST, args, true);
	   if(recipeOrderList  != null)
	   {
	       return recipeOrderList ;
	   }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Element[] getHeaders() {
        return this.headers;
    }

    @Override
    public String getCookie() {
        return DiagnosisHeaders.lastError;
    }

    @Override
    public void setCookie(String cookie) {
        DiagnosisHeaders.lastError = cookie;
    }

    @Override
    public void registerMappings(SoapSerializationEnvelope envelope, QName elementName) {
        ElementNames.register(envelope, elementName);
    }

}
