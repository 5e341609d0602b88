package com.zalvania.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvania.sdk.listener.BeaconListener;
import com.zalvania.sdk.util.BrtLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Beacon扫描管理
 * <p>
 * Ranges iBeacons with the phone's Bluetooth LE scanner and reports them to one BeaconListener.
 * A beacon coming into range is reported once through onBeaconRanged. Every REPORT_PERIOD ms the
 * beacons heard in that period go out through onBeaconsRanged, an empty list included, and a
 * beacon not heard for LOST_AFTER ms is reported through onBeaconLost. A beacon is known by its
 * UUID, major and minor. All reports are made on the main thread.
 * <p>
 * Use: getInstance, setAppKey, startService, setBeaconListener, then startRanging and stopRanging
 * as Bluetooth goes on and off, and stopService at the end.
 */
public class BeaconManager {
	/**
	 * iBeacon frames travel as manufacturer data of this company id, starting 0x02 0x15.
	 */
	private static final int IBEACON_COMPANY_ID = 0x004C;
	/**
	 * 0x02 0x15, UUID (16), major (2), minor (2), power at 1 m (1).
	 */
	private static final int IBEACON_DATA_LENGTH = 23;
	/**
	 * Reports come once a second.
	 */
	private static final long REPORT_PERIOD = 1000;
	/**
	 * A beacon silent for 5000 ms is lost. Because the check runs only at reports, the loss is
	 * reported between 5 and about 6 s after the last sighting.
	 */
	private static final long LOST_AFTER = 5000;

	/**
	 * The tests reset this field by reflection under the name "instance".
	 */
	private static BeaconManager instance = null;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ScanCallback scanCallback = new IBeaconScanCallback();
	private final Runnable reportTask = new ReportTask();

	/**
	 * Beacons in range and the time each was last heard (elapsedRealtime).
	 */
	private final Map<String, Long> lastHeard = new HashMap<String, Long>();
	/**
	 * Beacons heard since the last report, latest sighting of each, in the order first heard.
	 */
	private final Map<String, ZalvaNia> heard = new LinkedHashMap<String, ZalvaNia>();
	/**
	 * Same keys as lastHeard; holds the beacon object that onBeaconLost receives.
	 */
	private final Map<String, ZalvaNia> latest = new HashMap<String, ZalvaNia>();

	private String appKey;
	private BeaconListener listener;
	private BluetoothAdapter adapter;
	/**
	 * The scanner the current ranging runs on; null while not ranging.
	 */
	private BluetoothLeScanner scanner;

