/*
 * Holds four coordinates of a content item (lpid, course id, section and content id) and moves
 * them between JSON, setters and Android parcels. Values come in from a JSON object or straight
 * from arguments. They go out as a formatted JSON string, a parsed JSONObject or a parcel.
 */
package com.elvero.communityfirst.app_v2.logic;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetFlow implements Parcelable{

    private String mLpid;
    private int mCourseId;
    private int mSection;
    private int mContentId;

    /**
     * A null object leaves the defaults in place (null lpid, zeros). A missing lpid stays null,
     * and a missing or non-numeric number key becomes 0 through optInt.
     */
    public AssetFlow(JSONObject assetFlowJsonObj){
        if(assetFlowJsonObj == null){
            return;
        }

        this.mLpid = assetFlowJsonObj.optString("lpid", null);
        this.mCourseId = assetFlowJsonObj.optInt("courseId");
        this.mSection = assetFlowJsonObj.optInt("section");
        this.mContentId = assetFlowJsonObj.optInt("contentId");
    }

    public AssetFlow(String lpid, int courseId, int section, int contentId){
        this.mLpid = lpid;
        this.mCourseId = courseId;
        this.mSection = section;
        this.mContentId = contentId;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing one side
     * without the other mixes up the values.
     */
    private AssetFlow(Parcel in) {
        mLpid = in.readString();
        mCourseId = in.readInt();
        mSection = in.readInt();
        mContentId = in.readInt();
    }

    public void setLpid(String lpid){
        this.mLpid = lpid;
    }

    public String getLpid(){
        return this.mLpid;
    }

    public void setCourseId(int courseId){
        this.mCourseId = courseId;
    }

    public int getCourseId(){
        return this.mCourseId;
    }

    public void setSection(int section){
        this.mSection = section;
    }

    public int getSection(){
        return this.mSection;
    }

    public void setContentId(int contentId){
        this.mContentId = contentId;
    }

    public int getContentId(){
        return this.mContentId;
    }

    /**
     * With lpid 12, course 5, section 2 and content 9, it yields
     * {"lpid":12,"courseId":5,"section":2,"contentId":9}. A null lpid is written as the literal
     * null.
     */
    public String buildAssetFlowAsString(){
        return String.format("{\"lpid\":%s,\"courseId\":%d,\"section\":%d,\"contentId\":%d}", getLpid(), getCourseId(), getSection(), getContentId());
    }

    /**
     * Parses the string from buildAssetFlowAsString. If parsing throws, the stack trace is printed
     * and null is returned, so callers must handle a null result.
     */
    public JSONObject buildAssetFlowAsJsonObject(){
        String assetFlowAsStr = buildAssetFlowAsString();
        JSONObject assetFlowAsJsonObj = null;
        try {
            assetFlowAsJsonObj = new JSONObject(assetFlowAsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return assetFlowAsJsonObj;
    }

    public static final Creator<AssetFlow> CREATOR = new Creator<AssetFlow>() {
        @Override
        public AssetFlow createFromParcel(Parcel in) {
            return new AssetFlow(in);
        }

        @Override
        public AssetFlow[] newArray(int size) {
            return new AssetFlow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLpid);
        dest.writeInt(mCourseId);
        dest.writeInt(mSection);
        dest.writeInt(mContentId);
    }
}
