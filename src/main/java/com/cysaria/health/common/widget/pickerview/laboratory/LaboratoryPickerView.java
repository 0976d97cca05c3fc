/*
 * A two-column picker in which the left list shows the root laboratories loaded from
 * LaboratoryRepository when the view is built. Tapping one fills the right list with sub-levels,
 * which are fetched once and then reused from LaboratoryCache. Tapping a right-column entry passes
 * that Laboratory to the Processor set through setPickerItemListener. Both columns are backed by
 * field lists given to the adapters, so updates clear and refill those lists and then notify the
 * adapter. The repository is closed when the view is detached from its window.
 */
package com.cysaria.health.common.widget.pickerview.laboratory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cysaria.health.common.R;
import com.cysaria.health.common.adapter.BaseTvItemRecyclerViewAdapter;
import com.cysaria.health.common.adapter.LaboratorySubLevelAdapter;
import com.cysaria.health.common.dao.LaboratoryRepository;
import com.cysaria.health.common.entity.TvItemInfo;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LaboratoryPickerView extends RelativeLayout {
    private Context context;

    private RecyclerView parentRecyclerView;
    private BaseTvItemRecyclerViewAdapter parentAdapter;
    private List<TvItemInfo> parentItems = new ArrayList<>();

    private RecyclerView subLevelRecyclerView;
    private LaboratorySubLevelAdapter subLevelAdapter;
    private List<Laboratory> subLevelItems = new ArrayList<>();

    private LaboratoryRepository laboratoryDao;
    private LaboratoryCache cache;

    private Processor pickerListener;


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getLaboratoryDao().close();
    }

    public LaboratoryPickerView(Context context) {
        this(context, null);
    }

    public LaboratoryPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaboratoryPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the repository on first use, which is loadParents during construction, so every
     * later caller gets that same instance.
     */
    private LaboratoryRepository getLaboratoryDao() {
        if (laboratoryDao == null) {
            laboratoryDao = new LaboratoryRepository();
        }
        return laboratoryDao;
    }

    public void notifyLaboratoryPicked(Laboratory laboratory) {
        if (pickerListener != null) {
            pickerListener.handleObject(laboratory);
        }
    }

    /**
     * The order matters: views must be found before adapters are attached to them, and adapters
     * must exist before listeners are set on them.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.widget_laboratory_picker_view, this);
        findViews();
        setupAdapters();
        setupListeners();
    }

    private void findViews() {
        parentRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_parent);
        subLevelRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_sublevel);
    }

    /**
     * loadParents runs first so that parentItems is filled and the cache exists before the parent
     * adapter is built, because onParentSelected reads that cache.
     */
    private void setupAdapters() {
        loadParents();

        parentAdapter = new BaseTvItemRecyclerViewAdapter(context, parentItems, R.layout.row_gray_text_view);
        subLevelAdapter = new LaboratorySubLevelAdapter(context, subLevelItems, R.layout.row_white_text_view);

        parentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        subLevelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        parentRecyclerView.setAdapter(parentAdapter);
        subLevelRecyclerView.setAdapter(subLevelAdapter);

        parentRecyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        subLevelRecyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
    }

    private void setupListeners() {
        parentAdapter.setItemPickerListen(createParentListener());
        subLevelAdapter.setItemPickerListen(createSubLevelListener());
    }

    private Processor createParentListener() {
        return new Processor() {
            @Override
            public void handleObject(Object item) {
                onParentSelected((Laboratory) item);
            }
        };
    }

    private Processor createSubLevelListener() {
        return new Processor() {
            @Override
            public void handleObject(Object item) {
                notifyLaboratoryPicked((Laboratory) item);
            }
        };
    }

    /**
     * The lookup and the store both use the picked item's parentId, not its id. On a cache miss,
     * the picked laboratory is inserted at index 0 of the repository result, so the right column
     * starts with the parent itself. That edited list is what gets cached, so a later hit shows it
     * without inserting the parent again. For example, the first pick of an entry with parentId 3
     * queries sub-levels for 3 and caches the picked entry followed by them under key 3. Any later
     * pick with parentId 3 reuses that list.
     */
    private void onParentSelected(Laboratory laboratory) {
        int parentId = laboratory.getParentId();
        Map<Integer, List<Laboratory>> subLevelMap = cache.getSubLevelMap();

        if (subLevelMap.containsKey(parentId)) {
            List<Laboratory> subLevels = subLevelMap.get(parentId);
            showSubLevels(subLevels);
        } else {
            List<Laboratory> subLevels = getLaboratoryDao().getChildLaboratories((laboratory.getParentId()));
            subLevels.add(0, laboratory);
            cache.putSubLevel(parentId, subLevels);
            showSubLevels(subLevels);
        }
    }

    /**
     * Copies the entries into subLevelItems instead of passing the cached list to the adapter, so
     * the clear here never empties a cached list.
     */
    private void showSubLevels(List<Laboratory> subLevels) {
        subLevelItems.clear();
        subLevelItems.addAll(subLevels);
        subLevelAdapter.notifyDataSetChanged();
    }

    /**
     * The cache keeps the repository's list, while parentItems, which the parent adapter uses,
     * receives the same entries.
     */
    private void loadParents() {
        List<Laboratory> parents = getLaboratoryDao().getRootLaboratories();
        cache = new LaboratoryCache(parents);
        parentItems.addAll(parents);
    }

    /**
     * Passing null removes the listener, after which notifyLaboratoryPicked does nothing.
     */
    public void setPickerItemListener(Processor processor) {
        pickerListener = processor;
    }
}
