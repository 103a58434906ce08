package br.com.lanbemex.view.concurrency;

/**
 * Work for RJExecuterService: call() runs on a worker thread, then executedWithSuccess or
 * executedWithException on the FX thread. A task may be submitted again after it has run.
 */
public abstract class RJTask<T> {

	/**
	 * Nothing in this class reads it. It keeps its value across resubmissions until it is set
	 * again.
	 */
	private Object param;

	protected abstract T call() throws Exception;

	protected abstract void executedWithSuccess(T result) throws Exception;

	protected abstract void executedWithException(Throwable e);

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
