/*
 * Runtime annotation that sets a field's FetchType, which Fetcher reads by reflection.
 */
package com.alrorix.android.annotations;

import com.alrorix.android.enums.FetchType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Fetchable {

	public FetchType fetchType();

}
