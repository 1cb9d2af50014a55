// Stand-in for com.umeng.socialize.shareboard.ShareBoardConfig of the Umeng social SDK (no registry
// serves it): the look of the share board. The stand-in shows no board, so the settings change nothing.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public ShareBoardConfig setShareboardPostion(int position) {
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
