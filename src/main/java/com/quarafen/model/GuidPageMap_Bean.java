/*
 * Wraps the guide page images in modules; unlike the home and splash configs, it has no version.
 */
package com.quarafen.model;

import java.util.List;

/**
 * Guide pages config.
 */
public class GuidPageMap_Bean {
	private List<GuidPage_Bean> modules;
	public List<GuidPage_Bean> getModules() {
		return modules;
	}
	public void setModules(List<GuidPage_Bean> modules) {
		this.modules = modules;
	}
}
