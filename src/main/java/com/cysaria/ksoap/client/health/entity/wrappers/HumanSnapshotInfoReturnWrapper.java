/*
 * Exposes the SnapshotPage returned by getHumanSnapshotInfo as the single ksoap property "return".
 * register maps that response element to this class and registers SnapshotPage for the nested
 * page.
 */
package com.cysaria.ksoap.client.health.entity.wrappers;

import com.cysaria.ksoap.client.health.entity.BaseEntity;
import com.cysaria.ksoap.client.health.entity.SnapshotPage;
import com.cysaria.ksoap.client.health.service2.ServiceRegistry;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HumanSnapshotInfoReturnWrapper extends BaseEntity {
	/**
	 * Protected, so subclasses can also read the parsed page directly.
	 */
	protected SnapshotPage  result;

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		// Only index 0 is stored; other indices leave result as it was.
		case 0:
			result=(SnapshotPage)value;
			break;
		}
		
	}

	@Override
	public Object getProperty(int index) {
		return result;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ns, PropertyInfo info) {		
                switch(index)
			{
			// Other indices leave info untouched.
			case 0:
				info.name="return";
				info.type = new SnapshotPage().getClass();
				break;					
			}
	}

	@Override
	public void register(SoapSerializationEnvelope mr) {
		   mr.addMapping(ServiceRegistry.getHumanSnapshotInfoResponseName.getNamespaceURI(),ServiceRegistry.getHumanSnapshotInfoResponseName.getLocalPart(), this.getClass());
           new SnapshotPage().register(mr);
		
	}
}
