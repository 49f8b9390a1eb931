/**
 * Parameters in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.melteria.api.dynamicdata;

import javax.annotation.ParametersAreNonnullByDefault;
