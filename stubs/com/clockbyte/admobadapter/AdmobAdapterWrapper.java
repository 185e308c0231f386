/*
 * Stand-in for the AdmobAdapter library's list wrapper (an ad library, not rebuilt): it shows
 * exactly the wrapped adapter's rows, follows that adapter's changes, and places no ad rows.
 */
package com.clockbyte.admobadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.EnumSet;

public class AdmobAdapterWrapper extends BaseAdapter {

    private BaseAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public AdmobAdapterWrapper(Context context, String[] testDevicesIds) {
    }

    public AdmobAdapterWrapper(Context context, String[] testDevicesIds, EnumSet<EAdType> adTypes) {
    }

    public void setAdapter(BaseAdapter adapter) {
        destroyAds();
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void setInstallAdsLayoutContext(InstallAppAdLayoutContext context) {
    }

    /**
     * The ad limit, spacing and first index are ignored in this stub, while the library uses them
     * to place ad rows among the wrapped rows.
     */
    public void setLimitOfAds(int limitOfAds) {
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
    }

    public void setFirstAdIndex(int firstAdIndex) {
    }

    /** Stops following the wrapped adapter. */
    public void destroyAds() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
