/*
 * Opens a third-party map app on a given place by firing an ACTION_VIEW intent whose URI carries a
 * name and latitude and longitude strings. The Baidu path checks installation first and shows a
 * toast instead of launching when that check fails. The Amap path builds its URI and starts the
 * intent straight away.
 */
package com.renvotix.activitycenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.io.File

object MapNavigator {
    /**
     * 判断手机是否安装某个应用
     */
    private fun isInstalled(packageName: String): Boolean {
        val file = File("/data/data/$packageName")
        return file.exists()
    }

    /**
     * 判断手机是否安装百度地图
     */
    fun isBaiduInstalled(): Boolean {
        return isInstalled("com.baidu.BaiduMap")
    }

    /**
     * 使用百度地图进行导航
     */
    fun navigateToBaidu(context: Context, name: String, lat: String, lon: String) {
        if (isBaiduInstalled()) {
            val intent = Intent(Intent.ACTION_VIEW)
            // lat and lon are joined with a comma into one location value marked as bd09ll
            // coordinates, and name goes in unchanged as the query.
            val url = "baidumap://map/navi?query=" +
                    name + "&location=" + lat + "," + lon + "&coord_type=bd09ll&src=com.renvotix.yhs"
            intent.data = Uri.parse("$url")
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "请先安装百度地图", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 判断手机是否安装高德地图
     */
    fun isAmapInstalled(): Boolean {
        return isInstalled("com.autonavi.minimap")
    }

    /**
     * 使用高德地图显示位置
     */
    fun navigateToAmap(context: Context, address: String, lat: String, lon: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val url = "androidamap://viewMap?sourceApplication=&poiname=" +
                address + "&lat=" + lat + "&lon=" + lon + "&dev=0"
        intent.data = Uri.parse("$url")
        context.startActivity(intent)
    }
}
