/*
 * Shows text cut to a set number of lines, with a tappable row (icon and hint) that opens or
 * closes it one line at a time. setText stores the text, and on the first pre-draw it reads the
 * line count to decide whether that toggle row is needed at all. A tap on the text or the toggle
 * row runs toggleExpand, which starts a worker thread. The thread sleeps sleepTime ms between
 * steps and posts each new max-lines value to animHandler, which applies it on the thread that
 * built the view. A final message then sets the icon and hint. The flags expanded, lineCount and
 * expandLines are shared by every one of these steps.
 */
package com.cysaria.health.doctor.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

public class TextViewExpandableAnimation extends LinearLayout implements View.OnClickListener {
    /**
     * True while the text sits at expandLines with more lines hidden, so a tap opens it;
     * toggleExpand flips it as soon as an animation starts, not when it ends.
     */
    private boolean expanded = false;         // 是否可展开
    private boolean overflow = false;         // 是否越界
    private boolean firstMeasure = true;      // 是否是第一次获取行数

    private ImageView ivToggle;               // 展开/还原的按钮
    private TextView tvHint;                  // 展开提示
    private TextView tvContent;               // 文本内容部分
    private RelativeLayout rlToggleLayout;    // 控制展开/还原的view
    private int hintColor;
    private int expandLines;                  // 收起时显示的行数
    private int lineCount;                    // 文本总行数
    private int textColor;
    /**
     * Milliseconds the worker thread sleeps before posting each one-line step; the field is
     * re-read on every step.
     */
    private int sleepTime = 22;               // 动画延时
    private float textSize;
    private String shrinkHint;                // 收缩提示文字
    private String expandHint;                // 展开提示文字
    private CharSequence textContent;         // 显示的文本内容
    private Drawable drawableExpand;          // 展开的图片
    private Drawable drawableShrink;          // 收缩的图片
    private Thread animThread;
    public OnExpandStateListener stateChangeListener;

