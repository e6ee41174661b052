/*
 * Adds nothing to ParentHolder; it only passes the parent controller through.
 */
package e.t.i.s.state;

import app.controller.BaseController;

public class ChildNode extends ParentHolder {		

	public ChildNode(BaseController parent) {
		super(parent);
	}
}
