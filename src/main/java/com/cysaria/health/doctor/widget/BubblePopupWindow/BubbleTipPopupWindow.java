/*
 * Wraps caller-supplied content in a BubbleRelativeLayout and shows it in a popup beside an anchor
 * view, with the bubble's leg pointing back at the anchor. setBubbleContent must run before any
 * show call, because showWithGravity uses the layout it creates. Calling a show method while the
 * popup is already up dismisses it instead.
 */
package com.cysaria.health.doctor.widget.BubblePopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 气泡提示框
 */
public class BubbleTipPopupWindow extends PopupWindow
{

	private BubbleRelativeLayout bubbleLayout;
	private Context context;

	public BubbleTipPopupWindow(Context context)
	{
		this.context = context;
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// With clipping off, the popup may be placed partly outside the screen.
		this.setClippingEnabled(false);

		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setBubbleContent(View contentView)
	{
		bubbleLayout = new BubbleRelativeLayout(context);
		bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
		bubbleLayout.addView(contentView);
		setContentView(bubbleLayout);
	}

	public void showAbove(View anchor)
	{
		// Puts the leg at the content's horizontal middle, which lines up with the anchor's centre
		// because the TOP placement centres the popup over it.
		showWithGravity(anchor, Gravity.TOP, measureContentWidth() / 2);
	}

	public void showWithGravity(View anchor, int gravity, float legPos)
	{
		BubbleRelativeLayout.BubbleLegOrientation orientation;
		orientation = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
		if (!isShowing())
		{
			// The leg goes on the side that faces the anchor, so a popup above the anchor gets a
			// bottom leg. Any gravity other than these four keeps LEFT and shows nothing.
			switch (gravity)
			{
				case Gravity.TOP:
					orientation = BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
					break;
				case Gravity.BOTTOM:
					orientation = BubbleRelativeLayout.BubbleLegOrientation.TOP;
					break;
				case Gravity.LEFT:
					orientation = BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
					break;
				case Gravity.RIGHT:
					orientation = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
					break;
			}

			bubbleLayout.setLegOrientation(orientation, legPos);
			int[] locations = new int[2];
			anchor.getLocationOnScreen(locations);
			switch (gravity)
			{
				case Gravity.TOP:
					// Example: an anchor at x 100 with width 80 and content width 200 gives x =
					// 100 - 100 + 40 = 40. The popup's bottom edge meets the anchor's top.
					this.showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0] - measureContentWidth() / 2 + anchor.getMeasuredWidth() / 2,
							locations[1] - measureContentHeight());
					break;
				case Gravity.BOTTOM:
					this.showAsDropDown(anchor);
					break;
				case Gravity.LEFT:
					this.showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0] - measureContentWidth(), locations[1] - anchor.getHeight() / 2);
					break;
				case Gravity.RIGHT:
					this.showAtLocation(anchor, Gravity.NO_GRAVITY, locations[0] + anchor.getWidth(), locations[1] - anchor.getHeight() / 2);
					break;
			}
		}
		else
		{
			this.dismiss();
		}

	}

	//测量内容布局的高度
	public int measureContentHeight()
	{
		// measure(0, 0) passes UNSPECIFIED specs, so this returns the content's natural size,
		// measured again on every call.
		this.getContentView().measure(0, 0);
		return this.getContentView().getMeasuredHeight();
	}

	//测量内容布局的宽度
	public int measureContentWidth()
	{
		this.getContentView().measure(0, 0);
		return this.getContentView().getMeasuredWidth();
	}
}