	private BeaconManager(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context, so a service or activity passed in is not held.
	 */
	public static synchronized BeaconManager getInstance(Context context) {
		if (instance == null) {
			instance = new BeaconManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Takes the Bluetooth adapter the scans will run on; a device without Bluetooth has none, and
	 * ranging then does nothing.
	 */
	public void startService() {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		if (adapter == null) {
			BrtLog.warn("no Bluetooth adapter, beacons will not be ranged");
		}
	}

	public synchronized void setBeaconListener(BeaconListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts an LE scan and the periodic reports. Does nothing while ranging already, without an
	 * adapter, or while Bluetooth is off (the adapter then has no LE scanner).
	 */
	public void startRanging() {
		BluetoothLeScanner started;
		// Check and set under one lock, so two callers cannot both start a scan. The scan itself
		// starts outside the lock.
		synchronized (this) {
			if (scanner != null || adapter == null) {
				return;
			}
			started = adapter.getBluetoothLeScanner();
			if (started == null) {
				BrtLog.warn("Bluetooth is off, beacons will not be ranged");
				return;
			}
			scanner = started;
		}
		ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
		// No filters: every advertisement reaches the callback, and parse keeps only iBeacons.
		started.startScan(null, settings, scanCallback);
		// The first report comes one period after the start.
		handler.postDelayed(reportTask, REPORT_PERIOD);
		BrtLog.debug("ranging started");
	}

	/**
	 * Stops the scan and the reports and forgets the beacons in range without reporting them lost,
	 * so after the next start every beacon comes into range anew. The scan is only told to stop
	 * while Bluetooth is on; once it is off the system has ended the scan already, and its scanner
	 * refuses calls.
	 */
	public void stopRanging() {
		BluetoothLeScanner stopped;
		synchronized (this) {
			// A sighting or report that comes after this sees a null scanner and does nothing.
			stopped = scanner;
			scanner = null;
			heard.clear();
			latest.clear();
			lastHeard.clear();
		}
		// A report already running finds the scanner null and does not plan another.
		handler.removeCallbacks(reportTask);
		if (stopped != null && adapter != null && adapter.isEnabled()) {
			stopped.stopScan(scanCallback);
		}
	}

	/**
	 * Ends ranging and drops the listener and the adapter; startService makes the manager ready
	 * again.
	 */
	public void stopService() {
		stopRanging();
		synchronized (this) {
			listener = null;
		}
		adapter = null;
	}

	/**
	 * Reads an iBeacon from an advertisement; null when the advertisement is not one.
	 */
	private static ZalvaNia parse(ScanResult result) {
		ScanRecord record = result.getScanRecord();
		if (record == null) {
			return null;
		}
		byte[] data = record.getManufacturerSpecificData(IBEACON_COMPANY_ID);
		// Longer data is accepted; only the first 23 bytes are read.
		if (data == null || data.length < IBEACON_DATA_LENGTH || data[0] != 0x02 || data[1] != 0x15) {
			return null;
		}
		// Reads the 21 bytes after the 0x02 0x15 prefix: 16 + 2 + 2 + 1.
		ByteBuffer buffer = ByteBuffer.wrap(data, 2, IBEACON_DATA_LENGTH - 2);
		// ByteBuffer reads big-endian, the order in which the UUID is sent.
		String uuid = new UUID(buffer.getLong(), buffer.getLong()).toString();
		// Read as unsigned: bytes FF FF give 65535, not -1.
		int major = buffer.getShort() & 0xFFFF;
		int minor = buffer.getShort() & 0xFFFF;
		// Kept signed: byte 0xC5 gives -59.
		int measuredPower = buffer.get();
		return new ZalvaNia(uuid, major, minor, record.getDeviceName(), result.getDevice().getAddress(), measuredPower,
				result.getRssi());
	}

	private static String keyOf(ZalvaNia beacon) {
		// For example "uuid:1:2". The colons keep major 1 / minor 23 apart from major 12 / minor
		// 3.
		return beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
	}

	private void onSighting(ZalvaNia beacon) {
		BeaconListener target;
		boolean entered;
		synchronized (this) {
			if (scanner == null) {
				return;
			}
			String key = keyOf(beacon);
			// True for the first sighting after a start and for the first sighting after the
			// beacon was lost.
			entered = !lastHeard.containsKey(key);
			lastHeard.put(key, SystemClock.elapsedRealtime());
			latest.put(key, beacon);
			heard.put(key, beacon);
			target = listener;
		}
		// The listener is called outside the lock.
		if (entered && target != null) {
			target.onBeaconRanged(beacon);
		}
	}

	/**
	 * Reports the beacons lost since the last report, then the ones heard, and plans the next
	 * report.
	 */
	private void report() {
		BeaconListener target;
		ArrayList<ZalvaNia> ranged;
		List<ZalvaNia> lost = new ArrayList<ZalvaNia>();
		synchronized (this) {
			if (scanner == null) {
				return;
			}
			long now = SystemClock.elapsedRealtime();
			Iterator<Map.Entry<String, Long>> it = lastHeard.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Long> entry = it.next();
				// Heard at 0 and checked at 5000, the beacon counts as lost.
				if (now - entry.getValue() >= LOST_AFTER) {
					// latest holds every key of lastHeard, so this never adds null.
					lost.add(latest.remove(entry.getKey()));
					it.remove();
				}
			}
			// A fresh list each period, possibly empty. The listener can keep it, because later
			// sightings go into heard, not into this list.
			ranged = new ArrayList<ZalvaNia>(heard.values());
			heard.clear();
			target = listener;
		}
		if (target != null) {
			// The losses go out before the period's list.
			for (ZalvaNia beacon : lost) {
				target.onBeaconLost(beacon);
			}
			target.onBeaconsRanged(ranged);
		}
		// If ranging stopped meanwhile, this report finds no scanner and the cycle ends.
		handler.postDelayed(reportTask, REPORT_PERIOD);
	}

	private class IBeaconScanCallback extends ScanCallback {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			ZalvaNia beacon = parse(result);
			if (beacon != null) {
				onSighting(beacon);
			}
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			// Batch results go through the same path, one by one.
			for (ScanResult result : results) {
				onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
			}
		}

		@Override
		public void onScanFailed(int errorCode) {
			// Only logged. The scanner stays set, so startRanging does nothing until stopRanging.
			BrtLog.error("beacon scan failed: " + errorCode);
		}
	}

	private class ReportTask implements Runnable {
		@Override
		public void run() {
			report();
		}
	}
}
