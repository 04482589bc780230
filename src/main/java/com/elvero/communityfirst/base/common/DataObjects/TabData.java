/*
 * Pairs a dashboard tab's name, icon URL and component type with the component data it shows, and
 * judges emptiness from that data.
 */
package com.elvero.communityfirst.base.common.DataObjects;

import com.elvero.communityfirst.base.common.IComponentData;

/**
 *Each container in Dashboard corresponds to a Tab data structure
 */
public class TabData implements IComponentData {
	private String mName;
	private String mIconUrl;
	private IComponentData mData;
	private ComponentType.Type mComponentType;

    public TabData(String name, ComponentType.Type componentType, String iconURL, IComponentData data)
    {
        mName = name;
        mIconUrl = iconURL;
        mComponentType = componentType;
        mData = data;
       
    }
	public String GetName()
	{
		 return mName;
	}

	public ComponentType.Type GetComponentType()
	{
		return mComponentType;
	}

	public IComponentData getData()
	{
		return mData;
	}


	/**
	 * Compares against LearningPath only; a null type reads as false.
	 */
	public boolean isLearningPath(){
		boolean isLearningPath = false;

		if (mComponentType != null){
			if (mComponentType == ComponentType.Type.LearningPath) {
				isLearningPath = true;
			}
		}

		return isLearningPath;
	}

	/**
	 * A tab counts as empty when it has no data or its data reports empty.
	 */
	@Override
	public boolean isEmpty()
	{
		return (mData == null || mData.isEmpty());
	}

}
