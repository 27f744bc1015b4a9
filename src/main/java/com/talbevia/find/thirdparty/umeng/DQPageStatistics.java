/*
 * Two static hooks, called with a page name, mark page start and end.
 */
package com.talbevia.find.thirdparty.umeng;

public class DQPageStatistics {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
