/*
 * Holds one scrolling comment; data-class equality over all five fields drives DanmuView's
 * duplicate checks and removals.
 */
package com.zalnetia.aiassistant.common.danmu

import java.io.Serializable

data class Danmu(
    var headerUrl        : String? = null,
    var name             : String? = null,
    var info             : String? = null,
    var status           : Boolean = true,
    var type             : Int = 0
) : Serializable {}
