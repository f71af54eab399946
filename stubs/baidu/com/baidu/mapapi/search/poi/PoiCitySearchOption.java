// Stand-in for the Baidu Search SDK class com.baidu.mapapi.search.poi.PoiCitySearchOption.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;
    int pageCapacity = 10, pageNum;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }
    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiCitySearchOption pageCapacity(int capacity) { this.pageCapacity = capacity; return this; }
    public PoiCitySearchOption pageNum(int num) { this.pageNum = num; return this; }
}
