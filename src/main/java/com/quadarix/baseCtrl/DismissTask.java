/*
 * A Runnable that dismisses the owning prompt view's dialog when run, posted for the delayed
 * auto-close.
 */
package com.quadarix.baseCtrl;

class DismissTask implements Runnable {

	final PromptDialogView owner;
	DismissTask(PromptDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
