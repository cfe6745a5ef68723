/*
 * Describes a product type by an id, an int image value, a name and two description strings,
 * filled either field by field or through the five-argument constructor.
 */
package com.quarafen.model;

public class Product_Type {
    /**
     * toString defers to Object's version, so it prints the class name and hash code rather than
     * any field.
     */
    @Override
	public String toString() {
		return super.toString();
	}

	/**
	 * The fields are public as well as having getters and setters, so code can change them
	 * directly without going through a setter.
	 */
	public int type_id;
    public int type_img;
    public String type_name;
    public String type_desc1;
    public String type_desc2;

    public Product_Type(){};
    public Product_Type (int type_id, int type_img, String type_name, String type_desc1, String type_desc2){
        this.type_id = type_id;
        this.type_img = type_img;
        this.type_name = type_name;
        this.type_desc1 = type_desc1;
        this.type_desc2 = type_desc2;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_img() {
        return type_img;
    }

    public void setType_img(int type_img) {
        this.type_img = type_img;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_desc1() {
        return type_desc1;
    }

    public void setType_desc1(String type_desc1) {
        this.type_desc1 = type_desc1;
    }

    public String getType_desc2() {
        return type_desc2;
    }

    public void setType_desc2(String type_desc2) {
        this.type_desc2 = type_desc2;
    }

}
