package com.instabug.featuresrequest.ui.list.view;

import com.instabug.library.core.ui.BaseContract;

/**
 * This interface is parent contract for Feature Request list UI
 */
interface FeatureRequestListContract extends BaseContract.Presenter {
}
