// Stand-in for Stripe's TokenCallback: told the card token or why none was made.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
