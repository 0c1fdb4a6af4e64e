// Stand-in for Stripe (billing): card payments are not available here, so createToken answers
// unpaid: TokenCallback.onError with a message the app shows. Only a test may switch it to make
// tokens (setTokensForTests); the stand-in never does so on its own. Answers come on the main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    public static final String UNPAID_MESSAGE = "Card payments are not available";

    private static boolean tokensForTests;
    private static int tokenCount;

    public Stripe(Context context, String publishableKey) {
    }

    /** Tests only: when on, createToken answers a valid card with a token "tok_test_<n>". */
    public static synchronized void setTokensForTests(boolean on) {
        tokensForTests = on;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final String tokenId;
        final String error;
        synchronized (Stripe.class) {
            if (!tokensForTests) {
                tokenId = null;
                error = UNPAID_MESSAGE;
            } else if (!card.validateCard()) {
                tokenId = null;
                error = "Your card's details are invalid";
            } else {
                tokenId = "tok_test_" + (++tokenCount);
                error = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tokenId != null) {
                    callback.onSuccess(new Token(tokenId));
                } else {
                    callback.onError(new Exception(error));
                }
            }
        });
    }
}
