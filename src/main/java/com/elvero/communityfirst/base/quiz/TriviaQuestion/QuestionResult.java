/*
 * Holds the outcome of one answered question: its state, the stopwatch reading, the question id
 * and chosen answer id, the right answer's type and, for image answers, the right answer's image
 * URL.
 */
package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import com.elvero.communityfirst.base.common.IData;

public class QuestionResult implements IData
{
	
	
	public enum FinishState
	{
		Correct,
		Wrong,
		WrongPirate,
	}
	
	
	
	private FinishState	mState;
	/**
	 * Set from the question's stopwatch at the moment the answer is tapped.
	 */
	private int	mTime;
	private int mQuestionId;
	private int mAnswerId;
	private TriviaAnswer.AnswerType mAnswerType;
	private String mRightAnswerImageUrl;

	
	/**
	 * Only Correct counts as correct; Wrong and WrongPirate both give false.
	 */
	public boolean isCorrect()
	{
		return mState == FinishState.Correct;
	}

	public FinishState GetState()
	{
		return mState;
	}

	public void SetState( FinishState state )
	{
		this.mState = state;
	}

	public int getTime()
	{
		return mTime;
	}

	public void setTime( int time )
	{
		this.mTime = time;
	}

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int questionId) {
        mQuestionId = questionId;
    }

    public int getAnswerId() {
        return mAnswerId;
    }

    public void setAnswerId(int answerId) {
        mAnswerId = answerId;
    }

	public void setAnswerType(TriviaAnswer.AnswerType answerType) {
		mAnswerType = answerType;
	}

	public TriviaAnswer.AnswerType getAnswerType() {
		return mAnswerType;
	}

	public void setRightAnswerImageUrl(String rightAnswerImageUrl) {
		mRightAnswerImageUrl = rightAnswerImageUrl;
	}

	public String getRightAnswerImageUrl() {
		return mRightAnswerImageUrl;
	}
}
