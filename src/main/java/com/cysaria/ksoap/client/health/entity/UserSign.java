/*
 * Read-only sign record with ID, name and image URL, exchanged over SOAP as userSign. The three
 * index methods share the order 0 id, 1 imgUrl, 2 name, and only setProperty writes the fields.
 */
package com.cysaria.ksoap.client.health.entity;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class UserSign extends BaseEntity{
	
	private String id;
	
	private String name;
	
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public void register(SoapSerializationEnvelope rt) {
		rt.addMapping(NAMESPACE, "userSign", this.getClass());
	}

	@Override
	public int getPropertyCount() {
		// Three slots, indices 0 to 2, all String.
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		switch(index){
		case 0:
			return this.id;
		case 1:
			return this.imgUrl;
		case 2:
			return this.name;
		}
		// Any other index yields null.
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		// The value must be non-null, and indices outside 0 to 2 are ignored.
		switch(index){
		case 0:
			this.id=value.toString();
			break;
		case 1:
			this.imgUrl=value.toString();
			break;
		case 2:
			this.name=value.toString();
			break;
		}
		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo pi) {
		pi.type=PropertyInfo.STRING_CLASS;
		switch(index){
		case 0:
			pi.name="id";
			break;
		case 1:
			pi.name="imgUrl";
			break;
		case 2:
			pi.name="name";
			break;
		}
		
	}

}
