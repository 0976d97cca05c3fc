/*
 * Sends the shopping operations over SOAP through the inherited invoke method, and supplies the
 * hooks that the base class expects: endpoint URL, header elements, cookie and type registration.
 * Each public method builds a PropertyInfo list whose namespace is taken from the operation's
 * QName. It then calls invoke and either casts the result to an entity or, for text results, turns
 * a SoapPrimitive into a String with toString. Every SoapFault passes through rethrow, and IO and
 * parse failures are printed before the method returns null. The cookie and the saved login token
 * live in static fields of SessionHeaders, so all client instances share them.
 */
package com.cysaria.ksoap.client.health.service;

import com.cysaria.ksoap.client.health.AbstractHealthSoapClient;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.DrugTagInfo;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.GoodsPage;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplatePage;
import com.cysaria.ksoap.client.health.entity.MedicinalPage;
import com.cysaria.ksoap.client.health.entity.OrderProcess;
import com.cysaria.ksoap.client.health.entity.OrderProcessGoods;
import com.cysaria.ksoap.client.health.entity.PriceListData;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;
import com.cysaria.ksoap.client.health.entity.UserReceivingInfo;
import com.cysaria.ksoap.client.health.exception.LoginException;
import com.cysaria.ksoap.client.health.exception.TokenException;
import com.cysaria.ksoap.client.health.exception.VersionException;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Client of the shopping web service. Every operation follows the pattern of the other clients:
 * it builds the parameter list, calls invoke with the operation's QName from ShoppingRegistry and
 * casts the result. A SoapFault whose faultstring is authTokenError, authUserError or
 * versionLowerError becomes TokenException, LoginException or VersionException; any other
 * failure is printed and the method returns null.
 */
public class ShoppingServiceClient extends AbstractHealthSoapClient implements PrescriptionService {

	/**
	 * The URL given to the constructor, returned unchanged by getEndpointUrl for the life of this
	 * client.
	 */
	private String endpoint;
	private QName namespace;
	/**
	 * Settings that getHeaders turns into header elements on every call; the same object also
	 * receives the built elements through setElements.
	 */
	private SoapHeaderConfig headers;

	/**
	 * Stores the three arguments as given; nothing is checked here.
	 */
	public ShoppingServiceClient(String endpoint, QName namespace, SoapHeaderConfig headers) {
		this.endpoint = endpoint;
		this.namespace = namespace;
		this.headers = headers;
	}

	/**
	 * Matches the faultstring exactly against the three constants, so a fault text that differs in
	 * case or spacing is not mapped. The exceptions must be unchecked, because this method
	 * declares none. For any other fault it only prints and returns, so the caller's catch block
	 * ends and the caller falls through to its final return null.
	 */
	private void rethrow(SoapFault e) {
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
	}

