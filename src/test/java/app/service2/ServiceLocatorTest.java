/*
 * Tests ServiceLocator, a shared registry keyed by ServiceHandle interfaces. An instance
 * registered for an interface is returned as it is, a class registered for one yields a fresh
 * instance on every lookup, and an interface with nothing registered gives null. Each test uses
 * its own interface, because registrations stay in the singleton from one test to the next.
 */
package app.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ServiceLocatorTest {

    public interface GreetingService extends ServiceHandle {
        String greet(String name);
    }

    public interface MissingService extends ServiceHandle {
    }

    public static class Greeter implements GreetingService {
        @Override
        public String greet(String name) {
            return "hi " + name;
        }
    }

    public interface ClassOnlyService extends ServiceHandle {
    }

    public static class ClassOnlyImpl implements ClassOnlyService {
    }

    @Test
    public void registeredInstanceIsFoundByItsInterface() {
        Greeter greeter = new Greeter();
        ServiceLocator.getInstance().register(GreetingService.class, greeter);

        GreetingService service = ServiceLocator.getService(GreetingService.class);

        // assertSame shows that the registered object itself is returned, not a copy or a wrapper.
        assertSame(greeter, service);
        assertEquals("hi bob", service.greet("bob"));
    }

    @Test
    public void registeredClassGivesNewInstanceEachCall() {
        ServiceLocator.getInstance().registerClass(ClassOnlyService.class, ClassOnlyImpl.class);

        ClassOnlyService first = ServiceLocator.getService(ClassOnlyService.class);
        ClassOnlyService second = ServiceLocator.getService(ClassOnlyService.class);

        assertNotNull(first);
        // Two lookups give two distinct objects, so an instance is created on each getService call
        // instead of being cached after the first.
        assertNotSame(first, second);
    }

    @Test
    public void unknownServiceIsNull() {
        assertNull(ServiceLocator.getService(MissingService.class));
    }
}
