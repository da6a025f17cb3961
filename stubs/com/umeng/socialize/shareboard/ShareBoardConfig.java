/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: how ShareAction.open shows its board of platforms.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 1;

    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    public int position = SHAREBOARD_POSITION_BOTTOM;
    public int menuItemShape = BG_SHAPE_CIRCULAR;
    /** Corner radius in dp of BG_SHAPE_ROUNDED_SQUARE. */
    public int menuItemCornerDp = 6;
    public boolean titleVisible = true;
    public String titleText = "分享";
    /** The board lists every platform on one page, so there is no page indicator to show. */
    public boolean indicatorVisible = false;
    public String cancelText = "取消";

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemShape = shape;
    }

    public void setMenuItemBackgroundShape(int shape, int cornerDp) {
        this.menuItemShape = shape;
        this.menuItemCornerDp = cornerDp;
    }

    public void setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
    }

    public void setCancelButtonText(String text) {
        this.cancelText = text;
    }
}
