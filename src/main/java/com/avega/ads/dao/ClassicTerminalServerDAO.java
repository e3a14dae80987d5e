package com.avega.ads.dao;

/**
 * Tells the name of the Crystal server, which the settings file gives through the property
 * crystalServerName.
 */
public class ClassicTerminalServerDAO {

	private String crystalServerName;

	public String getCrystalServerInfo() {
		return crystalServerName;
	}

	public void setCrystalServerName(String crystalServerName) {
		this.crystalServerName = crystalServerName;
	}
}
