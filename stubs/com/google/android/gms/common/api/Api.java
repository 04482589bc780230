// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names an API that a
// GoogleApiClient is built for.
package com.google.android.gms.common.api;

public class Api {
}
