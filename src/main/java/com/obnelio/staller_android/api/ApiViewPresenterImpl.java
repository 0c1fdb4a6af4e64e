/*
 * Checks connectivity, shows progress and sends the request, then passes each result to the screen
 * while it is still attached. onDestroy drops the screen, so a reply that arrives later is
 * discarded, its hideProgress included.
 */
package com.obnelio.staller_android.api;

import com.obnelio.staller_android.utils.Constants;

/**
 * Sends a screen's ApiModel through the interactor and hands each outcome back to the screen.
 * hideProgress follows every outcome, since the screens clear their busy flag there.
 */
public class ApiViewPresenterImpl implements ApiViewPresenter, ApiInteractor.OnApiFinishedListener {

    /**
     * Not final because onDestroy clears it; every callback checks it for null.
     */
    private ApiResponseView apiResponseView;
    private final ApiInteractor apiInteractor;

    public ApiViewPresenterImpl(ApiResponseView apiResponseView) {
        this.apiResponseView = apiResponseView;
        this.apiInteractor = new ApiInteractorImpl();
    }

    @Override
    public void validateToHitRequest(Object apiParams) {
        ApiModel apiModel = (ApiModel) apiParams;
        if (!Constants.isNetworkAvailable()) {
            // An offline request reports onNoInternet without a prior showProgress, so the screen
            // receives a hideProgress with no matching show.
            onNoInternet(apiModel.serviceType);
            return;
        }
        showProgress(apiModel.serviceType);
        // Passes itself as the listener, so the interactor's outcomes come back through the
        // methods below.
        apiInteractor.hitRequest(apiModel, this);
    }

    @Override
    public void onDestroy() {
        apiResponseView = null;
    }

    @Override
    public void showProgress(int parseType) {
        if (apiResponseView != null) {
            apiResponseView.showProgress(parseType);
        }
    }

    @Override
    public void onErrorData(Throwable error, int parseType) {
        if (apiResponseView != null) {
            // The result reaches the screen before hideProgress, so the busy flag is still set
            // while the screen handles it.
            apiResponseView.onErrorData(error, parseType);
            apiResponseView.hideProgress(parseType);
        }
    }

    @Override
    public void onNoInternet(int parseType) {
        if (apiResponseView != null) {
            apiResponseView.onNoInternet(parseType);
            apiResponseView.hideProgress(parseType);
        }
    }

    @Override
    public void onSuccessData(String response, int parseType) {
        if (apiResponseView != null) {
            apiResponseView.onSuccessData(response, parseType);
            apiResponseView.hideProgress(parseType);
        }
    }

    @Override
    public void onSuccessException(String error, Throwable exception, int parseType) {
        if (apiResponseView != null) {
            apiResponseView.onSuccessException(error, exception, parseType);
            apiResponseView.hideProgress(parseType);
        }
    }
}
