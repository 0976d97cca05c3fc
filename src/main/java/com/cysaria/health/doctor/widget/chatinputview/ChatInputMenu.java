/*
 * A compound input bar that switches between a text field and a press-to-speak button, shows a
 * send button only while the field holds text, and opens a grid of attachment entries.
 * Construction runs in a fixed order: views are found, XML attributes read, the grid filled, then
 * listeners attached. Clicks on its own buttons and on grid entries both arrive here and are
 * forwarded to one ChatInputListener, which may be unset, so each forwarding path checks it for
 * null.
 */
package com.cysaria.health.doctor.widget.chatinputview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;

public class ChatInputMenu extends RelativeLayout implements View.OnClickListener, ChatMenuClickListener {


    private View pressToSpeakButton;

    private View inputLayout;

    private EditText editText;

    private View leftLayout;

    private View selectVoiceButton;

    private View selectKeyboardButton;

    private View sendButton;

    private View selectMoreButton;

    private ChatExtendMenu extendMenu;
    /**
     * Set after construction; until then most handlers skip forwarding.
     */
    private ChatInputListener listener;
    /**
     * When the view is built without an AttributeSet, readAttributes skips its body and this keeps
     * the Java default false, so the video entry is left out.
     */
    private boolean showVideoItem;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    public void setChatInputListener(ChatInputListener listener) {
        this.listener = listener;
    }

    public void hideExtendMenu(){
        extendMenu.setVisibility(GONE);
    }

    public boolean isExtendMenuVisible() {
        return extendMenu.getVisibility() == VISIBLE;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_chat_menu, this);

        // Views must be found first because the later steps use leftLayout, extendMenu and the
        // buttons.
        findViews();

        // Must run before initExtendMenu, since showVideoItem decides whether the video entry is
        // added.
        readAttributes(attrs);

        initExtendMenu();

        initListeners();
    }

    /**
     * 发现控件View
     */
    private void findViews() {

        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        inputLayout = findViewById(R.id.layout_input);
        editText = (EditText) findViewById(R.id.editText);
        leftLayout = findViewById(R.id.layout_left);
        selectVoiceButton = findViewById(R.id.btn_select_voice);
        selectKeyboardButton = findViewById(R.id.btn_select_keyboard);
        selectMoreButton = findViewById(R.id.btn_select_more);
        sendButton = findViewById(R.id.btn_send);
        extendMenu = (ChatExtendMenu) findViewById(R.id.chatExtendMenu);
    }

    /**
     * 读取xml中配置的属性
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null && getContext() != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChatInputMenu);

            if (typedArray != null) {
                // Styleable indexes 0 and 1 are read by position; both default to true, so an
                // unset attribute keeps the speak area and the video entry.
                boolean showSpeak = typedArray.getBoolean(0, true);
                showVideoItem = typedArray.getBoolean(1, true);

                // A true value changes nothing, leaving the visibility the layout was inflated
                // with.
                if (!showSpeak) {
                    leftLayout.setVisibility(GONE);
                }
                typedArray.recycle();
            }
        }
    }

    /**
     * 初始化更多菜单项
     */
    private void initExtendMenu() {
        addExtendMenuItems();
    }

    private void addExtendMenuItems() {
        // Entry order here is grid order: image, camera, optional video, medication guide, so
        // without video the guide takes the third cell.
        extendMenu.addItem(ExtendMenuItem.ATTACH_IMAGE);
        extendMenu.addItem(ExtendMenuItem.ATTACH_CAMERA);
        if (showVideoItem) {
            extendMenu.addItem(ExtendMenuItem.ATTACH_VIDEO);
        }
        extendMenu.addItem(ExtendMenuItem.ATTACH_MEDICATION_GUIDE);
        // Called after every addItem so the adapter is built over the complete list.
        extendMenu.init(this);
    }

    private void initListeners() {
        addTextWatcher();

        setTouchListener();

        selectKeyboardButton.setOnClickListener(this);
        selectVoiceButton.setOnClickListener(this);
        selectMoreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void setTouchListener() {
        pressToSpeakButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Returning false when no listener is set lets the touch fall through to the
                // button's normal handling.
                return listener != null && listener.onInputTouch(v, event);

            }

        });
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is checked untrimmed, so a field holding only spaces shows send
                // instead of more.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    selectMoreButton.setVisibility(VISIBLE);
                    sendButton.setVisibility(GONE);
                } else {
                    selectMoreButton.setVisibility(GONE);
                    sendButton.setVisibility(VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.btn_select_voice:
                switchToVoice();
                break;
            case R.id.btn_select_keyboard:
                switchToKeyboard();
                break;
            case R.id.btn_select_more:
                toggleExtendMenu();
                break;
        }
    }

    private void sendMessage() {
        String content = editText.getText().toString().trim();

        // Content is already trimmed, so spaces alone count as empty and show the toast; the toast
        // also appears when no listener is set, even with real text.
        if (TextUtils.isEmpty(content.trim()) || listener == null) {
            ToastUtils.showMessage("内容不能为空");
        } else {
            // The listener gets onLayoutChanged before onSendText.
            listener.onLayoutChanged();
            listener.onSendText(content);
        }


        // Runs on both branches; clearing the field triggers the text watcher, which swaps send
        // back to more.
        editText.setText("");
    }

    private void toggleExtendMenu() {
        // Either direction calls onLayoutChanged after the visibility has changed.
        if (extendMenu.getVisibility() == VISIBLE) {
            extendMenu.setVisibility(GONE);
            if (listener != null) {
                listener.onLayoutChanged();
            }
        } else {
            extendMenu.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onLayoutChanged();
            }
        }
    }

    private void switchToVoice() {
        // Clearing the text fires the watcher first, which already shows more and hides send; the
        // explicit calls below set the same state.
        editText.setText("");
        selectKeyboardButton.setVisibility(VISIBLE);
        selectVoiceButton.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        selectMoreButton.setVisibility(VISIBLE);

        pressToSpeakButton.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
        extendMenu.setVisibility(GONE);

        if (listener != null) {
            listener.onVoiceModeSelected();
            listener.onLayoutChanged();
        }
    }

    /**
     * Restores the text field without touching its text or the send and more buttons, which keep
     * whatever the watcher last set, and notifies no listener.
     */
    private void switchToKeyboard() {

        selectKeyboardButton.setVisibility(GONE);
        selectVoiceButton.setVisibility(VISIBLE);

        pressToSpeakButton.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        extendMenu.setVisibility(GONE);


    }

    @Override
    public void onMenuItemClick(int itemId) {

        if (listener != null) {
            switch (itemId) {
                case ExtendMenuItem.ATTACH_IMAGE:
                    listener.onImageSelected();
                    break;
                case ExtendMenuItem.ATTACH_CAMERA:
                    listener.onCameraSelected();
                    break;
                case ExtendMenuItem.ATTACH_VIDEO:
                    listener.onVideoSelected();
                    break;
                case ExtendMenuItem.ATTACH_MEDICATION_GUIDE:
                    listener.onMedicationGuideSelected();
                    break;
            }
        }
    }
}
