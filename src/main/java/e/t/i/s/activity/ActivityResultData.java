/*
 * Payload for ACTIVITY_RESULT events, holding the result code and the returned Intent.
 */
package e.t.i.s.activity;

import android.content.Intent;

public class ActivityResultData {

	int resultCode;
	Intent data;
	
	public ActivityResultData(int resultCode, int requestCode, Intent data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	public Intent getData() {
		return data;
	}

	public int getResultCode() {
		return resultCode;
	}
}
