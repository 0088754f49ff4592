package com.telmelix.glasses.photo.editor.c;

import com.telmelix.glasses.photo.editor.f.PixelFilter;

/**
 * List item that holds either a filter or a plain position.
 */
public class ToolItem {
    public PixelFilter filter;
    public String label;
    public boolean hasFilter = false;
    public int position;

    /**
     * Constructor used to create item associated with filter
     *
     * @param filter filter
     * @param label  label
     */
    public ToolItem(PixelFilter filter, String label) {
        this.filter = filter;
        this.label = label;
        // Only this constructor sets hasFilter to true; here position stays 0, and in the other
        // constructor filter stays null.
        hasFilter = true;
    }

    /**
     * Constructor used to create item not associated with filter
     *
     * @param label    label
     * @param position position
     */
    public ToolItem(String label, int position) {
        this.label = label;
        this.position = position;
        hasFilter = false;
    }
}
