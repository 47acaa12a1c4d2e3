// Stand-in for the XTAD ad client: it downloads nothing; start reports the download finished and
// showDialog shows a plain dialog until stop.
package com.xt.ads.game;

import android.app.AlertDialog;
import android.content.Context;

public class XTAD {
	private final Context context;
	private resultForDown result;
	private AlertDialog dialog;

	public XTAD(Context context, String urlNew, String urlAll) {
		this.context = context;
	}

	public void setDownAllAtStart(boolean downAll) {
	}

	public void setResultForDown(resultForDown result) {
		this.result = result;
	}

	public void start() {
		result.loadFinsh();
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(context).setTitle("Ad").setMessage("Ad client stand-in").setPositiveButton("Close", null).show();
	}

	public void stop() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public interface resultForDown {
		void loadFinsh();
	}
}
