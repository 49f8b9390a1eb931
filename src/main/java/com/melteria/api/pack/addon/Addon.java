/*
 * Marks an addon class; AddonFinder picks it up only when value equals the owning mod's id.
 */
package com.melteria.api.pack.addon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Addon {
	String value();
}
