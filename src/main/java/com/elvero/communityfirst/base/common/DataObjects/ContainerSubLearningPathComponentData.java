/*
 * Holds one learning path, meaning its id, name, icon, theme color and an array of courses, with
 * index lookups that step down through course, chapter and data unit. Each deeper lookup calls the
 * one above it and returns null when an upper level is missing or its index is out of range.
 * Progress figures come from each course's done and total unit counts.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import android.util.Log;

import com.elvero.communityfirst.base.common.IComponentData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerSubLearningPathComponentData implements IComponentData
{
	private String mLpId;
	private String mName;
	private String mIconUrl;
	private String mIconBgColor;
	private Course[] mCourses;
	private String mThemeColor;
	private final static String LEARNING_PATH_TAG = "LearningPath";
	
	/**
	 * An icon object takes precedence over iconUrlPath: its url and color keys are read and absent
	 * keys leave null. Without the object only the URL path is used and the background color stays
	 * null.
	 */
	public ContainerSubLearningPathComponentData( String LpId, Course[] courses, 
			String name, JSONObject iconJsonObjet, String iconUrlPath, String themeColor) throws JSONException
	{
		mLpId = LpId;
		mCourses = courses;
		mName  = name;
		if (iconJsonObjet != null) {
			mIconUrl = (iconJsonObjet.has("url") ? iconJsonObjet.getString("url") : null);
			mIconBgColor = (iconJsonObjet.has("color") ? iconJsonObjet.getString("color") : null);
		}
		else
			mIconUrl = iconUrlPath;
		mThemeColor = themeColor;
	}

	public void handleContentBadges()
    {

	}

	public String getLpId()
	{
		return mLpId;
	}

	public String getName()
	{
		return mName;
	}

	public String getIconUrl()
	{
		return mIconUrl;
	}

	public String getIconBgColor(){
		return mIconBgColor;
	}

	public Course[] GetCourses() {
		
		return mCourses;
	}

	public int GetNumberOfCourses() {
		if (mCourses == null)
			return 0;
		
		return mCourses.length;
	}

	public String GetThemeColor()
	{
		return mThemeColor;
	}
	
	/**
	 * Logs and returns null for an index outside the array instead of throwing.
	 */
	public Course GetCourseAtIndex(int index) {
		
		if ( index >= 0 && index < mCourses.length)
			return mCourses[index];
		else
			Log.e(LEARNING_PATH_TAG, "index out of range at getCourseByIndex. index recived is " + index + " .");
		
		return null;
	}

	public Chapter[] GetCourseCategories(int CourseIndex) {

		Course course = GetCourseAtIndex(CourseIndex);
		
		if (course != null)
			return course.getCategories();
		return null;
	}

	public Chapter GetCourseCategoryByIndex(int CourseIndex, int CategoryIndex) {
		Chapter[] categories = GetCourseCategories(CourseIndex);
		Chapter returnCategory=null;
		
		if ((categories != null)
				&& (CategoryIndex >= 0)
				&& (categories.length > CategoryIndex))
		{
			returnCategory = categories[CategoryIndex];
		}
		
		return returnCategory;
	}

	public List<Dataunit> GetCategoryLessons(int CourseIndex, int CategoryIndex)
	{
		Chapter category =  GetCourseCategoryByIndex(CourseIndex , CategoryIndex) ;
		List<Dataunit> lessons = null;

		if (category != null)
			lessons = category.GetLessons();
		
		return lessons;
	}

	public Dataunit GetCategoryLessonByIndex(int CourseIndex, int CategoryIndex,
			int LessonIndex) {
		List<Dataunit> lessons = GetCategoryLessons(CourseIndex , CategoryIndex) ;
		
		Dataunit returnLesson = null;
		
		if (lessons != null)
			returnLesson = lessons.get(LessonIndex);
		
		return returnLesson;
		
	}
	
	/**
	 * A course counts here only when it has at least one unit and all of them are Completed, as
	 * Course.isCourseDone decides.
	 */
	public int numberOfDoneCourses ()
	{
		int doneCounter = 0;
		
		for (int i = 0; i < mCourses.length; i++)
		{
			Course course = GetCourseAtIndex( i );
			if (course.isCourseDone())
				doneCounter++;
		}
		
		return doneCounter;
	}

	/**
	 * Percentage of done courses, rounded down by integer division; 1 done of 3 gives 100/3 = 33.
	 * No courses yields 100.
	 */
	public int statisticsForCourses()
	{
		int total = mCourses.length;
		
		if (total == 0)
			return 100;
		
		return numberOfDoneCourses() * 100 / total;
	}
	
	/**
	 * Averages each course's own percentage rather than pooling all units; courses at 50 and 25
	 * give 75/2 = 37. No courses yields 0, unlike statisticsForCourses.
	 */
	public int statisticsAverageForCoursesInFirstLevel() {
		int res = 0;
		
		if (mCourses.length == 0)
			return 0;
		
		for (int i=0; i<mCourses.length; i++) {
			res = res + mCourses[i].statisticsForCourse();			
		}
		
		return res/mCourses.length;
	}

	/**
	 * True only when there is exactly one course and that course has one chapter holding one unit.
	 */
	public boolean isDashboardTaskWitnSingleDataUnit(){

		boolean isSingleDataunit = false;

		if (mCourses.length == 1){ // get inside only when there is a one course in dashboard item
			Course course = mCourses[0];
			isSingleDataunit = isCourseWithOneDataUnit(course);
		}

		return isSingleDataunit;
	}


	public boolean isCourseWithOneDataUnit(Course course){

		boolean isSingleDataUnit = false;

		if (course != null && course.getCategories() != null)
		{
			if (course.getCategories().length == 1 && course.getCategories()[0].numberOfLessons() == 1)
				isSingleDataUnit = true;
		}

		return isSingleDataUnit;
	}


	@Override
	public boolean isEmpty()
	{
		return (mCourses == null || mCourses.length == 0);
	}
}
