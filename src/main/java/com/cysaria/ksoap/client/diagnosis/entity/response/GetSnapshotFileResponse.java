/*
 * Receives the get-snapshot-file response as a single "return" element holding a WsFile from the
 * health package. register maps the response element to this class and registers WsFile, so the
 * envelope can build that child.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.BaseObject;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetSnapshotFileResponse extends BaseObject {

	private WsFile wsFile;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object arg1) {
		// Handles index 0 only; a value that is not a WsFile throws ClassCastException.
		switch (index) {
		case 0:
			wsFile = (WsFile) arg1;
			break;
		}
	}

	@Override
	public Object getProperty(int index) {
		// Any index yields the file, which is null until setProperty has run.
		return wsFile;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "return";
			info.type = new WsFile().getClass();
			break;
		}
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(ElementNames.GET_SNAPSHOT_FILE_RESPONSE.getNamespaceURI(),
				ElementNames.GET_SNAPSHOT_FILE_RESPONSE.getLocalPart(),
				getClass());

		// Register all sub-objects used by this class
		new WsFile().register(envelope);
	}
}
