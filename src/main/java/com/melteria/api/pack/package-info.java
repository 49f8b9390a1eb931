/**
 * Makes parameters across this package non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
package com.melteria.api.pack;

import javax.annotation.ParametersAreNonnullByDefault;
