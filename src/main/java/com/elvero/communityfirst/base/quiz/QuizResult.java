/*
 * Holds the outcome of a finished quiz: per-question results, lives left and how it ended. It
 * derives the win flag, the total time and the request parameters that report completion and the
 * chosen answers.
 */
package com.elvero.communityfirst.base.quiz;

import android.util.Log;

import com.elvero.communityfirst.base.common.IContentResult;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.QuestionResult;

import java.util.HashMap;
import java.util.Map;

public class QuizResult implements IContentResult {

    private static final String TAG = "QuizResult";

	private QuestionResult[] results;
	private int remainingLifes;
	private QuizResultState state;
	
	public enum QuizResultState {
		/**
		 * Success means every question was finished with lives left; the two failures are running
		 * out of lives and a pirate answer.
		 */
		Success, FailedOutOfLifes, FailPirate
	}


	public QuestionResult[] getResults() {
		return results;
	}


	public void setResults(QuestionResult[] results) {
		this.results = results;
	}


	public int getRemainingLifes() {
		return remainingLifes;
	}


	public void setRemainingLifes(int remainingLifes) {
		this.remainingLifes = remainingLifes;
	}

	public QuizResultState getState() {
		return state;
	}

	public void setState(QuizResultState s) {
		this.state = s;
	}

	/**
	 * Adds up each question's time; expects results to be non-null and to hold no null entries.
	 */
	public int getTime() {
		int seconds = 0;

		for (int i = 0; i < results.length; ++i) {
			seconds += results[i].getTime();
		}

		return seconds;
	}


	@Override
	public boolean isWin() {
		return this.getState() == QuizResultState.Success;
	}


	@Override
	public Map<String, String> getResponseParams() {

		final String paramsCompletedKey = "completed";

		Map<String, String> params = new HashMap<>();

		// completed is "1" only for Success and "0" for both failures.
		params.put(paramsCompletedKey, (getState() == QuizResultState.Success) ? "1" : "0");

		QuestionResult[] questionsResults = getResults();

		if (questionsResults == null) {
			Log.e(TAG, "error = result is null");
			return params;
		}

		// Null entries are questions never answered and are skipped. An answer 3 to question 7
		// becomes the key "answers[7][AnswerId]" with the value "3".
		for(QuestionResult questionResult : questionsResults) {

			if(questionResult == null) {
				Log.e(TAG, "error = one of the result is null");
			}else{

				String questionParamKey = "answers[" + questionResult.getQuestionId() +"][AnswerId]";
				String questionParamVal = String.valueOf(questionResult.getAnswerId());
				params.put(questionParamKey, questionParamVal);

				Log.d(TAG, "set quiz param - " + questionParamKey + " = " + questionResult.getAnswerId());
			}
		}

		return params;
	}
}
