package com.gh.goodman.moaman.db;

/**
 * One stored chat message. code is the sender/thread key (a store's seq for store messages, the
 * sender code for branch messages), name the sender's name, date "yyyy-MM-dd HH:mm:ss", flag who
 * wrote a store message ("F" the store, "D" the rider).
 */
public class DBContent {
	private String code;
	private String name;
	private String phone;
	private String message;
	private String date;
	private String flag;

	/** A manager message: name is the sender type, the date is set when it is stored. */
	public DBContent(String name, String message) {
		this.name = name;
		this.message = message;
	}

	/** A branch message. */
	public DBContent(String code, String name, String date, String message) {
		this.code = code;
		this.name = name;
		this.date = date;
		this.message = message;
	}

	/** A store message, or a row read back from the database. */
	public DBContent(String code, String name, String phone, String message, String date, String flag) {
		this.code = code;
		this.name = name;
		this.phone = phone;
		this.message = message;
		this.date = date;
		this.flag = flag;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	public String getFlag() {
		return flag;
	}
}
