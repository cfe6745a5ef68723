/*
 * Holds the splash images in modules with an int version, both filled through setters; until they
 * are set, version is 0 and modules is null.
 */
package com.quarafen.model;

import java.util.List;

/**
 * Splash images config with its version.
 */
public class WelcomePageMap_Bean {
	private int version;
	private List<WelcomePage_Bean> modules;
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public List<WelcomePage_Bean> getModules() {
		return modules;
	}
	public void setModules(List<WelcomePage_Bean> modules) {
		this.modules = modules;
	}
}
