/*
 * Wraps one node so that calling call inspects it through the shared inspector state and returns
 * the result as an Observable.
 */
package com.instabug.bug.screenshot.viewhierarchy;

import rx.Observable;
import rx.functions.Func0;

class InspectVisibleViewCall implements Func0{

    private ViewHierarchyNode node;

    InspectVisibleViewCall(ViewHierarchyNode node){
        this.node = node;
    }

    @Override
    public Object call() {
        return Observable.just(ActivityViewInspector.subscriptionState.inspectVisibleView(node));
    }
}
