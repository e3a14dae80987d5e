package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/*
 * Stand-in for the SDK's info store and plug-in manager: a small CMS whose info objects live in
 * a local folder, named by the system property crystal.cms.folder, else by the key
 * crystal.cms.folder in report.properties on the classpath, else "cms" in the working
 * directory. Each object is one file ID.properties (SI_ID, SI_NAME, SI_PROGID, SI_KIND,
 * SI_INSTANCE, the properties set on it, and SI_FILES, the name of the copy ID-FILENAME of its
 * added file in the same folder); the file lastid holds the last ID handed out, so IDs stay
 * unique from one run to the next. A query reads these files and takes
 *
 *   SELECT ... FROM CI_INFOOBJECTS [WHERE cond {AND cond}] [ORDER BY NAME [ASC|DESC]]
 *
 * where cond is NAME = value or NAME IN (value, ...), and a value is 'quoted text' or a number,
 * compared with the stored text. Every object is in CI_INFOOBJECTS; another table finds
 * nothing. Without ORDER BY the objects come in ID order.
 */
public class InfoStore implements IInfoStore, IPluginMgr {

	private static final String FOLDER_SETTING = "crystal.cms.folder";

	private final File folder;

	public InfoStore() throws SDKException {
		String name = System.getProperty(FOLDER_SETTING);
		if (name == null) {
			InputStream in = InfoStore.class.getClassLoader().getResourceAsStream("report.properties");
			if (in != null) {
				Properties settings = new Properties();
				try {
					settings.load(in);
					in.close();
				} catch (IOException e) {
					throw new SDKException("Cannot read report.properties: " + e, e);
				}
				name = settings.getProperty(FOLDER_SETTING);
			}
		}
		folder = new File(name == null ? "cms" : name);
	}

	public IInfoObjects query(String text) throws SDKException {
		final Query query = new Query(text);
		List<InfoObject> found = new ArrayList<InfoObject>();
		File[] files = folder.listFiles();
		if (query.table.equalsIgnoreCase("CI_INFOOBJECTS") && files != null) {
			for (File file : files) {
				if (file.getName().matches("[0-9]+\\.properties")) {
					InfoObject object = InfoObject.load(folder, file);
					if (query.matches(object)) {
						found.add(object);
					}
				}
			}
		}
		Collections.sort(found, new Comparator<InfoObject>() {
			public int compare(InfoObject a, InfoObject b) {
				return Integer.compare(a.getID(), b.getID());
			}
		});
		if (query.orderBy != null) {
			Collections.sort(found, new Comparator<InfoObject>() {
				public int compare(InfoObject a, InfoObject b) {
					String x = a.getProperty(query.orderBy) == null ? "" : a.getProperty(query.orderBy);
					String y = b.getProperty(query.orderBy) == null ? "" : b.getProperty(query.orderBy);
					int order = x.matches("-?[0-9]+") && y.matches("-?[0-9]+")
							? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
					return query.descending ? -order : order;
				}
			});
		}
		return new InfoObjects(this, found);
	}

	public IPluginMgr getPluginMgr() {
		return this;
	}

	public IPluginInfo getPluginInfo(String progId) throws SDKException {
		if (progId.equals("CrystalEnterprise.Folder")) {
			return new PluginInfo(progId, "Folder");
		} else if (progId.equals("CrystalEnterprise.Report")) {
			return new PluginInfo(progId, "CrystalReport");
		}
		throw new SDKException("No plug-in " + progId);
	}

	public IInfoObjects newInfoObjectCollection() {
		return new InfoObjects(this, new ArrayList<InfoObject>());
	}

	public void commit(IInfoObjects infoObjects) throws SDKException {
		for (InfoObject object : ((InfoObjects) infoObjects).list()) {
			try {
				object.save();
			} catch (IOException e) {
				throw new SDKException("Cannot commit " + object + " to " + folder + ": " + e, e);
			}
			System.out.println("commit " + object + " to CMS folder " + folder);
		}
	}

	/**
	 * Makes a new object of the plug-in's kind and hands it the next ID.
	 */
	InfoObject newObject(IPluginInfo plugin) throws SDKException {
		PluginInfo pluginInfo = (PluginInfo) plugin;
		Properties values = new Properties();
		values.setProperty("SI_ID", String.valueOf(nextId(folder)));
		values.setProperty("SI_PROGID", pluginInfo.progId);
		values.setProperty("SI_KIND", pluginInfo.kind);
		values.setProperty("SI_INSTANCE", "0");
		return new InfoObject(folder, values);
	}

