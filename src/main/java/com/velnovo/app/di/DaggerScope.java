/*
 * Scope annotation whose required value names the class it belongs to.
 */
package com.velnovo.app.di;

import javax.inject.Scope;

@Scope
public @interface DaggerScope {
    Class<?> value();
}
