package com.nortalio.file.core.base.utils.network

import android.content.Context
import android.net.wifi.WifiManager

import java.io.IOException
import java.net.InetAddress
import java.net.InterfaceAddress
import java.net.NetworkInterface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Enumeration

/**
 * NetWorkUtil
 */
object NetWorkUtil {

    /**
     * Gets gateway ip.
     *
     * @return the gateway ip
     */
    fun getGatewayIp(): String? {
        val process: Process = Runtime.getRuntime().exec("ip route")
        val result: String? = process.inputStream
            .bufferedReader()
            .useLines { lines ->
                lines.find { it.contains("default via") }
                    ?.split(" ")
                    ?.get(2)
            }
        return result
    }

    /**
     * Gets subnet mask.
     *
     * @param prefixLength the prefix length
     * @return the subnet mask
     * @example for prefixLength 24 the mask is "255.255.255.0"
     */
    fun getSubnetMask(prefixLength: Int): ByteArray {
        // Bit i lands in byte i / 8 at position 7 - i % 8, most significant first. For example, 20
        // gives 255.255.240.0. Zero or a negative length gives an all-zero mask, and a length over
        // 32 throws ArrayIndexOutOfBoundsException.
        val mask = ByteArray(4)
        for (i in 0 until prefixLength) {
            mask[i / 8] = (mask[i / 8].toInt() or (1 shl (7 - (i % 8)))).toByte()
        }
        return mask
    }

    /**
     * check if a device with the specified IP address is in the local area network (LAN)
     * without sending any network packets.
     *
     * Parameters:
     * context: The context of the application.
     * ipAddress: The IP address of the device to be checked.
     * Returns:
     * true if the device is in the same subnet as the local device, false otherwise.
     */
    fun isDeviceInLAN(
        context: Context,
        ipAddress: String
    ): Boolean {
        val wifiManager: WifiManager = context
            .applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo

        val ipAddressInt = dhcpInfo.ipAddress
        val subnetMaskInt = dhcpInfo.netmask
        val deviceIpInt = ByteBuffer.wrap(InetAddress.getByName(ipAddress).address).order(ByteOrder.LITTLE_ENDIAN).int

        val subnetIp = ipAddressInt and subnetMaskInt
        val deviceSubnetIp = deviceIpInt and subnetMaskInt

        return subnetIp == deviceSubnetIp
    }

    /**
     * Checks whether the given IP address is a site-local, link-local or loopback address.
     *
     * @param ip the IP address to check.
     * @return true if the address is local, false otherwise or if it can't be resolved.
     */
    fun isLocalIpAddress(ip: String): Boolean{
        try {
            val inetAddress = InetAddress.getByName(ip)
            // Site-local means 10/8, 172.16/12 or 192.168/16, and link-local means 169.254/16. A
            // host name is resolved through DNS before the check.
            return inetAddress.isSiteLocalAddress
                    || inetAddress.isLinkLocalAddress
                    || inetAddress.isLoopbackAddress
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return  false
    }

    /**
     * Gets ip address.
     *
     * @return the ip address
     */
    fun getIPAddress(): String {
        // Returns the first non-loopback site-local address in enumeration order, or "" when there
        // is none.
        val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val addresses: Enumeration<InetAddress> = interfaces.nextElement()
                .inetAddresses
            while (addresses.hasMoreElements()) {
                val address: InetAddress = addresses.nextElement()
                if(address.isLoopbackAddress){
                    // Do none
                }else if(address.isSiteLocalAddress){
                    return address.hostAddress
                }
            }
        }
        return ""
    }

    /**
     * check if a device is online using its IP address
     *
     * @param ipAddress The IP address to check.
     * @return Boolean value, i.e. true or false.
     */
    fun isIpOnline(ipAddress: String): Boolean {
        return try {
            // Blocks the calling thread for up to 1000 ms.
            InetAddress.getByName(ipAddress).isReachable(1000)
        } catch (io: IOException) {
            false
        }
    }


