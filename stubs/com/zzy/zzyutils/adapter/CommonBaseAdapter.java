// Stand-in for zzyutils (com.zzy.zzyutils): a list adapter over a List<T> whose rows are built by a GetView callback;
// the int given at construction is handed to each getView call as its view type.
package com.zzy.zzyutils.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CommonBaseAdapter<T> extends BaseAdapter {

    public interface GetView {
        View getView(int position, View convertView, int viewType);
    }

    private List<T> list;
    private final int viewType;
    private final GetView getView;

    public CommonBaseAdapter(List<T> list, int viewType, GetView getView) {
        this.list = list;
        this.viewType = viewType;
        this.getView = getView;
    }

    /** Shows the given list from now on. */
    public void refresh(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView.getView(position, convertView, viewType);
    }
}
