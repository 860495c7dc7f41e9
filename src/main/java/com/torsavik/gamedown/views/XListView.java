package com.torsavik.gamedown.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.R;

/**
 * A ListView with a pull-to-refresh header at position 0 and a load-more footer after the rows.
 * Neither is an item that a tap opens, so the rows start at position 1. Pulling the header down
 * past its refresh height and letting go calls onRefresh; a tap on the footer calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** The header grows by the finger's distance divided by this, so the pull feels heavy. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private int mRefreshHeight;
	private float mLastY;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		View header = LayoutInflater.from(context).inflate(R.layout.layout_xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.ll_xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.tv_xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.tv_xlistview_header_time);
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.layout_xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.tv_xlistview_footer_hint);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void showFooter() {
		mFooterHint.setVisibility(View.VISIBLE);
	}

	public void goneFooter() {
		mFooterHint.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (!mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText("正在加载…");
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		params.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list does a pull (or pushing back a pulled header) move it.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			if (!mPullRefreshing && getHeaderHeight() > mRefreshHeight) {
				mPullRefreshing = true;
				mHeaderHint.setText("正在刷新…");
				mListener.onRefresh();
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
