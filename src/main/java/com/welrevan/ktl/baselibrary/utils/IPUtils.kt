package com.welrevan.ktl.baselibrary.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's own IPv4 address, sent with a payment order; loopback when it has no other.
 */
object IPUtils {
    fun getIPAddress(context: Context): String {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
            for (address in networkInterface.inetAddresses.toList()) {
                // Takes the first non-loopback IPv4 address in interface order and skips IPv6
                // addresses.
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: continue
            }
        }
        return "127.0.0.1"
    }
}
