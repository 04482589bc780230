package com.taltavik.internal.comm;

import com.taltavik.ampavolley.NetworkError;
import com.taltavik.ampavolley.NoConnectionError;
import com.taltavik.ampavolley.TimeoutError;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.managers.MessageManager;

/**
 * Shared error reporting for the posters. It maps a server status or a Volley failure to a
 * MessageManager message code.
 */
public class BasePoster {

	public static final int INVALID_JSON = 1;
	public static final int BAD_APIKEY = 2;
	/**
	 * Status codes the server returns in the status field. Each poster handles 0 as success before
	 * calling here.
	 */
	public static final int USER_NOT_REGISTERED = 4;

	/**
	 * Sends a message depending on the error code that
	 * the server send back to the lib.
	 */
	protected void sendErrorMessageEvent(int errorCode){
		switch (errorCode) {
		
		case INVALID_JSON:
			MessageManager.getInstance().sendMessage(MessageManager.MessageType.INVALID_JSON_SENT);
			break;
			
		case BAD_APIKEY:
			MessageManager.getInstance().sendMessage(MessageManager.MessageType.BAD_API_KEY);
			break;
			
		case USER_NOT_REGISTERED:
			MessageManager.getInstance().sendMessage(MessageManager.MessageType.USER_NOT_REGISTERED);
			break;
	
		// Any other nonzero status, such as 3, gets the generic message 15, the same code used for
		// non-network Volley errors.
		default:
			MessageManager.getInstance().sendMessage(MessageManager.MessageType.SERVER_ERROR);
			break;
		}
	}

	/**
	 * Sends a message based on the type of VolleyError send
	 * from the server
	 */
	protected void sendVolleyErrorMessageEvent(VolleyError e){
		//Network errors
		if(e instanceof NetworkError || e instanceof NoConnectionError || e instanceof TimeoutError){
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.CONNECTION_ERROR);
        }
        else{
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.SERVER_ERROR);
        }
	}
}
