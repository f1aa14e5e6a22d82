/*
 * Carries one answer's ids, score, timeout flag and audio url as plain mutable fields. Nothing is
 * checked or derived, so each setter stores exactly what it is given. Unset ids stay 0, the flag
 * stays false and the url stays null.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

/**
 * One answer to a question, posted to the backend as form params. score is 100 or 0 for choices
 * and a 0..1 fraction for spoken answers.
 */
public class SmartQuestionResult {
    private int answerId;
    private int classroomId;
    private int knowledgeId;
    private int questionId;
    /**
     * A double, so a spoken answer's fraction such as 0.85 keeps its decimals while a choice's 100
     * or 0 fits as well.
     */
    private double score;
    /**
     * False until a caller sets it, so a result built without the setter reads as answered in
     * time.
     */
    private boolean timeoutQuestion;
    private int userId;
    /**
     * Null unless set, as for a choice answer that has no recording.
     */
    private String audioUrl;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isTimeoutQuestion() {
        return timeoutQuestion;
    }

    public void setTimeoutQuestion(boolean timeoutQuestion) {
        this.timeoutQuestion = timeoutQuestion;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
