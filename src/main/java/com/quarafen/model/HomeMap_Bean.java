/*
 * Holds the home menu entries in modules with an int version, both set through setters; until they
 * are set, version is 0 and modules is null.
 */
package com.quarafen.model;

import java.util.List;

/**
 * Home menu config with its version.
 */
public class HomeMap_Bean {
	private int version;
	private List<HomeType_Bean> modules;
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public List<HomeType_Bean> getModules() {
		return modules;
	}
	public void setModules(List<HomeType_Bean> modules) {
		this.modules = modules;
	}
}
