/*
 * Replacement for mibble's MibLoader (not served): loads one MIB file, handing the parsing on to
 * jsmiparser. Imported modules are taken from files of the same folder named after the module
 * (with or without an extension), else from the small SNMPv2-SMI and SNMPv2-TC modules kept
 * beside this class.
 */
package net.percederberg.mibble;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsmiparser.exception.SmiException;
import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.phase.xref.SNMPv2_SMISymbolDefiner;
import org.jsmiparser.phase.xref.SNMPv2_TCSymbolDefiner;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.util.location.Location;
import org.jsmiparser.util.problem.AbstractProblemEventHandler;
import org.jsmiparser.util.problem.ProblemEvent;
import org.jsmiparser.util.problem.annotations.ProblemSeverity;
import org.jsmiparser.util.token.Token;

public class MibLoader {

	private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\b");

	private static final Pattern IMPORT = Pattern.compile("\\bFROM\\s+([A-Za-z][\\w-]*)");

	/**
	 * Parses the file and the modules it imports; the Mib is the module that the file defines.
	 * 
	 * @throws IOException when the file cannot be read
	 * @throws MibLoaderException when the parse found errors; its log holds them
	 */
	public Mib load(File file) throws IOException, MibLoaderException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		final MibLoaderLog log = new MibLoaderLog();
		URL url = file.toURI().toURL();
		Matcher module = MODULE.matcher(text(url));
		if (!module.find()) {
			log.add(new MibLoaderLog.LogEntry(1, 1, "no module DEFINITIONS in " + file.getName()));
			throw new MibLoaderException(file.getName() + ": not a MIB", log);
		}

		SmiDefaultParser parser = new SmiDefaultParser(new AbstractProblemEventHandler() {
			public void handle(ProblemEvent event) {
				super.handle(event);
				if (event.getSeverity().compareTo(ProblemSeverity.ERROR) >= 0) {
					log.add(entryOf(event));
				}
			}
		});
		parser.getFileParserPhase().setInputUrls(inputsOf(url, module.group(1), file.getParentFile()));
		parser.getXRefPhase().addSymbolDefiners(new SNMPv2_SMISymbolDefiner(),
				new SNMPv2_TCSymbolDefiner());
		SmiMib smiMib = null;
		try {
			smiMib = parser.parse();
		} catch (SmiException e) {
			log.add(new MibLoaderLog.LogEntry(0, 0, e.getMessage()));
		}
		if (log.entries().hasNext()) {
			throw new MibLoaderException(file.getName() + ": errors found", log);
		}
		return new Mib(smiMib.findModule(module.group(1)));
	}

	/**
	 * The file and, following the imports, the files of every module it needs that can be found.
	 */
	private List<URL> inputsOf(URL url, String name, File dir) throws IOException {
		List<URL> inputs = new ArrayList<URL>();
		Set<String> seen = new HashSet<String>();
		seen.add(name);
		Deque<URL> todo = new ArrayDeque<URL>();
		todo.add(url);
		while (!todo.isEmpty()) {
			URL each = todo.poll();
			inputs.add(each);
			Matcher imported = IMPORT.matcher(text(each));
			while (imported.find()) {
				if (seen.add(imported.group(1))) {
					URL found = find(imported.group(1), dir);
					if (found != null) {
						todo.add(found);
					}
				}
			}
		}
		return inputs;
	}

	private URL find(String module, File dir) throws IOException {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File each : files) {
				if (each.getName().equals(module) || each.getName().startsWith(module + ".")) {
					return each.toURI().toURL();
				}
			}
		}
		return MibLoader.class.getResource("ietf/" + module);
	}

	/**
	 * The text of a MIB without its comments.
	 */
	private static String text(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replaceAll("--.*", "");
		} finally {
			in.close();
		}
	}

	private static MibLoaderLog.LogEntry entryOf(ProblemEvent event) {
		Location location = event.getLocation();
		for (Object each : event.getArguments()) {
			if (location == null && each instanceof Token) {
				location = ((Token) each).getLocation();
			}
		}
		return new MibLoaderLog.LogEntry(location == null ? 0 : location.getLine(),
				location == null ? 0 : location.getColumn(), event.getLocalizedMessage());
	}
}
