/*
 * Displays the static fragment_test layout, inflated without attaching it to the container; it
 * adds no state, listeners or data loading beyond the default Fragment lifecycle.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.health.doctor.R;

public class TestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_test, container, false);
    }
}
