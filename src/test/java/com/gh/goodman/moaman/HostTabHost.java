package com.gh.goodman.moaman;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's tab bar: Robolectric's TabHost records each tab and starts no child activity; as on the
 * phone, the tab's indicator view is also shown in the TabWidget, where TabMainActivity reaches it by index.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowTabHost {
    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        TabWidget widget = getTabWidget();
        if (indicator != null && widget != null) {
            // Robolectric put it on the TabHost itself: move it to the tab bar
            ((android.view.ViewGroup) indicator.getParent()).removeView(indicator);
            widget.addView(indicator);
        }
    }

    /** As on the phone: choosing the tab already shown (tab 0 from the first addTab on) tells no listener. */
    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index != getCurrentTab()) super.setCurrentTab(index);
    }
}
