/*
 * Holds the parent controller passed to its constructor; with no setter, it stays fixed.
 */
package e.t.i.s.state;

import app.controller.BaseController;

class ParentHolder {

	private BaseController parent = null;

	public ParentHolder(BaseController parent) {
		this.parent = parent;
	}
	
	public BaseController getParent() {
		return parent;
	}
}
