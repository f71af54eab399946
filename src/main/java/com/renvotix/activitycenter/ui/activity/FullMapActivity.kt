/*
 * Shows one location, read from the launching intent, on a full-screen Baidu map. The camera
 * centres on that point at zoom 18, a red marker and the location data are placed there, and an
 * info window shows the address and a navigation button. Tapping the button lists whichever of the
 * Baidu and Amap apps MapNavigator reports as installed, then hands the address and coordinates to
 * the one chosen. The map view's lifecycle follows the activity through onResume, onPause and
 * onDestroy.
 */
package com.renvotix.activitycenter.ui.activity

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.renvotix.activitycenter.MapNavigator
import com.renvotix.activitycenter.R
import kotlinx.android.synthetic.main.activity_full_map.*

class FullMapActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_full_map

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // If the lat or lng extra is missing it falls back to 0.0, so the map centres on 0,0
        // instead of failing.
        val address = intent.getStringExtra("address")
        val lng = intent.getDoubleExtra("lng", 0.0)
        val lat = intent.getDoubleExtra("lat", 0.0)

        val mapView = mMapView
        val map = mapView.map

        val builder = MapStatus.Builder()
        val latLng = LatLng(lat, lng)
        builder.target(latLng).zoom(18.0f)

        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        val locData = MyLocationData.Builder().accuracy(0f)
                .latitude(lat).longitude(lng).build()
        map.setMyLocationData(locData)

        //构建Marker图标
        val desc = BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_red)
        //构建MarkerOption，用于在地图上添加Marker
        val option = MarkerOptions().position(latLng).icon(desc)
        map.addOverlay(option)

        // The info-window view is inflated without a parent, and its two TextViews are filled and
        // wired before it is wrapped in the InfoWindow below.
        val inflate = android.view.View.inflate(this@FullMapActivity, R.layout.item_maker, null)
        val mAddressTv = inflate.findViewById<TextView>(R.id.mAddressTv)
        mAddressTv.text = address
        val mNavigationTv = inflate.findViewById<TextView>(R.id.mNavigationTv)
        mNavigationTv.onClick {

            val stringArray = ArrayList<String>()


            // The install checks run once per tap, so the option list and the position mapping in
            // the listener use the same result.
            val baiduInstalled = MapNavigator.isBaiduInstalled()
            val amapInstalled = MapNavigator.isAmapInstalled()
            if (baiduInstalled) stringArray.add("打开百度地图")
            if (amapInstalled) stringArray.add("打开高德地图")
            // If neither app is installed, a toast asks the user to install a map app and no sheet
            // is shown.
            if (stringArray.size == 0) {
                Toast.makeText(this@FullMapActivity, "请先安装一款地图应用", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            AlertView("选择地图", "", "取消",
                    null,
                    stringArray.toTypedArray(),
                    this@FullMapActivity,
                    AlertView.Style.ActionSheet, OnItemClickListener { o, position ->
                if (stringArray.size == 1) {
                    when (position) {
                        0 -> {
                            if (baiduInstalled) MapNavigator.navigateToBaidu(this@FullMapActivity, address,
                                    lat.toString(),
                                    lng.toString())
                            else if (amapInstalled) MapNavigator.navigateToAmap(this@FullMapActivity, address,
                                    lat.toString(),
                                    lng.toString())
                        }
                    }
                } else {
                    // With both options listed, position 0 is Baidu and 1 is Amap, in the order
                    // they were added to stringArray.
                    when (position) {
                        0 -> MapNavigator.navigateToBaidu(this@FullMapActivity, address,
                                lat.toString(),
                                lng.toString())
                        1 -> MapNavigator.navigateToAmap(this@FullMapActivity, address,
                                lat.toString(),
                                lng.toString())
                    }
                }

            }).show()


        }
        // The third argument is the InfoWindow's vertical offset from latLng.
        val infoWindow: InfoWindow = InfoWindow(inflate, latLng, -47)

        map.showInfoWindow(infoWindow)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarding the lifecycle calls lets mMapView pause, resume and release along with the
        // activity.
        mMapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    companion object
}
