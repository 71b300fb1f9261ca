/*
 * Holds the push service permission name as a string constant.
 */
package com.obnezo.client.train;

public final class Manifest {
    public static final class permission {
        public static final String train = "getui.permission.GetuiService.com.obnezo.client.train";
    }
}
