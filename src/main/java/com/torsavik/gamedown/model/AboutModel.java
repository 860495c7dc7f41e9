/*
 * Holds the about page's data: a text body, two QQ numbers, a WeChat id and a web site, plus the
 * reply's status, code and message. Each field is read and written through its accessor. code and
 * message have setters only, so this class can store them but cannot return them.
 */
package com.torsavik.gamedown.model;

public class AboutModel {

	private String content;
	private String qq1;
	private String qq2;
	private String wechat;
	private String webSite;
	private int status;
	private String code;
	private String message;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQq1() {
		return qq1;
	}

	public void setQq1(String qq1) {
		this.qq1 = qq1;
	}

	public String getQq2() {
		return qq2;
	}

	public void setQq2(String qq2) {
		this.qq2 = qq2;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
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
