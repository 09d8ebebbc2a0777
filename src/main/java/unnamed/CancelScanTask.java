/*
 * Runnable that builds a SCAN-action intent with the TIMEOUT extra set to true, passes it with
 * result code 0 to setResult on capture.a, and then calls finish there.
 */
package unnamed;

import android.content.Intent;

import java.util.Objects;

/**
 * Sets a timeout result on the scan and finishes it.
 */

public class CancelScanTask implements Runnable {
	public final com.journeyapps.barcodescanner.b capture;
	
	public CancelScanTask( com.journeyapps.barcodescanner.b capture ) {
		this.capture = capture;
	}
	
	@Override
	public void run() {
		com.journeyapps.barcodescanner.b capture = this.capture;
		// Throws NullPointerException before any intent is built if the task was constructed with
		// a null capture.
		Objects.requireNonNull( capture );
		Intent intent = new Intent( "com.google.zxing.client.android.SCAN" );
		intent.putExtra( "TIMEOUT", true );
		capture.a.setResult( 0, intent );
		capture.a.finish();
	}
}
