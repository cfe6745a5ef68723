package com.quarafen.model;

/**
 * A bank one can add a card of: name and code.
 */
public class BankCardList_Bean {
	private String name;
	private String value;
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
