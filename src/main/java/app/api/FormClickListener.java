/*
 * Forwards a click to FormHost.handleClick along with the host, activity, anchor view, two input
 * fields and validator captured at construction, plus the clicked view. No form logic lives here,
 * so changes to the click behavior belong in FormHost.
 */
package app.api;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import common.FormValidator;

public final class FormClickListener implements View.OnClickListener {

    public final FormHost host;
    public final FragmentActivity activity;
    public final View anchor;
    public final TextInputLayout firstField;
    public final TextInputLayout secondField;
    public final FormValidator validator;

    public FormClickListener(FormHost host, FragmentActivity activity, View anchor, TextInputLayout firstField, TextInputLayout secondField, FormValidator validator) {
        this.host = host;
        this.activity = activity;
        this.anchor = anchor;
        this.firstField = firstField;
        this.secondField = secondField;
        this.validator = validator;
    }

    @Override
    public final void onClick(View view) {
        FormHost.handleClick(host, activity, anchor, firstField, secondField, validator, view);
    }
}
