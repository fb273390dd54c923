package com.nortalio.file.core.base.utils.network

import android.content.Context
import android.net.wifi.WifiManager

import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.util.StringTokenizer

object SameLAN {

    /**
     * Get gate way by context
     *
     * Get the IP address of the gateway/hotspot
     *
     * @param context
     * @return
     */
    fun getGateway(context: Context): String {
        // DhcpInfo stores the first octet in the low byte, which is why toIP reads the low byte
        // first.
        return toIP(getGatewayInt(context))
    }

    /**
     * Get gate way int by context
     *
     * Get the IP address of the gateway/hotspot
     *
     * @param context
     * @return
     */
    fun getGatewayInt(context: Context): Int {
        // Get the relevant information directly from the DhcpInfo object
        // 直接从DhcpInfo对象中获取相关信息
        return getWifiManager(context).dhcpInfo.gateway
    }

    /**
     * Get ip address by context
     *
     * 得到本机的IP地址
     *
     * Get the IP address of this machine
     *
     * @param context 上下文
     * param context context
     * @return IP地址
     * Return IP address
     */
    fun getIpAddress(context: Context): String {
        // Same low-byte-first layout as the gateway, so toIP prints the octets in their usual
        // order.
        return toIP(getIpAddressInt(context))
    }

    /**
     * Get ip address int by context
     *
     * 得到本机的IP地址
     *
     * Get the IP address of this machine
     *
     * @param context
     * @return
     */
    fun getIpAddressInt(context: Context): Int {
        // Get the relevant information directly from the DhcpInfo object
        // 直接从DhcpInfo对象中获取相关信息
        return getWifiManager(context).dhcpInfo.ipAddress
    }

    /**
     * Get netmask by context
     *
     * Get the network mask of this machine too
     *
     * @param context
     * @return
     */
    fun getNetmask(context: Context): String {
        return toIP(getNetmaskInt(context))
    }

    /**
     * Get netmask int by context
     *
     * Get the network mask of this machine too
     *
     * @param context
     * @return
     */
    fun getNetmaskInt(context: Context): Int {
        // Get the relevant information directly from the DhcpInfo object
        // 直接从DhcpInfo对象中获取相关信息
        return getWifiManager(context).dhcpInfo.netmask
    }

    /**
     * Get WifiManager by context
     *
     * @param context
     * @return
     */
    fun getWifiManager(context: Context): WifiManager {
        // Goes through the application context so the manager does not hold on to the caller's
        // context.
        return context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Is in same lan by local address local mask other address other mask
     *
     * @param localAddress
     * @param localMask
     * @param otherAddress
     * @param otherMask
     * @return
     */
    fun isInSameLAN(
        localAddress: Int, localMask: Int,
        otherAddress: Int, otherMask: Int
    ): Boolean {
        // 和子网掩码进行与运算得到网络地址
        // 本机的网络地址 = 本机的IP地址 & 本机的子网掩码
        val localNetworkAddress: Int = localAddress and localMask
        // 若另一个终端的网络地址 = 与本机IP地址 & 本机的子网掩码
        // 则代表这个终端与本机处于同一个子网之内
        // 另一个终端的网络地址 = 另一个终端的IP地址 & 另一个终端的子网掩码
        val otherNetworkAddress: Int = otherAddress and otherMask
        return localNetworkAddress == otherNetworkAddress
    }

    /**
     * To ip by i
     *
     * Convert the 32-bit integer IP representation
     *
     * 把32位整数形式的IP表示形式转化为熟知的字符串形式
     *
     * 比如整数形式的16885952
     * 转换成熟知的IP地址应该为192.168.1.1
     *
     * i This 32-bit integer IP
     * return Return the IP string, such as 192.168.0.1
     */
    fun toIP(ip: Int): String {
        return StringBuffer()
            .append(ip and 0xff)
            .append('.')
            .append(ip shr 8 and 0xff)
            .append('.')
            .append(ip shr 16 and 0xff)
            .append('.')
            .append(ip shr 24 and 0xff)
            .toString()
    }

    /**
     * To int by ip
     *
     * Converting the IP string form to the 32-bit integer form
     * 把IP的字符串形式换成32位整数形式
     *
     * ip This specifies the corpus IP
     * return Return 32-bit integer IP
     */
    fun toInt(ip: String): Int {
        // Using Java provided segmentation facilities
        // 使用java提供的分词设施
        val st = StringTokenizer(ip, ".")
        // According to the 8-bit conversion, the number of this algorithm
        // Byte1 < < 24 + Byte2 < < 16 + Byte3 < < 8 + Byte4
        // Composition of the 32-bit integer
        // 按照8位一存的规则，这个算法的数的组成
        // byte1 << 24 + byte2 << 16 + byte3 << 8 + byte4 组成32位整数
        return ((st.nextToken().toInt() shl 24)
                + (st.nextToken().toInt() shl 16)
                + (st.nextToken().toInt() shl 8)
                + st.nextToken().toInt())
    }

    /**
     * Determine whether two terminals are in the same LAN
     *
     * 判定两个终端是否在同一个子网内
     *
     * @param localAddress
     * 第一个设备的IP地址
     * The IP address of the first device
     * @param localMask
     * 第一个设备的子网掩码
     * The subnet mask of the first device
     * @param otherAddress
     * 另一个设备上的IP地址
     * The IP address on another device
     * @param otherMask
     * 另一个设备上的子网掩码
     * The subnet mask on the other device
     * return True is returned if the two devices are in the same subnet,
     * otherwise false is returned
     *
     * deliver true 如果两个设备处于相同的子网
     *
     * 否则 返回 false
     */
    fun isInSameLAN(
        localAddress: String, localMask: String,
        otherAddress: String, otherMask: String
    ): Boolean {
        // 转换IP地址字符串成为32位整型
        val la: Int = toInt(localAddress)
        val lm: Int = toInt(localMask)
        val oa: Int = toInt(otherAddress)
        val om: Int = toInt(otherMask)
        // 调用整型重载函数实现正真的判定
        return isInSameLAN(la, lm, oa, om)
    }

    /**
     * Decides by whether the host answers a ping, not by comparing addresses.
     */
    fun isInSameLAN(ipAddress: String): Boolean {
        try {
            // runs 'ping -c 1 -w 1 «ip»' and grab the console input stream
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "1", ipAddress))
            val result = LineNumberReader(InputStreamReader(process.inputStream))
                .use {
                    buildString {
                        var line: String?
                        while ((it.readLine().also { line = it }) != null) {
                            append(line)
                        }
                    }
                }
            // True when any space-separated token contains "ttl" and one of 32, 64, 128 or 255,
            // such as "ttl=64" from a reply line. Output with no reply has no such token.
            return result.split(" ".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
                .any {
                    it.contains("ttl") &&
                        (it.contains("32") || it.contains("64") || it.contains("128") || it.contains("255"))
                }
        } catch (e: IOException) {
            // An IOException from exec or reading yields false. Other exceptions propagate.
            e.printStackTrace()
        }
        return false
    }

}
