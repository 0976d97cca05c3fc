/*
 * Shows a paged list of FortuneRecordVO transaction records, ending in a footer row whose layout
 * follows the loading flags of the base adapter. The base class supplies dataList, footer
 * detection and the loading, no-more-data and pull-to-load flags. This class turns those flags
 * into footer view types, inflates either a footer or a record row, and fills record rows through
 * the DealRecordDetail helpers. Tapping a record opens DealRecordDetailActivity with the record's
 * id and source, or shows a retry toast when either is empty.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.DealRecordDetail;
import com.cysaria.health.doctor.ui.activity.DealRecordDetailActivity;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DealRecordAdapter extends BaseRefreshRecyclerViewAdapter<FortuneRecordVO> {

	public DealRecordAdapter(List<FortuneRecordVO> data) {
		super(data);
	}

	// Footer view types: 45 loading, 46 no more data, 44 pull to load more; 0 is a normal row
	@Override
	public int getItemViewType(int position) {
		// The footer flags are checked in order: loading, then no more data, then pull to load
		// more, so loading wins if several are set. A footer position with no flag set gets type
		// 0, the same as a record row.
		return isFooterPosition(position) ? isLoadingMore ? 45 : isNoMoreData ? 46
				: isPullToLoadMore ? 44 : 0
				: 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType) {
			case 45:
				holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
				break;
			case 46:
				holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
				break;
			case 44:
				holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
				break;
			case 0:
				holder = new DealRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_record, parent, false));
				break;
			// getItemViewType only returns the four types above, so this branch is reached only
			// for some other type, and it yields a null holder.
			default:
				holder = null;
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base binding runs first. Record rows are then filled from dataList at the same
		// position, and every holder, footers included, gets the bottom-in animation.
		super.onBindViewHolder(holder, position);
		if (holder instanceof DealRecordViewHolder) {
			DealRecordViewHolder viewHolder = (DealRecordViewHolder) holder;
			viewHolder.bind(dataList.get(position));
		}
		setItemAnimation(holder, position, R.anim.anim_bottom_in);
	}

	/**
	 * 交易记录的内容
	 */
	private class DealRecordViewHolder extends RecyclerView.ViewHolder {
		/**
		 * 交易类型
		 */
		TextView incomeType;

		/**
		 * 交易时间
		 */
		TextView incomeTime;
		/**
		 * 金额
		 */
		TextView incomeFee;
		/**
		 * 状态
		 */
		TextView stateView;

		public DealRecordViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getAdapterPosition is read when the click happens rather than when the
					// holder was built, so the lookup follows later inserts and removals.
					FortuneRecordVO fortuneRecordVO = dataList.get(getAdapterPosition());
					String id = fortuneRecordVO.getId();
					// Both the id and the source must be non-empty. If either is missing, the same
					// retry toast is shown and the detail screen does not open.
					if (TextUtils.isEmpty(id)) {
						ToastUtils.showMessage("获取该条交易记录失败,请稍后重试");
					} else {
						String source = fortuneRecordVO.getSource();
						if (TextUtils.isEmpty(source)) {
							ToastUtils.showMessage("获取该条交易记录失败,请稍后重试");
						} else {
							// The detail screen receives the id under "record_id" and the source
							// under "RECORD_TYPE".
							view.getContext().startActivity(new Intent(view.getContext(), DealRecordDetailActivity.class).putExtra("record_id", id).putExtra("RECORD_TYPE", source));
						}
					}
				}
			});
			incomeType = (TextView) itemView.findViewById(R.id.tv_income_type);
			incomeTime = (TextView) itemView.findViewById(R.id.tv_income_time);
			incomeFee = (TextView) itemView.findViewById(R.id.tv_income_fee);
			stateView = (TextView) itemView.findViewById(R.id.tv_state);
		}

		private void bind(FortuneRecordVO fortuneRecordVO) {
			// A null record leaves the row's previous text in place, because recycled holders are
			// not cleared first.
			if (fortuneRecordVO != null) {
				// The source maps to the type label, the result maps to the state label, and the
				// fee is built from the whole record.
				String dealType = DealRecordDetail.getDealType(fortuneRecordVO.getSource());
				incomeType.setText(dealType);

				// The creation time is shown as year-month-day with 24-hour time to the second.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
				String time = format.format(fortuneRecordVO.getCreateTime());
				incomeTime.setText(time);

				String fee = DealRecordDetail.getOperateFee(fortuneRecordVO);
				incomeFee.setText(fee);

				String state = DealRecordDetail.getState(fortuneRecordVO.getResult());
				stateView.setText(state);
			}
		}
	}
}
