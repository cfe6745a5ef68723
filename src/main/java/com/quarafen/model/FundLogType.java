package com.quarafen.model;

/**
 * A fund record type: shown name and value sent to the server.
 */
public class FundLogType {
	private String name;
	private String value;
	public FundLogType() {
	}
	public FundLogType(String name, String value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