    /**
     * Message codes for animHandler: 2 sets the content's max lines to arg1, 3 runs
     * setExpandState(arg1), 4 runs updateToggle(arg1).
     */
    private final int msgMaxLines = 2;
    private final int msgExpandState = 3;
    private final int msgAnimate = 4;

    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msgMaxLines == msg.what) {
                tvContent.setMaxLines(msg.arg1);
                tvContent.invalidate();
            } else if (msgExpandState == msg.what) {
                setExpandState(msg.arg1);
            } else if (msgAnimate == msg.what) {
                updateToggle(msg.arg1);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: initViews uses the colors and size read by initAttributes, and bindListeners
     * needs the views that initViews looks up.
     */
    public TextViewExpandableAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * Initiate attributes
     *
     * @param context attribute context
     * @param attrs   attributes
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index in the TextViewExpandableAnimation styleable; 0 gives the
        // collapsed line count with a default of 5, and the missing icons and hints fall back to
        // app resources below.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewExpandableAnimation);
        expandLines = attributes.getInteger(0, 5);
        drawableShrink = attributes.getDrawable(1);
        drawableExpand = attributes.getDrawable(2);
        hintColor = attributes.getColor(3, ContextCompat.getColor(context, R.color.colorPrimary));
        shrinkHint = attributes.getString(6);
        expandHint = attributes.getString(7);

        if (null == drawableShrink)
            drawableShrink = ContextCompat.getDrawable(context, R.drawable.icon_tv_filter_arrow_up);

        if (null == drawableExpand)
            drawableExpand = ContextCompat.getDrawable(context, R.drawable.icon_tv_filter_arrow_down);

        if (TextUtils.isEmpty(shrinkHint))
            shrinkHint = context.getString(R.string.shrink);

        if (TextUtils.isEmpty(expandHint))
            expandHint = context.getString(R.string.expand);

        textColor = attributes.getColor(4, ContextCompat.getColor(context, R.color.tv_gray_normal));
        // getDimension returns pixels, so the default 14 is 14 px, not 14 sp; initViews sets it
        // straight on the content's paint.
        textSize = attributes.getDimension(5, 14);

        attributes.recycle();
    }

    /**
     * Add TextView and ImageView
     *
     * @param context context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_textview_expand_animation, this);

        rlToggleLayout = (RelativeLayout) findViewById(R.id.rl_expand_text_view_animation_toggle_layout);
        tvContent = (TextView) findViewById(R.id.tv_expand_text_view_animation);
        tvContent.setTextColor(textColor);
        tvContent.getPaint().setTextSize(textSize);
        ivToggle = (ImageView) findViewById(R.id.iv_expand_text_view_animation_toggle);
        tvHint = (TextView) findViewById(R.id.tv_expand_text_view_animation_hint);
        tvHint.setTextColor(hintColor);
    }

    /**
     * Binding user event listeners
     */
    private void bindListeners() {
        tvContent.setOnClickListener(this);
        rlToggleLayout.setOnClickListener(this);
    }

    /**
     * Set whole view content
     *
     * @param text content
     */
    public void setText(CharSequence text) {
        // textContent keeps the caller's CharSequence, while the view gets its toString, so any
        // spans are not shown.
        textContent = text;
        tvContent.setText(text.toString());

        // 通过ViewTreeObserver获取控件显示的行数
        ViewTreeObserver vto = tvContent.getViewTreeObserver();
        // Each call adds one more listener that is never removed; it always returns true so
        // drawing goes on, and once firstMeasure is false it does nothing else.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (firstMeasure) {
                    lineCount = tvContent.getLineCount();
                    // 如果文本总行数大于规定的行数，则判定为越界
                    overflow = lineCount > expandLines;
                    firstMeasure = false;

                    if (overflow) {
                        expanded = true;
                        // Start equals end, so no step is posted; only msgExpandState(expandLines)
                        // arrives, and because expandLines < lineCount it shows the toggle with
                        // the expand icon and hint.
                        animateLines(expandLines, expandLines, msgExpandState);
                    } else {
                        expanded = false;
                        collapse();
                    }
                }
                return true;
            }
        });

        // After the first measurement the listener no longer updates lineCount, so later setText
        // calls refresh it here.
        if (!firstMeasure)
            lineCount = tvContent.getLineCount();
    }

    /**
     * Generate textView lines transition animation
     *
     * @param start    start transition lines
     * @param end      end transition lines
     * @param finished finish message
     */
    private void animateLines(final int start, final int end, final int finished) {
        // The sleeps run off the view's thread so drawing is not blocked; each result goes through
        // animHandler.
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (start < end) {
                    for (int i = start; i < end; i++) {
                        Message message = animHandler.obtainMessage(msgMaxLines, i + 1, 0);
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        animHandler.sendMessage(message);
                    }
                } else if (start > end) {
                    // Closing from 12 to 5 posts 11 down to 5.
                    for (int i = start; i > end; i--) {
                        Message message = animHandler.obtainMessage(msgMaxLines, i - 1, 0);
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        animHandler.sendMessage(message);
                    }
                }
                // Sent even when start equals end, carrying end so the final handler knows which
                // line count was reached.
                animHandler.sendMessage(animHandler.obtainMessage(finished, end, 0));
            }
        });
        animThread.start();
    }

    /**
     * Update toggle UI
     *
     * @param line textView current line
     */
    private void updateToggle(int line) {
        // Keeps the row visible: a line count below lineCount means text is still hidden, so it
        // shows the expand icon; at full length it shows the shrink icon.
        rlToggleLayout.setVisibility(View.VISIBLE);
        if (line < lineCount) {
            ivToggle.setBackgroundDrawable(drawableExpand);
            tvHint.setText(expandHint);
        } else {
            ivToggle.setBackgroundDrawable(drawableShrink);
            tvHint.setText(shrinkHint);
        }
    }

    /**
     * Set expand TextView state
     *
     * @param line textView current line
     */
    private void setExpandState(int line) {
        // Unlike updateToggle, this also sets expanded, and when every line fits (line >=
        // lineCount) it hides the toggle and stops the text from reacting to taps.
        if (line < lineCount) {
            expanded = true;
            rlToggleLayout.setVisibility(View.VISIBLE);
            ivToggle.setBackgroundDrawable(drawableExpand);
            tvContent.setOnClickListener(this);
            tvHint.setText(expandHint);
        } else {
            expanded = false;
            rlToggleLayout.setVisibility(GONE);
            ivToggle.setBackgroundDrawable(drawableShrink);
            tvContent.setOnClickListener(null);
            tvHint.setText(shrinkHint);
        }
    }

    /**
     * Initial collapse
     */
    private void collapse() {
        // Used when the first measurement finds the text fits within expandLines.
        tvContent.setMaxLines(expandLines);
        rlToggleLayout.setVisibility(GONE);
        tvContent.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // The text and the toggle row both route here; the id check ignores any other view.
        if (v.getId() == R.id.rl_expand_text_view_animation_toggle_layout
                || v.getId() == R.id.tv_expand_text_view_animation) {
            toggleExpand();
            // The listener gets expanded after the flip, so opening reports false and closing
            // reports true.
            if (null != stateChangeListener)
                stateChangeListener.onExpandStateChanged(expanded);
        }
    }

    /**
     * Turn expand or collapse
     */
    private void toggleExpand() {
        // With expandLines 5 and lineCount 12, a collapsed view animates 5→12 and a full view
        // animates 12→5; msgAnimate then calls updateToggle with the end line.
        if (expanded)
            animateLines(expandLines, lineCount, msgAnimate);
        else
            animateLines(lineCount, expandLines, msgAnimate);

        expanded = !expanded;
    }

    public Drawable getDrawableShrink() {
        return drawableShrink;
    }

    /**
     * The new drawable shows only at the next updateToggle or setExpandState, not right away.
     */
    public void setDrawableShrink(Drawable shrinkDrawable) {
        this.drawableShrink = shrinkDrawable;
    }

    public Drawable getDrawableExpand() {
        return drawableExpand;
    }

    public void setDrawableExpand(Drawable expandDrawable) {
        this.drawableExpand = expandDrawable;
    }

    public int getExpandLines() {
        return expandLines;
    }

    public void setExpandLines(int maxLines) {
        // With lineCount 12 and expandLines 5 while collapsed, setExpandLines(8) steps 6, 7, 8 and
        // leaves the toggle shown; setExpandLines(20) caps the end at 12, so setExpandState hides
        // the toggle.
        int start = expanded ? expandLines : lineCount;
        int end = lineCount < maxLines ? lineCount : maxLines;
        animateLines(start, end, msgExpandState);
        // Updated after the thread starts, but the thread uses only the start and end captured
        // above.
        expandLines = maxLines;
    }

    public CharSequence getTextContent() {
        return textContent;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setOnStateChangeListener(OnExpandStateListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface OnExpandStateListener {
        void onExpandStateChanged(boolean isExpand);
    }
}
