/*
 * Lets the user pick an address on a Baidu map and returns it to the caller. Map status changes
 * reported through MapLocationCallback are reverse-geocoded into a list of nearby POIs, and the
 * first POI is preselected. Typing in the search field runs a POI search for the city stored under
 * "key_sp_city". Tapping a search result re-centres the map. The header's confirm button sends the
 * selected PoiInfo back with RESULT_SELECT_ADDRESS. MapLocator is a shared singleton that receives
 * this activity as its callback; it is initialised once location permission is granted, and it
 * follows the activity's pause, resume and destroy.
 */
package com.renvotix.recommend.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.sug.SuggestionResult
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.utils.map.MapLocator
import com.welrevan.ktl.baselibrary.utils.map.MapLocationCallback
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.renvotix.recommend.R
import com.renvotix.recommend.ui.adapter.NearbyAddressAdapter
import kotlinx.android.synthetic.main.activity_change_address.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ChangeAddressActivity : BaseActivity(), MapLocationCallback, OnLoadMoreListener {

    /**
     * Holds the reverse-geocoded nearby POIs; its highlighted row mirrors selectedPoi.
     */
    private lateinit var mAdapter: NearbyAddressAdapter
    /**
     * Its row positions index searchResults, so onPoiResult sets both from the same list.
     */
    private lateinit var mSearchAdapter: NearbyAddressAdapter
    /**
     * Holds only the settings prompt from showPermissionDialog, so onActivityResult can dismiss
     * it; the rationale dialog uses a separate local variable.
     */
    private var dialog: AlertDialog? = null
    /**
     * Stays null until a reverse geocode returns at least one POI or a row is tapped; the confirm
     * button refuses to finish while it is null.
     */
    private var selectedPoi: PoiInfo? = null

    private var searchResults: List<PoiInfo> = ArrayList()

    /**
     * Read from the "nav_from" extra, or empty when that extra is absent.
     */
    private var navFrom: String? = null

    private var pageIndex = 0 //表示从第0页开始
    private var pageSize = 10 //每页的pagesize数量为10

    /**
     * Tapping a search result hides the list, animates the map to the POI at zoom 18, and sets the
     * location marker there with zero accuracy.
     */
    private fun initSearchList() {
        mSearchAdapter = NearbyAddressAdapter()
        mSearchRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSearchRecyclerView.adapter = mSearchAdapter
        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            mSearchRecyclerView.setVisible(false)
            // The position indexes searchResults, which always holds the same list that was last
            // given to mSearchAdapter.
            if (searchResults.size > 0) {
                val location = searchResults[position].location
                // A PoiInfo without coordinates only hides the list; the map stays put and the
                // keyboard stays open.
                if (location != null) {
                    val builder = MapStatus.Builder()
                    builder.target(location).zoom(18.0f)
                    MapLocator.getInstance().baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                    val locDataBuilder = MyLocationData.Builder()
                        .accuracy(0F)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                    val locData = locDataBuilder.build()
                    MapLocator.getInstance().baiduMap.setMyLocationData(locData)

                    KeyboardUtils.hideKeyboard(this@ChangeAddressActivity)
                }
            }
        }
    }

    /**
     * The load-more listener is registered, but refresh and load-more are both disabled, so
     * gestures never reach onLoadMore.
     */
    private fun initRefreshLayout() {
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)
    }

    private fun initRecyclerView() {
        mAdapter = NearbyAddressAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        // Records the tapped POI as the one the confirm button will return, and highlights its
        // row.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val selectPOi = adapter.data[position] as PoiInfo
            selectedPoi = selectPOi
            mAdapter.setSelectedPosition(position)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either open settings or leave the screen.
     */
    private fun showPermissionDialog() {
        dialog = AlertDialog.Builder(this)
            .setTitle("定位权限不可用")
            .setMessage("位置选择需要定位权限，不开启将无法使用！")
            .setPositiveButton("立即开启", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    openAppSettings()
                }
            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                // Declining leaves the screen, because address picking needs location.
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    finish()
                }
            }).setCancelable(false)
            .show()
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    /**
     * The request code 123 is the one that onActivityResult checks when the user returns from the
     * app-details settings screen.
     */
    private fun openAppSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, 123)
    }

    override fun onLocation(location: BDLocation?) {

    }

    override fun onMapPoi(mapPoi: MapPoi?) {

    }

    /**
     * Every status that MapLocator reports leads to a reverse geocode of the map centre, and the
     * results arrive in onReverseGeoCodeResult.
     */
    override fun onMapStatus(status: MapStatus?) {
        if (status != null) {
            val latLng = status.target
            MapLocator.getInstance().reverseGeocode(latLng)
        }
    }

    /**
     * Centres the map on the given point at zoom 18 and places the location marker there, in the
     * same way as a tapped search result.
     */
    override fun onLatLng(latLng: LatLng?) {
        if (latLng != null) {
            val builder = MapStatus.Builder()
            builder.target(latLng).zoom(18.0f)
            MapLocator.getInstance().baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            val locDataBuilder = MyLocationData.Builder()
                .accuracy(0F)
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
            val locData = locDataBuilder.build()
            MapLocator.getInstance().baiduMap.setMyLocationData(locData)
        }
    }

    override fun onGeoCodeResult(result: GeoCodeResult?) {

    }

    /**
     * Replaces the nearby list. For example, three POIs make poiList[0] the selection and
     * highlight row 0. On an error, a toast is shown and the previous list and selection stay
     * unchanged.
     */
    override fun onReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mAdapter.setNewData(result.poiList)
            if (result.poiList != null && result.poiList.size > 0) {
                this.selectedPoi = result.poiList[0]
                mAdapter.setSelectedPosition(0)
            }
        } else {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPoiDetailResult(result: PoiDetailSearchResult?) {

    }

    /**
     * Unlike the reverse geocode, this accepts any error except RESULT_NOT_FOUND. A null allPoi
     * leaves the previous results in place and shows no toast.
     */
    override fun onPoiResult(result: PoiResult?) {
        if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            val poiList = result.allPoi
            if (poiList != null) {
                this.searchResults = poiList
                mSearchAdapter.setNewData(poiList)
            }
        } else {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuggestionResult(result: SuggestionResult?) {
        if (result != null) {
            result.allSuggestions
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Allow continues the pending request through PermissionAllowListener, while Deny cancels the
     * request and closes the screen.
     */
    @OnShowRationale(value = [Manifest.permission.ACCESS_FINE_LOCATION])
    fun showLocationRationale(request: PermissionRequest) {
        var dialog: AlertDialog? = AlertDialog.Builder(this)
            .setMessage("位置定位需要定位权限") // 弹窗内容
            .setPositiveButton("允许", PermissionAllowListener(request))
            .setNegativeButton("拒绝", object : DialogInterface.OnClickListener {

                override fun onClick(dialog: DialogInterface?, which: Int) {
                    request.cancel() // 取消定位权限发起
                    finish()
                }

            })
            .show()
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_address
    }

    /**
     * Binds the MapLocator singleton to this map view with this activity as the callback;
     * onRequestPermissionsResult makes the same call on a grant.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun initMap() {
        MapLocator.getInstance().init(this, mMapView, this)
    }

    fun closeActivity() {
        finish()
    }

    //弹出权限弹框，允许定位权限后，回调该方法
    private class PermissionAllowListener(
        private val request: PermissionRequest
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            request.proceed() // 允许定位权限发起
        }

    }

    //调用系统设置界面回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the return from openAppSettings. Below API 23, nothing happens here.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (hasLocationPermission) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                initMap()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra becomes an empty string, so navFrom is non-null after this line.
        navFrom = intent.getStringExtra("nav_from") ?: ""

        checkLocationPermission()

        mHeaderBar.rightView.text = "确定"
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.dark_11304c))
        mHeaderBar.rightView.onClick {
            if (selectedPoi == null) {
                Toast.makeText(this, "请先选择地址", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val intent = Intent()
            // Callers read the chosen PoiInfo from "select_address" when the result code is
            // RESULT_SELECT_ADDRESS.
            intent.putExtra("select_address", selectedPoi)
            setResult(RESULT_SELECT_ADDRESS, intent)
            finish()
        }

        initRefreshLayout()
        initRecyclerView()

        initSearchList()

        // The result list is visible only while the text is non-empty. Each non-empty change
        // starts a new search for page pageIndex of size pageSize, while clearing the field just
        // hides the list.
        mSearchEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    mSearchRecyclerView.setVisible(s.toString().isNotEmpty())
                    if (s.toString().isNotEmpty()) {
                        MapLocator.getInstance().searchPoi(SharedPrefsHelper.instance.getString2("key_sp_city"), s.toString(), pageSize, pageIndex)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared MapLocator after the activity's own teardown in super.onDestroy().
        MapLocator.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        MapLocator.getInstance().onPause()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The location request (REQUEST_LOCATION) is handled here directly: a denial opens the
        // settings prompt, and a grant initialises the map the same way initMap does.
        if (requestCode == REQUEST_LOCATION) {
            // Only the first grant result is read, since the request checked here covers one
            // permission.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showPermissionDialog()
            } else {
                MapLocator.getInstance().init(this, mMapView, this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MapLocator.getInstance().onResume()
    }

    companion object {
        /**
         * The result code that callers match to recognise a chosen address.
         */
        const val RESULT_SELECT_ADDRESS = 2001
    }

}
