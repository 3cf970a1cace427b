/*
 * A Robolectric shadow for ZoomButtonsController that gives three of its setters empty bodies.
 * Code that toggles zoom buttons can then run under the host test runner without touching the
 * controller.
 */
package com.TeltaTo.GreyStarQuest;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/** Host-side shadow: Robolectric's zoom controller has no controls, so its zoom calls do nothing. */
@Implements(ZoomButtonsController.class)
public class NoNpeZoomButtonsController extends ShadowZoomButtonsController {
    /**
     * Each override ignores its argument and records nothing, so a test cannot read back the
     * enabled or visible state.
     */
    @Implementation protected void setZoomInEnabled(boolean enabled) {}
    @Implementation protected void setZoomOutEnabled(boolean enabled) {}
    @Implementation protected void setVisible(boolean visible) {}
}
