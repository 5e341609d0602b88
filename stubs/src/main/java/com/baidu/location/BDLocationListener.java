// Stand-in for the Baidu location SDK (com.baidu.location), not served and needs native code:
// receives the position reports of a LocationClient, on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
