/*
 * Robolectric tests of HelpService, the accessibility service that works through an app's details
 * page while a freeze is on. It clicks an enabled force-stop button, then the OK of the confirm
 * dialog, and then performs a global back. Each test fakes a window as a node tree and passes it
 * to onAccessibilityEvent. It then reads the clicks recorded on the button node and the global
 * actions recorded on the service. The FreezeController freezing flag gates all of this, and
 * BoxEnableUtil.isCanClickOk records that OK was clicked.
 */
package com.altarel.clearprocesses;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.altarel.clearprocesses.MyUtils.BoxEnableUtil;
import com.altarel.clearprocesses.MyUtils.FreezeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpServiceTest {

    /**
     * Created and started anew for each test instance; its shadow records the global actions
     * performed.
     */
    private final HelpService service = Robolectric.setupService(HelpService.class);

    /** A window whose content holds one node with the given text and view id. */
    private static AccessibilityNodeInfo window(String text, String id, boolean enabled) {
        // The tree is root, then a panel holding a title and the button, so the button is always
        // child 1 of child 0.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo panel = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo title = AccessibilityNodeInfo.obtain();
        title.setText("Force stop?");
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(text);
        button.setViewIdResourceName(id);
        button.setEnabled(enabled);
        shadowOf(root).addChild(panel);
        shadowOf(panel).addChild(title);
        shadowOf(panel).addChild(button);
        return root;
    }

    private static AccessibilityNodeInfo button(AccessibilityNodeInfo window) {
        return window.getChild(0).getChild(1);
    }

    private void show(AccessibilityNodeInfo window, int type) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        // The service reads the window from the event's source node.
        shadowOf(event).setSourceNode(window);
        service.onAccessibilityEvent(event);
    }

    private List<Integer> backs() {
        // Every global action the service performed, in order.
        return shadowOf(service).getGlobalActionsPerformed();
    }

    @Test
    public void clicksForceStopThenOkThenGoesBack() {
        FreezeController.getInstance().setFreezing(true);
        // Cleared first, so the test can see that the OK click sets it.
        BoxEnableUtil.isCanClickOk = false;
        AccessibilityNodeInfo details = window("FORCE STOP", "com.android.settings:id/button2", true);
        show(details, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button(details)).getPerformedActions());
        // There is no back yet, because after force stop the service waits for the confirm dialog.
        assertTrue(backs().isEmpty());

        AccessibilityNodeInfo confirm = window("OK", "android:id/button1", true);
        show(confirm, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button(confirm)).getPerformedActions());
        assertTrue(BoxEnableUtil.isCanClickOk);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), backs());

        // The page, now with Force stop disabled, changes as it closes: no second back.
        show(window("Force stop", null, false), AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        assertEquals(1, backs().size());
    }

    @Test
    public void disabledForceStopJustGoesBack() {
        FreezeController.getInstance().setFreezing(true);
        AccessibilityNodeInfo details = window("Force stop", null, false);
        show(details, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // A disabled button is not clicked; the page is left with a back instead.
        assertTrue(shadowOf(button(details)).getPerformedActions().isEmpty());
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), backs());
    }

    @Test
    public void doesNothingWithNoFreezeOn() {
        FreezeController.getInstance().setFreezing(false);
        AccessibilityNodeInfo details = window("Force stop", null, true);
        show(details, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        AccessibilityNodeInfo confirm = window("OK", "android:id/button1", true);
        show(confirm, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // With freezing off, neither window's button is clicked and no back is performed.
        assertTrue(shadowOf(button(details)).getPerformedActions().isEmpty());
        assertTrue(shadowOf(button(confirm)).getPerformedActions().isEmpty());
        assertFalse(backs().contains(AccessibilityService.GLOBAL_ACTION_BACK));
    }
}
