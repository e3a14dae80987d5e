package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.FieldDisplayNameType;
import com.crystaldecisions.sdk.occa.report.data.FieldValueType;
import com.crystaldecisions.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.crystaldecisions.sdk.occa.report.data.IParameterFieldRangeValue;
import com.crystaldecisions.sdk.occa.report.data.IValue;
import com.crystaldecisions.sdk.occa.report.data.ParameterField;
import com.crystaldecisions.sdk.occa.report.data.Values;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Stand-in for the SDK's report client document. There is no report server here: open reads a
 * report definition from a plain text file (real report files are binary and cannot be read).
 * The document then gives the report's title, parameter fields and subreports, and takes
 * parameter values and database logons, printing one line for each to System.out. Using it
 * before open or after close fails with ReportSDKException.
 *
 * Report definition: UTF-8 text, one entry a line; blank lines and lines starting with # are
 * skipped.
 *
 *   title: Encounters: Charges
 *   param: Facility | Facility to report on | string | Main Campus
 *   param: Top | Rows to show | number |
 *   param: D | Date range | date | range 01/01/2010 .. 12/31/2010
 *   subreport: Details
 *
 *   title:     the report's title; exactly one.
 *   param:     name | description | type | default, one line a parameter, in order. The type is
 *              one of string, number, currency, boolean, date, time, datetime. The default is
 *              empty or left out (no default), "range FROM .. TO" (one range default), or else
 *              one discrete default, kept as the text written.
 *   subreport: the name of a subreport; subreports have no parameters of their own.
 *
 * Any other line, a missing or second title, or an unknown type makes open fail.
 */
public class ReportClientDocument {

	private String reportAppServer;
	private boolean open;
	private String title;
	private List<ParameterField> parameterFields;
	private List<String> subreportNames;
	private Map<String, Object> currentValues;
	private Map<String, String> logons;

	public void setReportAppServer(String reportAppServer) {
		this.reportAppServer = reportAppServer;
	}

	/**
	 * Reads the report definition at path; options are not used here.
	 */
	public void open(String path, int options) throws ReportSDKException {
		if (open) {
			throw new ReportSDKException("A report is already open: " + title);
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ReportSDKException("Cannot read report " + path + ": " + e, e);
		}
		String newTitle = null;
		List<ParameterField> newFields = new ArrayList<ParameterField>();
		List<String> newSubreports = new ArrayList<String>();
		for (String line : lines) {
			String text = line.trim();
			if (text.length() == 0 || text.startsWith("#")) {
				continue;
			}
			int colon = text.indexOf(':');
			String key = colon < 0 ? text : text.substring(0, colon).trim();
			String value = colon < 0 ? "" : text.substring(colon + 1).trim();
			if (key.equals("title") && newTitle == null && value.length() > 0) {
				newTitle = value;
			} else if (key.equals("param")) {
				newFields.add(readParameter(path, value));
			} else if (key.equals("subreport") && value.length() > 0) {
				newSubreports.add(value);
			} else {
				throw new ReportSDKException("Not a report definition line in " + path + ": " + line);
			}
		}
		if (newTitle == null) {
			throw new ReportSDKException("Report " + path + " has no title");
		}
		title = newTitle;
		parameterFields = newFields;
		subreportNames = newSubreports;
		currentValues = new HashMap<String, Object>();
		logons = new HashMap<String, String>();
		open = true;
	}

	public void close() throws ReportSDKException {
		checkOpen();
		open = false;
	}

	public IReportDocument getReportDocument() throws ReportSDKException {
		checkOpen();
		final String name = title;
		return new IReportDocument() {
			public String getName() {
				return name;
			}
		};
	}

	public DataDefController getDataDefController() throws ReportSDKException {
		checkOpen();
		return new DataDefController(this);
	}

	public DatabaseController getDatabaseController() throws ReportSDKException {
		checkOpen();
		return new DatabaseController(this, "");
	}

