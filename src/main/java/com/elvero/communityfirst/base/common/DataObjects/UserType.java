/*
 * Maps a role string to a user type: only the exact, case-sensitive string manager gives manager,
 * while null or any other text stays employee.
 */
package com.elvero.communityfirst.base.common.DataObjects;

public class UserType {


	private Type mUserType = Type.employee; // employee is default.


	public static enum Type
	{
		none,
		manager,
		employee
	}



	public UserType(String userRoleString){

		if (userRoleString != null && userRoleString.equals("manager"))
			mUserType = Type.manager;
	}



	Type getUserType()
	{
		return mUserType;
	}



	public boolean isManager()
	{
		return (mUserType == Type.manager);
	}
}
