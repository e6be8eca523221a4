/*
 * Provides a small holder for a value that may be absent, with one shared empty instance.
 */
package com.obraren.sceneadsdk.base.net;

public interface Optionals {

	final class Optional<T> {

		/**
		 * Shared by every empty() call; the unchecked cast is harmless because it holds no value.
		 */
		private static final Optional<?> EMPTY = new Optional<>(null);

		private final T value;

		private Optional(T value) {
			this.value = value;
		}

		public static <T> Optional<T> ofNullable(T value) {
			return value == null ? empty() : new Optional<>(value);
		}

		@SuppressWarnings("unchecked")
		public static <T> Optional<T> empty() {
			return (Optional<T>) EMPTY;
		}

		public boolean isPresent() {
			return value != null;
		}

		/**
		 * Returns null when empty, without throwing.
		 */
		public T get() {
			return value;
		}
	}
}
