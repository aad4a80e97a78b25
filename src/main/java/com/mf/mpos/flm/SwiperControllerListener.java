/*
 * Callback contract for a card-reader controller: Bluetooth scan results and timeouts, connect and
 * disconnect events, swiped card data, cancellation and numbered errors.
 */
package com.mf.mpos.flm;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Events of SwiperController: scan, connection, card data and errors.
 */
public interface SwiperControllerListener {
	void onFindDevices(List<BluetoothDevice> devices);

	void onDeviceScanTimeout();

	void onDeviceConnected();

	void onDeviceConnectTimeout();

	void onDeviceDisConnected();

	void onGetTrackData(String pan, String encSN, String data);

	void onBackCardNo(String pan);

	void onSwipeCardCancel();

	void onYJEMVError(int code, String msg);
}
