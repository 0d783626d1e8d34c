package com.melmevex.omc.si.util;

import com.melmevex.omc.si.bean.NeCondition;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.TransportMapping;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SI helpers: the trap transport, IP scopes ("a.b.c.d" or the range "a.b.c.d-e.f.g.h") and MAC
 * text.
 */
public final class Util {

	private Util() {
	}

	/**
	 * A UDP transport on trap.server.ip / trap.server.port of config/trap.setup.properties; it is
	 * not listening yet.
	 */
	public static TransportMapping getTransportMapping() throws IOException {
		// A port that is not a number throws NumberFormatException.
		return new DefaultUdpTransportMapping(new UdpAddress(
				InetAddress.getByName(TrapSetupProperies.getTrapServerIp()),
				Integer.parseInt(TrapSetupProperies.getTrapServerPort())));
	}

	/**
	 * Whether ip is the address of the scope or lies within its range (ends included).
	 */
	public static boolean isContain(String scope, String ip) {
		int dash = scope.indexOf('-');
		if (dash == -1) {
			return scope.trim().equals(ip);
		}
		long value = ipToLong(ip);
		return ipToLong(scope.substring(0, dash)) <= value
				&& value <= ipToLong(scope.substring(dash + 1));
	}

	/**
	 * Every address of the scope in order; a single address gives a list of itself.
	 */
	public static List<String> parseIpScope(String scope) {
		List<String> list = new ArrayList<String>();
		int dash = scope.indexOf('-');
		if (dash == -1) {
			list.add(scope.trim());
			return list;
		}
		long end = ipToLong(scope.substring(dash + 1));
		// A start above the end gives an empty list; a range across a /16 gives 65536 strings.
		for (long i = ipToLong(scope.substring(0, dash)); i <= end; i++) {
			// Splits the number back into four octets, high byte first.
			list.add((i >> 24 & 255) + "." + (i >> 16 & 255) + "." + (i >> 8 & 255) + "." + (i & 255));
		}
		return list;
	}

	/**
	 * How many addresses the conditions' scopes hold together.
	 */
	public static int getConditionIpNumber(List<NeCondition> conditions) {
		int number = 0;
		for (NeCondition each : conditions) {
			// Every range counts as all the addresses it holds.
			number += parseIpScope(each.getIp()).size();
		}
		return number;
	}

	/**
	 * The characters of the text as bytes, one byte each (as an OctetString printed them).
	 */
	public static byte[] ascii2bytes(String text) {
		// Each char up to 255 becomes the byte of the same value; any char above becomes '?'.
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * The bytes as upper-case hex pairs joined by ':', e.g. "00:1A:2B:3C:4D:5E".
	 */
	public static String getMacString(byte[] bytes) {
		StringBuilder mac = new StringBuilder();
		for (byte each : bytes) {
			if (mac.length() > 0) {
				mac.append(':');
			}
			// The mask keeps negative bytes to two digits, e.g. -1 gives "FF". An empty array
			// gives "".
			mac.append(String.format("%02X", each & 0xff));
		}
		return mac.toString();
	}

	private static long ipToLong(String ip) {
		long value = 0;
		for (String part : ip.trim().split("\\.")) {
			// A part that is not a number throws NumberFormatException.
			value = value * 256 + Integer.parseInt(part);
		}
		return value;
	}
}
