/*
 * Builds Graph API requests signed with the current Facebook access token and runs them
 * asynchronously, handing each response to the caller's callback: one fetches the signed-in user's
 * profile, the other deletes the user's granted permissions.
 */
package com.dalvodex.fdsg.socialmedia.requests;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

/**
 * This class is responsible for generating requests for user information
 */

public class UserRequest {

    private static final String ME_ENDPOINT = "/me";

    public static void makeUserRequest(GraphRequest.Callback completionCallback) {
        Bundle parameters = new Bundle();
        // Limits the response to these fields, so the callback sees no others.
        parameters.putString("fields", "picture,id,first_name,last_name,email");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT, parameters, HttpMethod.GET, completionCallback);
        request.executeAsync();
    }

    public static void makeLogoutRequest(GraphRequest.Callback completionCallback) {
        Bundle parameters = new Bundle();
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "me/permissions", parameters, HttpMethod.DELETE, completionCallback);
        request.executeAsync();

    }
}
