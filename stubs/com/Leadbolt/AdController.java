package com.Leadbolt;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Leadbolt ad SDK: logs the section it was given and shows no ad. */
public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification for section " + sectionId);
	}
}
