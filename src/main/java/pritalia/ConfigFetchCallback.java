/*
 * Handles the reply to one rule-status request: each pending rule is matched by name, ignoring
 * case, against the returned results. A status of 1 moves the rule from pendingRules to
 * completedRules, and any matched status is also written into its RuleState in ruleMap. A summary
 * such as "reqId_cmd_ret_dataRet;name_status;..." is saved, and the lock is notified last, even if
 * processing threw, so a thread waiting on it can continue.
 */
package pritalia;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ConfigFetchCallback implements hr {
	final ArrayList completedRules;
	final long requestId;
	final HashMap ruleMap;
	final Object lock;
	final SyncManager owner;
	final ArrayList pendingRules;

	ConfigFetchCallback(SyncManager owner, long reqId,
			ArrayList pendingRules, ArrayList completedRules,
			HashMap ruleMap, Object lock) {
		this.owner = owner;
		requestId = reqId;
		this.pendingRules = pendingRules;
		this.completedRules = completedRules;
		this.ruleMap = ruleMap;
		this.lock = lock;
	}

	@Override
	public void onFinish(int seqNo, int cmdId, int retCode,
			int dataRetCode, JceStruct response) {
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(requestId);
			builder.append("_");
			builder.append(cmdId);
			builder.append("_");
			builder.append(retCode);
			builder.append("_");
			builder.append(dataRetCode);
			ArrayList rules = null;
			// A nonzero retCode or dataRetCode, or a null response, leaves rules null, so every
			// pending rule is logged with status -1.
			if (retCode == 0) {
				if ((dataRetCode == 0) && (response != null)) {
					RuleResponse ruleResponse = (RuleResponse) response;
					rules = ruleResponse.results;
				}
			}

			Iterator itpe = pendingRules.iterator();
			while (itpe.hasNext()) {
				CloudRule rule = (CloudRule) itpe.next();
				int result = -1;
				if (rules != null) {
					Iterator itr = rules.iterator();
					while (itr.hasNext()) {
						RuleResult ruleResult = (RuleResult) itr.next();

						if (rule.getName().equalsIgnoreCase(ruleResult.name)) {
							result = ruleResult.status;
							// Each result is consumed once, so pending rules with the same name
							// pair with separate results.
							itr.remove();
							if (result == 1) {
								completedRules.add(rule);
								itpe.remove();
							}
							RuleState state = (RuleState) this.ruleMap
									.get(rule.getName());
							if (state != null) {
								state.status = result;
							}
							break;
						}
					}
				}

				builder.append(";");
				builder.append(rule.getName());
				builder.append("_");
				builder.append(result);
			}

			owner.service.doSaveStringData(264773, builder.toString());
		} catch (Throwable e) {
		}

		try {
			synchronized (lock) {
				lock.notify();
			}
		} catch (Throwable e) {
		}
	}
}
