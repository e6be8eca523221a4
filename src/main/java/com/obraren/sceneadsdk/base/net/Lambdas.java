/*
 * Declares a one-argument callback that receives a value and returns nothing.
 */
package com.obraren.sceneadsdk.base.net;

public interface Lambdas {

	interface Consumer<T> {
		void accept(T t);
	}
}
