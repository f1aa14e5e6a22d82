/*
 * A ViewPager subclass that adds no behavior; both constructors pass straight to ViewPager, and
 * layout inflation uses the one taking attrs.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The classroom's question pager, declared in the layout.
 */
public class QuestionManagerViewPager extends ViewPager {
    public QuestionManagerViewPager(Context context) {
        super(context);
    }

    public QuestionManagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
