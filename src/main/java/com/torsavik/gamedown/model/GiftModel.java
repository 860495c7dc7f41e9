/*
 * Stores one gift bag (uid, name, content, appId and remaining count) or a game's gift bags as
 * parallel lists matched by index. remainNo can be set but has no getter, so remaining counts are
 * read only through getRemainNos. Filling one form leaves the other at its defaults.
 */
package com.torsavik.gamedown.model;

import java.util.List;

/**
 * One gift bag, or a game's gift bags in parallel lists.
 */
public class GiftModel {

	private int uid;
	private String name;
	private String content;
	private int appId;
	private int remainNo;
	private List<Integer> uids;
	private List<String> names;
	private List<String> contents;
	private List<Integer> appIds;
	/**
	 * uids, appIds and remainNos hold boxed Integers, and unboxing a null entry into an int throws
	 * NullPointerException.
	 */
	private List<Integer> remainNos;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setRemainNo(int remainNo) {
		this.remainNo = remainNo;
	}

	public List<Integer> getUids() {
		return uids;
	}

	public void setUids(List<Integer> uids) {
		this.uids = uids;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	public List<Integer> getAppIds() {
		return appIds;
	}

	public void setAppIds(List<Integer> appIds) {
		this.appIds = appIds;
	}

	public List<Integer> getRemainNos() {
		return remainNos;
	}

	public void setRemainNos(List<Integer> remainNos) {
		this.remainNos = remainNos;
	}
}
