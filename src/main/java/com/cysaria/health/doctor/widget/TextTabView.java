/*
 * A tab made of a title and an underline, inflated from widget_text_tab into this LinearLayout.
 * The XML attributes give the initial name and checked state; they are read before inflation
 * because bindData applies them as soon as the views are found. setChecked only recolors the title
 * and the line (orange and red when checked, gray and white otherwise) and does not store the
 * state.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

public class TextTabView extends LinearLayout
{

	private TextView titleView;
	private View lineView;
	private String tabName;
	private boolean checked;

	public TextTabView(Context context)
	{
		this(context, null);
	}

	public TextTabView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TextTabView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		if (null != attrs && getContext() != null)
		{
			// Index 0 is the tab name; index 1 is the checked flag, which defaults to false.
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextTabView);
			if (ta != null)
			{
				tabName = ta.getString(0);
				checked = ta.getBoolean(1, false);
				ta.recycle();
			}
		}
		initView(context);
	}

	public void setChecked(boolean checked)
	{
		if (checked)
		{
			titleView.setTextColor(getResources().getColor(R.color.orange_main));
			lineView.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
		}
		else
		{
			titleView.setTextColor(getResources().getColor(R.color.tv_gray_normal));
			lineView.setBackgroundColor(getResources().getColor(android.R.color.white));
		}
	}

	private void initView(Context context)
	{
		//通过LayoutInflater填充布局
		LayoutInflater.from(context).inflate(R.layout.widget_text_tab, this);

		titleView = (TextView) findViewById(R.id.tv_tab_name);
		lineView = findViewById(R.id.view_line);
		bindData();
	}

	private void bindData()
	{
		titleView.setText(tabName);
		setChecked(checked);

	}

	public void setTabName(String name)
	{
		// Relies on initView having set titleView, which every constructor does.
		tabName = name;
		titleView.setText(tabName);
	}
}
