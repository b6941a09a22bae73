// Stand-in for androidx core-ktx's colour extension (core-ktx is not served here): only what the app calls.
@file:JvmName("ColorKt")

package androidx.core.graphics

import android.graphics.Color

/** Parses "#RRGGBB" / "#AARRGGBB" (or a colour name) into a colour int; throws on a bad string. */
fun String.toColorInt(): Int = Color.parseColor(this)
