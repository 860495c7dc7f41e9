/*
 * Shows an about page: on creation it inflates layout_about, finds five text views and starts one
 * background request through AsyncTaskBg, with this fragment as the AsyncTaskImp callback.
 * doAsBgTask stores the string from Config.get_about in resultStr. doAfterBgTask parses that field
 * through ServiceInterface.GET_ABOUT and fills the views when the status is 1; otherwise it shows
 * an alert. getViews must run before the request starts, because the callback writes into the
 * fields that getViews sets.
 */
package com.torsavik.gamedown.activity.about;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.model.AboutModel;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.serviceinterface.ServiceInterface;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;

public class AboutFragment extends Fragment implements AsyncTaskImp {
	
	private View aboutLayout;
	private Context mContext; 
	private TextView tv_about_info;
	private TextView tv_about_qq1;
	private TextView tv_about_qq2;
	private TextView tv_about_wechat;
	private TextView tv_about_webSite;
	private String resultStr;

	public AboutFragment() {}

	
	private void GET_ABOUT(){
		// mContext is assigned in onCreateView before this runs, so the task gets the hosting
		// activity as its context.
		AsyncTaskBg asyncTaskBg = new AsyncTaskBg(this,mContext, "", true, false);
		asyncTaskBg.execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		aboutLayout = inflater.inflate(R.layout.layout_about, container, false);
		mContext = getActivity();
		
		getViews();
		initViews();
		GET_ABOUT();
		return aboutLayout;
	}
	
	private void initViews() {

	}

	private void getViews() {
		tv_about_info = (TextView)aboutLayout.findViewById(R.id.tv_about_info);
		tv_about_qq1 = (TextView)aboutLayout.findViewById(R.id.tv_about_qq1);
		tv_about_qq2 = (TextView)aboutLayout.findViewById(R.id.tv_about_qq2);
		tv_about_wechat = (TextView)aboutLayout.findViewById(R.id.tv_about_wechat);
		tv_about_webSite = (TextView)aboutLayout.findViewById(R.id.tv_about_webSite);
	}
	
	@Override
	public void doBeforeBgTask() {
		
	}
	
	@Override
	public Object doAsBgTask(String... param) {
		
		// The response is also kept in resultStr because doAfterBgTask reads this field rather
		// than its result argument.
		resultStr = Config.get_about();
		return resultStr;
	} 
	
	@Override
	public void doAfterBgTask(Object result) {
		
		// Parsing happens here, after the request, and the status decides between filling the five
		// views and showing the no-data alert.
		AboutModel aboutModel = ServiceInterface.GET_ABOUT(mContext, resultStr);
		if(aboutModel.getStatus()==1){
			tv_about_info.setText(aboutModel.getContent());
			tv_about_qq1.setText(aboutModel.getQq1());
			tv_about_qq2.setText(aboutModel.getQq2());
			tv_about_wechat.setText(aboutModel.getWechat());
			tv_about_webSite.setText(aboutModel.getWebSite());

		}else{
			UIUtil.alert(mContext, "提示", "当前无数据，请检查您的网络连接", "确定", false);
		}
	}
}
