/*
 * Uploads recorded sessions in batches on a background thread. start spawns a thread whose run
 * picks the first finished, unsent session, gathers its stored frames and touch events, and posts
 * them as one JSON body through CommManager. On a zero status the response listener deletes the
 * rows just sent, and marks the session sent only when both follow-up queries return null. Until
 * then the session stays unsent and a later run picks it again for the next batch. A session with
 * no frames or touch events left is marked sent locally without any request.
 */
package com.taltavik.internal.comm;

import android.content.Context;
import android.util.Base64;

import com.taltavik.Taltavik;
import com.taltavik.ampavolley.Response;
import com.taltavik.ampavolley.VolleyError;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbFrames;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.dao.DbTouchEvents;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.managers.CommManager;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable so that start can hand it to a plain Thread; the only state is the Context used to
 * reach BaseDbManager.
 */
public class SessionPoster extends BasePoster implements Runnable {

    /**
     * Each call builds a new poster and starts a new thread, so the database reads and JSON
     * building in run stay off the caller's thread.
     */
    public static void start(Context context) {
        Thread thread = new Thread(new SessionPoster(context));
        thread.start();
    }

    private SessionPoster(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public void run() {
        DbSession dbSessionTemplate = new DbSession();
        // Selects sessions whose sent flag is false and whose endDate is nonzero, so a session
        // whose end time has not been stored is skipped; only the first returned entry is used, so
        // one session is handled per run.
        ArrayList<DbEntry> entries = BaseDbManager.getInstance(context).
                query(dbSessionTemplate, " NOT(sent) and endDate !=0 ",
                        dbSessionTemplate.getIdColumnName(), null, null, "1", true);
        // A null or empty result means nothing is waiting, and the thread simply ends.
        if(entries == null || entries.size() < 1) {
            return;
        }

        // Final because the response listener reads it later to re-query children and update this
        // same row.
        final DbSession session = (DbSession)entries.get(0);
        try {
            JSONObject sessionJSONObject = new JSONObject();
            sessionJSONObject.put("startTime", session.getStartDate());
            sessionJSONObject.put("endTime", session.getEndDate());
            sessionJSONObject.put("sessionId", session.getUuid());
            sessionJSONObject.put("record", session.getRecord());
            sessionJSONObject.put("recordReason", session.getRecordReason());
            sessionJSONObject.put("apiKey", Taltavik.injector().getApiKey());
            sessionJSONObject.put("userId", UserManager.getInstance().getUserId());

            DbFrames tempFrames = new DbFrames();
            // Frames are matched on the session's numeric row id, not its uuid; the "100" argument
            // pairs with the < 100 test below that sets the last flag.
            final ArrayList<DbEntry> frames = BaseDbManager.getInstance(context).
                    query(tempFrames, "sessionId = " + session.getId(),
                            tempFrames.getIdColumnName(), null, null, "100", true);

            final JSONArray frameJSONArray = new JSONArray();
            if(frames != null) {
                for (int i = 0; i < frames.size(); i++) {
                    DbFrames dbFrames = (DbFrames) frames.get(i);
                    final JSONObject frameJSONObject = new JSONObject();
                    frameJSONObject.put("id", dbFrames.getId());
                    frameJSONObject.put("time", dbFrames.getTime());
                    // Frame bytes go out as Base64 text with DEFAULT flags, so long payloads carry
                    // line breaks inside the JSON string.
                    frameJSONObject.put("data", new String(Base64.encode(dbFrames.getData(), Base64.DEFAULT)));
                    frameJSONArray.put(frameJSONObject);
                }
            }
            sessionJSONObject.put("framesArr", frameJSONArray);


            DbTouchEvents tempTouchEvents = new DbTouchEvents();
            // Same batch query for touch events; both lists are final so that onResponse deletes
            // exactly the rows that went into this request.
            final ArrayList<DbEntry> touchEvents = BaseDbManager.getInstance(context).
                    query(tempTouchEvents, "sessionId = " + session.getId(),
                            tempTouchEvents.getIdColumnName(), null, null, "100", true);

            final JSONArray touchJSONArray = new JSONArray();
            if(touchEvents != null) {
                for (int i = 0; i < touchEvents.size(); i++) {
                    DbTouchEvents dbTouchEvents = (DbTouchEvents) touchEvents.get(i);
                    final JSONObject touchJSONObject = new JSONObject();
                    touchJSONObject.put("id", dbTouchEvents.getId());
                    touchJSONObject.put("time", dbTouchEvents.getTime());
                    touchJSONObject.put("x", dbTouchEvents.getX());
                    touchJSONObject.put("y", dbTouchEvents.getY());
                    touchJSONObject.put("action", dbTouchEvents.getAction());
                    touchJSONArray.put(touchJSONObject);
                }
            }
            sessionJSONObject.put("touchArr", touchJSONArray);

            // Fewer than 100 rows of both kinds means this batch is short, so last is true; for
            // example 100 frames and 40 touch events give last=false, because more frames may
            // still be stored.
            if(touchJSONArray.length() < 100 && frameJSONArray.length() < 100) {
                sessionJSONObject.put("last", true);
            } else {
                sessionJSONObject.put("last", false);
            }

            final String sessionJSONString = sessionJSONObject.toString();
            // With neither frames nor touch events left, the session is marked sent and saved
            // without a request, which also removes it from the next run's query.
            if( touchJSONArray.length() == 0 && frameJSONArray.length() == 0) {
                session.setSent(true);
                BaseDbManager.getInstance(context).update(session);
                return;
            }
            // The request is queued under the "sessionData" name and run ends right after; the
            // outcome is handled only in the two listeners.
            CommManager.getInstance().addToRequestQueue("sessionData", sessionJSONString,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            int status = -1;
                            try {
                                // A reply without a status key throws JSONException and lands in
                                // the catch below; any status other than 0 is reported and leaves
                                // every row in place for a later attempt.
                                status = response.getInt("status");
                                if(status != 0) {
                                    sendErrorMessageEvent(status);
                                    return;
                                }
                                if(frames != null) {
                                    // Deleting the posted rows before re-querying is what lets the
                                    // next run fetch the following batch instead of resending this
                                    // one.
                                    BaseDbManager.getInstance(context).delete(frames);
                                }

                                if(touchEvents != null) {
                                    BaseDbManager.getInstance(context).delete(touchEvents);
                                }

                                // Check if all session's frames are sent
                                DbFrames tempFrames = new DbFrames();
                                ArrayList<DbEntry> sessionFrames = BaseDbManager.getInstance(context)
                                        .query(tempFrames, "sessionId = " + session.getId(),
                                                tempFrames.getIdColumnName(), null, null, "1", true);

                                // Check if all session's touchEvents are sent
                                DbTouchEvents tempTouchEvents = new DbTouchEvents();
                                ArrayList<DbEntry> sessionTouchEvents = BaseDbManager.getInstance(context)
                                        .query(tempTouchEvents, "sessionId = " + session.getId(),
                                                tempTouchEvents.getIdColumnName(), null, null, null, true);

                                // Only when both follow-up queries return null is the session
                                // marked sent and saved; otherwise sent stays false and a later
                                // run selects the session again.
                                if(sessionFrames == null && sessionTouchEvents == null) {
                                    //This is fully sent session
                                    session.setSent(true);
                                    BaseDbManager.getInstance(context).update(session);
                                }

                                // Success is announced after every accepted batch, even when more
                                // batches remain for the session.
                                MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_SESSION_POST);
                            } catch (JSONException e) {
                                // The exception is stored with the current thread's name and
                                // INVALID_JSON_RECEIVED is sent; no rows have been deleted in this
                                // path.
                                ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
                                MessageManager.getInstance().sendMessage(MessageManager.MessageType.INVALID_JSON_RECEIVED);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server failure changes nothing in the database, so the
                            // same batch is rebuilt on the next run.
                            sendVolleyErrorMessageEvent(error);
                        }
                    });
        } catch (Exception e) {
            // Any failure while building the request, including a JSONException from put, is
            // recorded with the worker thread's name, and the session stays unsent.
            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
        }
    }
}
