/*
 * Registers the sign-in and register screens with ARouter: loadInto fills the atlas, keyed by
 * path, with one activity entry per screen, and add builds each entry under the group GROUP.
 */
package com.quarevel.main;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The app's screens that the shared library opens by ARouter path (group "QuareVel").
 */
public class QuareVelRoutes implements IRouteGroup {
    private static final String GROUP = "QuareVel";

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        add(atlas, "/QuareVel/LogInActivity", LogInActivity.class);
        add(atlas, "/QuareVel/RegisterActivity", RegisterActivity.class);
    }

    /**
     * Each entry is an activity route in GROUP, and the other arguments to RouteMeta.build are the
     * same for both screens.
     */
    private static void add(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path.toLowerCase(), GROUP, null, -1,
                Integer.MIN_VALUE));
    }
}
