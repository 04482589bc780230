package com.elvero.communityfirst.base.common.DataObjects;

/**
 * Dashboard consists of multiple ComponentType containers.
 */
public class ComponentType
{
	/**
	 * enum component type
	 *   dashboard for DashBoard container.
	 *   container for container.
	 *   LearningPath for learning path container.
	 *   chat for Chat container
	 */
	public static enum Type
	{
		none,
		dashboard,
		container,
		/**
		 * LearningPath is the value TabData.isLearningPath checks for.
		 */
		LearningPath,
		chat,
		
	}
}
