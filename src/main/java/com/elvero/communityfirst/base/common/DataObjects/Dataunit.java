/*
 * Represents one lesson unit with no description; it stores its position through setIndex and
 * reports lessonNone as its lesson type unless a subclass overrides that method.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.utils.JsonHandler;

public class Dataunit extends BaseDataObject
{

	public Dataunit(String id, String name, Availablity.State state, int index)
	{
		super(id, name, null, state);
		setIndex(index);
	}
	
	public JsonHandler.LessonType getLessontType()
	{
		return JsonHandler.LessonType.lessonNone;
	}
}
