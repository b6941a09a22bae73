/*
 * Empty marker class that exists only to carry the @BindingBuildInfo annotation.
 */
package com.smart.scan;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingBuildInfo {
}
