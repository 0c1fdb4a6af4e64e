/*
 * Connects LeaseAgreement's widget fields to views in a given root and later releases them. The
 * constructor looks up each id in the source view and casts it to the field's widget type. unbind
 * sets every field to null and drops the target, so it can succeed only once per binding.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * Bounded by LeaseAgreement, so any subclass can be bound; the target is held only until unbind.
 */
public class LeaseAgreement_ViewBinding<T extends LeaseAgreement> implements Unbinder {
    protected T target;

    @UiThread
    public LeaseAgreement_ViewBinding(T target, View source) {
        this.target = target;

        target.addSignature = Utils.findRequiredViewAsType(source, R.id.addSignature, "field 'addSignature'", Button.class);
        // Lookup is by resource id; the field name only appears in the error text, so the two can
        // differ in spelling as they do here.
        target.leaseAgreementTv = Utils.findRequiredViewAsType(source, R.id.leaseAgreementTV, "field 'leaseAgreementTv'", TextView.class);
        target.signatureViewL =Utils.findRequiredViewAsType(source,R.id.signatureViewL,"field 'signatureViewL'",RelativeLayout.class);
        target.signatureIV=Utils.findRequiredViewAsType(source,R.id.signatureIV,"field 'signatureIV'",ImageView.class);
        target.leaseAgreeDeclineBtn=Utils.findRequiredViewAsType(source,R.id.leaseAgreeDeclineBtn,"field 'leaseAgreeDeclineBtn'",Button.class);
        // This field name does not match its id; only the id decides which view is bound.
        target.leaseAgreeProceedeBtn=Utils.findRequiredViewAsType(source,R.id.leaseAgreeProceedBtn,"field 'leaseAgreeProceedeBtn'",Button.class);
        target.signatureEditIV=Utils.findRequiredViewAsType(source,R.id.signatureEditIV,"field 'signatureEditIV'",ImageView.class);
        // The RecyclerView is found under the horseLeaseRecyclerView id but stored in
        // horseLeaseRV.
        target.horseLeaseRV=Utils.findRequiredViewAsType(source,R.id.horseLeaseRecyclerView,"field 'horseLeaseRV'",RecyclerView.class);
        target.previousAgreementIV=Utils.findRequiredViewAsType(source,R.id.previousAgreementIV,"field 'previousAgreementIV'",ImageView.class);
        target.nextAgreementIV=Utils.findRequiredViewAsType(source,R.id.nextAgreementIV,"field 'nextAgreementIV'",ImageView.class);
        target.previousPageTV=Utils.findRequiredViewAsType(source,R.id.previousPageTV,"field 'previousPageTV'",TextView.class);
        target.nextPageTV=Utils.findRequiredViewAsType(source,R.id.nextPageTV,"field 'nextPageTV'",TextView.class);
        target.addHorseDetailsIV=Utils.findRequiredViewAsType(source,R.id.addHorseDetailsIV,"field 'addHorseDetailsIV'",ImageView.class);
        target.editHorseDetailsIV=Utils.findRequiredViewAsType(source,R.id.editHorseDetailsIV,"field 'editHorseDetailsIV'",ImageView.class);
        target.addDetailsIV=Utils.findRequiredViewAsType(source,R.id.addDetailsIV,"field 'addDetailsIV'",ImageView.class);
        target.addDetailsLL=Utils.findRequiredViewAsType(source, R.id.addDetailsLL,"field 'addDetailsLL'", LinearLayout.class);
        target.horseNameEt=Utils.findRequiredViewAsType(source,R.id.horseNameEt,"field 'horseNameEt'",EditText.class);
        target.horseIdEt=Utils.findRequiredViewAsType(source,R.id.horseIdEt,"field 'horseIdEt'",EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.addSignature = null;
        target.leaseAgreementTv = null;
        target.signatureViewL = null;
        target.signatureIV=null;
        target.leaseAgreeDeclineBtn = null;
        target.leaseAgreeProceedeBtn = null;
        target.signatureEditIV = null;
        target.horseLeaseRV = null;
        target.previousAgreementIV = null;
        target.nextAgreementIV = null;
        target.previousPageTV = null;
        target.nextPageTV = null;
        target.addHorseDetailsIV = null;
        target.editHorseDetailsIV = null;
        target.addDetailsIV = null;
        target.addDetailsLL = null;
        target.horseNameEt = null;
        target.horseIdEt = null;
        // Clearing the target last is what makes the check at the top fail on any repeat call.
        this.target = null;
    }
}
