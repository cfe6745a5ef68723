/*
 * Holds a key/value pair that has no setters, so the pair stays fixed after construction.
 */
package com.quarafen.model;

/**
 * One request parameter for the signature; sorts by key.
 */
public class Params_Comparable implements Comparable<Params_Comparable> {
	private String key;
	private String value;
	public Params_Comparable(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	@Override
	public int compareTo(Params_Comparable another) {
		// String.compareTo orders keys by UTF-16 code unit, so "Z" sorts before "a". A null key
		// throws NullPointerException.
		return key.compareTo(another.key);
	}
}
