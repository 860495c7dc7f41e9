package com.torsavik.gamedown.model;

import java.util.List;

/**
 * A banner game: a game with its banner image, "1_&lt;image&gt;" or "2_&lt;image&gt;" by slot.
 */
public class GameBannerModel extends GameModel {

	private String imgBanner;
	private List<String> imgBanners;

	public String getImgBanner() {
		return imgBanner;
	}

	public void setImgBanner(String imgBanner) {
		this.imgBanner = imgBanner;
	}

	public List<String> getImgBanners() {
		return imgBanners;
	}

	public void setImgBanners(List<String> imgBanners) {
		this.imgBanners = imgBanners;
	}
}
