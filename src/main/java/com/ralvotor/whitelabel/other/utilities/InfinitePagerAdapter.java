package com.ralvotor.whitelabel.other.utilities;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a pager adapter so that paging never ends: the pager sees a very large number of pages,
 * and page n shows the wrapped adapter's page n modulo its count. An empty adapter stays empty.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    private int toReal(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % real;
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real == 0 ? 0 : real * LOOPS;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return adapter.instantiateItem(container, toReal(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, toReal(position), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, toReal(position), object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toReal(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toReal(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
