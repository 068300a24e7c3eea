/*
 * Alert dialog whose content view and layout params are supplied by the caller through setters and
 * applied only when the dialog is first created. The edit text, bank and money views are held here
 * so callers can reach them later.
 */
package com.nordetia.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class BaseCustomDialog extends AlertDialog {

	private View contentView;
	private EditText editText;
	private TextView bankView;
	private TextView moneyView;

	private ViewGroup.LayoutParams layoutParams;

	public BaseCustomDialog(Context context) {
		super(context);
	}

	public BaseCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content and params must be set through setContentView(View) and setLayoutParams before
		// the first show. This class's setContentView only stores the view; the platform's
		// two-argument version installs it here.
		setContentView(getContentView(), getLayoutParams());
		// allow the soft keyboard to show for inputs inside the dialog
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setCanceledOnTouchOutside(false);
	}

	public TextView getBankView() {
		return bankView;
	}

	public void setBankView(TextView bankView) {
		this.bankView = bankView;
	}

	public TextView getMoneyView() {
		return moneyView;
	}

	public void setMoneyView(TextView moneyView) {
		this.moneyView = moneyView;
	}

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	@Override
	public void dismiss() {
		// With no context the call returns and the dialog stays up.
		if (getContext() == null) {
			return;
		}
		super.dismiss();
	}
}
