/*
 * Holds one truck type: an int id that is 0 until set, a name in each of two languages for the
 * list adapters, and an image reference.
 */
package com.Model;

public class TruckType {
	int t_id;
	String name, name_ar, truck_image;

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_ar() {
		return name_ar;
	}

	public void setName_ar(String name_ar) {
		this.name_ar = name_ar;
	}

	public void setTruck_image(String truck_image) {
		this.truck_image = truck_image;
	}
}
