/*
 * Takes a DailyTaskType with a source and a target activity. However, the switch in execute holds
 * only a default branch, so it returns without doing anything for every type.
 */
package com.zf.fivegame.browser.ui.member.func;

import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.e.DailyTaskType;

// 每日任务处理功能和跳转
public class DailyTaskFunc {

    public void execute(DailyTaskType daily, BaseActivity from,
            BaseActivity to) {
        switch (daily) {
        default:
            break;
        }

    }

    //邀请好友
    private void inviteFriend() {

    }
}
