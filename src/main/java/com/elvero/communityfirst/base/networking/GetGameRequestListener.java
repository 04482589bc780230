/*
 * Callback whose OnRequestDone receives the GetObjectResponse produced when a request finishes.
 */
package com.elvero.communityfirst.base.networking;

import com.elvero.communityfirst.base.networking.Contracts.GetObjectResponse;

public abstract class GetGameRequestListener {
	public abstract void OnRequestDone(GetObjectResponse r);
}
