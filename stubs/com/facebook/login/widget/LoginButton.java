// Stand-in for the Facebook SDK's LoginButton: a plain Button whose click signs in as the identity
// set by the system property facebook.identity (see com.facebook.FacebookSdk) and reports to the
// registered FacebookCallback on the main thread: onSuccess with a new access token, or onError
// when no identity is set. Nothing is contacted.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;
    private Set<String> permissions = Collections.emptySet();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Continue with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    /** Permissions as the caller spells them, separated by commas or spaces. */
    public void setReadPermissions(String... permissions) {
        Set<String> set = new HashSet<>();
        for (String permission : permissions) {
            set.addAll(Arrays.asList(permission.trim().split("[,\\s]+")));
        }
        this.permissions = set;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void signIn() {
        final String[] identity = FacebookSdk.getIdentity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (identity == null) {
                    callback.onError(new FacebookException("Facebook sign-in is not available: no identity is set ("
                            + FacebookSdk.IDENTITY_PROPERTY + ")"));
                    return;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), FacebookSdk.getApplicationId(), identity[2]);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, permissions));
            }
        });
    }
}
