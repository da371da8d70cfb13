package com.peldavio.player;

/**
 * Device Owner.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
