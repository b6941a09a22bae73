/*
 * Wraps a nullable list of Fruit items and returns that same list as its item list.
 */
package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FruitsRecognizeData(
    var fruits: MutableList<Fruit>? = null
) : OutputData<Fruit> {
    override fun optItemList(): MutableList<Fruit>? = fruits
}
