/*
 * Shows an alert dialog with a single-line field that holds the account's status text, with the
 * cursor at the end. OK trims the input, passes it to MyProfileActivity.saveVippieId and writes it
 * into the target field; Cancel only closes the dialog.
 */
package com.calrero.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calrero.features.profile.MyProfileActivity;
import com.voipswitch.account.AccountInfo;

/**
 * Dialog editing the account's status text; OK saves it and shows it in the given field.
 */
public class StatusEditor {

	private final Activity activity;
	private final AccountInfo account;

	public StatusEditor(Activity activity, AccountInfo account) {
		this.activity = activity;
		this.account = account;
	}

	public void show(final EditText target) {
		final EditText input = new EditText(activity);
		input.setSingleLine(true);
		String current = account.getStatusText();
		// A null status shows as an empty field.
		input.setText(current != null ? current : "");
		input.setSelection(input.getText().length());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(target.getHint());
		builder.setView(input);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed, so surrounding spaces are dropped; an empty entry is still saved and
				// shown.
				String status = input.getText().toString().trim();
				MyProfileActivity.saveVippieId(status);
				target.setText(status);
			}
		});
		// A null listener makes Cancel close the dialog without saving anything.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}
}
