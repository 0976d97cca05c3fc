/*
 * Receives the get-human-snapshot-info response. register maps that response element to this
 * class. The envelope then stores its single "return" child, read as a PageSnapshotInfo, through
 * setProperty.
 */
package com.cysaria.ksoap.client.diagnosis.entity.response;

import com.cysaria.ksoap.client.diagnosis.entity.BaseObject;
import com.cysaria.ksoap.client.diagnosis.entity.PageSnapshotInfo;
import com.cysaria.ksoap.client.diagnosis.service.ElementNames;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetHumanSnapshotInfoResponse extends BaseObject {

	private PageSnapshotInfo pageSnapshotInfo;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object arg1) {
		// Only index 0 is stored; the cast throws ClassCastException if the envelope supplies
		// another type.
		switch (index) {
		case 0:
			pageSnapshotInfo = (PageSnapshotInfo) arg1;
			break;
		}
	}


	@Override
	public Object getProperty(int index) {
		// The index is ignored, and every index returns the one wrapped page.
		return pageSnapshotInfo;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.name = "return";
			// A new instance here only supplies the class object.
			info.type = new PageSnapshotInfo().getClass();
			break;
		}
	}
	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(ElementNames.GET_HUMAN_SNAPSHOT_INFO_RESPONSE.getNamespaceURI(),
				ElementNames.GET_HUMAN_SNAPSHOT_INFO_RESPONSE.getLocalPart(),
				getClass());

		// Register all sub-objects used by this class
		new PageSnapshotInfo().register(envelope);
	}
}
