/*
 * Shows a dialog for the given update on the current activity: one button opens the model's URL,
 * the other saves its latest version as ignored.
 */
package com.garnolor.engine.client;

import android.view.View;

import com.garnolor.AppContext;
import com.garnolor.model.UpdateModel;
import com.garnolor.ui.MessageDialog;
import com.garnolor.utils.Utils;

/** Offers a newer version: download it, or ignore this version. */
public class UpdateManager {

	private final UpdateModel model;

	private UpdateManager(UpdateModel model) {
		this.model = model;
	}

	public static UpdateManager getUpdateManager(UpdateModel model) {
		// Each call makes a new manager.
		return new UpdateManager(model);
	}

	public void showNoticeDialog() {
		// AppContext.curActivity must be set when this runs.
		final MessageDialog dialog = new MessageDialog(AppContext.curActivity);
		dialog.setTitle("发现新版本");
		dialog.setMessage(model.getDescription());
		dialog.setLeftButton("更新", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Utils.openURL(AppContext.curActivity, model.getUrl());
			}
		});
		dialog.setRightButton("忽略此版本", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// commit writes the setting synchronously before returning.
				AppContext.getConfigFile().edit().putInt("ignore_version", model.getLatestversion()).commit();
			}
		});
		dialog.show();
	}
}
