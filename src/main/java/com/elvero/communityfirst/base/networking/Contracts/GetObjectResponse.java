/*
 * Serializable pairing of an integer object id with a GetKnowladgeObjectResponseData payload; both
 * are plain fields read and written through getters and setters.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

public class GetObjectResponse implements Serializable {
    private int mObjectId;
    private GetKnowladgeObjectResponseData mData;

    /**
     * Leaves the id at 0 and the data at null until the setters run.
     */
    public GetObjectResponse(){}

    public GetObjectResponse(int objectId) {
        mObjectId = objectId;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int objectId) {
        this.mObjectId = objectId;
    }

    public GetKnowladgeObjectResponseData getData() {
        return mData;
    }

    public void setData(GetKnowladgeObjectResponseData object) {
        this.mData = object;
    }
}
