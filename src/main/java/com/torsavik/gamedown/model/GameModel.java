/*
 * Holds one game in scalar fields (uid, name, url, icon and so on) or a whole page of games in
 * parallel lists, where index i of every list describes the same game. The reply's status, code
 * and message go with either form; code and message have setters only. The two forms are
 * independent: filling the lists leaves the scalar fields at their defaults, and setting one
 * game's fields does not change the lists.
 */
package com.torsavik.gamedown.model;

import java.util.List;

/**
 * One game (uid, name ...) or, as parsed by ServiceInterface, a whole page in parallel lists (uids, names ...).
 */
public class GameModel {

	/**
	 * The int fields default to 0 and the others to null until a setter runs, so an unset uid
	 * reads as 0, not as missing.
	 */
	private int uid;
	private String name;
	private String url;
	private String icon;
	private String size;
	private String content;
	private int downloadNo;
	private String intro;
	private String banner;
	private int type;
	private String image;
	private String gift;
	/**
	 * Each list pairs with the scalar of the same name: uids with uid, names with name, gifts with
	 * gift. A reader walks them with one index, so on a page of ten games every list it touches
	 * needs ten entries, or get(i) throws IndexOutOfBoundsException.
	 */
	private List<Integer> uids;
	private List<String> names;
	private List<String> urls;
	private List<String> icons;
	private List<String> sizes;
	private List<String> contents;
	/**
	 * uids, downloadNos and types hold boxed Integers, and unboxing a null entry into an int
	 * throws NullPointerException.
	 */
	private List<Integer> downloadNos;
	private List<String> intros;
	private List<String> banners;
	private List<Integer> types;
	private List<String> images;
	private List<String> gifts;
	private int status;
	private String code;
	private String message;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDownloadNo() {
		return downloadNo;
	}

	public void setDownloadNo(int downloadNo) {
		this.downloadNo = downloadNo;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	/**
	 * The getters return the stored list itself, not a copy, so any change made through it is seen
	 * by everyone holding this model.
	 */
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

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public List<String> getIcons() {
		return icons;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
	}

	public List<String> getSizes() {
		return sizes;
	}

	public void setSizes(List<String> sizes) {
		this.sizes = sizes;
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	public List<Integer> getDownloadNos() {
		return downloadNos;
	}

	public void setDownloadNos(List<Integer> downloadNos) {
		this.downloadNos = downloadNos;
	}

	public List<String> getIntros() {
		return intros;
	}

	public void setIntros(List<String> intros) {
		this.intros = intros;
	}

	public List<String> getBanners() {
		return banners;
	}

	public void setBanners(List<String> banners) {
		this.banners = banners;
	}

	public List<Integer> getTypes() {
		return types;
	}

	public void setTypes(List<Integer> types) {
		this.types = types;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getGifts() {
		return gifts;
	}

	public void setGifts(List<String> gifts) {
		this.gifts = gifts;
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
