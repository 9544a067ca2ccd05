package com.altarel.clearprocesses.MyUtils;

/**
 * Tells HelpService whether a freeze is on, so it acts on app details pages only then.
 */
public class FreezeController {

    private static final FreezeController INSTANCE = new FreezeController();
    private volatile boolean freezing;

    public static FreezeController getInstance() {
        return INSTANCE;
    }

    public boolean isFreezing() {
        return freezing;
    }

    public void setFreezing(boolean freezing) {
        this.freezing = freezing;
    }
}
