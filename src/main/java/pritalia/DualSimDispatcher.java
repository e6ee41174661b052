/*
 * Routes a dual-SIM request to a newly built handler chosen by the model case id in the request
 * bundle, then passes the same slot, context and bundle to that handler.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

public class DualSimDispatcher extends CaseDispatcherBase implements ModelCaseHandler {
  public ModelCaseHandler modelCaseFor(int paramInt) {
    switch (paramInt) {
      // Unlisted ids give null, which handleCase turns into result code -3.
      default:
        return null;
      case 3024:
        return new ReflectiveCallHandler(this);
      case 3003:
        return new Case3003Handler(this);
      // Ids 3001 and 3002 share one handler type.
      case 3001:
      case 3002:
        return new Case3001Handler(this);
      case 3004:
        return new Case3004Handler(this);
      case 3005:
        return new MethodReflectionQuery(this);
      case 3016:
        return new OperatorNameQuery(this);
      case 3009:
        return new Case3009Handler(this);
      case 3020:
        return new Case3020Handler(this);
      case 3021:
        return new Case3021Handler(this);
      case 3022:
        return new Case3022Handler(this);
      // 3025 breaks out of the switch and is served by the return below it.
      case 3025:
        break;
    } 
    return new Case3025Handler(this);
  }
  
  @Override
  public CaseResult handleCase(int paramInt, Context paramContext, Bundle paramBundle) {
    // A new handler is created on each call, so no handler state carries over between requests.
    ModelCaseHandler modelCaseHandler = modelCaseFor(paramBundle.getInt("model_case_id"));
    return (modelCaseHandler == null) ? new CaseResult(-3, null) : modelCaseHandler.handleCase(paramInt, paramContext, paramBundle);
  }
}
