/*
 * Has no state; getInstance returns a new instance on every call.
 */
package com.quarafen.http.request;

public class Port_Request {

	public static Port_Request getInstance(){
		return new Port_Request();
	}
	
	private Port_Request(){
		
	}
	
}
