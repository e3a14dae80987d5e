package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/*
 * Stand-in for the SDK's info object, folder or report, of the CMS that InfoStore keeps: its
 * properties as text, saved as ID.properties in the CMS folder on commit, together with a copy
 * of the file added to it.
 */
public class InfoObject implements IReport {

	private final File folder;
	private final Properties values;
	private String addedFile;

	InfoObject(File folder, Properties values) {
		this.folder = folder;
		this.values = values;
	}

	static InfoObject load(File folder, File file) throws SDKException {
		Properties values = new Properties();
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new SDKException("Cannot read CMS object " + file + ": " + e, e);
		}
		return new InfoObject(folder, values);
	}

	public int getID() {
		return Integer.parseInt(values.getProperty("SI_ID"));
	}

	public void setTitle(String title) {
		values.setProperty("SI_NAME", title);
	}

	public IFiles getFiles() {
		return new IFiles() {
			public void addFile(String path) {
				// Each call replaces the path, so the object holds at most one added file; the
				// SDK's IFiles is a collection that can hold several.
				addedFile = path;
			}
		};
	}

	public IProperties properties() {
		return new IProperties() {
			public void setProperty(String name, Object value) {
				values.setProperty(name, String.valueOf(value));
			}
		};
	}

	/**
	 * Here the report file is only opened and closed to check that it can be read. No property of
	 * the object is set from it.
	 */
	public void refreshProperties() throws SDKException {
		File file = addedFile != null ? new File(addedFile) : getStoredFile();
		if (file == null) {
			throw new SDKException(this + " has no report file");
		}
		ReportClientDocument document = new ReportClientDocument();
		try {
			document.open(file.getPath(), 0);
			document.close();
		} catch (ReportSDKException e) {
			throw new SDKException("Report file of " + this + " cannot be read: " + e.getMessage(), e);
		}
	}

	/**
	 * The copy of the report file in the CMS folder, or null when the object has none.
	 */
	public File getStoredFile() {
		String name = values.getProperty("SI_FILES");
		return name == null ? null : new File(folder, name);
	}

	String getProperty(String name) {
		return values.getProperty(name);
	}

	void save() throws IOException {
		folder.mkdirs();
		if (addedFile != null) {
			File source = new File(addedFile);
			String name = getID() + "-" + source.getName();
			Files.copy(source.toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			values.setProperty("SI_FILES", name);
			addedFile = null;
		}
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, getID() + ".properties")), StandardCharsets.UTF_8);
		try {
			values.store(out, null);
		} finally {
			out.close();
		}
	}

	public String toString() {
		return values.getProperty("SI_KIND") + " " + getID() + " '" + values.getProperty("SI_NAME") + "'"
				+ (values.getProperty("SI_PARENTID") == null ? "" : " in " + values.getProperty("SI_PARENTID"));
	}
}
