// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh): the refresh container's API.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
