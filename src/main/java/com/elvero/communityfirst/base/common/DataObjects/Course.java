/*
 * Groups chapters under a course that starts Available and sums unit totals and done counts over
 * its chapters to judge completion and a percentage. updateCourseCategoryDepandinces opens the
 * chapter after a given one, together with that chapter's first data unit.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.common.Availablity;

public class Course extends BaseDataObject
{
	protected Chapter[] mChapters;
	
	public Course(String id, String name, Chapter[] Categories, String description )
	{
		super( id, name, description, Availablity.State.Available);
		mChapters = Categories;
	
	}
	
	public Chapter[] getCategories()
	{
		return mChapters;
	}

	public Chapter getChapterAtIndex (int index)
	{
		if (mChapters != null && mChapters.length > index)
			return mChapters[index];
		else
			return null;
	}

	public int getNumberOfChapters()
	{
		if (mChapters == null)
			return 0;
		
		return mChapters.length;
	}

	public void setCategories(Chapter[] chapters) {
		mChapters = chapters;
		
	}
	
	public int totalNumberOfSubCategoriesInCourse() {
		int counter = 0;
		
		for (int i = 0; i < mChapters.length; i++) {
			counter = counter + mChapters[i].GetLessons().size();
		}
		
		return counter;
	}
	
	public int numberOfDoneSubCategoriesInCourse() {
		int counter = 0;
		
		for (int i = 0; i< mChapters.length; i++) {
			counter = counter + mChapters[i].numberOfDoneLessons();
		}
		
		return counter;
	}
	
	/**
	 * A course with no units is never done, because the total must be positive.
	 */
	public boolean isCourseDone()
	{
		int numberDone = numberOfDoneSubCategoriesInCourse();
		int totalNumber = totalNumberOfSubCategoriesInCourse();
		if (totalNumber > 0 && numberDone == totalNumber)
			return true;
		else
			return false;
	}
	
	/**
	 * Integer percentage rounded down: 3 done of 8 units gives 300/8 = 37; no units gives 0.
	 */
	public int statisticsForCourse()
	{
		int doneCount = numberOfDoneSubCategoriesInCourse();
		int totalCount = totalNumberOfSubCategoriesInCourse();

		if (totalCount == 0) {
			return 0;
		}
		
		return (doneCount*100/totalCount);	 	
	}

	public void updateCourseCategoryDepandinces(Chapter category)
	{
		// get the index at the category that activated to know which category next to unlock

	for (int i = 0; i < mChapters.length; i++)
	{
		Chapter indexCategory = mChapters[i];
		// Matches by reference; when the given chapter is the last one nothing changes. Both the
		// next chapter and its first unit become Available, while its later units keep their
		// states.
		if (indexCategory == category)
		{
			int j = i + 1;
			if (j < mChapters.length)
			{
				Chapter indexCateforyToMakeAvailable = mChapters[j];
				indexCateforyToMakeAvailable.setState(Availablity.State.Available);

				Dataunit dataunit = indexCateforyToMakeAvailable.getDataUnitAtIndex(0);
				if (dataunit != null)
					dataunit.setState(Availablity.State.Available);
			}
		}
	}
	}


	@Override
	public boolean isEmpty()
	{
		return (mChapters == null || mChapters.length == 0);
	}
}