	private static synchronized int nextId(File folder) throws SDKException {
		File file = new File(folder, "lastid");
		try {
			int id = 1;
			if (file.exists()) {
				id = Integer.parseInt(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim()) + 1;
			}
			folder.mkdirs();
			Files.write(file.toPath(), String.valueOf(id).getBytes(StandardCharsets.UTF_8));
			return id;
		} catch (IOException e) {
			throw new SDKException("Cannot hand out an ID in " + folder + ": " + e, e);
		}
	}

	private static class PluginInfo implements IPluginInfo {

		private final String progId;
		private final String kind;

		PluginInfo(String progId, String kind) {
			this.progId = progId;
			this.kind = kind;
		}
	}

	/**
	 * One condition of a query: the property must have one of the values.
	 */
	private static class Condition {

		private String property;
		private List<String> values = new ArrayList<String>();
	}

	/**
	 * A parsed query. Quoted text stays a token of its own that starts with a quote, so it never
	 * reads as a keyword.
	 */
	private static class Query {

		private final String text;
		private final List<String> tokens = new ArrayList<String>();
		private int next;
		private String table;
		private List<Condition> conditions = new ArrayList<Condition>();
		private String orderBy;
		private boolean descending;

		Query(String text) throws SDKException {
			this.text = text;
			tokenize();
			expect("SELECT");
			while (!peekIs("FROM")) {
				take();
			}
			take();
			table = take();
			if (peekIs("WHERE")) {
				take();
				readCondition();
				while (peekIs("AND")) {
					take();
					readCondition();
				}
			}
			if (peekIs("ORDER")) {
				take();
				expect("BY");
				orderBy = take();
				if (peekIs("ASC")) {
					take();
				} else if (peekIs("DESC")) {
					take();
					descending = true;
				}
			}
			if (next < tokens.size()) {
				throw fail();
			}
		}

		boolean matches(InfoObject object) {
			for (Condition condition : conditions) {
				String value = object.getProperty(condition.property);
				if (value == null || !condition.values.contains(value)) {
					return false;
				}
			}
			return true;
		}

		private void readCondition() throws SDKException {
			Condition condition = new Condition();
			condition.property = take();
			if (peekIs("=")) {
				take();
				condition.values.add(value());
			} else if (peekIs("IN")) {
				take();
				expect("(");
				condition.values.add(value());
				while (peekIs(",")) {
					take();
					condition.values.add(value());
				}
				expect(")");
			} else {
				throw fail();
			}
			conditions.add(condition);
		}

		private String value() throws SDKException {
			String token = take();
			if (token.startsWith("'")) {
				return token.substring(1);
			} else if (!token.matches("-?[0-9.]+")) {
				throw fail();
			}
			return token;
		}

		private boolean peekIs(String word) {
			return next < tokens.size() && tokens.get(next).equalsIgnoreCase(word);
		}

		private void expect(String word) throws SDKException {
			if (!peekIs(word)) {
				throw fail();
			}
			next++;
		}

		private String take() throws SDKException {
			if (next >= tokens.size()) {
				throw fail();
			}
			return tokens.get(next++);
		}

		private SDKException fail() {
			return new SDKException("Query not understood at token " + (next + 1) + ": " + text);
		}

		private void tokenize() throws SDKException {
			int i = 0;
			while (i < text.length()) {
				char c = text.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (c == '\'') {
					StringBuilder quoted = new StringBuilder("'");
					i++;
					while (true) {
						if (i >= text.length()) {
							throw new SDKException("Unclosed quote in query: " + text);
						}
						char d = text.charAt(i++);
						if (d != '\'') {
							quoted.append(d);
						} else if (i < text.length() && text.charAt(i) == '\'') {
							quoted.append('\'');
							i++;
						} else {
							break;
						}
					}
					tokens.add(quoted.toString());
				} else if ("(),=*".indexOf(c) >= 0) {
					tokens.add(String.valueOf(c));
					i++;
				} else {
					int start = i;
					while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "(),=*'".indexOf(text.charAt(i)) < 0) {
						i++;
					}
					tokens.add(text.substring(start, i));
				}
			}
		}
	}
}
