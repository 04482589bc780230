package com.elvero.communityfirst.base.common.DataObjects;

import android.util.Log;

import com.elvero.communityfirst.base.common.IComponentData;

/**
 * Dashboard item made of component data. Both lookups cast every entry to
 * ContainerSubLearningPathComponentData.
 */
public class DashboardTasks implements IComponentData {
    private IComponentData[] mComponentsData;
    private final static String COLLECTION_OF_DIFFERENT_COMPONENT_DATA_TAG = "DashboardTasks";

    public DashboardTasks(IComponentData[] componentsData)
    {
        mComponentsData = componentsData;
    }

    public IComponentData[] getComponentsData()
    {
        return mComponentsData;
    }

    /**
     * checks if the index is array range and return the data.
     * @param index - paramaeter to detfine which the of the learning path interested to return.
     * the index of the learning path as in the mComponentsData arra
     * @return - learning path item
     */
    public ContainerSubLearningPathComponentData LearningPathAtIndex(int index)
    {
        ContainerSubLearningPathComponentData result = null;

        if (index >= 0 && index < mComponentsData.length)
        {
            // The cast throws ClassCastException for any other component type. A null entry is
            // logged and returned as null.
            result = (ContainerSubLearningPathComponentData) mComponentsData[index];

            if (result == null) {
                Log.e(COLLECTION_OF_DIFFERENT_COMPONENT_DATA_TAG, "index of learning path is wrong " + index + " .");
            }
        }
        else
            Log.e(COLLECTION_OF_DIFFERENT_COMPONENT_DATA_TAG, "index out of range at LearningPathAtIndex. index recived is " + index + " .");

        return result;
    }

    /**
     * traversang on learning paths and return the one that have the same id as requested
     * @param Lpid - String containig the id of the require learning path.
     * @return - return the learning path data item or null if no found this id in mComponentsData.
     */
    public ContainerSubLearningPathComponentData LearningPathAtLpid(String Lpid)
    {
        ContainerSubLearningPathComponentData learningPath = null;

        // Returns the first match, so later duplicates are never reached. String.equals with a
        // null Lpid matches nothing.
        for (IComponentData iCmp : mComponentsData)
        {
            ContainerSubLearningPathComponentData currentLp = (ContainerSubLearningPathComponentData) iCmp;
            if (currentLp.getLpId().equals(Lpid))
            {
                learningPath = currentLp;
                break;
            }
        }

        return learningPath;
    }

    public int getCount()
    {
        return mComponentsData.length;
    }

    @Override
    public boolean isEmpty()
    {
        return (mComponentsData == null || mComponentsData.length == 0);
    }
}
