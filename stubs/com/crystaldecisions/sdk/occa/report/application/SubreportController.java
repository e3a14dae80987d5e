package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.IStrings;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.util.List;

/*
 * Stand-in for the SDK's subreport controller: gives the subreport names of the open report's
 * definition and each subreport by name; a name the report does not have fails.
 */
public class SubreportController {

	private final ReportClientDocument document;

	SubreportController(ReportClientDocument document) {
		this.document = document;
	}

	public IStrings getSubreportNames() throws ReportSDKException {
		final List<String> names = document.getSubreportNameList();
		return new IStrings() {
			public boolean isEmpty() {
				return names.isEmpty();
			}

			public int size() {
				return names.size();
			}

			public String getString(int index) {
				return names.get(index);
			}
		};
	}

	public ISubreportClientDocument getSubreport(final String subreportName) throws ReportSDKException {
		document.checkOpen();
		document.checkSubreport(subreportName);
		return new ISubreportClientDocument() {
			public DatabaseController getDatabaseController() throws ReportSDKException {
				document.checkOpen();
				return new DatabaseController(document, subreportName);
			}
		};
	}
}
