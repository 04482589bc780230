/*
 * Acts as a process-wide event bus keyed by integer message types. sendMessage and
 * sendMessageDelayed post the type to one Handler. When the Handler's looper runs the message, the
 * type is passed to every registered BaseManager in the order it was registered. Since the Handler
 * is made with no looper argument, it is bound to the thread that first calls getInstance, and
 * that thread must have a Looper.
 */
package com.taltavik.internal.managers;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	private Handler mHandler;
	private final List<BaseManager> managers;
	private static MessageManager mInstance;
	

	
	public static MessageManager getInstance(){
		if(mInstance==null){
			mInstance = new MessageManager();
		}
		return mInstance;
	}
	
	private MessageManager(){
		managers = new ArrayList<BaseManager>();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int type = msg.what;
				printEvent(type," 2");
				// The loop runs on the Handler's thread, so each manager receives types one at a
				// time and in the order they were posted.
				for(int i= 0; i < managers.size(); i++){
					managers.get(i).receiveMessage(type);
				}
			}
		};
	}
	
	public void sendMessage(int type){
		if(mHandler == null){
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what= type;
		mHandler.sendMessage(msg);
		printEvent(type," 1");
	}
	
	/**
	 * deltaTime is in milliseconds, counted from now, before the message is delivered.
	 */
	public void sendMessageDelayed(int type, long deltaTime){
		if(mHandler == null){
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what= type;
		mHandler.sendMessageDelayed(msg, deltaTime);
		printEvent(type," 3 " + deltaTime);
	}
	
	/**
	 * No duplicate check is made: a manager registered twice receives every message twice.
	 */
	public void registerManager(BaseManager manager){
		managers.add(manager);
	}
	
	private void printEvent(int type, String messageType){
		switch(type){
		default:
			return;
		}
	}
	
	/**
	 * These codes travel as Message.what; each of the 24 values from 0 to 23 is distinct.
	 */
	public static class MessageType{
		
        public static final int FOREGROUND = 0;
        public static final int BACKGROUND = 1;
        public static final int ACTIVITY_CHANGE = 2;
        public static final int WIFI_CONNECTIVITY = 3;
        public static final int NO_WIFI_CONNECTIVITY = 4;
        public static final int FRAME_CAPTURED = 5;
        public static final int FRAME_EXCEPTION = 6;
        public static final int BAD_API_KEY = 7;
        public static final int INVALID_JSON_SENT = 8;
        public static final int INVALID_JSON_RECEIVED = 9;
        public static final int REACHED_STORAGE_CAPACITY = 10;
        public static final int SUCCESSFUL_REGISTER = 11;
        public static final int SUCCESSFUL_SESSION_POST = 12;
        public static final int SUCCESSFUL_IMAGE_POST = 13;
        public static final int SUCCESSFUL_INIT_SESSION_POST = 14;
        public static final int SERVER_ERROR = 15;
        public static final int CONNECTION_ERROR = 16;
        public static final int USER_NOT_REGISTERED = 17;
        public static final int ACTIVITY_RESUME = 18;
        public static final int ACTIVITY_PAUSED = 19;
        public static final int ACTIVITY_DESTROYED = 20;
        public static final int SESSION_ENDED = 21;
        public static final int SUCCESSFUL_FONT_POST = 22;
        public static final int SUCCESSFUL_EXCEPTION_POST = 23;

	}
	
}
