/*
 * Shows one question from ClassNodeData as a title and up to four image options, found by id among
 * this layout's children, and reports the first option tapped to a listener. Each call to
 * showQuestion refills the slots and re-arms the listener; a lock field shared by all option click
 * handlers lets one pick through per shown question.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.iqikai.aiclass.R;

import java.util.List;

public class QuestionSelectImagesView extends LinearLayout {


    /**
     * Set when an option is picked and cleared by showQuestion; the handlers of all four slots
     * read it, so a pick on any slot blocks the rest.
     */
    private boolean lock;

    public QuestionSelectImagesView(Context context) {
        super(context);
    }

    public QuestionSelectImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionSelectImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestionSelectImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Expects the layout to already hold the four option images, the second row and the title;
     * more than four answers would index past imageViewArray.
     */
    public void showQuestion(ClassNodeData.DataDTO.QuestionDTO question, OnQuestionResultListener onQuestionResultListener) {
        lock = false;

        List<ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO> answers = question.getAnswerList();
        ImageView option1 = findViewById(R.id.questionOptionImage1);
        ImageView option2 = findViewById(R.id.questionOptionImage2);
        ImageView option3 = findViewById(R.id.questionOptionImage3);
        ImageView option4 = findViewById(R.id.questionOptionImage4);

        View secondLine = findViewById(R.id.secondLine);
        // Exactly two answers hide the second row of options. With three or four it is shown, and
        // slots past the answer count are hidden below.
        if (answers.size() == 2) {
            secondLine.setVisibility(GONE);
        } else {
            secondLine.setVisibility(VISIBLE);
        }
        TextView questionSelectImagesTitle = findViewById(R.id.questionSelectImagesTitle);

        // Concatenating with "" turns a null title into the text "null" rather than passing null
        // to setText.
        questionSelectImagesTitle.setText(question.getTitle() + "");

        ImageView[] imageViewArray = {option1, option2, option3, option4};

        // Hides unused slots with INVISIBLE, not GONE, so they keep their space and the shown
        // options stay in place; with 3 answers only slot 4 is hidden.
        for (int i = answers.size(); i < imageViewArray.length; i++) {
            imageViewArray[i].setVisibility(INVISIBLE);
        }
        for (int i = 0; i < answers.size(); i++) {
            final ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answerListDTO = answers.get(i);
            imageViewArray[i].setVisibility(VISIBLE);

            String imageUrl = answerListDTO.getFadeImage();

            GlideHelpers.border(imageViewArray[i], GlideHelpers.fillHost(imageUrl));

            imageViewArray[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first pick counts until the next question is shown
                    if (lock) {
                        return;
                    }


                    if (onQuestionResultListener != null) {
                        // This view always passes null as the result string.
                        onQuestionResultListener.onResult(answerListDTO, null);
                    }

                    lock = true;
                }
            });
        }
    }


    public interface OnQuestionResultListener {
        void onResult(ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answer, String result);
    }
}
