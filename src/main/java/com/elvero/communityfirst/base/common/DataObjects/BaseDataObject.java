package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.IComponentData;

/**
 * Common part of courses, chapters and data units: id, name, description, state and the position
 * in the parent list.
 */
public class BaseDataObject implements IComponentData
{
	private String mId;
	private String mName;
	private String mDescription;
	private Availablity.State mState;
	private int mIndex;

	public BaseDataObject(String id, String name, String description, Availablity.State state)
	{
		mId = id;
		mName = name;
		mDescription = description;
		mState = state;
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}

	public String getID()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public Availablity.State getState()
	{
		return mState;
	}

	public void setState(Availablity.State state)
	{
		mState = state;
	}

	public boolean isCompleted()
	{
		return mState == Availablity.State.Completed;
	}

	/**
	 * A single object is never empty; containers override this.
	 */
	@Override
	public boolean isEmpty()
	{
		return false;
	}
}
