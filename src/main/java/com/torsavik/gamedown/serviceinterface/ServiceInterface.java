/*
 * Turns the text responses fetched by Config into model objects. Four parsers expect an envelope
 * with status, code and message; only when status is 1 do they read the result field, an array for
 * all but the about data, and collect each item's fields into parallel lists indexed by position,
 * then copy the envelope values onto the model. GET_GIFTS instead expects a bare JSON array. A
 * failure is printed: the envelope parsers return null if the text is not a JSON object, otherwise
 * a model holding only what was set before the failure; GET_GIFTS returns null on any failure. The
 * Context parameters are not read.
 */
package com.torsavik.gamedown.serviceinterface;

import android.content.Context;

import com.torsavik.gamedown.model.AboutModel;
import com.torsavik.gamedown.model.CommendModel;
import com.torsavik.gamedown.model.GameBannerModel;
import com.torsavik.gamedown.model.GameModel;
import com.torsavik.gamedown.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInterface {

	/**
	 * 获得游戏的model
	 */
	public static GameModel GET_GAME_RANK(Context mContext, String jsonString) {
		// Stays null when jsonString is not JSON object text, since the model is created only
		// after that first parse succeeds.
		GameModel gameModel = null;
		// Parallel lists: entry i of every list describes the i-th game in result, so each loop
		// pass adds to all of them and they stay the same length.
		List<Integer> gd_uid = new ArrayList<Integer>();
		List<String> gd_name = new ArrayList<String>();
		List<String> gd_url = new ArrayList<String>();
		List<String> gd_icon = new ArrayList<String>();
		List<String> gd_size = new ArrayList<String>();
		List<String> gd_content = new ArrayList<String>();
		List<Integer> gd_downloadNo = new ArrayList<Integer>();
		List<String> gd_intro = new ArrayList<String>();
		List<String> gd_banner = new ArrayList<String>();
		List<Integer> gd_type = new ArrayList<Integer>();
		List<String> gd_image = new ArrayList<String>();
		List<String> gd_gift = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(jsonString);
			gameModel = new GameModel();//初始化gameModel
			// getInt and getString throw JSONException for a missing key, which ends parsing
			// before status, code or message reach the model.
			int status = object.getInt("status");
			String code = object.getString("code");
			String message = object.getString("message");
			// Any status other than 1 skips the list setters, so the model carries only status,
			// code and message and its lists stay unset.
			if(status == 1){// 获得的数据有数据
				// result is fetched as a string and reparsed, so this works whether the server
				// sends an embedded array or a string holding array text.
				JSONArray jsonArray = new JSONArray(object.getString("result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
					gd_uid.add(jsonObjectArray.getInt("uid"));
					gd_name.add(jsonObjectArray.getString("name"));
					gd_url.add(jsonObjectArray.getString("url"));
					gd_icon.add(jsonObjectArray.getString("icon"));
					gd_size.add(jsonObjectArray.getString("size"));
					gd_content.add(jsonObjectArray.getString("content"));
					gd_downloadNo.add(jsonObjectArray.getInt("downloadNo"));
					gd_intro.add(jsonObjectArray.getString("intro"));
					gd_banner.add(jsonObjectArray.getString("banner"));
					gd_type.add(jsonObjectArray.getInt("type"));
					// images and giftBags are stored in their string form; nothing here parses
					// what they contain.
					gd_image.add(jsonObjectArray.getString("images"));
					// One item lacking any of these keys throws and leaves the loop, so none of
					// the lists are stored on the model, not even those of earlier items.
					gd_gift.add(jsonObjectArray.getString("giftBags"));
				}
				gameModel.setUids(gd_uid);
				gameModel.setNames(gd_name);
				gameModel.setUrls(gd_url);
				gameModel.setIcons(gd_icon);
				gameModel.setSizes(gd_size);
				gameModel.setContents(gd_content);
				gameModel.setDownloadNos(gd_downloadNo);
				gameModel.setIntros(gd_intro);
				gameModel.setBanners(gd_banner);
				gameModel.setTypes(gd_type);
				gameModel.setImages(gd_image);
				gameModel.setGifts(gd_gift);
			}
			// Set after the result parsing, so a malformed result also leaves status, code and
			// message unset.
			gameModel.setStatus(status);
			gameModel.setCode(code);
			gameModel.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameModel;
	}
	/**
	 * 获得评论
	 * @param mContext
	 * @param jsonString
	 * @return
	 */
	public static CommendModel GET_COMMEND(Context mContext,String jsonString){
		// Same envelope handling as GET_GAME_RANK, but each comment contributes only user, content
		// and date, kept in three parallel lists.
		CommendModel commendModel = null;
		List<String> com_user = new ArrayList<String>();
		List<String> com_content = new ArrayList<String>();
		List<String> com_date = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(jsonString);
			commendModel = new CommendModel();//初始化commendModel
			int status = object.getInt("status");
			String code = object.getString("code");
			String message = object.getString("message");
			if(status == 1){// 获得的数据有数据
				JSONArray jsonArray = new JSONArray(object.getString("result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
					com_user.add(jsonObjectArray.getString("user"));
					com_content.add(jsonObjectArray.getString("content"));
					com_date.add(jsonObjectArray.getString("date"));
				}
				commendModel.setUsers(com_user);
				commendModel.setContens(com_content);
				commendModel.setDates(com_date);
			}
			commendModel.setStatus(status);
			commendModel.setCode(code);
			commendModel.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commendModel;
	}
	/**
	 * 获得关于的model
	 */
	public static AboutModel GET_ABOUT(Context mContext, String jsonString) {
		AboutModel aboutModel = null;
		try {
			JSONObject object = new JSONObject(jsonString);
			aboutModel = new AboutModel();//初始化aboutModel
			int status = object.getInt("status");
			String code = object.getString("code");
			String message = object.getString("message");
			if(status == 1){// 获得的数据有数据
				// Here result is a single object, not an array; each of its five contact fields is
				// required, and a missing one stops all five from being set.
				JSONObject objectResult = new JSONObject(object.getString("result"));
				String content = objectResult.getString("content");
				String qq1 = objectResult.getString("qq1");
				String qq2 = objectResult.getString("qq2");
				String wechat = objectResult.getString("wechat");
				String webSite = objectResult.getString("webSite");
				aboutModel.setContent(content);
				aboutModel.setQq1(qq1);
				aboutModel.setQq2(qq2);
				aboutModel.setWechat(wechat);
				aboutModel.setWebSite(webSite);
			}
			aboutModel.setStatus(status);
			aboutModel.setCode(code);
			aboutModel.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aboutModel;
	}
	/**
	 * 获得推荐游戏标题下面的图片
	 * @param mContext
	 * @param jsonString
	 * @return
	 */
	public static GameBannerModel GET_RECOMMEND_BANNER(Context mContext,String jsonString){
		GameBannerModel gameBannerModel = null;
		// Takes the same per-item fields as GET_GAME_RANK plus imgBanner, so an item without
		// imgBanner fails here even though the ranking parser would accept it.
		List<Integer> gd_uid = new ArrayList<Integer>();
		List<String> gd_name = new ArrayList<String>();
		List<String> gd_url = new ArrayList<String>();
		List<String> gd_icon = new ArrayList<String>();
		List<String> gd_size = new ArrayList<String>();
		List<String> gd_content = new ArrayList<String>();
		List<Integer> gd_downloadNo = new ArrayList<Integer>();
		List<String> gd_intro = new ArrayList<String>();
		List<String> gd_banner = new ArrayList<String>();
		List<Integer> gd_type = new ArrayList<Integer>();
		List<String> gd_image = new ArrayList<String>();
		List<String> gd_image_banner = new ArrayList<String>();
		List<String> gd_gift= new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(jsonString);
			gameBannerModel = new GameBannerModel();//初始化gameBannerModel
			int status = object.getInt("status");
			String code = object.getString("code");
			String message = object.getString("message");
			if(status == 1){// 获得的数据有数据
				JSONArray jsonArray = new JSONArray(object.getString("result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
					gd_uid.add(jsonObjectArray.getInt("uid"));
					gd_name.add(jsonObjectArray.getString("name"));
					gd_url.add(jsonObjectArray.getString("url"));
					gd_icon.add(jsonObjectArray.getString("icon"));
					gd_size.add(jsonObjectArray.getString("size"));
					gd_content.add(jsonObjectArray.getString("content"));
					gd_downloadNo.add(jsonObjectArray.getInt("downloadNo"));
					gd_intro.add(jsonObjectArray.getString("intro"));
					gd_banner.add(jsonObjectArray.getString("banner"));
					gd_type.add(jsonObjectArray.getInt("type"));
					gd_image.add(jsonObjectArray.getString("images"));
					gd_image_banner.add(jsonObjectArray.getString("imgBanner"));
					gd_gift.add(jsonObjectArray.getString("giftBags"));
				}
				gameBannerModel.setUids(gd_uid);
				gameBannerModel.setNames(gd_name);
				gameBannerModel.setUrls(gd_url);
				gameBannerModel.setIcons(gd_icon);
				gameBannerModel.setSizes(gd_size);
				gameBannerModel.setContents(gd_content);
				gameBannerModel.setDownloadNos(gd_downloadNo);
				gameBannerModel.setIntros(gd_intro);
				gameBannerModel.setBanners(gd_banner);
				gameBannerModel.setTypes(gd_type);
				gameBannerModel.setImages(gd_image);
				gameBannerModel.setImgBanners(gd_image_banner);
				gameBannerModel.setGifts(gd_gift);
			}
			gameBannerModel.setStatus(status);
			gameBannerModel.setCode(code);
			gameBannerModel.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameBannerModel;
	}
	/**获取礼包
	 * 解析礼包对象列表（JSON 数组）
	 */
	public static GiftModel GET_GIFTS(Context mContext,
			String jsonString) {
		List<Integer> gift_uid = new ArrayList<Integer>();
		List<String> gift_name = new ArrayList<String>();
		List<String> gift_content = new ArrayList<String>();
		List<Integer> gift_appId = new ArrayList<Integer>();
		List<Integer> gift_remainNo = new ArrayList<Integer>();
		
		// Created only after every element has parsed, so a failure returns null rather than a
		// partial model, and an empty array gives a model with empty lists.
		GiftModel giftModel = null;
		try {
			// There is no status envelope: the text itself must be the JSON array, for example a
			// response whose top level is a list of gift objects.
			JSONArray jsonArray = new JSONArray(jsonString);
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
				gift_uid.add(jsonObjectArray.getInt("uid"));
				gift_name.add(jsonObjectArray.getString("name"));
				gift_content.add(jsonObjectArray.getString("content"));
				gift_appId.add(jsonObjectArray.getInt("appId"));
				gift_remainNo.add(jsonObjectArray.getInt("remainNo"));
				
			}
			giftModel = new  GiftModel();
			giftModel.setUids(gift_uid);
			giftModel.setNames(gift_name);
			giftModel.setContents(gift_content);
			giftModel.setAppIds(gift_appId);
			giftModel.setRemainNos(gift_remainNo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return giftModel;
	}
}
