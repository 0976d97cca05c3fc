/*
 * A RecyclerView laid out as a four-column grid of attachment entries. Callers fill the public
 * items list through addItem and then call init, which builds the adapter over that same list and
 * sends taps to the given listener.
 */
package com.cysaria.health.doctor.widget.chatinputview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ChatExtendMenu extends RecyclerView {

    public List<ExtendMenuItem> items = new ArrayList<>();

    public ChatExtendMenu(Context context) {
        this(context, null);
    }

    public ChatExtendMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatExtendMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Four columns, so four entries fill exactly one row and a fifth would start a second row.
        setLayoutManager(new GridLayoutManager(context, 4));
    }

    public void init(ChatMenuClickListener listener) {
        ChatInputMenuExtendMenuAdapter adapter = new ChatInputMenuExtendMenuAdapter(getContext(), items);
        adapter.setChatMenuClickListener(listener);
        setAdapter(adapter);
    }


    public void addItem(int type) {
        items.add(new ExtendMenuItem(getContext(), type));
    }
}
