/*
 * Checks the ApplicationControler bus. Mediators register by name with the notification names they
 * listen for, and commands register under a command name and an owning mediator. A sent
 * notification runs one command, and its results reach every interested mediator on the main
 * looper. The bus is a process-wide singleton, so each test removes what it registered: mediators
 * in tearDown, commands at the end of the test.
 */
package org.aiven.framework.controller.control.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusTest {
    private final ApplicationControler bus = ApplicationControler.getInstance();
    private final List<String> registered = new ArrayList<>();

    /** A mediator named name that lists interests and records what it hears (and on which looper). */
    private IMediator mediator(final String name, final List<INotification> heard, final String... interests) {
        // A dynamic proxy answers only the three methods below. Any other IMediator method returns
        // null, so the proxy suits only calls whose result is void or an object.
        IMediator m = (IMediator) Proxy.newProxyInstance(IMediator.class.getClassLoader(),
                new Class<?>[]{IMediator.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMediatorName":
                            return name;
                        case "listNotificationInterests":
                            return interests;
                        case "handNotification":
                            // A delivery off the main looper throws here before the add, so the
                            // size checks fail.
                            assertSame(Looper.getMainLooper(), Looper.myLooper());
                            heard.add((INotification) args[0]);
                            return null;
                        default:
                            return null;
                    }
                });
        bus.registMediator(m);
        registered.add(name);
        return m;
    }

    @After
    public void tearDown() {
        for (String name : registered) {
            bus.removeMediator(name);
        }
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s), running the tasks posted to the main looper.
     * It stops once the list reaches size. On timeout it simply returns and lets the assertions
     * report the miss.
     */
    private static void idleUntil(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultOfAWorkerReachesTheListeningMediatorsOnlyOnTheMainThread() throws Exception {
        List<INotification> a = new ArrayList<>(), b = new ArrayList<>(), other = new ArrayList<>();
        mediator("A", a, "RES_SUM");
        mediator("B", b, "RES_SUM", "RES_OTHER");
        mediator("C", other, "RES_OTHER");
        bus.registCommand("CMD_SUM", "A", new ComplexCmd() {
            // The request is kept because handleCompleted gets only the result and still needs the
            // mediator name to address the reply.
            INotification request;

            @Override
            public void excute(INotification n) {
                request = n;
                // The sum 41 + 1 = 42 is computed on a worker thread, and its result comes back
                // through handleCompleted.
                doRunNewThread(n.getObj(), p -> (Integer) p + 1);
            }

            @Override
            public void handleCompleted(Object result) {
                // Although the result is addressed to A, it also reaches B, which shares the
                // RES_SUM interest. C does not hear it.
                addComplexResult(new Notification("RES_SUM", request.getMediatorName(), result));
            }
        });
        Facede.getInstance().sendNotification(new Notification("CMD_SUM", "A", 41));
        idleUntil(b, 1);

        assertEquals(42, a.get(0).getObj());
        assertEquals(1, a.size());
        assertEquals(1, b.size());
        assertTrue(other.isEmpty());
        bus.removeCommand("CMD_SUM", "A");
    }

    @Test
    public void commandOfTheSenderRunsElseOneByNameAndRemovedOnesNoLongerHear() {
        List<String> ran = new ArrayList<>();
        bus.registCommand("CMD_GOAL", "A", n -> ran.add("A"));
        bus.registCommand("CMD_GOAL", "B", n -> ran.add("B"));

        // With the sender B, B's command runs. With no sender, exactly one command of that name
        // still runs, here A's.
        bus.sendNotification("B", new Notification("CMD_GOAL", "B", null));
        bus.sendNotification(null, new Notification("CMD_GOAL", null, null));
        assertEquals("[B, A]", ran.toString());

        bus.removeCommand("CMD_GOAL", "A");
        bus.removeCommand("CMD_GOAL", "B");
        // Removing a command that was never registered must not throw.
        bus.removeCommand("CMD_NEVER", "A");
        // No command of that name remains, so ran keeps its two entries.
        bus.sendNotification("A", new Notification("CMD_GOAL", "A", null));
        assertEquals(2, ran.size());

        List<INotification> heard = new ArrayList<>();
        mediator("M", heard, "RES_GOAL");
        // The count is checked without idling the looper, so from the test thread this delivery is
        // immediate. After removeMediator, the second notification is not heard.
        bus.notifyMediators(new Notification("RES_GOAL", "M", null));
        bus.removeMediator("M");
        bus.notifyMediators(new Notification("RES_GOAL", "M", null));
        assertEquals(1, heard.size());
    }

    @Test
    public void publicChannelEchoesTypeAndObjectToItsListeners() throws Exception {
        List<INotification> heard = new ArrayList<>();
        mediator("P", heard, "RES_PROJECT_PUBLIC");
        Object obj = new Object();

        // The public channel answers as RES_PROJECT_PUBLIC with the same type and the very same
        // object instance.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "sender", 0x10003D, obj));
        // A second send comes from another thread, with an empty sender and no object. The join
        // makes sure it has been sent before the looper is idled.
        Thread sender = new Thread(() ->
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1001, null)));
        sender.start();
        sender.join();
        idleUntil(heard, 2);

        assertEquals("RES_PROJECT_PUBLIC", heard.get(0).getName());
        assertEquals(0x10003D, heard.get(0).getType());
        assertSame(obj, heard.get(0).getObj());
        assertEquals(1001, heard.get(1).getType());
        assertEquals(2, heard.size());
    }
}
