/*
 * Three shadows with no methods of their own are bound by @Implements to TabActivity, TabHost and
 * TabHost.TabSpec.
 */
package org.mr.pipeflow20;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's legacy ones of the tab classes, so that the real
 * framework code fills and shows the tabs. The activity's and the host's keep
 * the shadows of their superclasses.
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/**
	 * Spec extends nothing, so no TabSpec call is shadowed.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
