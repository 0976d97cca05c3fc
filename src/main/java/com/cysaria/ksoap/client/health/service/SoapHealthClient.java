/*
 * Calls remote SOAP operations for a health service, one public method per operation, and each is
 * built the same way. A fresh list of named properties is filled from the arguments, with each
 * property's namespace taken from the operation's QName in HealthMessageRegistry. The list goes to
 * the inherited invoke, and the reply is either cast to the return type or turned into a String. A
 * SOAP fault whose fault string matches the inherited authTokenError, authUserError or
 * versionLowerError value is rethrown as TokenException, LoginException or VersionException; other
 * faults, and any IOException or XmlPullParserException, are printed and the method returns null.
 * The only state shared across instances is the static SessionHeaders.cookie behind getCookie and
 * setCookie; each instance keeps only the token, QName and header config given to its constructor.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.AbstractHealthSoapClient;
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
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;
import com.cysaria.ksoap.client.health.session.SoapHeaderConfig;
import com.cysaria.ksoap.client.health.util.SessionHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Implements HealthCommonWebService on top of AbstractHealthSoapClient. The endpoint, header,
 * cookie and type-registration overrides supply per-client settings, and every other public method
 * wraps exactly one remote operation.
 */
public class SoapHealthClient extends AbstractHealthSoapClient implements
		HealthCommonWebService {

	/**
	 * Header settings handed to SessionHeaders.buildHeaders on each getHeaders call; this class
	 * sets the field only in the constructor.
	 */
	private SoapHeaderConfig headers;
	/**
	 * Returned unchanged by getEndpointUrl, so whatever string is passed to the constructor here
	 * is what that override reports.
	 */
	private String token;
	private QName qName;

	/**
	 * Stores the three arguments as given, with no null or format checks; a null headers value
	 * reaches SessionHeaders.buildHeaders on every getHeaders call.
	 */
	public SoapHealthClient(String token, QName qName,
			SoapHeaderConfig headers) {
		this.token = token;
		this.qName = qName;
		this.headers = headers;
	}

	/**
	 * Sends the mobile argument as the single string property of the sendMobileCheck operation and
	 * returns the reply's toString. It returns null when the reply is null or when a failure was
	 * printed and swallowed.
	 */
	@Override
	public String getDescription(String mobile) {
		// A new list is built on every call, so two calls on the same instance never share request
		// properties.
		final List properties = new ArrayList();

		try {
			properties.add(createPropertyInfo("mobile", mobile,
					HealthMessageRegistry.sendMobileCheckQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			// The reply is cast to SoapPrimitive; a reply of any other type raises
			// ClassCastException, which none of the catch blocks below handle, so it reaches the
			// caller.
			SoapPrimitive _response = (SoapPrimitive) invoke(
					HealthMessageRegistry.sendMobileCheckQName, properties,
					true);
			if (_response != null) {
				return _response.toString();
			}
		} catch (SoapFault e) {
		    // Only the token and version fault strings are mapped here, unlike in the other
		    // methods; a fault matching authUserError falls through to the else branch, is
		    // printed, and the method returns null instead of throwing LoginException.
		    if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
            } else {
                // Any unmatched fault is printed and control drops to the final return, so the
                // caller gets null with no sign of which failure occurred.
                e.printStackTrace();
            }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Reached when the reply was null or when a fault, I/O or parse failure was caught and not
		// rethrown.
		return null;
	}

	/**
	 * Uploads a WsFile through the uploadFile operation together with a pid string, in that order,
	 * and returns the server's reply as a String.
	 */
	@Override
	public String encryptCredential(WsFile wsFile, String pid) {
		final List properties = new ArrayList();

		try {
			// The property type comes from wsFile.getClass(), so a null wsFile throws
			// NullPointerException inside the try; that exception is not among the caught types
			// and propagates to the caller.
			properties.add(createPropertyInfo("wsFile", wsFile,
					HealthMessageRegistry.uploadFileQName.getNamespaceURI(),
					wsFile.getClass()));
			properties.add(createPropertyInfo("pid", pid, HealthMessageRegistry.uploadFileQName.getNamespaceURI(),
					PropertyInfo.STRING_CLASS));
			SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.uploadFileQName,
					properties, true);
			if (_response != null) {
				return _response.toString();
			}
		} catch (SoapFault e) {
		    // This method and every later one test three fault strings in a fixed order: token,
		    // then user, then version. These exceptions must be unchecked, since the method
		    // declares no throws clause.
		    if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                // For example, a fault whose faultstring equals versionLowerError fails the first
                // two tests and leaves as a VersionException with the original SoapFault as its
                // cause.
                throw new VersionException(e.faultstring, e);
            } else {
                e.printStackTrace();
            }
		} catch (IOException e) {
			// Network and XML parse failures are printed and turned into a null result rather than
			// thrown, so callers must treat null as a possible transport error.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls getSnapshotTypes with an empty property list and returns the reply cast to a list of
	 * SnapshotType.
	 */
	@Override
	public List<SnapshotType> listCategories() {
		final List properties = new ArrayList();

		try {
			// The cast is unchecked. A reply that is not a List throws ClassCastException here,
			// but wrong element types only fail later, when a caller reads an element as
			// SnapshotType.
			List<SnapshotType> _response = (List<SnapshotType>) invoke(
					HealthMessageRegistry.getSnapshotTypesQName, properties,
					true);
			// An empty list is treated like a missing reply. A server answer of zero types returns
			// null, so callers receive either a list with at least one element or null, never an
			// empty list.
			if (_response != null && _response.size() > 0) {
				return _response;
			}
		} catch (SoapFault e) {
		    if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
	 * Asks getSnapshotFile for one file identified by the typeCode and snapshotId strings, sent in
	 * that order, and returns the reply cast to WsFile.
	 */
	@Override
	public WsFile getCredentialInfo(String typeCode, String snapshotId) {
		final List properties = new ArrayList();

		try {
			properties.add(createPropertyInfo("typeCode", typeCode,
					HealthMessageRegistry.getSnapshotFileQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			properties.add(createPropertyInfo("snapshotId", snapshotId,
					HealthMessageRegistry.getSnapshotFileQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			WsFile _response = (WsFile) invoke(
					HealthMessageRegistry.getSnapshotFileQName, properties,
					true);
			if (_response != null) {
				return _response;
			}
		} catch (SoapFault e) {
		    if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
	 * Returns the token string stored at construction as this client's endpoint URL; nothing in
	 * this class changes it afterwards.
	 */
	@Override
	public String getEndpointUrl() {
		return this.token;
	}

	/**
	 * Delegates to SessionHeaders.buildHeaders with the stored config each time it is called; no
	 * header array is kept in this class.
	 */
	@Override
	public Element[] getHeaders() {
		return SessionHeaders.buildHeaders(this.headers);
	}

	/**
	 * Reads a static field of SessionHeaders, so every SoapHealthClient instance sees the same
	 * cookie, whichever instance stored it last.
	 */
	@Override
	public String getCookie() {
		return SessionHeaders.cookie;
	}

	/**
	 * Overwrites the shared static cookie for all instances. The most recent call from any
	 * instance decides what getCookie returns everywhere.
	 */
	@Override
	public void setCookie(String cookie) {
		SessionHeaders.cookie = cookie;
	}

	/**
	 * Hands type mapping to HealthMessageRegistry.registerTypes, the same registry that supplies
	 * every operation QName and namespace used in this class.
	 */
	@Override
	public void registerTypes(SoapSerializationEnvelope envelope, QName qname) {
		HealthMessageRegistry.registerTypes(envelope, qname);
	}

    /**
     * Sends the id string to the addConcern operation and returns the reply as text, or null on a
     * null reply or a swallowed failure.
     */
    @Override
    public String fetchContent(String id) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("id", id, HealthMessageRegistry.addConcernQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.addConcernQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Same shape as fetchContent but invokes cancelConcern with the id, so the two methods differ
     * only in the operation QName.
     */
    @Override
    public String getStatus(String id) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("id", id, HealthMessageRegistry.cancelConcernQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.cancelConcernQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Calls listConcernUser with no properties; as in listCategories, an empty list of HealthUser
     * comes back as null rather than as an empty list.
     */
    @Override
    public List<HealthUser> listAllConcerns() {
        final List propertys = new ArrayList();
        try {
            // Unchecked cast to a list of HealthUser; element types are not verified until a
            // caller reads them.
            List<HealthUser> _response = (List<HealthUser>) invoke(HealthMessageRegistry.listConcernUserQName, propertys, true);
            if (_response != null && _response.size() > 0) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id to getDoctorDetailInfo and returns the reply cast to UserAllInfoVO; a reply of
     * another type throws ClassCastException to the caller.
     */
    @Override
    public UserAllInfoVO getLocationInfo(String id) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("id", id, HealthMessageRegistry.getDoctorDetailInfoQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            UserAllInfoVO _response = (UserAllInfoVO) invoke(HealthMessageRegistry.getDoctorDetailInfoQName, propertys, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Calls findHealthUser with two properties: pageNumber as the integer page and the parameter
     * named token under the name conditionJson. The reply is returned as an AnswerPage.
     */
    @Override
    public AnswerPage getUserAnswers(Integer pageNumber, String token) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("page", pageNumber, HealthMessageRegistry.findHealthUserQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            propertys.add(createPropertyInfo("conditionJson", token, HealthMessageRegistry.findHealthUserQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            AnswerPage _response = (AnswerPage) invoke(HealthMessageRegistry.findHealthUserQName, propertys, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Fetches one HealthUser by id through getHealthUserSimpleInfo; null means either no reply or
     * a printed failure.
     */
    @Override
    public HealthUser getConcernById(String id) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("id", id, HealthMessageRegistry.getHealthUserSimpleInfoQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            HealthUser _response = (HealthUser) invoke(HealthMessageRegistry.getHealthUserSimpleInfoQName, propertys, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends the name argument as groupName to addFamilyFriendGroup and returns the reply text. The
     * returned string comes entirely from the server and is not built locally.
     */
    @Override
    public String getAuthToken(String name) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("groupName", name, HealthMessageRegistry.addFamilyFriendGroupQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.addFamilyFriendGroupQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends groupId then groupName to renameFamilyFriendGroup, following the argument order id,
     * name, and returns the reply text.
     */
    @Override
    public String buildToken(String id, String name) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("groupId", id, HealthMessageRegistry.renameFamilyFriendGroupQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            propertys.add(createPropertyInfo("groupName", name, HealthMessageRegistry.renameFamilyFriendGroupQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.renameFamilyFriendGroupQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Calls listFamilyFriendGroup with no properties. Unlike listCategories and listAllConcerns,
     * it returns an empty reply list as is, so null here means only a null reply or a swallowed
     * failure.
     */
    @Override
    public List<FriendGroup> listVerifyTypes() {
        final List propertys = new ArrayList();
        try {
            List<FriendGroup> _response = (List<FriendGroup>) invoke(HealthMessageRegistry.listFamilyFriendGroupQName, propertys, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as groupId to deleteFamilyFriendGroup and returns the reply as text.
     */
    @Override
    public String getReportDocument(String id) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("groupId", id, HealthMessageRegistry.deleteFamilyFriendGroupQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.deleteFamilyFriendGroupQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Maps three strings to addFamilyFriend: id becomes friendId, targetId becomes friendGroupId,
     * and the token parameter becomes groupId. All three are plain strings, so arguments swapped
     * at a call site still compile and send the wrong ids.
     */
    @Override
    public String loadKnowledgeItem(String id, String targetId, String token) {
        final List propertys = new ArrayList();
        try {
            propertys.add(createPropertyInfo("friendId", id, HealthMessageRegistry.addFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            propertys.add(createPropertyInfo("friendGroupId", targetId, HealthMessageRegistry.addFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            propertys.add(createPropertyInfo("groupId", token, HealthMessageRegistry.addFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.addFamilyFriendQName, propertys, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends friendId unchanged to deleteFamilyFriend and returns the reply as text.
     */
    @Override
    public String getVersionInfo(String friendId) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("friendId", friendId, HealthMessageRegistry.deleteFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.deleteFamilyFriendQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as friendId and targetId as groupId to moveGroupFamilyFriend and returns the reply
     * text unchanged.
     */
    @Override
    public String fetchSignedData(String id, String targetId) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("friendId", id, HealthMessageRegistry.moveGroupFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("groupId", targetId, HealthMessageRegistry.moveGroupFamilyFriendQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.moveGroupFamilyFriendQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Calls listFamilyFriendUser with no properties and returns the HealthUserVO list as it came
     * back, empty or not.
     */
    @Override
    public List<HealthUserVO> listServices() {
        final List list = new ArrayList();
        try {
            List<HealthUserVO> _response = (List<HealthUserVO>) invoke(HealthMessageRegistry.listFamilyFriendUserQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends the script argument as the userId string and id as the integer page to
     * getUserEvaluationList, and returns the DoctorSummary reply. The page value is passed through
     * with no bounds check in this method.
     */
    @Override
    public DoctorSummary getDoctorSummary(String script, Integer id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("userId", script, HealthMessageRegistry.getUserEvaluationListQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("page", id, HealthMessageRegistry.getUserEvaluationListQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            DoctorSummary _response = (DoctorSummary) invoke(HealthMessageRegistry.getUserEvaluationListQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends script as userId to getUserEvaluationAvg and returns the reply's string form; any
     * numeric parsing is left to the caller.
     */
    @Override
    public String getAreaName(String script) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("userId", script, HealthMessageRegistry.getUserEvaluationAvgQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.getUserEvaluationAvgQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Builds the largest request in this class for pageReward: page, pageSize, a Reward condition
     * object and a map of extra parameters, sent in that order. The reply is returned as a
     * ConditionPage.
     */
    @Override
    public ConditionPage submitServiceRequest(Integer pageNumber, Integer number, Reward reward, Map<String, Object> mode) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("page", pageNumber, HealthMessageRegistry.pageRewardQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("pageSize", number, HealthMessageRegistry.pageRewardQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            // The type comes from a newly built Reward rather than from reward.getClass(), so a
            // null reward does not throw at this point, unlike the WsFile in the upload method.
            list.add(createPropertyInfo("condition", reward, HealthMessageRegistry.pageRewardQName.getNamespaceURI(), new Reward().getClass()));
            // The mode map is the value, and a new empty HashMap is passed in the type position
            // rather than a Class object.
            list.add(createPropertyInfo("otherParams", mode, HealthMessageRegistry.pageRewardQName.getNamespaceURI(), new HashMap()));

            ConditionPage _response = (ConditionPage) invoke(HealthMessageRegistry.pageRewardQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id to getDetailCountByDoctorId and returns the reply as a String; callers that need a
     * number must parse it themselves.
     */
    @Override
    public String getServeStatus(String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("id", id, HealthMessageRegistry.getDetailCountByDoctorIdQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.getDetailCountByDoctorIdQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as the userType string and category as the integer imType to getMessageContent, and
     * returns the MessageContent reply.
     */
    @Override
    public MessageContent getDoctorPage(String id, Integer category) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("userType", id, HealthMessageRegistry.getMessageContentQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("imType", category, HealthMessageRegistry.getMessageContentQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            MessageContent _response = (MessageContent) invoke(HealthMessageRegistry.getMessageContentQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends six properties to buildMediaToken in a fixed order. id, userId and token go as
     * paramOne, paramTwo and paramThree, category as tokenType, imType as imType, and msgContent
     * as otherParams. The reply is cast to MessageContent.
     */
    @Override
    public MessageContent pageDoctors(String id, String userId, String token, Integer category, Integer imType, String msgContent) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("paramOne", id, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("paramTwo", userId, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("paramThree", token, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("tokenType", category, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("imType", imType, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("otherParams", msgContent, HealthMessageRegistry.buildMediaTokenQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            MessageContent _response = (MessageContent) invoke(HealthMessageRegistry.buildMediaTokenQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as userId, targetId as userType and category as the integer imType to
     * getUserChatId, returning the reply text.
     */
    @Override
    public String findUserSign(String id, String targetId, Integer category) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("userId", id, HealthMessageRegistry.getUserChatIdQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("userType", targetId, HealthMessageRegistry.getUserChatIdQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("imType", category, HealthMessageRegistry.getUserChatIdQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.getUserChatIdQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * The first parameter, category, is sent under the name id and the second, id, under shareType
     * for the shareObject operation, so callers must pass them in that order.
     */
    @Override
    public String queryNotice(String category, String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("id", category, HealthMessageRegistry.shareObjectQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("shareType", id, HealthMessageRegistry.shareObjectQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.shareObjectQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as loginPassword, targetId as servePassword and token as userType to
     * updateServeSecurity. The values go into the request as plain string properties with no
     * transformation in this method.
     */
    @Override
    public String resolveLink(String id, String targetId, String token) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("loginPassword", id, HealthMessageRegistry.updateServeSecurityQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("servePassword", targetId, HealthMessageRegistry.updateServeSecurityQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("userType", token, HealthMessageRegistry.updateServeSecurityQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.updateServeSecurityQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as code and targetId as userType to bindWeixinAccount and returns the reply as
     * text.
     */
    @Override
    public String loadRecord(String id, String targetId) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("code", id, HealthMessageRegistry.bindWeixinAccountQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("userType", targetId, HealthMessageRegistry.bindWeixinAccountQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.bindWeixinAccountQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Calls unBindWeixin with an empty property list and returns whatever string that reply
     * yields.
     */
    @Override
    public String getServerTime() {
        final List list = new ArrayList();
        try {
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.unBindWeixinQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends type as userType to getSecurityAndBind and returns the reply text, or null on a null
     * reply or a swallowed failure.
     */
    @Override
    public String getUserNickname(String type) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("userType", type, HealthMessageRegistry.getSecurityAndBindQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.getSecurityAndBindQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends typeCode as expense, code as servePassword and id as userType to applyFortuneExpense,
     * returning the reply text.
     */
    @Override
    public String queryHealthField(Integer typeCode, String code, String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("expense", typeCode, HealthMessageRegistry.applyFortuneExpenseQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("servePassword", code, HealthMessageRegistry.applyFortuneExpenseQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("userType", id, HealthMessageRegistry.applyFortuneExpenseQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.applyFortuneExpenseQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id to getExpenseDetail and returns the reply cast to FortuneProcessVO.
     */
    @Override
    public FortuneProcessVO getSimpleInfo(String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("id", id, HealthMessageRegistry.getExpenseDetailQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            FortuneProcessVO _response = (FortuneProcessVO) invoke(HealthMessageRegistry.getExpenseDetailQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id to getFortuneRecordDetail and returns the FortuneRecordVO reply; a reply of a
     * different type throws ClassCastException to the caller.
     */
    @Override
    public FortuneRecordVO getFortuneRecord(String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("id", id, HealthMessageRegistry.getFortuneRecordDetailQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            FortuneRecordVO _response = (FortuneRecordVO) invoke(HealthMessageRegistry.getFortuneRecordDetailQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Pages questions through getQuestionPage with the integer page and pageSize plus a
     * KnowledgeQuestionBO condition, and returns the KnowledgeQuestionResult reply.
     */
    @Override
    public KnowledgeQuestionResult addKnowledgeQuestion(Integer pageNumber, Integer number, KnowledgeQuestionBO knowledgeQuestionBO) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("page", pageNumber, HealthMessageRegistry.getQuestionPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("pageSize", number, HealthMessageRegistry.getQuestionPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            // The type is taken from a new KnowledgeQuestionBO, so a null condition argument does
            // not throw NullPointerException at this point.
            list.add(createPropertyInfo("condition", knowledgeQuestionBO, HealthMessageRegistry.getQuestionPageQName.getNamespaceURI(), new KnowledgeQuestionBO().getClass()));
            KnowledgeQuestionResult _response = (KnowledgeQuestionResult) invoke(HealthMessageRegistry.getQuestionPageQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends id as questionId to getQuestionDetail and returns the reply cast to
     * KnowledgeQuestionVO.
     */
    @Override
    public KnowledgeQuestionVO getKnowledgeQuestion(String id) {
        final List list = new ArrayList();
        try {
            list.add(createPropertyInfo("questionId", id, HealthMessageRegistry.getQuestionDetailQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            KnowledgeQuestionVO _response = (KnowledgeQuestionVO) invoke(HealthMessageRegistry.getQuestionDetailQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Pages answers through getAnswerPage with page, pageSize and a KnowledgeAnswer condition,
     * sent in that order, and returns the reply as AnswerPage2.
     */
    @Override
    public AnswerPage2 addKnowledgeAnswer(Integer pageNumber, Integer number, KnowledgeAnswer knowledgeAnswerBO) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("page", pageNumber, HealthMessageRegistry.getAnswerPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("pageSize", number, HealthMessageRegistry.getAnswerPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            // As with the question condition, the type comes from a new KnowledgeAnswer instance,
            // so a null knowledgeAnswerBO is still sent with a type.
            list.add(createPropertyInfo("condition", knowledgeAnswerBO, HealthMessageRegistry.getAnswerPageQName.getNamespaceURI(), new KnowledgeAnswer().getClass()));
            AnswerPage2 _response = (AnswerPage2) invoke(HealthMessageRegistry.getAnswerPageQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends answerId to getAnswerDetail and returns the KnowledgeAnswerVO reply.
     */
    @Override
    public KnowledgeAnswerVO getKnowledgeAnswer(String answerId) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("answerId", answerId, HealthMessageRegistry.getAnswerDetailQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            KnowledgeAnswerVO _response = (KnowledgeAnswerVO) invoke(HealthMessageRegistry.getAnswerDetailQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends answerId to deleteAnswerById and returns the reply as text.
     */
    @Override
    public String getPublicKey(String answerId) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("answerId", answerId, HealthMessageRegistry.deleteAnswerByIdQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.deleteAnswerByIdQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends answerId, commentType and the integer likeOrOppose to addLikeOrOppose, in that order.
     * The returned string is the server's reply, unchanged.
     */
    @Override
    public String formatSummary(String answerId, String commentType, Integer likeOrOppose) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("answerId", answerId, HealthMessageRegistry.addLikeOrOpposeQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("commentType", commentType, HealthMessageRegistry.addLikeOrOpposeQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("likeOrOppose", likeOrOppose, HealthMessageRegistry.addLikeOrOpposeQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.addLikeOrOpposeQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends answerId and content to addAnswerComment; the content string goes into the request
     * exactly as the caller passed it.
     */
    @Override
    public String getAuthorizedCode(String answerId, String content) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("answerId", answerId, HealthMessageRegistry.addAnswerCommentQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            list.add(createPropertyInfo("content", content, HealthMessageRegistry.addAnswerCommentQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.addAnswerCommentQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Pages comments through getCommentVOPage with page, pageSize and a KnowledgeComment
     * condition. The condition's type comes from a new instance, so a null condition is still
     * typed. The reply is an AnswerEvaluationResult.
     */
    @Override
    public AnswerEvaluationResult addAnswerEvaluation(Integer pageNumber, Integer number, KnowledgeComment knowledgeCommentBO) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("page", pageNumber, HealthMessageRegistry.getCommentVOPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("pageSize", number, HealthMessageRegistry.getCommentVOPageQName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
            list.add(createPropertyInfo("condition", knowledgeCommentBO, HealthMessageRegistry.getCommentVOPageQName.getNamespaceURI(), new KnowledgeComment().getClass()));

            AnswerEvaluationResult _response = (AnswerEvaluationResult) invoke(HealthMessageRegistry.getCommentVOPageQName, list, true);
            if (_response != null) {
                return _response;
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
     * Sends commentId to deleteCommentById and returns the reply text. As in every method here,
     * null can mean either a null reply or a failure that was printed and swallowed.
     */
    @Override
    public String getSignature(String commentId) {
        List list = new ArrayList();
        try {
            list.add(createPropertyInfo("commentId", commentId, HealthMessageRegistry.deleteCommentByIdQName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
            SoapPrimitive _response = (SoapPrimitive) invoke(HealthMessageRegistry.deleteCommentByIdQName, list, true);
            if (_response != null) {
                return _response.toString();
            }
        } catch (SoapFault e) {
            if (authTokenError.equals(e.faultstring)) {
                throw new TokenException(e.faultstring, e);
            } else if (authUserError.equals(e.faultstring)) {
                throw new LoginException(e.faultstring, e);
            } else if (versionLowerError.equals(e.faultstring)) {
                throw new VersionException(e.faultstring, e);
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
}
