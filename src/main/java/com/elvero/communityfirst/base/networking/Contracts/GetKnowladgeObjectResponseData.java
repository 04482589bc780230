/*
 * Empty serializable type that GetObjectResponse holds as its data payload.
 */
package com.elvero.communityfirst.base.networking.Contracts;

import java.io.Serializable;

public class GetKnowladgeObjectResponseData implements Serializable {
}
