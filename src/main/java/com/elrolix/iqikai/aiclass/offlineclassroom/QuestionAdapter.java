/*
 * Pager adapter over a fixed list of ready-made views: each page is the view at its position,
 * added to the pager when instantiated and removed when destroyed, and that same view serves as
 * the page's key object.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class QuestionAdapter extends PagerAdapter {

    private List<View> mViewList;

    public QuestionAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }
}