    /**
     * Checks whether [targetIp] is in the same subnet as any address of an up, non-loopback
     * interface found with NetworkInterface.getNetworkInterfaces(), instead of requiring the developer
     * to specify a network interface id before searching for it
     */
    fun isInSameSubnet(targetIp: String): Boolean {
        try {
            val addr = InetAddress.getByName(targetIp)
            val networkInterfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                if (networkInterface.isUp && !networkInterface.isLoopback) {
                    val interfaceAddresses: MutableList<InterfaceAddress> = networkInterface.interfaceAddresses
                    for (ifAddr in interfaceAddresses) {
                        val localAddr = ifAddr.address ?: continue
                        val networkPrefixLength = ifAddr.networkPrefixLength
                        if (networkPrefixLength > 32) continue
                        val localAddrBytes = localAddr.address
                        val subnetMaskBytes = getSubnetMask(networkPrefixLength.toInt())
                        // The mask is always four bytes, so only the leading four bytes of an
                        // address take part.
                        val localSubnetPart = ByteArray(localAddrBytes.size.coerceAtMost(subnetMaskBytes.size))
                        for (i in localSubnetPart.indices) {
                            localSubnetPart[i] = (localAddrBytes[i].toInt() and subnetMaskBytes[i].toInt()).toByte()
                        }
                        val targetAddrBytes = addr.address
                        val targetSubnetPart = ByteArray(targetAddrBytes.size.coerceAtMost(subnetMaskBytes.size))
                        for (i in targetSubnetPart.indices) {
                            targetSubnetPart[i] = (targetAddrBytes[i].toInt() and subnetMaskBytes[i].toInt()).toByte()
                        }
                        // The first matching interface address ends the search.
                        if (localSubnetPart.contentEquals(targetSubnetPart)) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including an unresolvable target, ends the search and returns false.
            System.out.println("Error occurred: ${e.message}")
        }
        return false
    }


    /**
     * Determines whether two IP addresses are within the same subnet based on a provided subnet
     * mask length.
     *
     * @param ip1 The first IP address to compare as a string.
     * @param ip2 The second IP address to compare as a string.
     * @param subnetMaskLength The subnet mask length (CIDR notation) used to compare the two IPs.
     * @return true if both IPs are in the same subnet, false otherwise.
     */
    fun isSameSubnet(ip1: String, ip2: String, subnetMaskLength: Int): Boolean {
        try {
            val addr1 = InetAddress.getByName(ip1)
            val addr2 = InetAddress.getByName(ip2)

            /*convert CIDR prefix length to subnet mask*/
            val subnetMask = getSubnetMask(subnetMaskLength)

            val network1Bytes = addr1.address.take(subnetMask.size).mapIndexed { index, byte ->
                (byte.toInt() and subnetMask[index].toInt()).toByte()
            }

            val network2Bytes = addr2.address.take(subnetMask.size).mapIndexed { index, byte ->
                (byte.toInt() and subnetMask[index].toInt()).toByte()
            }

            // List equality compares element by element, unlike == on arrays.
            return network1Bytes == network2Bytes
        } catch (e: Exception) {
            println("Error: ${e.message}")
            return false
        }
    }

    /**
     * isSameNetwork
     *
     * This method uses the InetAddress.getByName method to obtain the numeric IP addresses
     * of the two IP addresses, and performs a bitwise AND operation on the IP addresses
     * and the Subnet Mask to calculate the network address. It then compares the network
     * addresses to determine if they belong to the same subnet.
     *
     * @param ip1 The first IP address.
     * @param ip2 The second IP address.
     * @param subnetMask The Subnet Mask.
     * @return `true` if the two IP addresses belong to the same subnet, `false` otherwise.
     */
    fun isSameNetwork(ip1: String, ip2: String, subnetMask: String): Boolean {
        val ip1Bytes = InetAddress.getByName(ip1).address
        val ip2Bytes = InetAddress.getByName(ip2).address
        val subnetMaskBytes = InetAddress.getByName(subnetMask).address

        // Sized to the shorter array so indexing never runs past either one.
        val ip1Net = ByteArray(ip1Bytes.size.coerceAtMost(subnetMaskBytes.size)) { i ->
            (ip1Bytes[i].toInt() and subnetMaskBytes[i].toInt()).toByte()
        }
        val ip2Net = ByteArray(ip2Bytes.size.coerceAtMost(subnetMaskBytes.size)) { i ->
            (ip2Bytes[i].toInt() and subnetMaskBytes[i].toInt()).toByte()
        }

        // Compares contents, since == on arrays would compare identity.
        return ip1Net.contentEquals(ip2Net)
    }

}
