/*
 * Contract for supplying a telephony binding for a SIM index as a CaseResult.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

public interface CloudSimProvider {

	public CaseResult queryTelephony(Context context,int simIndex,Bundle params);
}
