/*
 * Lists reward records with paging. Each row shows a fixed type label, the creation time and the
 * paid amount with a leading plus sign. View types and footer layouts use the same codes as the
 * other BaseRefreshRecyclerViewAdapter subclasses here. Rows have no click handling.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.ksoap.client.health.entity.Reward;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RewardRecordAdapter extends BaseRefreshRecyclerViewAdapter<Reward> {

	public RewardRecordAdapter(List<Reward> data) {
		super(data);
	}

	/**
	 * Footer precedence: loading (45), then no-more-data (46), then pull-to-load-more (44);
	 * positions that are not the footer are reward rows (0).
	 */
	@Override
	public int getItemViewType(int position) {
		if (isFooterPosition(position)) {
			if (isLoadingMore) return 45;
			if (isNoMoreData) return 46;
			if (isPullToLoadMore) return 44;
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;
		switch (viewType) {
			case 0:
				vh = new RecordViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(
						R.layout.row_deal_record, parent, false));
				break;
			case 44:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
				break;
			case 45:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
				break;
			case 46:
				vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
				break;
			default:
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		if (holder instanceof RecordViewHolder) {
			((RecordViewHolder) holder).bind(dataList.get(position));
		}
		setItemAnimation(holder, position, R.anim.anim_bottom_in);
	}

	private class RecordViewHolder extends RecyclerView.ViewHolder {

		TextView typeView;
		TextView timeView;
		TextView feeView;

		public RecordViewHolder(View itemView) {
			super(itemView);

			typeView = (TextView) itemView.findViewById(R.id.tv_income_type);
			timeView = (TextView) itemView.findViewById(R.id.tv_income_time);
			feeView = (TextView) itemView.findViewById(R.id.tv_income_fee);
		}

		private void bind(Reward reward) {
			// Every row gets this same label, whatever the reward.
			String type = "打赏";
			typeView.setText(type);
			// A new formatter is built on each bind, so rows share no formatter state; the pattern
			// gives the full date and 24-hour time to the second.
			String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
				.format(reward.getCreateTime());
			timeView.setText(dateString);
			// The amount goes through ValueUtils.toInt and then DecimalMath.formatCents, and every
			// result gets a "+" prefix.
			String fee = "+" + DecimalMath.formatCents(ValueUtils.toInt(reward.getAmountPaid()));
			feeView.setText(fee);
		}
	}
}
