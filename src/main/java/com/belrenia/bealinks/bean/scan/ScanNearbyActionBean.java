/*
 * Public-field holder pairing a scanned BeaconInfo with a user, a distance string and its list of
 * actions.
 */
package com.belrenia.bealinks.bean.scan;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconInfo;

import java.util.List;

public class ScanNearbyActionBean {
	
		public BeaconInfo beacon;
		public String userId;
		public String nickName;
		public String distance;
		public List<BeaconActionBean> actions;
}
