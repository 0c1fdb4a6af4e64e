/*
 * Shows one EditText per extra report field and, on the send action, validates, saves and sends
 * the bug report. The field list comes from the presenter and is the same list that is stored on
 * the bug, so each FieldTextWatcher writes typed text straight into the ReportField that
 * validateFields and saveFields later read. Each row gets its list index as its view id, which is
 * how clearFieldError and showFieldError find it again. The host must be a BugReportingActivity,
 * which is told when the screen is shown and destroyed.
 */
package com.instabug.bug.view.extrafields;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.bug.BugReporting;
import com.instabug.bug.R;
import com.instabug.bug.ReportField;
import com.instabug.bug.view.BugReportingActivity;
import com.instabug.library.Instabug;
import com.instabug.library.core.ui.BaseFragment;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.library.util.LocaleUtils;

import java.util.List;

public final class ExtraFieldsFragment extends BaseFragment<ExtraFieldsPresenter>
        implements ExtraFieldsContract.View {

    private long lastClickTime;
    List<ReportField> fields;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and can switch the send and next items.
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            // Keeps the soft keyboard hidden when the screen first opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // noinspection ConstantConditions
        getArguments().getString("title");

        // Created here, before initViews, which calls presenter.getFields.
        presenter = new ExtraFieldsPresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ib_bug_lyt_extra_fields;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // noinspection ConstantConditions
        ((BugReportingActivity) getActivity()).onExtraFieldsShown();
        // Kept in a field because the watchers, showFieldError and saveFields all index into this
        // list.
        fields = presenter.getFields();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        for (int index = 0; index < fields.size(); index++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ib_bug_item_edittext, linearLayout, false);
            // Row ids 0 to n-1 match list indexes, so findViewById(index) in clearFieldError and
            // showFieldError returns this row.
            layout.setId(index);

            FieldViewHolder viewHolder = new FieldViewHolder(layout);
            // Required fields get a trailing asterisk, so a hint "Email" shows as "Email *".
            viewHolder.getEditText().setHint(fields.get(index).isRequired() ? fields.get(index).getHint() + " *" : fields.get(index).getHint());
            // Fills in any value already on the field, so reopening the screen keeps earlier
            // input.
            viewHolder.getEditText().setText(fields.get(index).getValue());
            viewHolder.getEditText().addTextChangedListener(new FieldTextWatcher(this, index));
            viewHolder.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

            linearLayout.addView(layout);
        }
    }

    @Override
    public void clearFieldError(int index) {
        // A new holder is built over the existing row each time, since holders are not stored
        // anywhere.
        final FieldViewHolder viewHolder = new FieldViewHolder(findViewById(index));
        viewHolder.clearError();
    }

    @Override
    public void showFieldError(int index) {
        final ReportField reportField = fields.get(index);
        // The error message is built from the field's hint.
        final String error = getString(R.string.instabug_err_invalid_extra_field, reportField.getHint());
        final FieldViewHolder viewHolder = new FieldViewHolder(findViewById(index));
        // Focus moves to the failing field so the user lands on it.
        viewHolder.getEditText().requestFocus();
        viewHolder.showError(error);
    }

    /**
     * Initialize the contents of the Fragment host's standard options menu. You
     * should place your menu items in to <var>menu</var>. For this method
     * to be called, you must have first called  {@link #setHasOptionsMenu}. See
     * {@link Activity#onCreateOptionsMenu(Menu) Activity.onCreateOptionsMenu}
     * for more information.
     *
     * @param menu         The options menu in which you place your items.
     * @see #setHasOptionsMenu
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // This screen sends the report directly, so send is shown and next is hidden.
        menu.findItem(R.id.instabug_bugreporting_send).setVisible(true);
        menu.findItem(R.id.instabug_bugreporting_next).setVisible(false);
        if (LocaleUtils.isRTL(Instabug.getLocale(getContext()))) {
            // For right-to-left locales the send icon is turned 180 degrees so it points the other
            // way.
            menu.findItem(R.id.instabug_bugreporting_send).setIcon(DrawableUtils.getRotateDrawable(menu.findItem(R.id.instabug_bugreporting_send).getIcon(), 180));
        }
    }

    @Override
    public void onDestroy() {
        // Tells the host activity that the screen is gone, matching the onExtraFieldsShown call in
        // initViews.
        super.onDestroy();
        // noinspection ConstantConditions
        ((BugReportingActivity) getActivity()).onExtraFieldsClosed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignores presses within 1000 ms of the last accepted one. With an accepted press at 5000
        // ms, one at 5600 ms is dropped, and since lastClickTime is not updated then, a press at
        // 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        if (item.getItemId() == R.id.instabug_bugreporting_send) {
            // validate fields
            if (presenter.validateFields()) {
                presenter.saveFields(fields);
                BugReporting.getInstance().sendBugReport(getContext());
                KeyboardUtils.hide(getActivity());
                // show the thanks dialog or finish after a short delay
                new Handler().postDelayed(new ThanksRunnable(this), 200);
            }
            // Returns true even when validation fails, so the send press is consumed either way.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the views of one field row: the input, the error text below it and the separator line,
     * whose color marks the error state.
     */
    final class FieldViewHolder extends RecyclerView.ViewHolder {

        private EditText editTextView;
        private TextView errorView;
        private View separatorView;


        public FieldViewHolder(View itemView) {
            super(itemView);
            editTextView = (EditText) itemView.findViewById(R.id.instabug_edittext);
            errorView = (TextView) itemView.findViewById(R.id.instabug_edittext_error);
            separatorView = itemView.findViewById(R.id.instabug_edittext_separator);
        }

        public final EditText getEditText() {
            return editTextView;
        }

        public final void showError(String error) {
            errorView.setText(error);
            // The separator turns the error color while the message is shown.
            separatorView.setBackgroundColor(ContextCompat.getColor(ExtraFieldsFragment.this.getContext(), R.color.instabug_extrafield_error));
        }

        public final void clearError() {
            errorView.setText(null);
            // Clearing restores the separator color from the theme attribute, not a fixed color.
            separatorView.setBackgroundColor(AttrResolver.resolveAttributeColor(ExtraFieldsFragment.this.getContext(), R.attr.instabug_seperator_color));
        }
    }

    /**
     * No-op TextWatcher, so subclasses such as FieldTextWatcher override only the callbacks they
     * need.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
