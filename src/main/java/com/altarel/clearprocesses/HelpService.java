package com.altarel.clearprocesses;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.FreezeController;

/**
 * Freezes the app whose details page is open: while a freeze is on it clicks Force stop, then
 * the confirmation's OK, then goes back. On the page of an app that is already stopped, where
 * Force stop is disabled, it only goes back. With no freeze on it does nothing.
 */
public class HelpService extends AccessibilityService {

    private static final String FORCE_STOP = "force stop";
    private static final String OK = "ok";
    private static final String OK_BUTTON_ID = "android:id/button1";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!FreezeController.getInstance().isFreezing()) {
            return;
        }
        AccessibilityNodeInfo root = event.getSource();
        if (root == null) {
            return;
        }
        AccessibilityNodeInfo ok = find(root, OK, OK_BUTTON_ID);
        if (ok != null) {
            ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            BoxEnableUtil.isCanClickOk = true;
            performGlobalAction(GLOBAL_ACTION_BACK);
            return;
        }
        AccessibilityNodeInfo forceStop = find(root, FORCE_STOP, null);
        if (forceStop == null) {
            return;
        }
        if (forceStop.isEnabled()) {
            forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Only when the page opens: later content changes of the same page are not a new page.
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    /**
     * The first node, depth first, whose text is the given one (ignoring case) or, when id is
     * given, whose view id is id.
     */
    private AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text, String id) {
        CharSequence nodeText = node.getText();
        if ((nodeText != null && nodeText.toString().trim().equalsIgnoreCase(text))
                || (id != null && id.equals(node.getViewIdResourceName()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                AccessibilityNodeInfo found = find(child, text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
