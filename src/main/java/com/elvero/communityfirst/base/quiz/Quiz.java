/*
 * Quiz lesson unit that adds a current and a maximum life count to the base data unit and reports
 * its lesson type as quiz. QuizContent fills both counts from the server reply, lowers the current
 * count by one per wrong answer, and reads it to decide whether the quiz ends.
 */
package com.elvero.communityfirst.base.quiz;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.utils.JsonHandler;

public class Quiz extends Dataunit
{
	
	private int mCurrentLifes;
	private int mMaxLifes;
	
	
	public Quiz(String ID, String name, Availablity.State currentState, int order)
	{
		super(ID, name, currentState, order);
	}

	public int getCurrentLifes() {
		return mCurrentLifes;
	}


	public void setCurrentLifes(int mCurrentLifes) {
		this.mCurrentLifes = mCurrentLifes;
	}


	public int getMaxLifes() {
		return mMaxLifes;
	}


	public void setMaxLifes(int mMaxLifes) {
		this.mMaxLifes = mMaxLifes;
	}
	
	
	public void ReduceOneLife()
	{
		// No lower bound is kept here; the count can reach zero or below, and callers compare it
		// with zero.
		--this.mCurrentLifes;
	}
	
	@Override
	public JsonHandler.LessonType getLessontType(){return JsonHandler.LessonType.quiz;}

}
