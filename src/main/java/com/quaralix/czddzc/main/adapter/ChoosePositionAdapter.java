/*
 * Shows a list of map search results (PoiItem), one row per result with the place title and its
 * address snippet, and reports row taps to a listener supplied by the caller. The listener is read
 * each time a row is bound. It must therefore be set before rows are bound if those rows are to
 * respond to taps.
 */
package com.quaralix.czddzc.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.adapter.BaseListAdapter;
import com.quaralix.czddzc.utils.Logger;

public class ChoosePositionAdapter extends BaseListAdapter<PoiItem> {

    /**
     * Null until setOnChildItemClickListener is called. It is held as the raw interface type, so
     * the PoiItem reaches the callback as an untyped Data.
     */
    OnChildItemClickListener childItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_position, parent, false);
        return new ChoosePositionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PoiItem poiItem = getData().get(position);
        // Rows bound while no listener is set get no click handler. A handler already attached to
        // a recycled row is left in place.
        if (childItemClickListener != null) {
            ((ChoosePositionHolder) holder).ll_container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Logger.i("onClick: ");
                    // The position and item are the ones captured when this row was last bound.
                    childItemClickListener.onChildItemClick(view, position, poiItem);
                }
            });
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, PoiItem item) {
        ((ChoosePositionHolder) holder).tv_title.setText(item.getTitle());
        ((ChoosePositionHolder) holder).tv_addr.setText(item.getSnippet());
    }

    class ChoosePositionHolder extends Holder {

        LinearLayout ll_container;
        TextView tv_title;
        TextView tv_addr;


        public ChoosePositionHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            tv_title = view.findViewById(R.id.tv_title);
            tv_addr = view.findViewById(R.id.tv_addr);
        }
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        childItemClickListener = listener;
    }

    public interface OnChildItemClickListener<Data> {
        void onChildItemClick(View v, int pos, Data data);
    }
}
