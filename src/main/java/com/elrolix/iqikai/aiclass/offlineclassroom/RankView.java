/*
 * Fills one leaderboard row with a nickname, a star count and a circular avatar that is loaded
 * after fillHost has completed its address.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.iqikai.aiclass.R;

public class RankView extends LinearLayout {
    public RankView(Context context) {
        super(context);
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showRank(ClassRankData.DataDTO.StarRankDTO starRankDTO) {
        TextView username = findViewById(R.id.username);
        TextView starCount = findViewById(R.id.starCount);
        ImageView rankAvatar = findViewById(R.id.rankAvatar);

        username.setText(starRankDTO.getNickname());
        // Prefixes the count with "x", so 12 stars show as "x12".
        starCount.setText("x" + starRankDTO.getStarCount());

        // GlideHelpers.circle is used here rather than display, so the avatar is drawn as a
        // circle.
        GlideHelpers.circle(rankAvatar, GlideHelpers.fillHost(starRankDTO.getOriginalAvatar()));
    }
}
