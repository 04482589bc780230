/*
 * Holds the user's current position in learning content, meaning the selected tab, course,
 * category, topic and lesson indexes, the related ids and the learning path they point into.
 * selectLearningPathData resolves that path from the selected tab's data, and the id helpers read
 * course, chapter and lesson ids from it and turn them into ints. updateDataUnitAvailablity marks
 * the selected lesson completed and passes the change up to its category and course. Because the
 * index fields must match the resolved path, the path should be chosen before the index-based
 * lookups run.
 */
package com.elvero.communityfirst.base.managers;

import android.util.Log;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.Chapter;
import com.elvero.communityfirst.base.common.DataObjects.ComponentType;
import com.elvero.communityfirst.base.common.DataObjects.ContainerSubLearningPathComponentData;
import com.elvero.communityfirst.base.common.DataObjects.Course;
import com.elvero.communityfirst.base.common.DataObjects.DashboardTasks;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.DataObjects.TabData;
import com.mobilesson.MainApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WorkingLearningPathManager implements Serializable {
    private static final String TAG = "WLPManager";

    /**
     * The index fields are positions used for lookups in SelectedLearningPath; the section,
     * content and course id fields further down are set only by setSelectedData.
     */
    public int selectedTabPosition;
    public int selectedCourseIndex;
    public int selectedCategoryIndex;
    public int selectedTopicIndex;
    public int selectedLessonIndex;

    public String selectedLpid;
    public int selectedSectionIndex;
    public int selectedSectionId;
    public int selectedContentId;
    public int selectedCourseId;

    /**
     * Stays null until selectLearningPathData resolves it, and is reset to null by
     * initSelectedLearningPathIndexes.
     */
    public ContainerSubLearningPathComponentData SelectedLearningPath;
    public TabData selectedTabAppComponent;

    public WorkingLearningPathManager() {
        initSelectedLearningPathIndexes();
    }

    //Lifecycle - start
    public void start() {
        // Unlike the constructor, start also resets the tab position to 0.
        selectedTabPosition = 0;
        initSelectedLearningPathIndexes();
    }
    //Lifecycle - end

    public void initSelectedLearningPathIndexes() {
        selectedCategoryIndex = 0;
        selectedTopicIndex = 0;
        selectedCourseIndex = 0;
        selectedLessonIndex = 0;
        SelectedLearningPath = null;
    }

    public void selectLearningPathData() {
        // Reads and writes the instance returned by MainApplication.workingLearningPathManager(),
        // not necessarily this object; a null tab or tab data leaves the selection unchanged.
        TabData tabComponentData = MainApplication.workingLearningPathManager().selectedTabAppComponent;
        if (tabComponentData == null || tabComponentData.getData() == null) {
            return;
        }

        // Dashboard and container tabs hold a DashboardTasks list, and the path is picked from it
        // by selectedTopicIndex; every other tab type must hold the path itself, or the cast
        // throws ClassCastException.
        if(tabComponentData.GetComponentType()==ComponentType.Type.dashboard ||
                tabComponentData.GetComponentType()==ComponentType.Type.container) {
            DashboardTasks dashboardComponentData = (DashboardTasks) tabComponentData.getData();
            MainApplication.workingLearningPathManager().SelectedLearningPath = dashboardComponentData.LearningPathAtIndex(MainApplication.workingLearningPathManager().selectedTopicIndex);
        } else {
            MainApplication.workingLearningPathManager().SelectedLearningPath = (ContainerSubLearningPathComponentData)tabComponentData.getData();
        }
    }
    public void updateDataUnitAvailablity() {
        if(null == SelectedLearningPath) {
            Log.e(TAG, "SelectedLearningPath is null");
            return;
        }
        List<Dataunit>  lessons = SelectedLearningPath.GetCategoryLessons(selectedCourseIndex,selectedCategoryIndex);
        if (null == lessons || 0 == lessons.size()) {
            Log.e(TAG, "lessons is null");
            return;
        }
        // selectedLessonIndex must be below the lesson count, or get throws
        // IndexOutOfBoundsException.
        Dataunit completedLesson = lessons.get(selectedLessonIndex);
        if(null == completedLesson) {
            Log.e(TAG, "completedLesson is null");
            return;
        }

        // The lesson is marked completed before the course and category checks, so it stays
        // completed even if one of those lookups returns null and the method exits.
        completedLesson.setState(Availablity.State.Completed);//Done
        Course course = SelectedLearningPath.GetCourseAtIndex(selectedCourseIndex);
        if(null == course) {
            Log.e(TAG, "course is null");
            return;
        }
        // selectedCategoryIndex must be within the course's category array.
        Chapter category = course.getCategories()[selectedCategoryIndex];
        if(null == category) {
            Log.e(TAG, "category is null");
            return;
        }

        //1. Update category depandinces:
        category.updateCategoryLessonsDepandinces(completedLesson);
        //2. Update course depandinces?!
        if(category.isAllLessonsDone() == true) {
            category.setState(Availablity.State.Completed);
            course.updateCourseCategoryDepandinces(category);
        }
    }

    public String selectedCourseIdStr(){
        if(null == SelectedLearningPath) {
            Log.e(TAG, "SelectedLearningPath is null");
            return null;
        }

        Course course = SelectedLearningPath.GetCourseAtIndex(selectedCourseIndex);
        if(null == course) {
            Log.e(TAG, "course is null");
            return null;
        }
        return course.getID();
    }

    /**
     * An id string of "42" gives 42; a null or empty string gives 0 and logs an error. Text that
     * is not a number, such as "12a", makes Integer.parseInt throw NumberFormatException.
     */
    public int selectedCourseId() {
        int id = 0;
        String idStr = selectedCourseIdStr();
        if(null != idStr && true != idStr.isEmpty()){
            id = Integer.parseInt(idStr);
        } else {
            Log.e(TAG, "id is null");
        }

        return id;
    }
    public String selectedChapterIdStr(){
        if(null == SelectedLearningPath) {
            Log.e(TAG, "SelectedLearningPath is null");
            return null;
        }

        // Looks the chapter up by course and category index together, so both indexes must match
        // the resolved path.
        Chapter chapter = SelectedLearningPath.GetCourseCategoryByIndex(selectedCourseIndex, selectedCategoryIndex);
        if(null == chapter) {
            Log.e(TAG, "chapter is null");
            return null;
        }
        return chapter.getID();
    }

    /**
     * Same conversion as selectedCourseId: null or empty gives 0, and a non-numeric id throws.
     */
    public int selectedChapterId() {
        int id = 0;
        String idStr = selectedChapterIdStr();
        if(null != idStr && true != idStr.isEmpty()){
            id = Integer.parseInt(idStr);
        } else {
            Log.e(TAG, "id is null");
        }

        return id;
    }

    public String selectedDataunitStr(){
        if(null == SelectedLearningPath) {
            Log.e(TAG, "SelectedLearningPath is null");
            return null;
        }

        Dataunit dataunit = SelectedLearningPath.GetCategoryLessonByIndex(selectedCourseIndex, selectedCategoryIndex, selectedLessonIndex);
        if(null == dataunit) {
            Log.e(TAG, "dataunit is null");
            return null;
        }
        return dataunit.getID();
    }

    /**
     * Same conversion as selectedCourseId, applied to the selected lesson's id.
     */
    public int selectedDataunitId() {
        int id = 0;
        String idStr = selectedDataunitStr();
        if(null != idStr && true != idStr.isEmpty()){
            id = Integer.parseInt(idStr);
        } else {
            Log.e(TAG, "id is null");
        }

        return id;
    }

    /**
     * Expects Integer values under courseId, sectionId, id and sectionIndex, and a String under
     * lpid. A missing numeric key gives null, and unboxing it throws NullPointerException; a value
     * of another type throws ClassCastException.
     */
    public void setSelectedData(HashMap data) {
        selectedCourseId = (int) data.get("courseId");
        selectedSectionId = (int) data.get("sectionId");
        selectedContentId = (int) data.get("id");
        selectedSectionIndex = (int) data.get("sectionIndex");
        selectedLpid = (String) data.get("lpid");
    }


}
