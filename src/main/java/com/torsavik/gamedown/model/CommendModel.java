/*
 * Carries either one comment in user, content and date, or a page of comments in three lists
 * matched by index, plus the reply's status, code and message. The two forms are set separately,
 * so filling one leaves the other as it was; code and message have no getters.
 */
package com.torsavik.gamedown.model;

import java.util.List;

/**
 * One comment, or a page of comments in parallel lists.
 */
public class CommendModel {

	private String user;
	private String content;
	private String date;
	/**
	 * users, contens and dates are read together by index: entry i of each belongs to the same
	 * comment, so a reader needs all three to be at least as long as the index it reaches.
	 */
	private List<String> users;
	private List<String> contens;
	private List<String> dates;
	private int status;
	private String code;
	private String message;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	public List<String> getContens() {
		return contens;
	}

	public void setContens(List<String> contens) {
		this.contens = contens;
	}

	public List<String> getDates() {
		return dates;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
