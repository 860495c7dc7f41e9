/*
 * Lists GiftModel entries by name and content, each with a button that requests the gift. The
 * button starts an AsyncTaskBg with this adapter as the callback and the arguments "get_gift", the
 * app id and the gift id. doAsBgTask reads these arguments by position and stores the response of
 * Config.get_game_gift in resultStr, which doAfterBgTask then parses as JSON and shows in an
 * alert. The async fields are shared by all rows, so they hold whatever the most recent request
 * set.
 */
package com.torsavik.gamedown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.model.GiftModel;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftListAdapter extends BaseAdapter implements AsyncTaskImp{

	private List<GiftModel> list;
	private String asyncAction;
	private String asyncGiftId;
	private String asyncAppId;

	private Context mContext;
	/**
	 * Starts as an empty string and is overwritten by each request that reaches doAsBgTask.
	 */
	private String resultStr = "";
	
	public GiftListAdapter(List<GiftModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}
	
	private void GET_GAME_GIFT(String appId,String gameGift){
		AsyncTaskBg asyncTaskBg = new AsyncTaskBg(this,mContext, "", true, false);
		// The argument order matters: doAsBgTask reads the action at index 0, the app id at 1 and
		// the gift id at 2.
		asyncTaskBg.execute("get_gift",appId, gameGift);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GiftModel giftModel = list.get(position);

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list, null);
		
		TextView tv_gift_list_name = (TextView)view.findViewById(R.id.tv_gift_list_name);
		tv_gift_list_name.setText(giftModel.getName());
		TextView tv_gift_list_content = (TextView)view.findViewById(R.id.tv_gift_list_content);
		tv_gift_list_content.setText(giftModel.getContent());
		
		TextView tv_gift_list_get = (TextView)view.findViewById(R.id.tv_gift_list_get);
		tv_gift_list_get.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The gift's uid is passed as the gift id; concatenating each value with "" turns
				// both values into strings.
				GET_GAME_GIFT(""+giftModel.getAppId(),""+giftModel.getUid());
			}
		});
		return view;
	}
	/*异步获取数据接口*/
	@Override
	public void doBeforeBgTask() {
	}
	@Override
	public Object doAsBgTask(String... param) {
		// All three indexes are read, so calling execute with fewer than three arguments throws
		// ArrayIndexOutOfBoundsException.
		asyncAction = param[0];
		asyncAppId = param[1];
		asyncGiftId = param[2];
		resultStr = Config.get_game_gift(asyncAppId,asyncGiftId);
		return resultStr;
	}
	@Override
	public void doAfterBgTask(Object result) {
		try {
			// Status 1 shows the gift from "result". Any other status, malformed JSON or a missing
			// key shows a fixed notice.
			JSONObject object = new JSONObject(resultStr);
			if(object.getInt("status")==1){
				UIUtil.alert(mContext, "提示", "您的礼包为："+object.getString("result"), "确定", false);
			}else{
				UIUtil.alert(mContext, "提示", "暂时无法获取礼包", "确定", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UIUtil.alert(mContext, "提示", "暂时无法获取礼包", "确定", false);
		}
	}
}
