/*
 * Fills an open-answer question layout with a title, a secondary line that is hidden when empty,
 * and an image loaded through GlideHelpers when the question has a fade image.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.iqikai.aiclass.R;

public class QuestionWenDaView extends LinearLayout {
    public QuestionWenDaView(Context context) {
        super(context);
    }

    public QuestionWenDaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionWenDaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestionWenDaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showQuestion(ClassNodeData.DataDTO.QuestionDTO question) {
        TextView questionTitle = findViewById(R.id.questionTitle);
        TextView questionDescription = findViewById(R.id.questionDescription);
        ImageView questionImage = findViewById(R.id.questionImage);

        questionTitle.setText(question.getTitle());

        // TextUtils.isEmpty treats null and "" alike, so either value hides the description row.
        if (TextUtils.isEmpty(question.getTitleSec())) {
            questionDescription.setVisibility(GONE);
        } else {
            questionDescription.setVisibility(VISIBLE);
            questionDescription.setText(question.getTitleSec());
        }

        // With no fade image, the image view's visibility and content are left unchanged, so it
        // keeps whatever an earlier call put there.
        if (question.getFadeImage() != null) {
            GlideHelpers.display(questionImage, GlideHelpers.fillHost(question.getFadeImage()));
        }
    }
}
