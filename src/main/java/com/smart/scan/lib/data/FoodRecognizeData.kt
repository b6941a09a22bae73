/*
 * Wraps a nullable list of Food items and returns that same list as its item list.
 */
package com.smart.scan.lib.data

import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FoodRecognizeData(
    var foods: MutableList<Food>? = null
) : OutputData<Food> {

    override fun optItemList(): MutableList<Food>? = foods
}
