/*
 * Base fragment for knowledge units; it stores the callback given to initiate for subclasses to
 * use.
 */
package com.elvero.communityfirst.base.common;

import com.elvero.communityfirst.base.views.fragments.BaseLocalizedFragment;

public abstract class IKnowledgeUnit extends BaseLocalizedFragment implements IData 
{
	protected IContentCallBack mCallback;

	public void initiate( IContentCallBack callback ) 
	{
		mCallback = callback;
		
	}


}
