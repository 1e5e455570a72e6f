/*
 * Groups the four resolution categories with their portrait sizes in pixels. AndroidGame compares
 * the real display against the widths and uses the chosen pair as its frame buffer size.
 */
package com.velrelor.framework.impl;

public class Constants {

    public enum ScreenSize {
        MDPI,
        XHDPI,
        XXHDPI,
        WQXGA
    }

    public static int MDPI_PORTRAIT_WIDTH = 240;
    public static int MDPI_PORTRAIT_HEIGHT = 320;
    public static int XHDPI_PORTRAIT_WIDTH = 720;
    public static int XHDPI_PORTRAIT_HEIGHT = 1280;
    public static int XXHDPI_PORTRAIT_WIDTH = 1080;
    public static int XXHDPI_PORTRAIT_HEIGHT = 1920;
    public static int WQXGA_PORTRAIT_WIDTH = 1600;
    public static int WQXGA_PORTRAIT_HEIGHT = 2560;
}
