/*
 * A screen where the user writes a comment on one game and submits it. onCreate reads the game's
 * UID from the intent extras and the device model from Build.MODEL. The title bar's right button
 * checks that the text box is not empty, then starts an AsyncTaskBg with this activity as its
 * callback. doAsBgTask posts the UID, the model and the typed text through Config.post_commend and
 * keeps the reply in resultStr for doAfterBgTask.
 */
package com.torsavik.gamedown.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.utils.base.TitleBarActivity;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏评论类
 */
public class CommendActivity extends TitleBarActivity implements AsyncTaskImp
{
	String gameUID;// 游戏UID号
	private Context mContext;
	private String asyncAction;
	private String resultStr = "";
	String model;// 手机型号
	private EditText edt_commend;

	private void POST_COMMEND()
	{
		// No parameters are passed, because doAsBgTask reads the UID, the model and the text box
		// itself.
		new AsyncTaskBg(this, mContext, "", true, false).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commend);
		mContext = this;
		getData();
		getViews();
		initViews();
	}

	private void getData()
	{
		Bundle bundle = this.getIntent().getExtras();
		// The key is "gameUID", which is the key GameContentActivity puts before it opens this
		// screen.
		gameUID = bundle.getString("gameUID");
		model = Build.MODEL;// 取手机型号
	}

	private void getViews()
	{
		edt_commend = (EditText) findViewById(R.id.edt_commend);
	}

	private void initViews()
	{
		setTitleBarShow(true, R.color.lucao);
		setTitleBarBack(true);
		setTitleBarText("游戏评论");
		setTitleBarTextRight("提交", true, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a zero-length string is refused, so text made only of spaces is still
				// posted.
				if (TextUtils.isEmpty(edt_commend.getText().toString()))
				{
					UIUtil.alert(mContext, "提示", "请输入评论内容", "确定", false);
				}
				else
				{
					POST_COMMEND();
				}
			}
		});
	}

	@Override
	public void doBeforeBgTask()
	{

	}

	@Override
	public Object doAsBgTask(String... param)
	{
		// The reply is also stored in resultStr, because doAfterBgTask parses that field rather
		// than its argument.
		resultStr = Config.post_commend(gameUID, model,
				edt_commend.getText().toString());
		return resultStr;
	}

	@Override
	public void doAfterBgTask(Object result)
	{
		int status;
		try
		{
			// This parses resultStr, which holds the same string doAsBgTask returned. Status 1
			// closes the screen; any other status, or a reply that is not JSON, shows an alert
			// while the screen stays open.
			JSONObject json = new JSONObject(resultStr);
			status = json.getInt("status");
			if (status == 1)
			{
				finish();
			}
			else
			{
				UIUtil.alert(mContext, "提示", "故障，暂时无法提交", "确定", false);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			UIUtil.alert(mContext, "提示", "故障，暂时无法提交", "确定", false);
		}
	}
}