	/**
	 * Calls ShoppingRegistry.getDrugTagsName. Returns null when nothing comes back or the call fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DrugTagInfo> getDrugTags() {
		// The list stays empty because this operation takes no parameters.
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// The unchecked cast only checks at runtime that the result is a List; element types
			// are not checked until the caller reads them. A result of any other type throws
			// ClassCastException, which none of these catch blocks handle.
			List<DrugTagInfo> response = (List<DrugTagInfo>) invoke(ShoppingRegistry.getDrugTagsName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			// Throws for the three auth faults; for any other fault execution continues to return
			// null below.
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryMedicinalsName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public MedicinalPage queryMedicinals(OrderProcessGoods goods, Integer page, Integer size) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// Each parameter is given the operation's own namespace URI, so it is qualified the
			// same way as the operation element. The list order goods, page, size is the order
			// handed to invoke.
			paramList.add(createPropertyInfo("goods", goods,
					ShoppingRegistry.queryMedicinalsName.getNamespaceURI(), OrderProcessGoods.class));
			// page and size are passed exactly as given, null included; no range or minimum is
			// checked on this side.
			paramList.add(createPropertyInfo("page", page,
					ShoppingRegistry.queryMedicinalsName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("size", size,
					ShoppingRegistry.queryMedicinalsName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			MedicinalPage response = (MedicinalPage) invoke(ShoppingRegistry.queryMedicinalsName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryPriceListName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public PriceListData queryPriceList(OrderProcessGoods goods, Integer page, Integer size) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// Builds the same three parameters in the same order as queryMedicinals; only the
			// operation QName and the result type differ.
			paramList.add(createPropertyInfo("goods", goods,
					ShoppingRegistry.queryPriceListName.getNamespaceURI(), OrderProcessGoods.class));
			paramList.add(createPropertyInfo("page", page,
					ShoppingRegistry.queryPriceListName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("size", size,
					ShoppingRegistry.queryPriceListName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			PriceListData response = (PriceListData) invoke(ShoppingRegistry.queryPriceListName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryGoodsPageName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public GoodsPage queryGoodsPage(OrderProcessGoods goods, Integer page, Integer size) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// The three paging methods build identical parameter lists, so a change to the
			// parameter shape has to be made in each of them.
			paramList.add(createPropertyInfo("goods", goods,
					ShoppingRegistry.queryGoodsPageName.getNamespaceURI(), OrderProcessGoods.class));
			paramList.add(createPropertyInfo("page", page,
					ShoppingRegistry.queryGoodsPageName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("size", size,
					ShoppingRegistry.queryGoodsPageName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			GoodsPage response = (GoodsPage) invoke(ShoppingRegistry.queryGoodsPageName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryCouponsName. Returns null when nothing comes back or the call fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Coupon> queryCoupons(GoodsOrderDetail goodsOrderDetail) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// The class argument tells ksoap2 to serialise the order detail as a GoodsOrderDetail
			// complex object rather than as a primitive.
			paramList.add(createPropertyInfo("goodsOrderDetail", goodsOrderDetail,
					ShoppingRegistry.queryCouponsName.getNamespaceURI(), GoodsOrderDetail.class));
			List<Coupon> response = (List<Coupon>) invoke(ShoppingRegistry.queryCouponsName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.getUserReceivingInfoName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public UserReceivingInfo getUserReceivingInfo(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// The id is sent as a string property; a null id is passed on unchanged.
			paramList.add(createPropertyInfo("id", id,
					ShoppingRegistry.getUserReceivingInfoName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			UserReceivingInfo response = (UserReceivingInfo) invoke(ShoppingRegistry.getUserReceivingInfoName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.getReceivingInfoListName. Returns null when nothing comes back or the call fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<UserReceivingInfo> getReceivingInfoList() {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// The list stays empty because this operation takes no parameters, like getDrugTags.
			List<UserReceivingInfo> response = (List<UserReceivingInfo>) invoke(ShoppingRegistry.getReceivingInfoListName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryReceivingInfoName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String queryReceivingInfo(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("id", id,
					ShoppingRegistry.queryReceivingInfoName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			// The reply is a single SoapPrimitive. Its toString gives the value text, which is
			// returned without any parsing.
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.queryReceivingInfoName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.saveReceivingInfoName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String saveReceivingInfo(UserReceivingInfo userReceivingInfo) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("userReceivingInfo", userReceivingInfo,
					ShoppingRegistry.saveReceivingInfoName.getNamespaceURI(), UserReceivingInfo.class));
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.saveReceivingInfoName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.deleteReceivingInfoName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String deleteReceivingInfo(UserReceivingInfo userReceivingInfo) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("userReceivingInfo", userReceivingInfo,
					ShoppingRegistry.deleteReceivingInfoName.getNamespaceURI(), UserReceivingInfo.class));
			// Deletion sends the whole UserReceivingInfo object, not only its id.
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.deleteReceivingInfoName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.createGoodsOrderName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String createGoodsOrder(GoodsOrderDetail goodsOrderDetail) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("goodsOrderDetail", goodsOrderDetail,
					ShoppingRegistry.createGoodsOrderName.getNamespaceURI(), GoodsOrderDetail.class));
			// The text result is passed through as it arrives, so any meaning in it is left for
			// the caller to read.
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.createGoodsOrderName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.getGoodsOrderName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public GoodsOrderDetail getGoodsOrder(String orderId, String orderSn) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			// Both orderId and orderSn are always added, in this order, even when one of them is
			// null.
			paramList.add(createPropertyInfo("orderId", orderId,
					ShoppingRegistry.getGoodsOrderName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			paramList.add(createPropertyInfo("orderSn", orderSn,
					ShoppingRegistry.getGoodsOrderName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			GoodsOrderDetail response = (GoodsOrderDetail) invoke(ShoppingRegistry.getGoodsOrderName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.processOrderName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String processOrder(OrderProcess orderProcess) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("orderProcess", orderProcess,
					ShoppingRegistry.processOrderName.getNamespaceURI(), OrderProcess.class));
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.processOrderName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.getGoodsTemplateDetailName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public GoodsTemplateDetail getGoodsTemplateDetail(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("id", id,
					ShoppingRegistry.getGoodsTemplateDetailName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			GoodsTemplateDetail response = (GoodsTemplateDetail) invoke(ShoppingRegistry.getGoodsTemplateDetailName, paramList, true);
			if (response != null) {
				return response;
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.addGoodsTemplateName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String addGoodsTemplate(GoodsTemplateDetail goodsTemplateDetail) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("goodsTemplateDetail", goodsTemplateDetail,
					ShoppingRegistry.addGoodsTemplateName.getNamespaceURI(), GoodsTemplateDetail.class));
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.addGoodsTemplateName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.queryGoodsTemplatePageName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public GoodsTemplatePage queryGoodsTemplatePage(UserGoodsTemplate userGoodsTemplate, Integer page, Integer size) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("userGoodsTemplate", userGoodsTemplate,
					ShoppingRegistry.queryGoodsTemplatePageName.getNamespaceURI(), UserGoodsTemplate.class));
			paramList.add(createPropertyInfo("page", page,
					ShoppingRegistry.queryGoodsTemplatePageName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			paramList.add(createPropertyInfo("size", size,
					ShoppingRegistry.queryGoodsTemplatePageName.getNamespaceURI(), PropertyInfo.INTEGER_CLASS));
			// Returns the cast directly: a null response still yields null, matching the other
			// methods without an explicit check.
			return (GoodsTemplatePage) invoke(ShoppingRegistry.queryGoodsTemplatePageName, paramList, true);
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls ShoppingRegistry.deleteGoodsTemplateName. Returns null when nothing comes back or the call fails.
	 */
	@Override
	public String deleteGoodsTemplate(String id) {
		List<PropertyInfo> paramList = new ArrayList<PropertyInfo>();
		try {
			paramList.add(createPropertyInfo("id", id,
					ShoppingRegistry.deleteGoodsTemplateName.getNamespaceURI(), PropertyInfo.STRING_CLASS));
			SoapPrimitive response = (SoapPrimitive) invoke(ShoppingRegistry.deleteGoodsTemplateName, paramList, true);
			if (response != null) {
				return response.toString();
			}
		} catch (SoapFault e) {
			rethrow(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getEndpointUrl() {
		// Returns the URL passed to the constructor.
		return endpoint;
	}

	@Override
	public Element[] getHeaders() {
		// The headers are rebuilt on every call from the current static token, so a token saved
		// with SessionHeaders.saveToken after this client was created goes out with the next
		// request.
		return SessionHeaders.buildHeaders(this.headers);
	}

	/** The cookie is SessionHeaders' static one, shared with the other clients. */
	@Override
	public String getCookie() {
		return SessionHeaders.cookie;
	}

	@Override
	public void setCookie(String responseHeader) {
		// Overwrites the cookie for every client, not only this one, and a null argument clears it
		// for all of them.
		SessionHeaders.cookie = responseHeader;
	}

	@Override
	public void registerTypes(SoapSerializationEnvelope envelope, QName tns) {
		// Hands type registration to ShoppingRegistry, using the envelope and namespace the caller
		// provides.
		ShoppingRegistry.registerServices(envelope, tns);
	}
}
