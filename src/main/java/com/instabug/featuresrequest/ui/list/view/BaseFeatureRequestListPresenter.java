/*
 * Abstract presenter that adds nothing to the list presenter; creating one starts the first fetch
 * through the inherited constructor.
 */
package com.instabug.featuresrequest.ui.list.view;

import com.instabug.featuresrequest.ui.list.FeatureRequestPager;

public abstract class BaseFeatureRequestListPresenter extends FeatureRequestListPresenter {

    public BaseFeatureRequestListPresenter(FeatureRequestListView view, FeatureRequestPager pager, boolean isTrending) {
        super(view, pager, isTrending);
    }
}
