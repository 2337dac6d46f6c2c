package myandroid.library.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs pushed connections off the main thread, at most MAX_CONNECTIONS at once; the rest wait in
 * order and each didComplete starts the next.
 */
public class ConnectionManager {
	public static final int MAX_CONNECTIONS = 5;

	private static final ConnectionManager sInstance = new ConnectionManager();

	private final List<Runnable> mQueue = new ArrayList<Runnable>();
	private final List<Runnable> mActive = new ArrayList<Runnable>();

	public static ConnectionManager getInstance() {
		return sInstance;
	}

	public synchronized void push(Runnable runnable) {
		mQueue.add(runnable);
		startNext();
	}

	public synchronized void didComplete(Runnable runnable) {
		mActive.remove(runnable);
		startNext();
	}

	private void startNext() {
		while (!mQueue.isEmpty() && mActive.size() < MAX_CONNECTIONS) {
			Runnable next = mQueue.remove(0);
			mActive.add(next);
			new Thread(next).start();
		}
	}
}
