package com.dalvodex.fdsg.socialmedia.callbacks;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.dalvodex.fdsg.socialmedia.entities.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Graph API callbacks that turn a user response into a User and report it to the listener.
 */
public class GetUserCallback {
    private IGetUserResponse mGetUserResponse;
    private GraphRequest.Callback mCallback;

    /**
     * With this constructor no callback is built, and getCallback returns null.
     */
    public GetUserCallback() {
    }

    public GetUserCallback(IGetUserResponse getUserResponse) {

        mGetUserResponse = getUserResponse;
        //  Create a callback to handle the user details response.

        mCallback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    JSONObject object = response.getJSONObject();
                    // A response without a JSON body carries the Graph error, which goes to
                    // onError.
                    if (null == object) {
                        mGetUserResponse.onError(response.getError().getException());
                        return;
                    }

                    User user = jsonToUser(object);
                    mGetUserResponse.onCompleted(user);
                } catch (Exception e) {
                    // A missing required field or a listener exception ends up here.
                    mGetUserResponse.onError(e);
                }
            }
        };
    }

    /**
     * picture.data.url, first_name, last_name and id are required and throw if absent. email and
     * gender are optional and become null.
     */
    private User jsonToUser(JSONObject object) throws JSONException {
        String avatarImagePath = object
                .getJSONObject("picture")
                .getJSONObject("data")
                .getString("url");
        Uri avatar = Uri.parse(avatarImagePath);
        String userFirstName = object.getString("first_name");
        String userLastName = object.getString("last_name");
        String userID = object.getString("id");
        String userEmail = object.has("email") ? object.getString("email") : null;
        String userGender = object.has("gender") ? object.getString("gender") : null;
        return new User(avatar, userFirstName, userLastName, userID, userEmail, userGender);
    }

    public GraphRequest.Callback getCallback() {
        return mCallback;
    }

    /**
     * Each call returns a new callback that logs out of the SDK when the response says "success"
     * is true, or when the revoke failed and the response has no body.
     */
    public GraphRequest.Callback getLogoutCallback() {
        return new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    JSONObject object = response.getJSONObject();
                    // A missing body or field (the revoke failed, e.g. offline) throws here; the
                    // SDK session is then still ended.
                    if (object.getBoolean("success")) {
                        LoginManager.getInstance().logOut();
                    }
                } catch (Exception e) {
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }


    public interface IGetUserResponse {
        public void onCompleted(User user);
        public void onError(Exception e);

    }
}
