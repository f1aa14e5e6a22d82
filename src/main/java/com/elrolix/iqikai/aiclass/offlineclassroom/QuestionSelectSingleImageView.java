/*
 * Shows a single-choice question: a title, an optional picture and one lettered option row per
 * answer, filled into views that the layout must already contain. The view with id questionOptions
 * must hold TextView children, one for each answer at the same index. A tap on an option passes
 * that answer and its letter to the listener. After that, the shared lock flag makes the view
 * ignore further taps until showQuestion runs again.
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

public class QuestionSelectSingleImageView extends LinearLayout {

    /**
     * 加锁
     * 防止快速点击
     * 引起bug
     */
    private boolean lock;

    public interface OnQuestionResultListener {
        /**
         * Gets the answer object that was tapped and its letter label, for example "A" for the
         * first answer in the list.
         */
        void onResult(ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO checkedAnswer, String answerType);
    }

    public QuestionSelectSingleImageView(Context context) {
        super(context);
    }

    public QuestionSelectSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionSelectSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestionSelectSingleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void showQuestion(ClassNodeData.DataDTO.QuestionDTO question, OnQuestionResultListener onQuestionResultListener) {
        // Clears the lock so the newly shown question accepts exactly one answer tap.
        lock = false;

        ImageView questionImageView = findViewById(R.id.alertSelectSingleImageIcon);
        TextView questionTitle = findViewById(R.id.alertSelectSingleImageTitle);

        questionTitle.setText(question.getTitle());

        if (question.getFadeImage() != null) {
            questionImageView.setVisibility(View.VISIBLE);
            GlideHelpers.display(questionImageView, GlideHelpers.fillHost(question.getFadeImage()));
        } else {
            // Without a fade image the picture is hidden until a question with one is shown.
            questionImageView.setVisibility(View.GONE);
        }

        LinearLayout questionOptions = findViewById(R.id.questionOptions);

        List<ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO> answerList = question.getAnswerList();

        // Answer i is labelled types[i], so the third answer shows "C"; there are seven letters in
        // all.
        String[] types = new String[]{"A", "B", "C", "D", "E", "F", "G"};

        // Rows left over from a question with more answers are hidden again.
        for (int i = answerList.size(); i < questionOptions.getChildCount(); i++) {
            questionOptions.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < answerList.size(); i++) {

            ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answerListDTO = answerList.get(i);
            // Reuses the existing i-th child as the row for answer i, so the container needs at
            // least as many children as there are answers.
            TextView optionView = (TextView) questionOptions.getChildAt(i);
            optionView.setVisibility(View.VISIBLE);

            String answerOption = types[i];
            // Builds labels such as "B:" followed by the answer title.
            optionView.setText(answerOption + ":" + answerListDTO.getTitle());

            // Each listener captures its own answer and letter, and it replaces the listener that
            // a previous showQuestion call set on the same row.
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once an answer has been reported, the lock stays true and every later tap
                    // returns here.
                    if (lock) {
                        return;
                    }

                    if (onQuestionResultListener != null) {
                        onQuestionResultListener.onResult(answerListDTO, answerOption);
                    }

                    // Set even when no listener was given, so the first tap still locks the
                    // options.
                    lock = true;
                }
            });
        }
    }
}
