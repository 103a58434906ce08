/*
 * Wraps a value computed synchronously so service methods can return a Future. It is always done,
 * cannot be cancelled, and get returns at once, ignoring any timeout.
 */
package br.com.lanbemex.result;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future that already holds its value.
 */
public class AsyncFutureResult<V> implements Future<V> {

	private final V value;

	public AsyncFutureResult(V value) {
		this.value = value;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public V get() {
		return value;
	}

	@Override
	public V get(long timeout, TimeUnit unit) {
		return value;
	}
}
