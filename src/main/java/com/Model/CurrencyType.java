/*
 * Holds one currency as three values: a nullable Integer id, plus the code and the value, which
 * are both kept as text. Plain accessors read and write them.
 */
package com.Model;

public class CurrencyType {
	Integer c_id;
	String currency_code, currency_value;

	public Integer getC_id() {
		return c_id;
	}

	public void setC_id(Integer c_id) {
		this.c_id = c_id;
	}

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCurrency_value() {
		return currency_value;
	}

	public void setCurrency_value(String currency_value) {
		this.currency_value = currency_value;
	}
}
