/*
 * Shows a paged list of orders for a time range and an optional keyword, lets the user select
 * orders and confirm their pickup, and refreshes single rows when a local broadcast arrives.
 * Pull-to-refresh and load-more from the XRecyclerView both go through obtainDataSearch, which
 * cancels any pending list request and then replaces or appends adapter rows. The fields page and
 * isLoadMore carry state from the loading callbacks to the response handlers. A confirmed pickup
 * resets that state to the first page and reloads. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, and network subscriptions are cancelled in onDestroy.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.FreightCycleConfig;
import cn.tellazo.www.tudigong_partner.pojo.OrderBean;
import cn.tellazo.www.tudigong_partner.pojo.OrderListResult;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.ThisProfitAdapter;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ListTowFragment extends BaseFragment implements XRecyclerView.LoadingListener {
	@BindView(R.id.xrecyclerview)
	XRecyclerView recyclerView;
	ThisProfitAdapter thisProfitAdapter;
	UpdateOrderStateBroadcastReceiver receiver;
	/**
	 * 1-based page number sent to the server; it is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	public int page = 1;
	/**
	 * Set while a load-more response is pending, so the response handler appends rows instead of
	 * replacing them; the handlers clear it once they have appended or reached the end.
	 */
	private boolean isLoadMore;
	/**
	 * 查询开始时间戳
	 */
	long startTime;
	/**
	 * 查询结束时间戳
	 */
	long endTime;
	@BindView(R.id.iv_choose_all)
	ImageView ivChooseAll;
	@BindView(R.id.tv_choose_all)
	TextView tvChooseAll;
	@BindView(R.id.tv_pick_goods)
	TextView tvPickGoods;
	@BindView(R.id.ll_goods)
	AutoLinearLayout llGoods;//商品布局
	@BindView(R.id.ll_empty_data)
	AutoLinearLayout llEmptyData;
	@BindView(R.id.ll_error)
	AutoLinearLayout llError;
	private String keyword;//搜索关键字
	/**
	 * The latest list request, kept so a newer request or onDestroy can cancel it.
	 */
	Subscription subscription;
	/**
	 * The pickup request, kept only so onDestroy can cancel it.
	 */
	Subscription subscriptionPick;
	/**
	 * 进度
	 */
	TellazoProgressBar tellazoProgressBar;
	TextView tvSale;
	/**
	 * 当前等级
	 */
	String curLevel;
	/**
	 * Sales amount read as a string from the Activity intent; showData parses it as a float.
	 */
	String sale;
	LocalBroadcastManager localBroadcastManager;
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_ordermanager;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		receiver = new UpdateOrderStateBroadcastReceiver();
		// Registered before the base class inflates the layout; onDestroyView removes it, so the
		// fragment only hears order updates while its view exists.
		localBroadcastManager.registerReceiver(receiver, new IntentFilter("cn.tellazo.order.update"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void init() {
		Bundle bundle = getArguments();
		// The arguments Bundle must be set; getLong returns 0 for a missing key, so an absent
		// bound is read as 0.
		startTime = bundle.getLong("startTime");
		endTime = bundle.getLong("endTime");
		//获取 Activity 传递过来的参数
		sale = getActivity().getIntent().getStringExtra("sale");
		curLevel = getActivity().getIntent().getStringExtra("curLevel");
		thisProfitAdapter = new ThisProfitAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(thisProfitAdapter);
		recyclerView.setPullRefreshEnabled(true);//下拉刷新
		recyclerView.setLoadingMoreEnabled(true);//上拉加载
		recyclerView.setLoadingListener(this);
		// Starts the first load through the loading listener, which calls onRefresh and fetches
		// page 1.
		recyclerView.refresh();
		ivChooseAll.setSelected(false);
		// Flips the icon and the adapter's selection together, so the select-all icon always
		// matches whether all rows are selected.
		tvChooseAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ivChooseAll.isSelected()) {
					ivChooseAll.setSelected(false);
					thisProfitAdapter.setSelecteAll(false);
				} else {
					ivChooseAll.setSelected(true);
					thisProfitAdapter.setSelecteAll(true);
				}
			}
		});
		tvPickGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is read at click time, and the final list is captured for the
				// dialog callback.
				final List<String> orderIdList = thisProfitAdapter.getChooseList();
				if (orderIdList != null && orderIdList.size() > 0) {
					// Only the positive button starts the pickup; the negative button just closes
					// the dialog.
					new AlertDialog.Builder(getActivity()).setMessage("是否确认收货").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							pickGoods(orderIdList);//提货
						}
					}).create().show();
				} else {
					ToastUtil.toToast("至少选择一个订单提货");
				}
			}
		});
	}
	
	/**
	 * Binds the header's progress views and fetches the cycle configuration; showData is called
	 * from finally, so it runs whether or not parsing succeeded.
	 */
	private void registerHeaderView(View view) {
		tellazoProgressBar = (TellazoProgressBar) view.findViewById(R.id.dkprogressbar);
		tvSale = (TextView) view.findViewById(R.id.tv_sale);
		view.findViewById(R.id.iv_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setMessage("销售目标达成才有连锁收益哟 " + new String(Character.toChars(0x1F60A))).setNegativeButton("确定", null).show();
			}
		});
		MainApi.getInstance().freight_cycle_config().map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
			@Override
			public void onNext(String resp) {
				FreightCycleConfig freightCycleConfig = null;
				try {
					freightCycleConfig = JSON.parseObject(resp, FreightCycleConfig.class);
				} finally {
					showData(freightCycleConfig);
				}
			}
		});
	}
	
	/**
	 * 刷新布局
	 *
	 * @param freightCycleConfig
	 */
	private void showData(FreightCycleConfig freightCycleConfig) {
		// Finds the index of curLevel in GrowUpActivity.level2 and uses the same index into
		// freightCycleConfig.list as the sales target; e.g. sale "300" with target "1200" gives
		// 300/1200*100 = 25.
		for (int i = 0; i < GrowUpActivity.level2.length; i++) {
			if (curLevel.equals(GrowUpActivity.level2[i])) {
				tvSale.setText(freightCycleConfig.list[i] + "元");
				float curS = Float.valueOf(sale);//当前销售额
				float nexS = Float.valueOf(freightCycleConfig.list[i]);//升级下一等级
				setProgressBar((curS / nexS) * 100);
			}
		}
	}
	
	/**
	 * 设置进度条状态
	 */
	private void setProgressBar(float progress) {
		// The bar is reset to 0 first, so the final value getProgress() + progress equals the
		// passed percentage, e.g. 0 + 25.
		tellazoProgressBar.setProgress(0);
		tellazoProgressBar.setCurrentText("0.0%");
		tellazoProgressBar.setButtonRadius(360);
		tellazoProgressBar.setState(1);
		tellazoProgressBar.setProgressText("", tellazoProgressBar.getProgress() + progress);
	}
	
	@Override
	public void onRefresh() {
		try {
			// A refresh always starts again at page 1 in replace mode; the ParseException comes
			// from obtainDataSearch's declaration.
			page = 1;
			isLoadMore = false;
			obtainDataSearch(String.valueOf(page));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// The page is advanced before the request; onError in obtainDataSearch lowers it again if
		// the request fails.
		page++;
		try {
			obtainDataSearch(String.valueOf(page));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求列表数据
	 */
	private void obtainData(String page) throws ParseException {
		// Queries the range returned by TimeUtil.getFirstDay() rather than startTime and endTime,
		// with no keyword and 10 rows per page.
		subscription = MainApi.getInstance().getOrderList(String.valueOf(TimeUtil.getFirstDay()[0]), String.valueOf(TimeUtil.getFirstDay()[1]), page, String.valueOf(10)).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}
			
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				dismissLoadingDialog();
				llError.setVisibility(View.VISIBLE);
				llEmptyData.setVisibility(View.GONE);
				llGoods.setVisibility(View.GONE);
			}
			
			@Override
			public void onNext(String resp) {
				dismissLoadingDialog();
				llError.setVisibility(View.GONE);
				llEmptyData.setVisibility(View.GONE);
				llGoods.setVisibility(View.GONE);
				OrderListResult result = null;
				try {
					result = JSON.parseObject(resp, OrderListResult.class);
				} finally {
					if (result != null) {
						List<OrderBean> list = result.list;
						if (list != null && list.size() > 0) {
							llGoods.setVisibility(View.VISIBLE);
							if (thisProfitAdapter.isEmpty()) {
								thisProfitAdapter.bind(list);
							}
							if (isLoadMore) {
								isLoadMore = false;
								thisProfitAdapter.loadMore(list);
							} else {
								thisProfitAdapter.bind(list);
							}
							if (list.size() == 10) {
								recyclerView.setNoMore(false);
							} else if (list.size() < 10) {
								recyclerView.setNoMore(true);
							}
						} else {
							if (isLoadMore) {
								isLoadMore = false;
								llGoods.setVisibility(View.VISIBLE);
								recyclerView.setNoMore(true);
							} else {
								thisProfitAdapter.clear();
								llEmptyData.setVisibility(View.VISIBLE);
							}
						}
						recyclerView.loadMoreComplete();
						recyclerView.refreshComplete();
					} else {
						llEmptyData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * 根据关键字查询
	 */
	public void setKeyword(String keyword) {
		// Before the view exists, the keyword is only stored and is picked up by the first load
		// that init triggers; afterwards refresh reloads page 1 with it.
		this.keyword = keyword;
		if (recyclerView != null) {
			recyclerView.refresh();
		}
	}
	
	/**
	 * Builds the query map, adding each parameter only when StringUtil.isValid accepts its string
	 * form; the page size is fixed at 10.
	 */
	private void obtainDataSearch(final String page) throws ParseException {
		Map<String, String> param = new HashMap<>();
		if (StringUtil.isValid(String.valueOf(startTime))) {
			param.put("begin_time", String.valueOf(startTime));
		}
		if (StringUtil.isValid(String.valueOf(endTime))) {
			param.put("end_time", String.valueOf(endTime));
		}
		if (StringUtil.isValid(page)) {
			param.put("page", page);
		}
		if (StringUtil.isValid(String.valueOf(10))) {
			param.put("num", String.valueOf(10));
		}
		if (StringUtil.isValid(keyword)) {
			param.put("keyword", keyword);
		}
		// Cancels the earlier request so an older page cannot arrive after a newer one and
		// overwrite it.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = MainApi.getInstance().getOrderList(param).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerSubscriber<String>(this) {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}
			
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				dismissLoadingDialog();
				llError.setVisibility(View.VISIBLE);
				llEmptyData.setVisibility(View.GONE);
				llGoods.setVisibility(View.GONE);
				// Undoes the page step from onLoadMore; e.g. a failed request for page 3 puts page
				// back to 2, so the next load-more asks for 3 again.
				if (isLoadMore) {
					isLoadMore = false;
					ListTowFragment.this.page--;
				}
				// Either a refresh or a load-more may be in progress, so both spinners are
				// stopped.
				recyclerView.loadMoreComplete();
				recyclerView.refreshComplete();
			}
			
			@Override
			public void onNext(String resp) {
				dismissLoadingDialog();
				llError.setVisibility(View.GONE);
				llEmptyData.setVisibility(View.GONE);
				llGoods.setVisibility(View.GONE);
				OrderListResult result = null;
				try {
					result = JSON.parseObject(resp, OrderListResult.class);
				} finally {
					if (result != null) {
						List<OrderBean> list = result.list;
						if (list != null && list.size() > 0) {
							llGoods.setVisibility(View.VISIBLE);
							// An empty adapter gets the rows as its first content, even when in
							// load-more mode.
							if (thisProfitAdapter.isEmpty()) {
								isLoadMore = false;
								thisProfitAdapter.bind(list);
							} else if (isLoadMore) {
								isLoadMore = false;
								thisProfitAdapter.loadMore(list);
							} else {
								thisProfitAdapter.bind(list);
							}
							// With 10 rows per page, a full page means more may exist; e.g. 7 rows
							// marks the end of the list.
							if (list.size() == 10) {
								recyclerView.setNoMore(false);
							} else if (list.size() < 10) {
								recyclerView.setNoMore(true);
							}
						} else {
							// An empty page during load-more keeps the existing rows and marks the
							// end; an empty page on refresh clears the adapter and shows the empty
							// view.
							if (isLoadMore) {
								isLoadMore = false;
								llGoods.setVisibility(View.VISIBLE);
								recyclerView.setNoMore(true);
							} else {
								thisProfitAdapter.clear();
								llEmptyData.setVisibility(View.VISIBLE);
							}
						}
						recyclerView.loadMoreComplete();
						recyclerView.refreshComplete();
					} else {
						llEmptyData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * 提货
	 */
	private void pickGoods(List<String> pickGoodList) {
		// Sends the selected order ids and, on success, reloads page 1 through obtainDataSearch.
		subscriptionPick = MainApi.getInstance().pickGoods(pickGoodList).map(new HttpResultFunc<String>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreHandlerListSubscriber<String>(this) {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}
			
			@Override
			public void onCompleted() {
				super.onCompleted();
			}
			
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				dismissLoadingDialog();
			}
			
			@Override
			public void onNext(String resp) {
				super.onNext(resp);
				dismissLoadingDialog();
				ToastUtil.toToast("提货成功");
				try {
					// Resets to page 1 in replace mode so the reload replaces the rows instead of
					// appending to them.
					page = 1;
					isLoadMore = false;
					obtainDataSearch(String.valueOf(page));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only requests that are still active; the list request and the pickup request are
		// tracked separately.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		if (subscriptionPick != null && !subscriptionPick.isUnsubscribed()) {
			subscriptionPick.unsubscribe();
		}
	}
	
	class UpdateOrderStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without "position" defaults to 0 and updates the first row; nothing
			// happens if the adapter does not exist yet.
			int pos = intent.getIntExtra("position", 0);
			if (thisProfitAdapter != null) {
				thisProfitAdapter.updateItem(pos);
			}
		}
	}
	
}
