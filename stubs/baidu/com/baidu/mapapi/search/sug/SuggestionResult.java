// Stand-in for the Baidu Search SDK class com.baidu.mapapi.search.sug.SuggestionResult.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    /**
     * Has no fields, unlike the SDK's class.
     */
    public static class SuggestionInfo {
    }

    List<SuggestionInfo> allSuggestions = new ArrayList<>();

    public List<SuggestionInfo> getAllSuggestions() { return allSuggestions; }
}
