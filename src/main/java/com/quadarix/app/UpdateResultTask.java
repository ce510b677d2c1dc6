/*
 * Turns an integer outcome code into dialog and callback actions on the UpdateManager reached
 * through owner.owner, and does nothing at all while checkingDialog is null. Codes 0 and 1 show a
 * tip only for updateType 1. Codes 9 and 10 show the new version name and description, with a
 * selection listener attached before show is called.
 */
package com.quadarix.app;

class UpdateResultTask implements Runnable
{
    final UpdateEventListener owner;
    private final int action;

    UpdateResultTask(UpdateEventListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        if(this.owner.owner.checkingDialog != null) {
            switch(this.action) {
                // For updateType 1 the tip carries the installed version name read through
                // TerminalHelper; for updateType 0 a set callback completes with no dialog; any
                // other type does nothing.
                case 0:
                    if(this.owner.owner.updateType == 1) {
                        this.owner.owner.checkingDialog.showTip("已是最新版本：" + TerminalHelper.getAppVersionName(this.owner.owner.context), 1);
                        this.owner.owner.checkingDialog.show();
                    } else if(this.owner.owner.updateType == 0 && this.owner.owner.callback != null) {
                        this.owner.owner.callback.onComplete();
                    }
                    break;
                case 1:
                    if(this.owner.owner.updateType == 1) {
                        this.owner.owner.checkingDialog.showTip("检测失败，请检查网络！", 1);
                        this.owner.owner.checkingDialog.show();
                    } else if(this.owner.owner.updateType == 0 && this.owner.owner.callback != null) {
                        this.owner.owner.callback.onComplete();
                    }
                    break;
                // Seven codes share one path: no dialog is shown, and only updateType 0 with a
                // callback completes.
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    if(this.owner.owner.updateType == 0 && this.owner.owner.callback != null) {
                        this.owner.owner.callback.onComplete();
                    }
                    break;
                case 9:
                    // Tip mode and listener follow updateType: 0 uses mode 4 with
                    // dialogRetryListener, and 1 uses mode 3 with dialogOkListener; for any other
                    // type show still runs with the dialog's earlier tip and listener.
                    if(this.owner.owner.updateType == 0) {
                        this.owner.owner.checkingDialog.showTip("检测到新版本：" + this.owner.owner.updateChecker.getNewVersionName() + "\n" + this.owner.owner.updateChecker.getUpdateDescription(), 4);
                        this.owner.owner.checkingDialog.setOnSelectListener(this.owner.owner.dialogRetryListener);
                    } else if(this.owner.owner.updateType == 1) {
                        this.owner.owner.checkingDialog.showTip("检测到新版本：" + this.owner.owner.updateChecker.getNewVersionName() + "\n" + this.owner.owner.updateChecker.getUpdateDescription(), 3);
                        this.owner.owner.checkingDialog.setOnSelectListener(this.owner.owner.dialogOkListener);
                    }

                    this.owner.owner.checkingDialog.show();
                    break;
                // Unlike code 9, this path ignores updateType and always wires progressListener
                // with tip mode 7.
                case 10:
                    this.owner.owner.checkingDialog.showTip("检测到新版本：" + this.owner.owner.updateChecker.getNewVersionName() + "\n" + this.owner.owner.updateChecker.getUpdateDescription(), 7);
                    this.owner.owner.checkingDialog.setOnSelectListener(this.owner.owner.progressListener);
                    this.owner.owner.checkingDialog.show();
                    break;
                default:
                    break;
            }
        }

    }
}
