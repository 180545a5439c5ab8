package com.obsavan.receiver;

import android.content.BroadcastReceiver;

/**
 * Receiver for Bluetooth adapter state changes (BluetoothAdapter.ACTION_STATE_CHANGED). The screen
 * that registers it says in onReceive what each state does.
 */
public abstract class BluetoothMonitorReceiver extends BroadcastReceiver {
}
