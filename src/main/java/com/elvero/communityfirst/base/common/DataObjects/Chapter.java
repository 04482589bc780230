/*
 * Models a chapter as a list of data units and derives completion counts from their states.
 * updateCategoryLessonsDepandinces makes the unit after a given one Available, so units open one
 * by one in list order.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.common.Availablity;

import java.util.HashSet;
import java.util.List;

public class Chapter extends BaseDataObject
{
	private List<Dataunit> mLessons;
	public Chapter( String id, List<Dataunit> Lessons, String name, String description, Availablity.State state)
	{
		super( id, name, description, state);
		mLessons = Lessons;
		
	}
	public void SetLessons(List<Dataunit> lessons) {
		
		mLessons = lessons;
	}
	
	public List<Dataunit> GetLessons()
	{
		return mLessons;
	}

	/**
	 * Returns null instead of throwing when the list is missing or the index lies outside 0 to
	 * size minus 1.
	 */
	public Dataunit getDataUnitAtIndex(int index)
	{ 
		if (mLessons != null && index >= 0 && index < mLessons.size())
			return mLessons.get(index);
		else
			return null;
	}
	/**
	 * The chapter counts as completed if the base check says so, or else if every unit reports
	 * completed; an empty list gives true.
	 */
	@Override
	public boolean isCompleted()
	{
		boolean bCompleted = super.isCompleted();
		
		if (bCompleted == true)
			return true;
		
		bCompleted = true;
		for (Dataunit cl : mLessons) 
		{
			if (cl.isCompleted() == false)
				bCompleted = false;
		}
	
		
		return bCompleted;
	}
	/**
	 * Counts units whose state is exactly Completed; with three units of which one is Completed it
	 * returns 1.
	 */
	public int numberOfDoneLessons() {
		int counter = 0;

		for (int i = 0; i < mLessons.size(); i++) {
			Availablity.State state = mLessons.get(i).getState();
			if (state == Availablity.State.Completed) {
				counter = counter + 1;
			}
		}

		return counter;
	}

	public int numberOfLessons() {
		return mLessons.size();
	}

	public void updateCategoryLessonsDepandinces(Dataunit lesson)
	{
		// get the index at the category that activated to know which category next to unlock

		for (int i = 0; i < mLessons.size(); i++)
		{
			Dataunit indexLesson = mLessons.get(i);
			// Matches by reference, so an equal but separate unit object unlocks nothing; for the
			// last unit j equals the size and no state changes.
			if (indexLesson == lesson)
			{
				int j = i + 1;
				if (j < mLessons.size())
				{
					Dataunit lessonChangeAvailabilty = mLessons.get(j);
					lessonChangeAvailabilty.setState(Availablity.State.Available);
                }
			}
		}
	}

	/**
	 * Stops at the first unit that is not Completed; an empty list yields true.
	 */
	public boolean isAllLessonsDone()
	{
		boolean isAllDone = true;
		for (int i = 0; i < mLessons.size(); i++)
		{
			Dataunit lesson = mLessons.get(i);
			if (lesson.getState() != Availablity.State.Completed){
				isAllDone = false;
				break;
			}
		}
		return isAllDone;
	}

	@Override
	public boolean isEmpty() {
		return (mLessons == null || mLessons.size() == 0);
	}

	/**
	 * Null entries are skipped, and duplicate IDs collapse into one entry.
	 */
	public HashSet<String> hashsetOfDataunitsIDs() {
		HashSet<String> hashSetDataunitsIDs = new HashSet<String>();
		int i;

		for (i=0; i<mLessons.size(); i++) {
			Dataunit aDataunit = mLessons.get(i);
			if (aDataunit != null) {
				hashSetDataunitsIDs.add(aDataunit.getID());
			}
		}

		return hashSetDataunitsIDs;
	}
}