	public SubreportController getSubreportController() throws ReportSDKException {
		checkOpen();
		return new SubreportController(this);
	}

	void checkOpen() throws ReportSDKException {
		if (!open) {
			throw new ReportSDKException(title == null ? "No report is open" : "Report " + title + " is closed");
		}
	}

	List<ParameterField> getParameterFieldList() throws ReportSDKException {
		checkOpen();
		return parameterFields;
	}

	List<String> getSubreportNameList() throws ReportSDKException {
		checkOpen();
		return subreportNames;
	}

	void setCurrentValue(String subreportName, String parameterName, Object value) throws ReportSDKException {
		checkOpen();
		if (subreportName != null && subreportName.length() > 0) {
			checkSubreport(subreportName);
			throw new ReportSDKException("Subreport " + subreportName + " of " + title + " has no parameter " + parameterName);
		}
		boolean found = false;
		for (ParameterField field : parameterFields) {
			if (field.getDisplayName(FieldDisplayNameType.fieldName, Locale.ENGLISH).equals(parameterName)) {
				found = true;
			}
		}
		if (!found) {
			throw new ReportSDKException("Report " + title + " has no parameter " + parameterName);
		}
		currentValues.put(parameterName, value);
		System.out.println("setCurrentValue " + title + ": " + parameterName + " = " + value);
	}

	void logon(String subreportName, String user, String password) throws ReportSDKException {
		checkOpen();
		String target = title;
		if (subreportName.length() > 0) {
			checkSubreport(subreportName);
			target = title + " / subreport " + subreportName;
		}
		logons.put(subreportName, user);
		System.out.println("logon " + target + " as " + user + (reportAppServer == null ? "" : " on " + reportAppServer));
	}

	void checkSubreport(String subreportName) throws ReportSDKException {
		if (!subreportNames.contains(subreportName)) {
			throw new ReportSDKException("Report " + title + " has no subreport " + subreportName);
		}
	}

	private static ParameterField readParameter(String path, String text) throws ReportSDKException {
		String[] parts = text.split("\\|", -1);
		if (parts.length < 3 || parts.length > 4 || parts[0].trim().length() == 0) {
			throw new ReportSDKException("Parameter in " + path + " is not name | description | type | default: " + text);
		}
		FieldValueType type = readType(parts[2].trim());
		if (type == null) {
			throw new ReportSDKException("Unknown parameter type in " + path + ": " + parts[2].trim());
		}
		List<IValue> defaults = new ArrayList<IValue>();
		final String defaultText = parts.length == 4 ? parts[3].trim() : "";
		if (defaultText.startsWith("range ")) {
			final String[] range = defaultText.substring("range ".length()).split("\\.\\.", -1);
			if (range.length != 2) {
				throw new ReportSDKException("Range default in " + path + " is not range FROM .. TO: " + defaultText);
			}
			defaults.add(new IParameterFieldRangeValue() {
				public String toString() {
					return range[0].trim() + " .. " + range[1].trim();
				}
			});
		} else if (defaultText.length() > 0) {
			defaults.add(new IParameterFieldDiscreteValue() {
				public Object getValue() {
					return defaultText;
				}
			});
		}
		return new ParameterField(parts[0].trim(), parts[1].trim(), type, new Values(defaults));
	}

	private static FieldValueType readType(String word) {
		if (word.equals("string")) {
			return FieldValueType.stringField;
		} else if (word.equals("number")) {
			return FieldValueType.numberField;
		} else if (word.equals("currency")) {
			return FieldValueType.currencyField;
		} else if (word.equals("boolean")) {
			return FieldValueType.booleanField;
		} else if (word.equals("date")) {
			return FieldValueType.dateField;
		} else if (word.equals("time")) {
			return FieldValueType.timeField;
		} else if (word.equals("datetime")) {
			return FieldValueType.dateTimeField;
		}
		return null;
	}
}
