package com.melmevex.op.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.thoughtworks.xstream.XStream;

/**
 * Reads and writes XML settings files through XStream, with the aliases of the annotated classes
 * of the given context. A path names a file, or else (when reading and there is no such file) a
 * resource of that name on the classpath.
 */
public class XStreamUtil {

	private static XStream createXStream(Class[] context) {
		XStream xstream = new XStream();
		xstream.processAnnotations(context);
		// Only the context classes, and the root class when reading, are allowed, so XML naming
		// any other type is rejected while reading.
		xstream.allowTypes(context);
		return xstream;
	}

	public static Object fromXML(Class root, String path, Class[] context) {
		XStream xstream = createXStream(context);
		xstream.processAnnotations(root);
		xstream.allowTypes(new Class[] { root });
		try {
			InputStream in;
			// A file at the path takes precedence over a classpath resource with the same name.
			if (new File(path).isFile()) {
				in = new FileInputStream(path);
			} else {
				in = XStreamUtil.class.getClassLoader().getResourceAsStream(path);
			}
			if (in == null) {
				throw new IllegalArgumentException("xml file not found: " + path);
			}
			try {
				// A document whose root is another type fails here with ClassCastException.
				return root.cast(xstream.fromXML(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read xml file: " + path, e);
		}
	}

	public static void toXML(Object object, String path, Class[] context) {
		XStream xstream = createXStream(context);
		File file = new File(path);
		// A bare file name has no parent, so no folder is created.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				// The declaration matches the UTF-8 encoding of the writer.
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				xstream.toXML(object, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot write xml file: " + path, e);
		}
	}
}
