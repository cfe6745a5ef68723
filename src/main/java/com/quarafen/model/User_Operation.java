/*
 * Describes one operation entry: an id, an int image value, a title and an int logo value. The
 * values are set through the four-argument constructor or the setters. The fields are public, so
 * callers can also bypass the accessors.
 */
package com.quarafen.model;

public class User_Operation {

	/**
	 * The accessor names use Logo_Img, while the field is logo_img.
	 */
	public int getLogo_Img() {
		return logo_img;
	}
	public void setLogo_Img(int logo_Img) {
		this.logo_img = logo_Img;
	}
	public int operation_id;
	public int operation_img;
	public String operation_title;
	public int logo_img;



	public User_Operation() {
		super();
	}

	public User_Operation(int operation_id, int operation_img, String operation_title,
			int logo_Img) {
		super();
		
		this.operation_id = operation_id;
		this.operation_img = operation_img;
		this.operation_title = operation_title;
		this.logo_img = logo_Img;
	}
	
	public int getOperation_id() {
		return operation_id;
	}
	public void setOperation_id(int operation_id) {
		this.operation_id = operation_id;
	}
	public int getOperation_img() {
		return operation_img;
	}
	public void setOperation_img(int operation_img) {
		this.operation_img = operation_img;
	}
	public String getOperation_title() {
		return operation_title;
	}
	public void setOperation_title(String operation_title) {
		this.operation_title = operation_title;
	}
	

	/**
	 * Delegates to Object.toString, so it prints the class name and hash code, not the field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
