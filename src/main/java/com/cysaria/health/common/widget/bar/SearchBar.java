/*
 * A search box widget that inflates its own layout, reads optional XML attributes, and reports
 * user actions to a single OnSearchActionListener. Typed text is trimmed and sent out on the
 * keyboard search action, on the search button, or on every edit when auto search is on. A field
 * left blank hides the clear button and reports a clear instead. When the XML marks the bar not
 * editable, the field is disabled and a mask view on top takes the clicks. Each callback is
 * skipped while no listener is set.
 */
package com.cysaria.health.common.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaria.health.common.R;

public class SearchBar extends RelativeLayout implements View.OnClickListener {

    private EditText searchEditText;
    private View clearLayout;
    private View searchLayout;
    /**
     * Only one listener is held; setting another replaces it, and every call site null-checks it
     * first.
     */
    private OnSearchActionListener actionListener;
    /**
     * Defaults to false; the XML attribute is read in the constructor, so a later
     * setIsNeedAutoSearch call overrides it.
     */
    private boolean needAutoSearch = false;
    private View maskView;

    public interface OnSearchActionListener {
        void onSearchCleared();

        void onSearch(String searchText);

        void onBack();

        void onMaskClick();
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.actionListener = listener;
    }

    public void setIsNeedAutoSearch(boolean isNeed) {
        needAutoSearch = isNeed;
    }

    public void setSearchEtHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchEtInputType(int type) {
        searchEditText.setInputType(type);
    }

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_search_bar, this);

        //搜索文本输入框
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input, such as only spaces, trims to empty and sends nothing.
                    String text = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text) && actionListener != null) {
                        actionListener.onSearch(text);
                    }
                }
                // Returning true for every action id consumes the editor action, so the keyboard's
                // default handling is skipped even for actions other than search.
                return true;
            }
        });

        //清除搜索文本按钮
        clearLayout = findViewById(R.id.layout_clean);

        //搜索按钮（点击进行查询）
        searchLayout = findViewById(R.id.layout_search);

        maskView = findViewById(R.id.v_mask);

        // Views must be looked up before these two calls, since both use searchEditText,
        // clearLayout and maskView.
        applyAttributes(attrs);
        bindListeners();
    }

    private void applyAttributes(AttributeSet attrs) {
        // Without attributes, as when built from code, the fields and the layout keep their
        // defaults.
        if (attrs == null || getContext() == null)
            return;

        //获取属性集
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (typedArray != null) {
            //是否需要边输入边搜索
            needAutoSearch = typedArray.getBoolean(R.styleable.SearchBar_isNeedAutoSearch, false);

            //提示文本
            String hintText = typedArray.getString(R.styleable.SearchBar_hintContent);
            if (!TextUtils.isEmpty(hintText)) {
                searchEditText.setHint(hintText);
            }

            //搜索文本最大长度
            int maxLength = typedArray.getInt(R.styleable.SearchBar_maxLength, 0);
            // Zero is the default and means no limit; any other value replaces the field's
            // existing input filters with one length filter, e.g. 20 stops input at 20 characters.
            if (maxLength != 0) {
                searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            //是否可编辑
            boolean editable = typedArray.getBoolean(R.styleable.SearchBar_editable, true);
            // The shown mask then receives the clicks and reports them through onMaskClick.
            if (!editable) {
                searchEditText.setEnabled(false);
                maskView.setVisibility(VISIBLE);
            }

            //回收属性集
            typedArray.recycle();
        }
    }

    private void bindListeners() {
        //监听文本改变
        TextWatcher searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText from the clear button,
                // so clearing also reports onSearchCleared.
                String text = searchEditText.getText().toString().trim();
                // Text of only spaces counts as empty here, hiding the clear button and reporting
                // a clear even though characters remain.
                if (TextUtils.isEmpty(text)) {
                    //清除按钮不可见
                    clearLayout.setVisibility(GONE);
                    if (actionListener != null) {
                        actionListener.onSearchCleared();
                    }
                } else {
                    //展示清除按钮
                    clearLayout.setVisibility(VISIBLE);
                    //边输入边搜索
                    if (actionListener != null && needAutoSearch) {
                        // Each non-blank edit sends the current trimmed text, e.g. typing "ab"
                        // sends "a" and then "ab".
                        actionListener.onSearch(text);
                    }
                }
            }
        };
        // Attached after applyAttributes, so the hint and length filter set there do not trigger
        // it.
        searchEditText.addTextChangedListener(searchTextWatcher);

        //点击清除搜索文本
        clearLayout.setOnClickListener(this);
        //点击搜索按钮
        searchLayout.setOnClickListener(this);
        //返回上一页面
        findViewById(R.id.layout_back).setOnClickListener(this);
        //点击蒙层
        maskView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_clean) {
            //清除搜索文本
            searchEditText.setText("");
        } else if (v.getId() == R.id.layout_back) {
            //返回上一页面
            if (actionListener != null) {
                actionListener.onBack();
            }
        } else if (v.getId() == R.id.layout_search) {
            //点击搜索，触发查询
            String text = searchEditText.getText().toString().trim();
            // Non-blank text is sent trimmed; blank text reaches the listener only through the
            // mask check below.
            if (!TextUtils.isEmpty(text)) {
                if (actionListener != null) {
                    actionListener.onSearch(text);
                }
            }
            //不可编辑（蒙层可见）时以空文本触发查询
            if (TextUtils.isEmpty(text)) {
                // An editable bar with blank text sends nothing from the search button.
                if (maskView.getVisibility() == VISIBLE) {
                    if (actionListener != null) {
                        actionListener.onSearch("");
                    }
                }
            }
        } else if (v.getId() == R.id.v_mask) {
            if (actionListener != null) {
                actionListener.onMaskClick();
            }
        }
    }
}
