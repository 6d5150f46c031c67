/*
 * Turns the server's details object into a driver profile that the app stores and reads back. The
 * constructor copies sixteen keys once and the getters expose them. Setters exist only for the
 * name, car id, car number, car picture and profile picture.
 */
package com.sytano.model;

import org.json.JSONObject;

/**
 * The driver's profile as the server's "details" object gives it; a missing key reads as "".
 */
public class UserProfile {
	/**
	 * Every value is text, even ids and flags. optString turns a JSON number into its digits, so a
	 * currency id of 2 reads "2".
	 */
	String driver_id, name, name_ar, email, mobile, password, car_id, car_num, licence_plate, car_type,
			car_type_ar, car_pic, vehicle_image, profile_image, currency_id, is_complete;

	/**
	 * details must not be null; keys beyond these sixteen are ignored.
	 */
	public UserProfile(JSONObject details) {
		driver_id = details.optString("driver_id");
		name = details.optString("name");
		name_ar = details.optString("name_ar");
		email = details.optString("email");
		mobile = details.optString("mobile");
		password = details.optString("password");
		car_id = details.optString("car_id");
		car_num = details.optString("car_num");
		licence_plate = details.optString("licence_plate");
		car_type = details.optString("car_type");
		car_type_ar = details.optString("car_type_ar");
		car_pic = details.optString("car_pic");
		vehicle_image = details.optString("vehicle_image");
		profile_image = details.optString("profile_image");
		currency_id = details.optString("currency_id");
		is_complete = details.optString("is_complete");
	}

	public String getDriverId() {
		return driver_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameAr() {
		return name_ar;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getCarId() {
		return car_id;
	}

	public void setCarId(String car_id) {
		this.car_id = car_id;
	}

	public String getCarNum() {
		return car_num;
	}

	public void setCarNum(String car_num) {
		this.car_num = car_num;
	}

	public String getLicencePlate() {
		return licence_plate;
	}

	public String getCarType() {
		return car_type;
	}

	public String getCarTypeAr() {
		return car_type_ar;
	}

	/**
	 * Returns car_pic; vehicle_image is a separate key with its own getter.
	 */
	public String getCarImage() {
		return car_pic;
	}

	public void setCarImage(String car_pic) {
		this.car_pic = car_pic;
	}

	public String getVehicleImage() {
		return vehicle_image;
	}

	public String getProfileImage() {
		return profile_image;
	}

	public void setProfileImage(String profile_image) {
		this.profile_image = profile_image;
	}

	public String getCurrency_id() {
		return currency_id;
	}

	/**
	 * Returns the server's is_complete text as it is, or "" when the key is absent.
	 */
	public String getIsComplete() {
		return is_complete;
	}
}
