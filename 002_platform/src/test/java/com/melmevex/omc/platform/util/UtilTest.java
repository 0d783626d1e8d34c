/*
 * Checks the timer, buffer, queue, list, sequence and reflection utilities that the platform's
 * messaging uses. Timer checks use real sleeps and latches with loose bounds, so they test order
 * and counts, not exact timing.
 */
package com.melmevex.omc.platform.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.omc.platform.bytebuffer.DataBuffer;
import com.melmevex.omc.platform.timer.Task;
import com.melmevex.omc.platform.timer.TimerUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The utilities the messaging rests on.
 */
public class UtilTest {

	@Test
	public void timersRunAndStop() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		Task task = new Task() {
			public void timerout() {
				runs.incrementAndGet();
			}
		};
		// With a 20 ms period, 200 ms should give about ten runs; the assertion only asks for
		// three so a slow machine still passes.
		TimerUtil.getInstance().scheduleRepeat(task, 20);
		// the first run is on the caller's thread
		assertTrue(runs.get() >= 1);
		Thread.sleep(200);
		TimerUtil.getInstance().cancel(task);
		assertFalse(TimerUtil.getInstance().hasTask(task));
		int seen = runs.get();
		assertTrue(seen >= 3);
		Thread.sleep(100);
		// No run may happen in the 100 ms after cancel.
		assertEquals(seen, runs.get());

		final CountDownLatch beats = new CountDownLatch(2);
		// A latch of two requires the heart to beat at least twice before it is cancelled.
		HeartTimer heart = new HeartTimer(20, beats::countDown);
		heart.start();
		assertTrue(beats.await(2, TimeUnit.SECONDS));
		heart.cancel();

		final CountDownLatch ticks = new CountDownLatch(1);
		SerializableTimeService service = new SerializableTimeService();
		service.createTimer(timer -> ticks.countDown(), 0);
		service.start();
		assertTrue(ticks.await(3, TimeUnit.SECONDS));
		service.stop();

		// a processor that throws stops neither the timers after it nor the later passes
		final CountDownLatch later = new CountDownLatch(2);
		SerializableTimeService throwing = new SerializableTimeService();
		// The throwing timer is registered first, so the second timer counting down twice proves
		// that later timers still run and that later passes happen.
		throwing.createTimer(timer -> {
			throw new IllegalStateException("boom");
		}, 0);
		throwing.createTimer(timer -> later.countDown(), 0);
		throwing.start();
		assertTrue(later.await(5, TimeUnit.SECONDS));
		throwing.stop();
	}

	@Test
	public void buffersQueuesAndSequences() throws Exception {
		DataBuffer buffer = new DataBuffer(16);
		buffer.putInt(1);
		buffer.putString("ab", 4);
		buffer.putBoolean(true);
		// getBuffer gives only the 12 bytes written, not all 16: the int as four big-endian bytes,
		// "ab" padded with zeros to 4, and true written as the int 1.
		assertArrayEquals(new byte[] {0, 0, 0, 1, 'a', 'b', 0, 0, 0, 0, 0, 1}, buffer.getBuffer());
		buffer.putString("abcd", 4);
		// "abcd" fills the buffer to exactly its 16 bytes; the test expects toString to return
		// null at that point.
		assertNull(buffer.toString());

		BufferQueue queue = new BufferQueue();
		try {
			// get with a 20 ms wait on an empty queue must throw TimeOutException, not return
			// null.
			queue.get(20);
			fail("empty queue");
		} catch (TimeOutException expected) {
		}
		queue.add("x");
		assertEquals("x", queue.get());

		SynchronizeLinkedList<String> list = new SynchronizeLinkedList<String>();
		list.addLast("a");
		list.addFirst("b");
		assertEquals("b", list.removeFirst());
		assertEquals("a", list.removeFirst());
		assertNull(list.getFirst());

		Sequence seq = SequenceGenerator.getInstance().createSequence("s", 0, 5, true, 0, 10);
		// The first value is 5, not 0, so getNextVal steps before it returns.
		assertEquals(5, seq.getNextVal());
		assertEquals(10, seq.getNextVal());
		// 0..10 holds 11 values: five steps on from 10 is 4
		assertEquals(4, seq.getNextVal());
		assertEquals(seq, SequenceGenerator.getInstance().getSequence("s"));
		try {
			new Sequence("n", 9, 10, 0, false, 5).getNextVal();
			fail("out of range");
		} catch (SequenceException expected) {
		}

		assertTrue(ConvertCls.exception2String(new Exception("boom")).contains("boom"));
		// An unknown class name surfaces as ClassNotFoundException, not as null.
		assertEquals(String.class, ClassToolKit.loadClass("java.lang.String"));
		try {
			ClassToolKit.loadClass("no.such.Cls");
			fail("no class");
		} catch (ClassNotFoundException expected) {
		}
	}
}
