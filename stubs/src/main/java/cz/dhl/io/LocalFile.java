/*
 * Replacement for JvFTP's LocalFile (not served): a file of this machine as a CoFile.
 */
package cz.dhl.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalFile extends File implements CoFile {
	public LocalFile(String path) {
		super(path);
	}

	public CoFile[] listCoFiles() {
		String[] names = list();
		if (names == null)
			return null;
		CoFile[] files = new CoFile[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = new LocalFile(new File(this, names[i]).getPath());
		return files;
	}

	public String lastModifiedString() {
		return exists() ? new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(lastModified())) : null;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this);
	}

	public OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(this);
	}
}
