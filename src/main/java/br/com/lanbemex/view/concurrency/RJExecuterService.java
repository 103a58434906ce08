package br.com.lanbemex.view.concurrency;

import br.com.lanbemex.model.cdi.event.RJParameterObjectEvent;
import br.com.lanbemex.view.CloseWaitEvent;
import br.com.lanbemex.view.WaitEvent;

import java.lang.annotation.Annotation;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.scene.layout.Pane;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.AnnotationLiteral;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs RJTasks on daemon worker threads and their callbacks on the FX thread.
 */
public final class RJExecuterService {

	private static final Logger LOGGER = LogManager.getLogger(RJExecuterService.class);

	/**
	 * Daemon threads do not keep the JVM running for tasks still pending; the cached pool adds a
	 * thread per concurrent task.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "rj-task");
		thread.setDaemon(true);
		return thread;
	});

	private static final Annotation WAIT = new AnnotationLiteral<WaitEvent>() {
		private static final long serialVersionUID = 1L;
	};

	private static final Annotation CLOSE_WAIT = new AnnotationLiteral<CloseWaitEvent>() {
		private static final long serialVersionUID = 1L;
	};

	private RJExecuterService() {
	}

	/**
	 * Runs the task and fires @WaitEvent before it and @CloseWaitEvent after its callback, both
	 * with the root pane as parameter. The events go through the FX queue, so they never reach an
	 * observer while the submitting bean is still being created.
	 */
	public static <T> void submit(RJTask<T> task, Pane root) {
		fire(WAIT, root);
		// CLOSE_WAIT runs in the callback's finally, so it fires even when the callback throws.
		run(task, () -> fire(CLOSE_WAIT, root));
	}

	/**
	 * Runs the task without the wait events (the container may not exist yet).
	 */
	public static <T> void submitWithServiceNoStatus(RJTask<T> task) {
		run(task, null);
	}

	/**
	 * Submits first and, once it has succeeded, then.
	 */
	public static <A, B> void executerTaskAfter(RJTask<A> first, RJTask<B> then, Pane root) {
		submit(new RJTask<A>() {

			@Override
			protected A call() throws Exception {
				return first.call();
			}

			@Override
			protected void executedWithSuccess(A result) throws Exception {
				first.executedWithSuccess(result);
				// then is submitted only here, with its own wait events; its failures go to then
				// alone.
				submit(then, root);
			}

			@Override
			protected void executedWithException(Throwable e) {
				// Also gets a throw from first's success callback, and then is never submitted.
				first.executedWithException(e);
			}
		}, root);
	}

	/**
	 * Runs the callable on the FX thread and waits until it has run (at once when called on it),
	 * so a worker that opens a screen this way resumes when that screen's event has been handled;
	 * a failure there is thrown here, as it was thrown on the FX thread.
	 */
	public static <T> void executeFutureFXNoReturn(Callable<T> callable) throws Exception {
		if (Platform.isFxApplicationThread()) {
			callable.call();
		} else {
			FutureTask<T> task = new FutureTask<>(callable);
			Platform.runLater(task);
			try {
				task.get();
			} catch (ExecutionException e) {
				if (e.getCause() instanceof Error) {
					throw (Error) e.getCause();
				}
				// Checked exceptions are rethrown unwrapped, as the callable threw them.
				throw (Exception) e.getCause();
			}
		}
	}

	private static <T> void run(RJTask<T> task, Runnable after) {
		EXECUTOR.execute(() -> {
			T result = null;
			Throwable error = null;
			try {
				result = task.call();
			} catch (Throwable e) {
				error = e;
			}
			T value = result;
			// Final copies for the FX-thread lambda.
			Throwable failure = error;
			// Both callbacks run on the FX thread, after the task ends on the worker.
			Platform.runLater(() -> {
				try {
					if (failure == null) {
						task.executedWithSuccess(value);
					} else {
						task.executedWithException(failure);
					}
				} catch (Throwable e) {
					// A throw from the success callback goes to executedWithException; one from
					// the exception callback is only logged.
					if (failure == null) {
						task.executedWithException(e);
					} else {
						LOGGER.error(e.getMessage(), e);
					}
				} finally {
					if (after != null) {
						after.run();
					}
				}
			});
		});
	}

	private static void fire(Annotation qualifier, Pane root) {
		// Queued on the FX thread; an observer's failure is logged and does not reach the task.
		Platform.runLater(() -> {
			try {
				CDI.current().getBeanManager().getEvent().select(qualifier).fire(new RJParameterObjectEvent(root));
			} catch (RuntimeException e) {
				LOGGER.error(e.getMessage(), e);
			}
		});
	}
}
