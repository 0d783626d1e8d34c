/*
 * Replacement for AdventNet's MibOperations (commercial SNMP API, not served): MIB names to OIDs
 * and OIDs to MIB nodes, over MIB files parsed by the mibble replacement (jsmiparser), the same
 * parsing as the SI service's.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.adventnet.snmp.snmp2.SnmpOID;

import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibLoaderException;
import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpObjectType;

public class MibOperations {

	/** the nodes of each MIB file parsed so far, by path, for loading from compiled MIBs */
	private static final Map<String, List<MibNode>> COMPILED = new ConcurrentHashMap<String, List<MibNode>>();

	private boolean loadFromCompiledMibs;

	private Map<String, MibNode> labels = new ConcurrentHashMap<String, MibNode>();

	private Map<String, MibNode> oids = new ConcurrentHashMap<String, MibNode>();

	/**
	 * true: a MIB file parsed before in this program is not parsed again.
	 */
	public void setLoadFromCompiledMibs(boolean loadFromCompiledMibs) {
		this.loadFromCompiledMibs = loadFromCompiledMibs;
	}

	/**
	 * Loads MIB files of a folder.
	 * 
	 * @param mibPath the folder: a folder of the file system, else one on the class path
	 * @param fileNames the file names, separated by blanks; a name may leave out the extension
	 */
	public void loadMibModules(String mibPath, String fileNames) throws FileNotFoundException,
			MibException, IOException {
		for (String name : fileNames.trim().split("\\s+")) {
			File file = find(mibPath, name);
			List<MibNode> nodes = loadFromCompiledMibs ? COMPILED.get(file.getCanonicalPath()) : null;
			if (nodes == null) {
				nodes = parse(file);
				COMPILED.put(file.getCanonicalPath(), nodes);
			}
			for (MibNode node : nodes) {
				labels.put(node.getLabel(), node);
				oids.put(node.getOid(), node);
			}
		}
	}

	private static File find(String mibPath, String name) throws FileNotFoundException {
		File dir = new File(mibPath);
		URL url = MibOperations.class.getClassLoader().getResource(mibPath);
		if (!dir.isDirectory() && url != null && "file".equals(url.getProtocol())) {
			dir = new File(url.getPath());
		}
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().equals(name) || files[i].getName().startsWith(name + ".")) {
				return files[i];
			}
		}
		throw new FileNotFoundException(new File(dir, name).getPath());
	}

	private static List<MibNode> parse(File file) throws IOException, MibException {
		List<MibNode> nodes = new ArrayList<MibNode>();
		try {
			for (MibSymbol symbol : new MibLoader().load(file).getAllSymbols()) {
				if (symbol instanceof MibValueSymbol) {
					MibType type = ((MibValueSymbol) symbol).getType();
					MibType syntax = type instanceof SnmpObjectType ? ((SnmpObjectType) type).getSyntax() : null;
					nodes.add(new MibNode(symbol.getName(), (String) ((MibValueSymbol) symbol).getValue(),
							syntax == null ? null : syntax.getName(),
							syntax == null || syntax.getReferenceSymbol() == null ? null
									: syntax.getReferenceSymbol().getName()));
				}
			}
		} catch (MibLoaderException e) {
			throw new MibException(e.getMessage(), e);
		}
		return nodes;
	}

	/**
	 * The OID of a name: a numeric OID, or a MIB label with the instance, if any, after it
	 * ("sysDescr.0").
	 * 
	 * @return null when the label is not in the loaded MIBs
	 */
	public SnmpOID getSnmpOID(String name) {
		if (name.startsWith(".") || Character.isDigit(name.charAt(0))) {
			return new SnmpOID(name);
		}
		int dot = name.indexOf('.');
		MibNode node = labels.get(dot < 0 ? name : name.substring(0, dot));
		return node == null ? null : new SnmpOID(node.getOid() + (dot < 0 ? "" : name.substring(dot)));
	}

	/**
	 * The node of an OID, or of the object whose instance it is; null when the loaded MIBs do not
	 * name it.
	 */
	public MibNode getMibNode(SnmpOID oid) {
		String text = oid.toString();
		for (int end = text.length(); end > 0; end = text.lastIndexOf('.', end - 1)) {
			MibNode node = oids.get(text.substring(0, end));
			if (node != null) {
				return end == text.length() || node.hasInstances() ? node : null;
			}
		}
		return null;
	}
}
