package com.pribeza.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * A class for managing the devices network connetivity
 *
 */
public class NetTools {
	
	/**
	 * Gets the IP address associated with the network interface
	 * @return The first non-loopback address found, or null if there is none
	 * @throws SocketException
	 */
	public static String getLocalIPAddress() throws SocketException {
		// Returns the first non-loopback address in enumeration order; it may be IPv6 or
		// link-local, and whether the interface is up is not checked.
		for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				InetAddress inetAddress = enumIpAddr.nextElement();
				if(!inetAddress.isLoopbackAddress()) {
					return inetAddress.getHostAddress();
				}
			}
		}
		// Reached when every interface has only loopback addresses or none at all.
		return null;
	}
	
	
	/**
	 * Checks whether the device is online
	 * @return True if a non-loopback address is available
	 * @throws SocketException
	 */
	public static boolean isOnline() throws SocketException {
		// This only means some non-loopback address exists; unlike haveInternet, it does not
		// consult ConnectivityManager.
		String ip = getLocalIPAddress();
		return ip != null;
	}
	
	/**
	 * Checks if the device has Internet access
	 * @param context The context to check
	 * @return True if we have Internet access
	 */
	public static boolean haveInternet(Context context) {
		NetworkInfo netInfo = getNetworkInfo(context);

		// getActiveNetworkInfo returns null when no default network is active, hence the null
		// check.
		return netInfo != null && netInfo.isConnected();
	}
	
	
	/**
	 * Gets the active network information 
	 * @param context The context to check
	 * @return The active network information 
	 */
	private static NetworkInfo getNetworkInfo(Context context) {
		// Querying ConnectivityManager requires the ACCESS_NETWORK_STATE permission.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
	
	
	/**
	 * Checks if the active Internet connetion is a roaming connetion
	 * @param context The context to check
	 * @return True if we are currently roaming
	 */
	public static boolean isRoaming(Context context) {
		// Callers should check haveInternet first, since info is used here and in isWifi and
		// isMobile without a null check.
		NetworkInfo info = getNetworkInfo(context);
		
		return info.isRoaming();
	}	
	
	
	/**
	 * Checks if we are on wifi
	 * @param context The context to check
	 * @return True if we are currently on wifi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// Only TYPE_WIFI counts; other types such as ethernet return false here and in isMobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * Checks if the active Internet connetion is mobile
	 * @param context The context to check
	 * @return True if we are currently connected over a mobile connetion
	 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		
		return info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
