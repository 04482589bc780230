/*
 * Carries the quiz payload of a get-object response: the player's current life count and the
 * multiple-choice questions. QuizContent reads both when the quiz request completes and copies
 * them into its quiz and question list.
 */
package com.elvero.communityfirst.base.quiz;

import com.elvero.communityfirst.base.networking.Contracts.GetKnowladgeObjectResponseData;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaMultiChoiceQuestion;

public class GameQuizResponseData extends GetKnowladgeObjectResponseData {


    private int mCurrentLifes;
    private TriviaMultiChoiceQuestion[] mQuestions;

    public int getCurrentLifes() {
        return mCurrentLifes;
    }

    public void setCurrentLifes(int mCurrentLifes) {
        this.mCurrentLifes = mCurrentLifes;
    }

    public TriviaMultiChoiceQuestion[] getQuestions() {
        return mQuestions;
    }

    public void setQuestions(TriviaMultiChoiceQuestion[] mQuestions) {
        this.mQuestions = mQuestions;
    }


}
