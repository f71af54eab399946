/*
 * Flattens nested lists and maps into delimited strings and parses such strings back. joinList and
 * mapToString call each other for nested values. splitToList and parseMap dispatch on a leading
 * 'M' or 'L' marker character and recurse into each other. The text mapToString writes carries no
 * markers and puts no '=' before nested values, so the writers and readers are not exact inverses.
 * All methods are stateless.
 */
package com.welrevan.ktl.baselibrary.utils

import android.util.Log
import java.util.ArrayList
import java.util.HashMap

object CollectionCodec {
    @JvmField
    val instance = this


    /**
     * SRT集合连接字符串
     */
    fun joinList(list: List<*>?, seperator: String): String {
        // Each non-null, non-empty element is followed by the separator, including the last one.
        // For example, joinList(listOf("a", 1, null, ""), ",") gives "a,1,".
        var sb = StringBuffer();
        if (list != null && !list.isEmpty()) {
            var leng = list.size;
            for (i in 0 until leng) {
                if (list[i] != null && list[i] != "") {
                    // Nested lists and maps are flattened inline. Their own trailing separators
                    // stay in the output.
                    if (list[i] is List<*>) {
                        var tempS = joinList(list[i] as List<*>, seperator);
                        sb.append(tempS)
                    } else if (list[i] is Map<*, *>) {
                        var tempS = mapToString(list[i] as Map<*, *>);
                        sb.append(tempS)
                    } else {
                        sb.append(list[i])
                    }
                    sb.append(seperator)

                }
            }
        }
        return sb.toString();
    }

    /**
     * Map集合连接字符串
     */
    fun mapToString(map: Map<*, *>): String {
        var sb = StringBuffer();

        map.keys.forEach {
            if (it != null) {
                var tempValue = map.get(it)
                if (tempValue is List<*>) {
                    // List and map values are written as "key," followed by the nested text, while
                    // plain values use "key=value". Every entry ends with "@#", so mapOf("k" to 1)
                    // gives "k=1@#".
                    sb.append(it).append(",").append(joinList(tempValue, ","))
                } else if (tempValue is Map<*, *>) {
                    sb.append(it).append(",").append(mapToString(tempValue))
                } else {
                    sb.append(it).append("=").append(tempValue)
                }
                sb.append("@#")
            }
        }
        return sb.toString();
    }

    /**
     * SRT集合分割为集合
     * @param sRC String
     * *
     * @param seperator String
     * *
     * @return List<String>
     */
    fun splitToList(sRC: String?, seperator: String): List<String>? {
        if (sRC != null && sRC != "") {
            val tempList = ArrayList<String>();
            // The separator is compiled as a regex, so characters such as '.' or '|' act as regex
            // syntax. Trailing empty pieces are dropped.
            val arr = seperator.toRegex().split(sRC, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            arr.forEach {
                // The first character picks the parse. 'M' parses the whole piece as a map. 'L'
                // splits the rest of the piece again with the same separator. Any other piece is
                // kept as is.
                var tempData = when (it[0]) {
                    'M' -> parseMap(it)
                    'L' -> splitToList(it.substring(1), seperator)
                    else -> {
                        tempList.add(it);
                        Log.e("fewf", "str=" + it)
                        // This skips the add below, because the plain piece has already been
                        // stored.
                        return@forEach
                    }
                }
                // Nested results are stored only as their toString text, so the returned list
                // always holds strings.
                tempList.add(tempData.toString())

            }
            return tempList;
        } else {
            return null;
        }
    }

    /**
     * String转换为Map
     * @param sRC String
     * *
     * @return String2DMap
     */
    fun parseMap(sRC: String?): Map<String, Any?>? {
        if (sRC != null && sRC != "") {
            // This drops the leading marker character. Then "Mk=1@#" becomes "k=1@#", which splits
            // on "@#" into ["k=1"] and yields {"k": "1"}.
            var sRC = sRC.substring(1);
            val data = HashMap<String, Any?>();
            val a1 = "\\@#".toRegex().split(sRC, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            var a2: Array<String>
            var key = "";
            a1.forEach {
                a2 = "=".toRegex().split(it, 0).dropLastWhile { it.isEmpty() }.toTypedArray();
                // Only pieces with a non-empty value after '=' are kept. Any text after a second
                // '=' is lost. A repeated key overwrites the earlier value.
                if (a2.size >= 2 && a2[1].isNotEmpty()) {
                    key = a2[0];
                    val rawValue = a2[1]
                    var value: Any? = rawValue
                    if (rawValue[0] == 'M') {
                        value = parseMap(rawValue)
                    } else if (rawValue[0] == 'L') {
                        // The value keeps its 'L' prefix and is split on ',' with the same marker
                        // rules.
                        value = splitToList(rawValue, ",");
                    }
                    data.put(key, value)
                }
            }

            return data
        } else {
            return null;
        }
    }

}
