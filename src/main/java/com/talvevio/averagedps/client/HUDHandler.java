/*
 * Keeps one static on/off drag flag, flipped by toggleDragging and read by isDragging.
 */
package com.talvevio.averagedps.client;

public class HUDHandler {
    private static boolean dragging = false;

    public static void toggleDragging() {
        dragging = !dragging;
    }

    public static boolean isDragging() {
        return dragging;
    }
}
