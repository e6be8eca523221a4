/*
 * Single-method interface, so a Kotlin lambda can supply the value.
 */
package unnamed

/**
 * 提供请求体
 */
fun interface JsonSupplier<T> {
    fun invoke(): T
}
