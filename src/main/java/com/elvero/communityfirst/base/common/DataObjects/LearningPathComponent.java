/*
 * Extends a learning path with a set of content IDs read from common preferences under a key built
 * from the path's name. When the path has exactly one course it also keeps that course's first
 * chapter.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.managers.PreferencesDataManager;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningPathComponent extends ContainerSubLearningPathComponentData
{
	private HashSet<String> mSetExistingContentIds;
	/**
	 * Format pattern whose %s takes the path name, so a path named Sales reads the key
	 * existingContentIds_Sales.
	 */
	private static String existingContentIds = "existingContentIds_%s";
	private Chapter mSingleChapter;
    public LearningPathComponent(String LpId, Course[] courses, String name, JSONObject iconJsonObjet ,String iconUrlPath, String themeColor) throws JSONException
    {
        super(LpId, courses, name, iconJsonObjet,iconUrlPath, themeColor);
		mSetExistingContentIds = PreferencesDataManager.getInstance().getCommonPrefHashSet(String.format(existingContentIds, name));
		// A missing or empty stored set is replaced by a new empty set, so the field is never null
		// after construction.
		if (mSetExistingContentIds==null || mSetExistingContentIds.size()<=0){
			mSetExistingContentIds = new HashSet<>();
		}
		if (courses != null && courses.length == 1){
			Course myCourse = courses[0];
			if (myCourse != null) {
				mSingleChapter = myCourse.getChapterAtIndex(0);
			}
		}
    }

	@Override
	public void handleContentBadges()
	{

	}
}
