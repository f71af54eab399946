// Stand-in for the Baidu Search SDK class com.baidu.mapapi.search.sug.SuggestionSearch (the app only destroys it).
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
