/*
 * Plain holder of an id, two type codes and a path.
 */
package com.welrevan.ktl.provider.data

class AlbmResp(
        var id: Int,
        var typeId: Int,
        var type: Int,
        var path: String
) {

}
