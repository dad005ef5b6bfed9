/*
 * A full-screen dialog fragment that searches places as the user types and returns the one tapped.
 * Its params, which hold the request code and city, live in the argument bundle. newInstance sets
 * them and setChoosePositionParams replaces them. They are read afresh each time they are used, so
 * a replacement applies to the next search or tap. Each text change with a keyword that is not
 * blank starts a search through AMapUtils. The results return to onPoiSearched, which swaps in the
 * new list. A tap posts the chosen place with the request code, so each requester can recognise
 * its own answer, and then the dialog closes.
 */
package com.quaralix.czddzc.main.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.main.adapter.ChoosePositionAdapter;
import com.quaralix.czddzc.main.bean.ChoosePositionEvent;
import com.quaralix.czddzc.main.params.ChoosePositionParams;
import com.quaralix.czddzc.main.utils.AMapUtils;

import de.greenrobot.event.EventBus;

/**
 * Place picker: the typed keywords search places in the params' city; a tap posts
 * ChoosePositionEvent(requestCode, place) on EventBus and closes.
 */
public class ChoosePositionFrag extends DialogFragment implements PoiSearch.OnPoiSearchListener {
    private static final String ARG_PARAMS = "params";
    private ChoosePositionAdapter adapter;

    public static ChoosePositionFrag newInstance(ChoosePositionParams params) {
        ChoosePositionFrag frag = new ChoosePositionFrag();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        frag.setArguments(args);
        return frag;
    }

    public void setChoosePositionParams(ChoosePositionParams params) {
        // Writes into the existing bundle rather than calling setArguments, which the framework
        // refuses once the fragment is added. This needs a fragment made by newInstance, since
        // getArguments() is otherwise null.
        getArguments().putSerializable(ARG_PARAMS, params);
    }

    private ChoosePositionParams getParams() {
        return (ChoosePositionParams) getArguments().getSerializable(ARG_PARAMS);
    }

    public boolean isShowing() {
        // getDialog() is null before the dialog is created, so this returns false then.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle must run before the dialog is built; the theme is light
        // and has no action bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_position, container, false);
        RecyclerView list = view.findViewById(R.id.choose_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // onPoiSearched writes to this adapter, so it ignores results while adapter is still null.
        adapter = new ChoosePositionAdapter();
        adapter.setOnChildItemClickListener((v, pos, data) -> {
            // The request code is read when the tap happens, so it comes from the latest params.
            EventBus.getDefault().post(new ChoosePositionEvent(getParams().getRequestCode(), (PoiItem) data));
            dismiss();
        });
        list.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.choose_keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After trimming, input such as "  " starts no search and leaves the old results
                // on screen.
                String keyword = s.toString().trim();
                if (!keyword.isEmpty())
                    AMapUtils.doPoiSearch(getContext(), keyword, "", getParams().getCity(), null, ChoosePositionFrag.this);
            }
        });
        return view;
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // A failure code, a null result or a null list keeps the current rows, while an empty list
        // replaces them and clears the screen.
        if (adapter != null && code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            adapter.setData(result.getPois());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
