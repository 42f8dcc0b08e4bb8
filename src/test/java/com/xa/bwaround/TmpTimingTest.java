package com.xa.bwaround;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import org.junit.Test;
public class TmpTimingTest extends ServerTestBase {
	@Test
	public void t() {
		long t0 = System.currentTimeMillis();
		ProductTest.open("p101");
		System.out.println("open+settle ms " + (System.currentTimeMillis() - t0));
		t0 = System.currentTimeMillis();
		settle();
		System.out.println("settle ms " + (System.currentTimeMillis() - t0) + " idle=" + shadowOf(Looper.getMainLooper()).isIdle() + " busy=" + server.busy());
		java.util.concurrent.ThreadPoolExecutor p = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		System.out.println("active " + p.getActiveCount() + " q " + p.getQueue().size());
		for (android.os.AsyncTask<?,?,?> task : AroundApplication.listAsync) System.out.println(task + " " + task.getStatus());
	}
}
