/*
 * Callback base for the chat input bar: every hook has an empty default except onLayoutChanged,
 * which each subclass must implement, and onInputTouch reports unhandled by default.
 */
package com.cysaria.health.doctor.widget.chatinputview;

import android.view.MotionEvent;
import android.view.View;

public abstract class ChatInputListener {

    public void onSendText(String text){}

    public void onImageSelected(){}

    public void onCameraSelected(){}

    public void onVideoSelected(){}

    public void onMedicationGuideSelected(){}

    public void onVoiceModeSelected(){}


    public abstract void onLayoutChanged();

    public boolean onInputTouch(View view, MotionEvent event){return false;}
}
