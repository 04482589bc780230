/*
 * Holds the three availability states that chapters, courses and data units carry.
 */
package com.elvero.communityfirst.base.common;

public class Availablity
{
	public static enum State
    {
        Available, Unavailable , Completed
    }
    
}
