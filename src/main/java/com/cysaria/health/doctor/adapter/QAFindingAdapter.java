/*
 * Lists questions for browsing, one row each with title, last update date and answer count. A
 * paging footer follows the base class's loading flags. Tapping a row opens NewQADetailActivity
 * with the whole question object passed as an extra.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.NewQADetailActivity;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.io.Serializable;
import java.util.List;

public class QAFindingAdapter extends BaseRefreshRecyclerViewAdapter<KnowledgeQuestionVO> {

	public QAFindingAdapter(List<KnowledgeQuestionVO> data) {
		super(data);
	}

	/**
	 * Footer precedence as in the other paging adapters: loading (45) over no-more-data (46) over
	 * pull-to-load-more (44); every other position is a question row (0).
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
				View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_qa_finding, parent, false);
				vh = new FindingViewHolder(view);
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
		if (holder instanceof FindingViewHolder) {
			((FindingViewHolder) holder).bind(dataList.get(position));
		}
		setItemAnimation(holder, position, R.anim.anim_bottom_in);
	}

	class FindingViewHolder extends RecyclerView.ViewHolder {

		TextView questionView;
		TextView timeView;
		TextView answerCountView;

		public FindingViewHolder(final View itemView) {
			super(itemView);

			questionView = (TextView) itemView.findViewById(R.id.tv_question);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			answerCountView = (TextView) itemView.findViewById(R.id.tv_total_answer_count);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(view.getContext(), NewQADetailActivity.class);
					// The cast needs the question object to be Serializable at run time, or it
					// throws ClassCastException. The position is read at click time, so it matches
					// the row shown now.
					intent.putExtra("extra_questions", (Serializable) dataList.get(getAdapterPosition()));
					view.getContext().startActivity(intent);
				}
			});
		}

		public void bind(KnowledgeQuestionVO vo) {
			// A missing question, update time or title makes bind return without touching the
			// views.
			if (vo == null || vo.getUpdateTime() == null || TextUtils.isEmpty(vo.getTitle())) {
				return;
			}
			String time = DateFormatter.format(vo.getUpdateTime(), "yyyy-MM-dd");
			// ValueUtils.toInt turns the answer number into an int for the check below.
			int count = ValueUtils.toInt(vo.getAnswerNum());
			questionView.setText(vo.getTitle());
			timeView.setText(time);
			// A count of 3 is formatted into the answers_count string and shown; a count of 0 or
			// less hides the view but keeps its space.
			if (count > 0) {
				answerCountView.setVisibility(View.VISIBLE);
				answerCountView.setText(String.format(
					answerCountView.getContext().getResources()
						.getString(R.string.answers_count), count));
			} else {
				answerCountView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
