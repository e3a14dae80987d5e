package com.bravavik.report.viewgenerator.domain;

import java.util.List;

/**
 * Raised when the settings of a flex report draw warnings; the message holds every warning, one
 * per line.
 */
public class ViewGeneratorParameterExeception extends Exception {

	private final List<String> messages;

	public ViewGeneratorParameterExeception(List<String> messages) {
		super(String.join(RGReportGenerator.CR_LF, messages));
		this.messages = messages;
	}

	public List<String> getMessages() {
		return messages;
	}
}
