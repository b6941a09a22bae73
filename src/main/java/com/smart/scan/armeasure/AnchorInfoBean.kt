/*
 * Holds an ARCore anchor together with a length value, both reassignable.
 */
package com.smart.scan.armeasure

import com.google.ar.core.Anchor

data class AnchorInfoBean(var anchor : Anchor, var length: Double)
