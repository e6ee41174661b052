/*
 * Splits an instruction on single spaces and sets the cursor to token 1; an instruction of only
 * spaces splits to an empty array and is rejected.
 */
package pritalia;

import android.content.Intent;

public final class CommandParser {
	private String[] tokens;
	private int tokenIndex;
	private String currentToken;
	private String label;
	private Intent intent;

	public CommandParser(String instruction) {
		label = null;
		intent = null;
		tokens = instruction.split(" ");
		if ((tokens == null) || (tokens.length < 1)) {
			throw new IllegalArgumentException("Illegal argument: "
					+ instruction);
		}

		tokenIndex = 1;
		currentToken = null;
	}
}
