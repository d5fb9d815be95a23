/*
 * Resolves IPv4 addresses to MAC addresses using the ARP table printed by cat. Both getIpMacResult
 * variants first send empty UDP datagrams so the system resolves the targets, then read the table.
 * Each reader skips the header line and entries with an all-zero MAC, and takes the first and
 * fourth whitespace-separated columns as IP and MAC. getHostIP supplies the local IPv4 address
 * whose /24 range the sweep covers. getMacFromSSID is separate: it extracts a 12-hex-digit suffix
 * from a network name.
 */
package com.dalterex.app.core.modules.base.handler;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class MacHandler {
    public final String TAG = "MacHandler";

    /**
     * Blocks for at least two seconds; returns null when the address has no table entry or any
     * step throws.
     */
    public String getIpMacResult(String ip) {
        DatagramSocket datagramSocket = null;

        String mac = null;
        // The payload is empty because only the send matters: it makes the system resolve the
        // target's MAC.
        DatagramPacket datagramPacket = new DatagramPacket(new byte[0], 0, 0);

        try {
            datagramSocket = new DatagramSocket();

            // send an empty packet so the ip shows up in the arp table
            datagramPacket.setAddress(InetAddress.getByName(ip));
            datagramSocket.send(datagramPacket);
            // Gives the ARP exchange time to finish before the table is read.
            Thread.sleep(2000L);
            mac = execCatForArp(ip);
            if (!StringUtils.isEmpty(mac)) {
                return mac;
            }

            LogUtils.logWarn("MacHandler", "can't get the mac for ip:" + ip);
        } catch (Throwable e) {
            LogUtils.logErrorException("MacHandler", e);
        } finally {
            IoUtils.closeQuietly(datagramSocket);
        }

        return null;
    }

    public static String getMacByIpAddress(String ip) {
        return (new MacHandler()).getIpMacResult(ip);
    }

    /**
     * Sends an empty UDP packet to every host .2 to .254 on the /24 subnet of the local IPv4
     * address, then reads the whole ARP table. With no IPv4 address, getHostIP() returns null and
     * an empty map is returned.
     */
    public HashMap<String, String> getIpMacResult() {
        HashMap<String, String> ipMacResult = new HashMap<>();
        String hostIP = getHostIP();
        if (hostIP == null) {
            return ipMacResult;
        }
        String prefix = hostIP.substring(0, hostIP.lastIndexOf(".") + 1);

        DatagramSocket datagramSocket = null;

        DatagramPacket datagramPacket = new DatagramPacket(new byte[0], 0, 0);

        try {
            datagramSocket = new DatagramSocket();

            // Covers hosts .2 to .254, which is 253 datagrams; .0, .1 and .255 are not sent to.
            for(int i = 2; i < 255; ++i) {
                LogUtils.logVerbose("netscan", "run: udp-" + prefix + i);
                datagramPacket.setAddress(InetAddress.getByName(prefix + i));
                datagramSocket.send(datagramPacket);
                if (i == 124) {
                    datagramSocket.close();
                    datagramSocket = new DatagramSocket();
                }
            }

            datagramSocket.close();
            // The table is read straight after the sweep with no pause, so it holds whatever
            // entries exist at that moment, including hosts outside the sweep.
            this.execCatForArp(ipMacResult);
        } catch (Throwable e) {
            LogUtils.logErrorException("MacHandler", e);
        } finally {
            IoUtils.closeQuietly(datagramSocket);
        }

        return ipMacResult;
    }

    private String execCatForArp(String ip) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec("cat proc/net/arp");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String mac = null;
        String line;
        while((line = bufferedReader.readLine()) != null) {
            // The header line contains "IP", and incomplete entries show an all-zero hardware
            // address, so both are skipped.
            if (!line.contains("00:00:00:00:00:00") && !line.contains("IP")) {
                String[] split = line.split("\\s+");
                if (split.length >= 4 && ip.equals(split[0])) {
                    mac = split[3];
                    break;
                }
            }
        }

        bufferedReader.close();
        process.waitFor();

        return mac;
    }

    private void execCatForArp(HashMap<String, String> ipMacResult) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec("cat proc/net/arp");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String line;
        while((line = bufferedReader.readLine()) != null) {
            if (!line.contains("00:00:00:00:00:00") && !line.contains("IP")) {
                String[] split = line.split("\\s+");
                if (split.length >= 4) {
                    // If the same IP appears on more than one line, the later line wins.
                    ipMacResult.put(split[0], split[3]);
                }
            }
        }

        bufferedReader.close();
        process.waitFor();
    }

    /**
     * Within each interface it takes the first IPv4 address that is not 127.0.0.1. The break only
     * leaves the inner loop, so the scan goes on through every interface, and the result is the
     * address from the last interface in enumeration order that has one. It returns null if there
     * is none, or if the enumeration throws.
     */
    private String getHostIP() {
        String hostIp = null;

        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();

            nextInterface:
            while(true) {
                Enumeration ias;
                do {
                    if (!nis.hasMoreElements()) {
                        break nextInterface;
                    }

                    NetworkInterface ni = nis.nextElement();
                    ias = ni.getInetAddresses();
                } while(!ias.hasMoreElements());

                while(true) {
                    InetAddress ia;
                    do {
                        if (!ias.hasMoreElements()) {
                            continue nextInterface;
                        }

                        ia = (InetAddress)ias.nextElement();
                    } while(ia instanceof Inet6Address);

                    if (!"127.0.0.1".equals(ia.getHostAddress())) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.logErrorException("MacHandler", e);
        }

        return hostIp;
    }

    /**
     * Needs more than 12 characters. It tries the text after the last '_' first, then after the
     * last '-'. matches() must accept the whole suffix as exactly 12 hex digits, and the suffix
     * comes back in its original case: "Cam_x-A1B2C3D4E5F6" fails on "x-A1B2C3D4E5F6", then
     * returns "A1B2C3D4E5F6".
     */
    public static String getMacFromSSID(String ssid) {
        if (!StringUtils.isEmpty(ssid) && ssid.length() > 12) {
            int lastIndexOf = ssid.lastIndexOf('_');
            if (lastIndexOf > 0) {
                String mid = ssid.substring(lastIndexOf + 1);
                if (Pattern.matches("^[0-9A-F]{12}", mid.toUpperCase(Locale.ENGLISH))) {
                    return mid;
                }
            }

            int lastIndex = ssid.lastIndexOf('-');
            if (lastIndex > 0) {
                String mid = ssid.substring(lastIndex + 1);
                if (Pattern.matches("^[0-9A-F]{12}", mid.toUpperCase(Locale.ENGLISH))) {
                    return mid;
                }
            }
        }

        return null;
    }
}
